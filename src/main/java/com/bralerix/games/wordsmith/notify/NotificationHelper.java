/*
 * Removes shown push notifications that belong to one game, one chat or the invites, by matching
 * each notification's extras against the PushSyncReceiver keys. The three public methods differ
 * only in the type and the optional key and value they hand to clearNotifications, which does the
 * matching and the removal through OneSignal.
 */
package com.bralerix.games.wordsmith.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.onesignal.OneSignal;

public class NotificationHelper {
    public static void clearGameNotifications(Context context, String gameId)
    {
        if(gameId == null) return;
        clearNotifications(context, PushSyncReceiver.TYPE_GAME, PushSyncReceiver.GAME_ID, gameId);
    }

    public static void clearChatNotifications(Context context, String gameId, String tournamentId)
    {
        // A game id takes precedence over a tournament id; when both are null nothing is cleared.
        if (gameId != null) {
            clearNotifications(context, PushSyncReceiver.TYPE_CHAT_MESSAGE, PushSyncReceiver.GAME_ID, gameId);
        } else if (tournamentId != null) {
            clearNotifications(context, PushSyncReceiver.TYPE_CHAT_MESSAGE, PushSyncReceiver.TOURNAMENT_ID, tournamentId);
        }
    }

    public static void clearInviteNotifications(Context context)
    {
        // A null key and value match every invite notification, whatever its other extras hold.
        clearNotifications(context, PushSyncReceiver.TYPE_INVITE, null, null);
    }

    private static void clearNotifications(Context context, String type, String id, String value)
    {
        // getActiveNotifications exists only from API 23, so older devices cannot filter and
        // instead clear all OneSignal notifications of every type.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                StatusBarNotification[] notes = notificationManager.getActiveNotifications();
                for(StatusBarNotification note : notes) {
                    Notification notification = note.getNotification();
                    if (notification.extras != null) {
                        String noteType = notification.extras.getString(PushSyncReceiver.SYNC_TYPE);
                        String noteValue = (id != null) ? notification.extras.getString(id) : null;
                        // For example type c, key g and value 42 remove a notification whose
                        // extras hold st=c and g=42, but keep one with g=7 or with type g.
                        if (type.equals(noteType) && (value == null || value.equals(noteValue))) {
                            OneSignal.removeNotification(note.getId());
                        }
                    }
                }
            }
        } else {
            OneSignal.clearOneSignalNotifications();
        }
    }
}
