/*
 * Passes broadcast progress messages on to a ProgressManager.
 */
package com.bralerix.games.wordsmith.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProgressUpdateReceiver extends BroadcastReceiver {
    private ProgressManager mManager;

    public ProgressUpdateReceiver(ProgressManager manager) {
        mManager = manager;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "background" extra counts as false, so messages are shown by default;
        // background intents and intents without a message are ignored.
        boolean background = intent.getBooleanExtra("background", false);
        if (!background) {
            CharSequence message = intent.getCharSequenceExtra("message");
            if (message != null) {
                mManager.showProgress(message);
            }
        }
    }
}
