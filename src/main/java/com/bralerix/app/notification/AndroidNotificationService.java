/*
 * Implements the notification service on Android by turning requests into broadcasts to
 * AndroidNotificationReceiver and taking the answers back on a receiver for the
 * NOTIFICATION_SERVICE action. schedule builds a system notification whose tap and dismiss intents
 * lead back to the receiver as commands 4 and 5. The receiver's command 6 broadcasts become action
 * events here. cancel pairs each request with a random id in resultCallbackMap and completes its
 * future when the command 7 reply arrives. Events also come from an optional push adapter and from
 * the extra the receiver puts on the launch activity's intent, read on each resume.
 */
package com.bralerix.app.notification;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.bralerix.app.notification.concurrent.CompletableResult;
import com.bralerix.app.notification.concurrent.FutureResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AndroidNotificationService extends BaseNotificationService {

    private static final Logger log = LoggerFactory.getLogger(AndroidNotificationService.class);

    /**
     * The activity most recently resumed, or null once it pauses; changed only through
     * setCurrentActivity.
     */
    private Activity activity;

    private final AndroidResources resources;
    private final Context context;
    private final PushNotificationAdapter pushAdapter;
    /**
     * Pending cancel callbacks keyed by request id. A concurrent map, since callers may add
     * entries on threads other than the one running the receiver that removes them.
     */
    private Map<Integer, ResultCallback> resultCallbackMap = new ConcurrentHashMap<>();

    public AndroidNotificationService(Context context, AndroidResources resources, PushNotificationAdapter pushAdapter) {
        this.context = context;
        this.resources = resources;
        this.pushAdapter = pushAdapter;
        init();
    }

    public AndroidNotificationService(Context context, AndroidResources resources) {
        this(context, resources, null);
    }

    /**
     * Both registrations use the application context, so they outlive any single activity. On API
     * 33 and later the receiver must be marked not exported, which also keeps other apps'
     * broadcasts out.
     */
    private void init() {
        Application app = (Application) context.getApplicationContext();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bralerix.app.notification.NOTIFICATION_SERVICE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(new CommandReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(new CommandReceiver(), intentFilter);
        }

        // An activity passed in as context counts as current now, so any event on its intent is
        // processed at once rather than on its next resume.
        if (context instanceof Activity) {
            setCurrentActivity((Activity)context);
        }

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new LifecyleHandler());

        if (pushAdapter != null) {
            // Push events go through the base fire methods, so ones arriving before start are
            // queued like local ones.
            pushAdapter.setNotificationActionHandler(new PushProxy());
            pushAdapter.setNotificationReceivedHandler(new PushProxy());
            pushAdapter.init();
        }

    }

    @Override
    protected void onStarted() {
        // Called from the base start before queued events are flushed.
        if (pushAdapter != null) {
            pushAdapter.start();
        }
    }

    private class PushProxy implements NotificationActionHandler, NotificationReceivedHandler {
        @Override
        public void onNotificationReceived(NotificationReceivedEvent event) {
            fireOnNotificationReceived(event);
        }

        @Override
        public void onNotificationAction(NotificationActionEvent event) {
            fireOnNotificationAction(event);
        }
    }

    /**
     * Reads the event the receiver attached to the launch intent, fires it, then removes it and
     * stores the changed intent back. Without the removal, resuming the same activity again would
     * fire the event twice.
     */
    private void processActivityEvent(Activity activity) {
        Intent activityIntent = activity.getIntent();

        NotificationEvent event = AndroidNotificationHelper.bundleToEvent(activityIntent.getBundleExtra("notif-event"));
        fireNotificationEvent(event);
        activityIntent.removeExtra("notif-event");
        activity.setIntent(activityIntent);
    }

    /**
     * Only a change of activity triggers processing. Because pausing clears the field, every
     * resume after a pause counts as a change.
     */
    private void setCurrentActivity(Activity activity) {
        if (this.activity != activity) {
            this.activity = activity;
            if (activity != null) {
                processActivityEvent(activity);
            }
        }
    }

    private class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            if (intent.getAction().equals("com.bralerix.app.notification.NOTIFICATION_SERVICE")) {
                int command = intent.getIntExtra("notif-cmd", 0);
                log.debug("Received service command. command={}", command);
                switch (command) {
                    case 6:
                        handleNotificationEvent(intent);
                        break;
                    case 7:
                        handleResult(intent);
                        break;
                    default:
                        log.warn("Received unknown notification command. command={}", command);
                        break;
                }
            }
        }
    }

    private interface ResultCallback {
        void onResultReceived(Bundle resultBundle, Throwable error);
    }


    /**
     * XORs the two UUID halves, keeps the low 32 bits and XORs in the low bits of the clock before
     * taking the absolute value. The result is the request id the receiver echoes in its command 7
     * reply.
     */
    private int randomId() {
        UUID uuid = UUID.randomUUID();
        long l = uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();

        int hash = (int) l;
        hash = hash ^ (int)System.currentTimeMillis();
        return Math.abs(hash);
    }

    @Override
    public FutureResult<String> schedule(Notification notification, long date) {
        CompletableResult<String> result = new CompletableResult<>();

        try {
            String notificationId;
            if (notification.getId() != null) {
                notificationId = notification.getId();
            } else {
                notificationId = UUID.randomUUID().toString();
            }

            android.app.Notification content = toNotification(notificationId, notification);
            Intent intent = new Intent(context, AndroidNotificationReceiver.class);
            intent.setAction("com.bralerix.app.notification.NOTIFICATION");
            intent.putExtra("notif-cmd", 2);
            intent.putExtra("notif-id", notificationId);
            intent.putExtra("notif-content", content);
            intent.putExtra("notif-date", date);
            context.sendBroadcast(intent);
            result.complete(notificationId);
        } catch (Throwable e) {
            result.completeExceptionally(e);
        }
        return result;
    }

    @Override
    public FutureResult<Boolean> cancel(List<String> ids) {

        final CompletableResult<Boolean> result = new CompletableResult<>();

        Intent intent = new Intent(context, AndroidNotificationReceiver.class);
        intent.setAction("com.bralerix.app.notification.NOTIFICATION");
        intent.putExtra("notif-cmd", 3);
        intent.putExtra("notif-ids", ids.toArray(new String[ids.size()]));
        // Registered before the broadcast is sent, so the reply cannot arrive ahead of its map
        // entry.
        registerResultCallback(intent, new ResultCallback() {
            @Override
            public void onResultReceived(Bundle resultBundle, Throwable error) {
                if (error != null) {
                    result.completeExceptionally(error);
                } else {
                    // A reply without 'cancelled' counts as false.
                    result.complete(resultBundle.getBoolean("cancelled", false));
                }
            }
        });

        context.sendBroadcast(intent);

        return result;
    }


    @Override
    public void setPushInstanceInfoHandler(PushInstanceInfoHandler handler) {
        if (pushAdapter == null) {
            throw new IllegalStateException("Not push adapter is configured.");
        }
        pushAdapter.setPushInstanceInfoHandler(handler);
    }


    /**
     * The id travels as 'notif-rqid', the extra the receiver copies into its reply.
     */
    private void registerResultCallback(Intent intent, ResultCallback callback) {
        int requestId = randomId();
        intent.putExtra("notif-rqid", requestId);
        resultCallbackMap.put(requestId, callback);
    }

    @Override
    public void createNotificationCategories(List<NotificationCategory> categories) {
        // Channels exist only from Android O. On older versions this does nothing, and importance
        // reaches each notification through toPriority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            List<NotificationChannel> notificationChannels = new ArrayList<>(categories.size());
            for (NotificationCategory category: categories) {
                notificationChannels.add(toNotificationCategory(category));
            }
            notificationManager.createNotificationChannels(notificationChannels);
        }

    }

    @Override
    public void deleteNotificationCategories(List<String> ids) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            for (String id : ids) {
                notificationManager.deleteNotificationChannel(id);
            }
        }
    }

    private NotificationChannel toNotificationCategory(NotificationCategory notificationCategory) {

        // The category id becomes the channel id that toNotification later passes to
        // NotificationCompat.Builder as notification.getCategory().
        NotificationChannel channel = new NotificationChannel(notificationCategory.getId(), notificationCategory.getName(), toImportance(notificationCategory.getImportance()));
        channel.setDescription(notificationCategory.getDescription());
        return channel;
    }

    private android.app.Notification toNotification(String id, Notification notification) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is carried inside the tap intent rather than opened directly, so the
        // receiver can check it and forward the event first. CLEAR_TOP with SINGLE_TOP brings back
        // a running launch activity instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationGroup group = NotificationGroup.builder()
                .id(id)
                .notification(notification)
                .build();

        final NotificationActionEvent defaultActionEvent = new NotificationActionEvent(group, "default");
        final NotificationActionEvent dismissedActionEvent = new NotificationActionEvent(group, "dismiss");

        Intent actionIntent = new Intent(context, AndroidNotificationReceiver.class);
        actionIntent.setAction("com.bralerix.app.notification.NOTIFICATION");
        actionIntent.putExtra("notif-cmd", 4);
        actionIntent.putExtra("notif-id", id);
        actionIntent.putExtra("notif-activity-intent", intent);
        actionIntent.putExtra("notif-event", AndroidNotificationHelper.eventToBundle(defaultActionEvent));
        // Request codes 31*hash+3 and 31*hash+4 keep the tap and dismiss PendingIntents apart,
        // from each other and across ids, because these intents differ only in extras. For
        // example, an id hash of 10 gives 313 and 314. FLAG_UPDATE_CURRENT swaps in the newest
        // extras for the same code.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 31 * id.hashCode() + 3, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent dismissedIntent = new Intent(context, AndroidNotificationReceiver.class);
        dismissedIntent.setAction("com.bralerix.app.notification.NOTIFICATION");
        dismissedIntent.putExtra("notif-cmd", 5);
        dismissedIntent.putExtra("notif-id", id);
        dismissedIntent.putExtra("notif-event", AndroidNotificationHelper.eventToBundle(dismissedActionEvent));
        PendingIntent pendingDismissedIntent = PendingIntent.getBroadcast(context, 31 * id.hashCode() + 4, dismissedIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return new NotificationCompat.Builder(context, notification.getCategory())
                .setSmallIcon(resources.getResourceId(notification.getSmallIcon()))
                .setContentTitle(notification.getContentTitle())
                .setContentText(notification.getContentBody())
                .setPriority(toPriority(notification.getImportance()))
                .setContentIntent(contentIntent)
                .setDeleteIntent(pendingDismissedIntent)
                .setAutoCancel(notification.isAutoCancel())
                .build();
    }

    /**
     * Channel importance for Android O and later; any value not listed falls back to the default
     * importance.
     */
    private int toImportance(Importance importance) {
        switch (importance) {
            case MINIMUM: return NotificationManager.IMPORTANCE_MIN;
            case LOW: return NotificationManager.IMPORTANCE_LOW;
            case HIGH: return NotificationManager.IMPORTANCE_HIGH;
            case MAXIMUM: return NotificationManager.IMPORTANCE_MAX;
            default: return NotificationManager.IMPORTANCE_DEFAULT;
        }
    }

    /**
     * Same mapping as toImportance, but to the per-notification priority that older Android
     * versions use.
     */
    private int toPriority(Importance importance) {
        switch (importance) {
            case MINIMUM: return NotificationCompat.PRIORITY_MIN;
            case LOW: return NotificationCompat.PRIORITY_LOW;
            case HIGH: return NotificationCompat.PRIORITY_HIGH;
            case MAXIMUM: return NotificationCompat.PRIORITY_MAX;
            default: return NotificationCompat.PRIORITY_DEFAULT;
        }
    }


    private void handleNotificationEvent(Intent intent) {

        if (intent == null) {
            return;
        }

        // Only command 6 reaches this method from CommandReceiver; the check keeps it usable on
        // its own.
        int command = intent.getIntExtra("notif-cmd", -1);
        if (command == -1) {
            return;
        }

        log.debug("handleNotificationEvent. command={}", command);

        switch (command) {
            case 6:
                onNotificationEvent(intent);
                break;
            default:
                log.warn("Unhandled notification command: {}", command);
        }
    }


    private void onNotificationEvent(Intent intent) {
        NotificationEvent event = AndroidNotificationHelper.bundleToEvent(intent.getBundleExtra("notif-event"));
        fireNotificationEvent(event);
    }

    /**
     * Events of any other type are ignored.
     */
    private void fireNotificationEvent(NotificationEvent event) {
        if (event instanceof NotificationActionEvent) {
            fireOnNotificationAction((NotificationActionEvent)event);
        } else if (event instanceof NotificationReceivedEvent) {
            fireOnNotificationReceived((NotificationReceivedEvent)event);
        }
    }

    private void handleResult(Intent intent) {
        int requestId = intent.getIntExtra("notif-rqid", -1);

        // Each callback is removed on its first reply, so a repeated or unknown request id is
        // ignored.
        ResultCallback callback = resultCallbackMap.remove(requestId);
        if (callback != null) {
            Bundle resultBundle = intent.getBundleExtra("notif-result");
            // The receiver stores the error inside the result bundle.
            Throwable error = resultBundle != null ? (Throwable)resultBundle.getSerializable("error") : null;
            callback.onResultReceived(resultBundle, error);
        }
    }


    private class LifecyleHandler implements  Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A resume is where an event on the launch activity's intent gets fired, through
            // setCurrentActivity.
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Clearing on pause makes the next resume, even of the same activity, count as new.
            setCurrentActivity(null);
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
