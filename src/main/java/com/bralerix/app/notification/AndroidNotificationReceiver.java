/*
 * Handles the broadcasts that post, schedule, cancel and react to notifications, choosing the work
 * from the integer 'notif-cmd' extra on intents with the NOTIFICATION action. Scheduling either
 * posts at once or sets an AlarmManager alarm whose intent comes back here as command 1.
 * Cancelling clears both the alarm and any posted notification, then replies as command 7. Taps
 * and dismissals (4 and 5) may open the launch activity and are forwarded as command 6 events.
 * Posting and cancelling share idHash, so a string id maps to the same system notification id both
 * ways.
 */
package com.bralerix.app.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AndroidNotificationReceiver extends BroadcastReceiver {

    private static final Logger log = LoggerFactory.getLogger(AndroidNotificationReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents without an action are dropped before any extra is read, so a null intent or
        // action never reaches the switch.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals("com.bralerix.app.notification.NOTIFICATION")) {
            // A missing command extra reads as 0 and lands in the default branch, which only logs.
            int command = intent.getIntExtra("notif-cmd", 0);
            log.debug("Received notification message. command={}", command);
            switch (command) {
                case 1:
                    onNotifyNotification(context, intent);
                    break;
                case 2:
                    onScheduleNotification(context, intent);
                    break;
                case 3:
                    onCancelNotification(context, intent);
                    break;
                case 4:
                case 5:
                    processNotification(context, command, intent);
                    break;
                default:
                    log.warn("Received unknown notification command. command={}", command);
                    break;
            }
        }
    }

    /**
     * Example: a date of 0, or one a second in the past, posts now. A date an hour ahead sets an
     * alarm that later redelivers the same id and content as command 1.
     */
    private void onScheduleNotification(Context context, Intent intent) {
        String notificationId = intent.getStringExtra("notif-id");
        android.app.Notification content = intent.getParcelableExtra("notif-content");
        long date = intent.getLongExtra("notif-date", 0);

        log.debug("Scheduling notification. id={}, date={}, content={}", notificationId, date, content);

        if (date == 0 || date <= System.currentTimeMillis()) {
            showNotification(context, notificationId, content);
        } else {
            setNotificationAlarm(context, notificationId, content, date);
        }
    }


    /**
     * The reply is sent whether the loop finishes or throws. A missing id array throws inside the
     * loop and is reported under 'error' instead of 'cancelled'.
     */
    private void onCancelNotification(Context context, Intent intent) {
        int requestId = intent.getIntExtra("notif-rqid", -1);
        String[] notificationIds = intent.getStringArrayExtra("notif-ids");
        Bundle resultBundle = new Bundle();
        try {
            // Both the pending alarm and any already posted notification are cleared, since the id
            // may be in either state.
            for (String id: notificationIds) {
                cancelNotificationAlarm(context, id);
                cancelNotification(context, id);
            }
            resultBundle.putBoolean("cancelled", true);
        } catch (Throwable e) {
            resultBundle.putSerializable("error", e);
        }

        sendResult(context, requestId, resultBundle);

    }


    private void onNotifyNotification(Context context, Intent intent) {
        String notificationId = intent.getStringExtra("notif-id");
        android.app.Notification content = intent.getParcelableExtra("notif-content");
        showNotification(context, notificationId, content);
    }

    /**
     * Command 4 comes from the notification body and carries the launch-activity intent. Command 5
     * comes from dismissal and carries none, so it only forwards the event.
     */
    private void processNotification(Context context, int command, Intent intent) {
        String notificationId = intent.getStringExtra("notif-id");


        log.debug("Processing notification. id={}, command={}", notificationId, command);
        Bundle eventBundle = intent.getBundleExtra("notif-event");

        Intent activityIntent = intent.getParcelableExtra("notif-activity-intent");
        // Only an intent that resolves to this package's launch activity is started. Any other
        // target is logged and skipped, but the event is still forwarded below.
        if (activityIntent != null) {
            if (isLaunchActivity(context, activityIntent)) {
                if (eventBundle != null) {
                    activityIntent.putExtra("notif-event", eventBundle);
                }
                context.startActivity(activityIntent);
            } else {
                log.warn("Ignoring notification activity intent that does not target the launch activity. id={}", notificationId);
            }
        }

        sendNotificationEvent(context, notificationId, eventBundle);
    }

    /**
     * A missing launch intent, or one without a component, yields false.
     */
    private boolean isLaunchActivity(Context context, Intent activityIntent) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return false;
        }
        ComponentName target = activityIntent.resolveActivity(packageManager);
        return launchIntent.getComponent().equals(target);
    }

    /**
     * Limited to this package and sent as command 6 on the service action, which the service's
     * CommandReceiver turns back into an event.
     */
    private void sendNotificationEvent(Context context, String notificationId, Bundle eventBundle) {
        Intent intent = new Intent("com.bralerix.app.notification.NOTIFICATION_SERVICE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("notif-cmd", 6);
        intent.putExtra("notif-id", notificationId);
        intent.putExtra("notif-event", eventBundle);
        context.sendBroadcast(intent);
    }

    /**
     * The request id goes back so the service can match this reply to the callback it registered.
     */
    private void sendResult(Context context, int requestId, Bundle resultBundle) {
        Intent intent = new Intent("com.bralerix.app.notification.NOTIFICATION_SERVICE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("notif-cmd", 7);
        intent.putExtra("notif-rqid", requestId);
        intent.putExtra("notif-result", resultBundle);
        context.sendBroadcast(intent);
    }

    /**
     * The notification URI as data makes the PendingIntent distinct per id, because the request
     * code is the same for every alarm and extras are ignored when PendingIntents are matched.
     * FLAG_CANCEL_CURRENT replaces an older alarm intent for the same id.
     */
    private void setNotificationAlarm(Context context, String notificationId, android.app.Notification content, long date) {

        log.debug("Setting notification alarm. id={}, date={}", notificationId, date);

        Intent intent = new Intent(context, AndroidNotificationReceiver.class);
        intent.setAction("com.bralerix.app.notification.NOTIFICATION");
        intent.setData(AndroidNotificationHelper.toNotificationUri(notificationId));
        intent.putExtra("notif-cmd", 1);
        intent.putExtra("notif-id", notificationId);
        intent.putExtra("notif-content", content);
        intent.putExtra("notif-date", date);

        int requestCode = 1;
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.set(AlarmManager.RTC, date, alarmIntent);
        }
    }

    private void cancelNotificationAlarm(Context context, String notificationId) {
        log.debug("Cancelling notification alarm. id={}", notificationId);


        // Rebuilt with the same component, action and data as in setNotificationAlarm, which is
        // what AlarmManager matches on; extras are not needed.
        Intent intent = new Intent(context, AndroidNotificationReceiver.class);
        intent.setAction("com.bralerix.app.notification.NOTIFICATION");
        intent.setData(AndroidNotificationHelper.toNotificationUri(notificationId));

        int requestCode = 1;
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(alarmIntent);
        }

    }

    private void cancelNotification(Context context, String notificationId) {
        log.debug("Cancelling notification. id={}", notificationId);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(idHash(notificationId));
    }

    private void showNotification(Context context, String notificationId, android.app.Notification content) {
        log.debug("Showing notification. id={}, content={}", notificationId, content);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(idHash(notificationId), content);
    }

    /**
     * Null ids map to 0. Other ids hash their bytes in the platform default charset, so one string
     * gives the same int for showing and cancelling.
     */
    private int idHash(String id) {
        if (id == null) {
            return 0;
        } else {
            return MurmurHash.hash(id.getBytes());
        }
    }
}
