/*
 * Event for a received notification group; it carries a timestamp and a one-way flag that a
 * handler sets by calling preventDefault().
 */
package com.bralerix.app.notification;

public class NotificationReceivedEvent extends NotificationEvent {
    private boolean preventDefault = false;
    /**
     * Stored as passed, with no check on its value.
     */
    private final long notificationDate;

    public NotificationReceivedEvent(NotificationGroup notificationGroup, long notificationDate) {
        super(notificationGroup);
        this.notificationDate = notificationDate;
    }

    public long getNotificationDate() {
        return this.notificationDate;
    }

    /**
     * Once set, the flag stays true; nothing in this class clears it.
     */
    public void preventDefault() {
        this.preventDefault = true;
    }

    public boolean isPreventDefault() {
        return this.preventDefault;
    }

    public String toString() {
        return "NotificationReceivedEvent{notificationGroup='" + this.getNotificationGroup() + "'notificationDate=" + this.notificationDate + ", preventDefault=" + this.preventDefault + '}';
    }
}
