/*
 * Defines the short keys and type codes of the notification data payload, which
 * AppNotificationActionHandler reads when a notification is clicked. On receipt, the handler logs
 * the event, passes the payload to SyncTriggerHelper to queue sync items, and then asks it to
 * sync. Only those two helper calls come from this file; what gets synced is decided inside the
 * helper.
 */
package com.bralerix.games.wordsmith.service.notify;

import android.content.Context;

import com.bralerix.app.notification.NotificationReceivedEvent;
import com.bralerix.app.notification.NotificationReceivedHandler;
import com.bralerix.app.notification.util.TypedMap;
import com.bralerix.games.wordsmith.notify.SyncTriggerHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles a notification when it's received.
 */
public class AppNotificationReceivedHandler implements NotificationReceivedHandler {

    private static final Logger log = LoggerFactory.getLogger(AppNotificationReceivedHandler.class);

    private final Context mContext;

    /**
     * Keys looked up in the payload's TypedMap.
     */
    public static final String SYNC_TYPE = "st";
    public static final String GAME_ID = "g";
    public static final String INVITE_ID = "i";
    public static final String TOURNAMENT_ID = "t";
    public static final String MESSAGE_ID = "m";

    /**
     * Values stored under SYNC_TYPE; some equal key strings, but the two sets are used in
     * different roles.
     */
    public static final String TYPE_GAME = "g";
    public static final String TYPE_INVITE = "i";
    public static final String TYPE_CHAT_MESSAGE = "c";
    public static final String TYPE_PENDING_TOURNAMENT = "pt";
    public static final String TYPE_SYSTEM_MESSAGE = "s";
    public static final String TYPE_TOURNAMENT = "t";

    public AppNotificationReceivedHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onNotificationReceived(NotificationReceivedEvent event) {
        log.info("*** Notification received. event={}", event);
        TypedMap<String> data = event.getData();
        // The items are queued before sync is called, so the sync that follows can see them.
        SyncTriggerHelper.queueSyncItems(mContext, data);
        SyncTriggerHelper.sync(mContext);
    }
}
