package com.bralerix.games.wordsmith.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcasts and passes each one on to onConfigure, which currently does nothing.
 */
public class NotificationController extends BroadcastReceiver {
    private static final String TAG = "NotifyController";

    @Override
    public void onReceive(Context context, Intent intent) {
        onConfigure(context, intent);
    }

    private void onConfigure(Context context, Intent intent) {
    }
}
