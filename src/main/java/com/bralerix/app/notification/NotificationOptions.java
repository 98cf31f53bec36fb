/*
 * Records four toggles for notification features (badge, sound, display and automotive display),
 * each enabled, disabled or unsupported. All four start as unsupported, and the Builder's setters
 * reject null, so every getter returns a non-null value. The Builder fills one instance in place
 * and build() returns it as is, so any option left unset stays unsupported.
 */
package com.bralerix.app.notification;

public class NotificationOptions {
    private ToggleSetting showBadge;
    private ToggleSetting playSound;
    private ToggleSetting showNotification;
    private ToggleSetting showAutomotive;

    /**
     * Without these assignments the fields would be null, since no setter has to be called before
     * build().
     */
    private NotificationOptions() {
        this.showBadge = ToggleSetting.unsupported;
        this.playSound = ToggleSetting.unsupported;
        this.showNotification = ToggleSetting.unsupported;
        this.showAutomotive = ToggleSetting.unsupported;
    }

    public ToggleSetting getShowBadge() {
        return this.showBadge;
    }

    public ToggleSetting getPlaySound() {
        return this.playSound;
    }

    public ToggleSetting getShowNotification() {
        return this.showNotification;
    }

    public ToggleSetting getShowAutomotive() {
        return this.showAutomotive;
    }

    /**
     * Each call starts from a new object with all four toggles unsupported.
     */
    public static NotificationOptions.Builder builder() {
        return new NotificationOptions.Builder();
    }

    public static class Builder {
        private NotificationOptions notificationOptions;

        private Builder() {
            this.notificationOptions = new NotificationOptions();
        }

        /**
         * Throws IllegalArgumentException on null rather than storing it; the other three setters
         * follow the same rule with their own messages.
         */
        public NotificationOptions.Builder showBadge(ToggleSetting showBadge) {
            if (showBadge == null) {
                throw new IllegalArgumentException("showBadge cannot be null.");
            } else {
                this.notificationOptions.showBadge = showBadge;
                return this;
            }
        }

        public NotificationOptions.Builder playSound(ToggleSetting playSound) {
            if (playSound == null) {
                throw new IllegalArgumentException("playSound cannot be null.");
            } else {
                this.notificationOptions.playSound = playSound;
                return this;
            }
        }

        public NotificationOptions.Builder showNotification(ToggleSetting showNotification) {
            if (showNotification == null) {
                throw new IllegalArgumentException("showNotification cannot be null.");
            } else {
                this.notificationOptions.showNotification = showNotification;
                return this;
            }
        }

        public NotificationOptions.Builder showAutomotive(ToggleSetting showAutomotive) {
            if (showAutomotive == null) {
                throw new IllegalArgumentException("showAutomotive cannot be null.");
            } else {
                this.notificationOptions.showAutomotive = showAutomotive;
                return this;
            }
        }

        /**
         * Returns the same instance each time, so setter calls after build() change it too.
         */
        public NotificationOptions build() {
            return this.notificationOptions;
        }
    }
}
