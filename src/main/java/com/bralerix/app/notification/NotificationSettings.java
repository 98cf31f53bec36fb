/*
 * Combines a permission status with the notification options, built through a Builder that fills
 * one instance in place. Permission status starts undetermined and its setter rejects null.
 * Options has no default and stays null unless set, and options(null) is accepted.
 */
package com.bralerix.app.notification;

public class NotificationSettings {
    private PermissionStatus permissionStatus = PermissionStatus.undetermined;
    private NotificationOptions options;

    private NotificationSettings() {
    }

    public PermissionStatus getPermissionStatus() {
        return this.permissionStatus;
    }

    public NotificationOptions getOptions() {
        return this.options;
    }

    public static NotificationSettings.Builder builder() {
        return new NotificationSettings.Builder();
    }

    public static class Builder {
        private NotificationSettings notificationSettings;

        private Builder() {
            this.notificationSettings = new NotificationSettings();
        }

        public NotificationSettings.Builder options(NotificationOptions options) {
            this.notificationSettings.options = options;
            return this;
        }

        public NotificationSettings.Builder permissionStatus(PermissionStatus permissionStatus) {
            if (permissionStatus == null) {
                throw new IllegalArgumentException("PermissionStatus cannot be null.");
            } else {
                this.notificationSettings.permissionStatus = permissionStatus;
                return this;
            }
        }

        /**
         * No checks run, and the same object comes back on each call, so later setter calls still
         * change it.
         */
        public NotificationSettings build() {
            return this.notificationSettings;
        }
    }
}
