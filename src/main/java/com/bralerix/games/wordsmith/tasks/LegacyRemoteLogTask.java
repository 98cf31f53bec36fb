package com.bralerix.games.wordsmith.tasks;

import android.content.Context;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsClient;

import java.util.logging.Level;

/**
 * Sends a log line to the game server's /log on the application's executor.
 */
public class LegacyRemoteLogTask {

    private static final String TAG = "LegacyRemoteLogTask";

    private final WordsmithApplication mApp;
    private final WordsClient mClient;

    public LegacyRemoteLogTask(Context context, WordsClient client) {
        // Keeps the application context, so the task holds no activity.
        mApp = (WordsmithApplication) context.getApplicationContext();
        mClient = client;
    }

    public void info(final String tag, final String message, final Throwable t) {
        // The network call runs on the executor, so info() returns at once and never blocks the
        // caller.
        mApp.getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The last argument goes out as the player id (WordsClient names it dump).
                    mClient.log(Level.INFO, tag, message, t, mApp.getPlayerId());
                } catch (Exception e) {
                    // A failed send is only logged locally; it is neither retried nor rethrown.
                    Log.w(TAG, "Cannot send the remote log", e);
                }
            }
        });
    }
}
