/*
 * Event for an action taken on a notification group, carrying the action name; the two constants
 * name the default and dismiss actions, which are matched by exact, case-sensitive string
 * comparison.
 */
package com.bralerix.app.notification;

public class NotificationActionEvent extends NotificationEvent {
    public static final String DEFAULT_ACTION = "default";
    public static final String DISMISS_ACTION = "dismiss";
    private final String action;

    public NotificationActionEvent(NotificationGroup notificationGroup, String action) {
        super(notificationGroup);
        this.action = action;
    }

    public boolean isDefaultAction() {
        // A null action gives false here rather than throwing, because the literal is the receiver
        // of equals.
        return "default".equals(this.action);
    }

    public boolean isDismissAction() {
        return "dismiss".equals(this.action);
    }

    public String getAction() {
        return this.action;
    }

    public String toString() {
        return "NotificationActionEvent{notificationGroup='" + this.getNotificationGroup() + "'action='" + this.action + '\'' + '}';
    }
}
