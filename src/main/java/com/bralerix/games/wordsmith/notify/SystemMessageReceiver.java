/*
 * Shows system messages that arrive as a SYSTEM_MESSAGE_RECEIVED broadcast, reading the type,
 * title, sender name, text, icon URL and open target from the extras. The type sendSettings
 * reports the sound, vibrate and LED toggles through LegacyRemoteLogTask. The types alert and
 * notification each build a title, a text and a tap intent and pass them to sendNotification. That
 * method applies the same toggles from the app preferences, and either posts at once or hands off
 * to an image load when a large icon URL is given.
 */
package com.bralerix.games.wordsmith.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.imagefx.NotificationTarget;
import com.bralerix.games.wordsmith.tasks.LegacyRemoteLogTask;
import com.squareup.picasso.Picasso;

public class SystemMessageReceiver extends BroadcastReceiver {

    public static final String TAG = "SystemMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        String action = intent.getAction();
        if ("com.bralerix.games.wordsmith.SYSTEM_MESSAGE_RECEIVED".equals(action)) {
            SharedPreferences prefs = context.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
            String type = intent.getStringExtra("type");
            String subject = intent.getStringExtra("title");
            String adminName = intent.getStringExtra("adminName");
            String messageText = intent.getStringExtra("text");
            String largeIconUrl = intent.getStringExtra("largeIconUrl");
            String openUri = intent.getStringExtra("openUri");
            String openAction = intent.getStringExtra("openAction");

            Log.i(TAG, "Received system message. type="+type);

            // sendSettings is not part of the alert/notification chain below, so it only logs and
            // shows no notification.
            if ("sendSettings".equals(type)) {
                // report the notification settings to the remote log
                boolean soundEnabled = prefs.getBoolean("soundNotificationsEnabled", true);
                boolean vibrateEnabled = prefs.getBoolean("vibrateNotificationsEnabled", true);
                boolean ledEnabled = prefs.getBoolean("ledNotificationsEnabled", true);
                LegacyRemoteLogTask remoteLogTask = new LegacyRemoteLogTask(context, WordsUtils.getClient(context));
                remoteLogTask.info("testNotification", "notification test settings: sound=" + soundEnabled + ",vibrate=" + vibrateEnabled + ",led=" + ledEnabled, null);
            }

            if ("alert".equals(type)) {
                // A missing title falls back to the generic system message title; the body always
                // comes from the notify_system_message format filled with the admin name and the
                // text.
                CharSequence title = subject != null ? subject : context.getText(R.string.notify_title_system_message);
                CharSequence text = WordsUtils.getText(context.getResources(), R.string.notify_system_message, adminName, messageText);

                Intent i = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
                i.setPackage(context.getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 is shared with the notification branch, so with
                // FLAG_UPDATE_CURRENT a later message updates a matching earlier PendingIntent
                // instead of adding a new one.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i,
                    pendingIntentFlags());

                sendNotification(context, prefs, title, text, text, largeIconUrl, R.drawable.ic_stat_notify_game, pendingIntent, 3);
            } else if ("notification".equals(type)) {
                CharSequence title = subject != null ? subject : context.getText(R.string.notify_title_system_message);
                CharSequence text = messageText != null ? messageText : context.getText(R.string.notify_title_system_message);

                Intent intent2 = null;
                // The menu opens only when neither a URI nor an action is given; either one alone
                // builds a custom intent.
                if (openUri == null && openAction == null) {
                    // open the main menu
                    intent2 = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
                    intent2.setPackage(context.getPackageName());
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    // open the specified URI
                    // Default to ACTION_VIEW if openAction not specified
                    String action2 = openAction != null ? openAction : Intent.ACTION_VIEW;
                    Uri uri = openUri != null ? Uri.parse(openUri) : null;
                    // For example an openUri with no openAction gives ACTION_VIEW on that URI,
                    // while an openAction with no openUri gives that action with no data. No
                    // package is set here, so the system may resolve the intent to any app.
                    intent2 = new Intent(action2, uri);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent2,
                    pendingIntentFlags());

                // Both branches use notification id 3, so each new system message replaces the one
                // already shown.
                sendNotification(context, prefs, title, text, text, largeIconUrl, R.drawable.ic_stat_notify_game, pendingIntent, 3);
            }
        }
    }

    /**
     * FLAG_ONE_SHOT lets the tap fire once; FLAG_IMMUTABLE exists only from API 23, so it is added
     * only there.
     */
    private static int pendingIntentFlags() {
        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        return flags;
    }

    private void sendNotification(Context context, SharedPreferences prefs, CharSequence title, CharSequence text, CharSequence ticker, String largeIconUrl, int iconId, PendingIntent pendingIntent, int notificationId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(iconId);
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setChannelId("app_updates");

        boolean soundEnabled = prefs.getBoolean("soundNotificationsEnabled", true);
        boolean vibrateEnabled = prefs.getBoolean("vibrateNotificationsEnabled", true);
        boolean ledEnabled = prefs.getBoolean("ledNotificationsEnabled", true);
        String sound = prefs.getString("notificationSound", null);
        // If sound is enabled and a custom sound is set, that URI is used and the default sound is
        // cleared so it does not override it. If sound is disabled, the default is cleared as
        // well. If sound is enabled with no custom sound, DEFAULT_SOUND is kept. Vibration adds
        // DEFAULT_VIBRATE, so sound on, no custom sound and vibrate on gives DEFAULT_SOUND |
        // DEFAULT_VIBRATE.
        int defaults = Notification.DEFAULT_SOUND;
        if (sound != null && soundEnabled) {
            builder.setSound(Uri.parse(sound));
            defaults = 0;
        } else if (!soundEnabled) {
            defaults = 0;
        }
        builder.setDefaults(vibrateEnabled ? defaults | Notification.DEFAULT_VIBRATE : defaults);
        // The LED blinks in led_color, 300 ms on and 3000 ms off.
        if (ledEnabled) builder.setLights(context.getResources().getColor(R.color.led_color), 300, 3000);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (largeIconUrl != null) {
            // scale the large icon to 64dp in pixels
            int pixelSize = (int)(64 * context.getResources().getDisplayMetrics().scaledDensity);
            // This branch does not call notify itself; the manager, id and builder go to
            // NotificationTarget, which receives the image once Picasso has loaded it in the
            // background.
            Picasso.get().load(largeIconUrl).resize(pixelSize, pixelSize).into(new NotificationTarget(notificationManager, notificationId, builder));
        } else {
            notificationManager.notify(notificationId, builder.build());
        }
    }
}
