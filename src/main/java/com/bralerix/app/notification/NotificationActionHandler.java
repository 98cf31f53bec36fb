/*
 * Single-method callback to which notification action events are passed.
 */
package com.bralerix.app.notification;

public interface NotificationActionHandler {
    void onNotificationAction(NotificationActionEvent event);
}
