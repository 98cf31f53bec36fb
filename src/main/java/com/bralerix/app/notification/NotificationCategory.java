/*
 * Describes a notification category by id, name, description and importance, built through the
 * nested Builder, which fills one instance in place. Importance starts at DEFAULT and cannot be
 * set to null. build() requires an id and throws IllegalArgumentException otherwise, while name
 * and description may stay null.
 */
package com.bralerix.app.notification;

public class NotificationCategory {
    private String id;
    private String name;
    private String description;
    private Importance importance;

    private NotificationCategory() {
        this.importance = Importance.DEFAULT;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public Importance getImportance() {
        return this.importance;
    }

    /**
     * Each call creates a new category, so separate builders are independent.
     */
    public static NotificationCategory.Builder builder() {
        return new NotificationCategory.Builder();
    }

    public static class Builder {
        private NotificationCategory notificationCategory;

        private Builder() {
            this.notificationCategory = new NotificationCategory();
        }

        public NotificationCategory.Builder id(String id) {
            this.notificationCategory.id = id;
            return this;
        }

        public NotificationCategory.Builder name(String name) {
            this.notificationCategory.name = name;
            return this;
        }

        public NotificationCategory.Builder description(String description) {
            this.notificationCategory.description = description;
            return this;
        }

        /**
         * Null is rejected so getImportance() never yields null.
         */
        public NotificationCategory.Builder importance(Importance importance) {
            if (importance == null) {
                throw new IllegalArgumentException("Importance cannot be null.");
            } else {
                this.notificationCategory.importance = importance;
                return this;
            }
        }

        /**
         * The same instance is returned each time, so later setter calls still change an already
         * built category.
         */
        public NotificationCategory build() {
            if (this.notificationCategory.id == null) {
                throw new IllegalArgumentException("You must specify an id for the category.");
            } else {
                return this.notificationCategory;
            }
        }
    }
}
