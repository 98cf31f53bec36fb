/*
 * Base for notification events; it holds the group the event concerns and reads the id and data
 * through that group.
 */
package com.bralerix.app.notification;

import com.bralerix.app.notification.util.TypedHashMap;
import com.bralerix.app.notification.util.TypedMap;

public abstract class NotificationEvent {
    private final NotificationGroup notificationGroup;

    public NotificationEvent(NotificationGroup notificationGroup) {
        this.notificationGroup = notificationGroup;
    }

    public NotificationGroup getNotificationGroup() {
        return this.notificationGroup;
    }

    public String getNotificationId() {
        return this.notificationGroup.getId();
    }

    public TypedMap<String> getData() {
        // Without a primary notification it returns a fresh empty map, so writes to that map are
        // not kept anywhere.
        return this.notificationGroup.getNotification() != null ? this.notificationGroup.getNotification().getData() : new TypedHashMap<>();
    }
}
