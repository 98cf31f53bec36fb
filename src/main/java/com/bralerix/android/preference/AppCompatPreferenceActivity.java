/*
 * Makes a framework PreferenceActivity behave like an AppCompat activity. An AppCompatDelegate is
 * created on first use and forwarded the lifecycle calls and the content, title and menu calls.
 * The order of each forward around the super call follows the delegate's needs. onCreate must run
 * first on the delegate, and the other hooks run after the framework has done its part.
 */
package com.bralerix.android.preference;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * PreferenceActivity that lays out its content through an AppCompatDelegate, so AppCompat widgets
 * and themes (such as a Toolbar in the content) work in it. Its theme must be an AppCompat theme.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    private AppCompatDelegate mDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory has to be installed before super.onCreate, so that any layout inflated
        // from then on gets AppCompat widgets.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the framework's onPostCreate, once the content exists.
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content goes through the delegate so it sits inside the delegate's decor, where an
        // AppCompat action bar or Toolbar can work.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Keeps the delegate's action bar title in step with the activity title.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        // The delegate rebuilds the options menu itself instead of the framework doing it.
        getDelegate().invalidateOptionsMenu();
    }

    protected AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            // Created lazily and kept, so every lifecycle forward reaches the same delegate
            // whichever hook calls first; no callback is passed.
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }
}
