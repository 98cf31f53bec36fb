/*
 * Pairs an id and a primary notification with a list of grouped notifications, assembled through a
 * Builder that fills one instance in place and returns it from build() unchanged. The list starts
 * empty and is never null, since groupNotifications(null) substitutes a new ArrayList.
 */
package com.bralerix.app.notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationGroup {
    private String id;
    private Notification notification;
    private List<Notification> groupNotifications;

    private NotificationGroup() {
        this.groupNotifications = new ArrayList<>();
    }

    public String getId() {
        return this.id;
    }

    public Notification getNotification() {
        return this.notification;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Notification> getGroupNotifications() {
        return this.groupNotifications;
    }

    /**
     * Only two or more grouped notifications count as a group; a single entry gives false, as an
     * empty list does.
     */
    public boolean isGroup() {
        return this.groupNotifications.size() > 1;
    }

    public String toString() {
        return "NotificationGroup{id='" + this.id + '\'' + ", notification=" + this.notification + ", groupNotifications=" + this.groupNotifications + '}';
    }

    public static NotificationGroup.Builder builder() {
        return new NotificationGroup.Builder();
    }

    public static class Builder {
        private NotificationGroup notificationGroup;

        private Builder() {
            this.notificationGroup = new NotificationGroup();
        }

        public NotificationGroup.Builder id(String id) {
            this.notificationGroup.id = id;
            return this;
        }

        public NotificationGroup.Builder notification(Notification notification) {
            this.notificationGroup.notification = notification;
            return this;
        }

        public NotificationGroup.Builder addGroupNotification(Notification groupNotification) {
            this.notificationGroup.groupNotifications.add(groupNotification);
            return this;
        }

        /**
         * Replaces the list and keeps the caller's reference, so later edits by the caller show
         * through; entries added earlier with addGroupNotification are dropped.
         */
        public NotificationGroup.Builder groupNotifications(List<Notification> groupNotifications) {
            this.notificationGroup.groupNotifications = (groupNotifications == null ? new ArrayList<>() : groupNotifications);
            return this;
        }

        public NotificationGroup build() {
            return this.notificationGroup;
        }
    }
}
