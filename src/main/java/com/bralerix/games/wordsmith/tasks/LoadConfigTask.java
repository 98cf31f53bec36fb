/*
 * Fetches the configuration for this app version and Android SDK level, merges any preferences it
 * carries into the app's shared preferences, stamps configLoadedTime and broadcasts CONFIG_LOADED.
 * A failed request throws before anything is written, so on failure neither the timestamp nor the
 * broadcast happens.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.msg.ConfigurationResponse;

/**
 * Loads the remote configuration into the shared preferences, records configLoadedTime and
 * broadcasts CONFIG_LOADED.
 */
public class LoadConfigTask extends WordsmithTask {

    public LoadConfigTask(Context context) {
        super(context);
    }

    @Override
    protected void doExecute() throws Exception {
        // WordsClient.loadConfig hands its arguments on by position: app version, Android version.
        ConfigurationResponse response = mClient.loadConfig(WordsUtils.getVersion(mContext),
                Build.VERSION.SDK_INT, false);
        SharedPreferences prefs = mContext.getSharedPreferences(
                "com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A reply with no preferences still counts as loaded; only the timestamp is written.
        if (response.getSharedPrefs() != null) {
            WordsUtils.saveSharedPrefs(response.getSharedPrefs(), prefs, editor, true);
        }
        editor.putLong("configLoadedTime", System.currentTimeMillis());
        // commit, unlike apply, finishes writing to disk before the broadcast below goes out.
        editor.commit();
        mContext.sendBroadcast(new Intent("com.bralerix.games.wordsmith.CONFIG_LOADED"));
    }
}
