/*
 * Calls dismissProgress on the given manager for any broadcast it receives, regardless of the
 * intent's contents.
 */
package com.bralerix.games.wordsmith.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProgressDismissReceiver extends BroadcastReceiver {
    private ProgressManager mManager;

    public ProgressDismissReceiver(ProgressManager manager) {
        mManager = manager;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        mManager.dismissProgress();
    }
}
