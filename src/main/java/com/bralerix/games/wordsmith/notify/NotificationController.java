package com.bralerix.games.wordsmith.notify;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralerix.games.wordsmith.service.NotificationUpdaterService;
import com.bralerix.games.wordsmith.service.WordsmithApi;

/**
 * Receives broadcasts (BOOT_COMPLETED, and the app's own when the player or the notification
 * settings change) and passes each one on to onConfigure, which brings the notifications in line.
 */
public class NotificationController extends BroadcastReceiver {
    private static final String TAG = "NotifyController";

    @Override
    public void onReceive(Context context, Intent intent) {
        onConfigure(context, intent);
    }

    private void onConfigure(Context context, Intent intent) {
        // Push notifications turned off remove the shown ones; otherwise all are rebuilt.
        if (!context.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE)
                .getBoolean("pushNotificationsEnabled", true)) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            return;
        }
        Intent update = new Intent(context, NotificationUpdaterService.class);
        update.setAction(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                ? Intent.ACTION_BOOT_COMPLETED : WordsmithApi.ACTION_NOTIFICATION_UPDATE);
        context.startService(update);
    }
}
