/*
 * Sends analytics to FirebaseAnalytics, whose setCurrentScreen call needs an Activity. The current
 * activity is tracked through application lifecycle callbacks; a screen name set while none is
 * known waits in pendingSetCurrentScreen until flush replays it on resume or before the next
 * event. Every Firebase call is posted to a main-looper handler, so calls run in posting order and
 * a replayed screen precedes the event that triggered it.
 */
package com.bralerix.app.analytics.firebase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bralerix.app.analytics.AnalyticsEvent;
import com.bralerix.app.analytics.AnalyticsUtilities;
import com.bralerix.app.analytics.AppAnalytics;

import java.util.concurrent.atomic.AtomicReference;

public class AndroidFirebaseAppAnalytics implements AppAnalytics {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FirebaseAnalytics analytics;
    /**
     * Replaced on each resume and cleared only when that same activity is destroyed; read on the
     * caller's thread and again inside posted runnables.
     */
    private Activity currentActivity;
    /**
     * Holds at most one waiting screen name; a direct set replaces any waiting name, while a
     * posted run fills it only when it is empty.
     */
    private AtomicReference<String> pendingSetCurrentScreen = new AtomicReference<>();

    public AndroidFirebaseAppAnalytics(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);

        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }

    /**
     * getAndSet clears the slot atomically, so each name is replayed once; the class name is not
     * kept, so the replayed call passes null for it.
     */
    private void flush() {
        if (currentActivity != null) {
            String pendingName = pendingSetCurrentScreen.getAndSet(null);
            if (pendingName != null) {
                setCurrentScreen(pendingName, null);
            }
        }
    }

    @Override
    public void setCurrentScreen(final String name, final String className) {
        if (currentActivity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = currentActivity;
                    if (activity == null) {
                        // The activity went away after posting; hold the name for the next resume
                        // unless a newer one is already waiting.
                        pendingSetCurrentScreen.compareAndSet(null, name);
                        return;
                    }
                    analytics.setCurrentScreen(activity, AnalyticsUtilities.truncate(name, 36), className);
                }
            });
        } else {
            pendingSetCurrentScreen.set(name);
        }
    }

    @Override
    public void logEvent(final AnalyticsEvent event) {

        // first flush any pending set current screen
        flush();

        // log event
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The event name and, in toBundle, every property key are cut to 40 characters;
                // screen names above are cut to 36.
                analytics.logEvent(AnalyticsUtilities.truncate(event.getName(), 40), toBundle(event));
            }
        });

    }

    /**
     * Copies each property by its runtime type; null values are skipped, and keys that truncate to
     * the same 40 characters overwrite each other.
     */
    private Bundle toBundle(AnalyticsEvent event) {
        Bundle bundle = new Bundle();

        for (String name : event.getPropertyNames()) {
            Object value = event.getProperty(name);
            name = AnalyticsUtilities.truncate(name, 40);
            if (value instanceof String) {
                bundle.putString(name, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(name, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(name, (Long) value);
            } else if (value instanceof Float) {
                bundle.putFloat(name, (Float) value);
            } else if (value instanceof Double) {
                bundle.putDouble(name, (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(name, (Boolean) value);
            }
        }

        return bundle;
    }

    private class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each resumed activity becomes current, and any held screen name is posted for it.
            currentActivity = activity;
            flush();
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroying an activity that was already replaced leaves the newer one current.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

    }

}
