/*
 * Single-method callback to which received-notification events are passed.
 */
package com.bralerix.app.notification;

public interface NotificationReceivedHandler {
    void onNotificationReceived(NotificationReceivedEvent event);
}
