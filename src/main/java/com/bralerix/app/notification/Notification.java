/*
 * Holds the content of one notification (id, icon, title, body, category, auto-cancel flag,
 * importance and a typed key-value data map), filled in only through the nested Builder. The
 * Builder creates a single Notification up front and each setter writes straight into it, so
 * build() hands back that same object without checks. Fields start as null except autoCancel,
 * which is true, importance, which is DEFAULT, and data, which is an empty TypedHashMap.
 */
package com.bralerix.app.notification;

import com.bralerix.app.notification.util.TypedHashMap;
import com.bralerix.app.notification.util.TypedMap;

public class Notification {
    private String id;
    private String smallIcon;
    private String contentTitle;
    private String contentBody;
    private String category;
    private boolean autoCancel = true;
    private Importance importance;
    /**
     * Not null through the builder: both the constructor and data(null) put an empty TypedHashMap
     * here.
     */
    private TypedMap<String> data;

    private Notification() {
        this.importance = Importance.DEFAULT;
        this.data = new TypedHashMap<>();
    }

    public String getId() {
        return this.id;
    }

    public String getSmallIcon() {
        return this.smallIcon;
    }

    public String getContentTitle() {
        return this.contentTitle;
    }

    public String getContentBody() {
        return this.contentBody;
    }

    public String getCategory() {
        return this.category;
    }

    public boolean isAutoCancel() {
        return this.autoCancel;
    }

    public Importance getImportance() {
        return this.importance;
    }

    /**
     * Returns the stored map itself, not a copy, so changes the caller makes show up in this
     * notification.
     */
    public TypedMap<String> getData() {
        return this.data;
    }

    public String toString() {
        return "Notification{id='" + this.id + '\'' + ", smallIcon='" + this.smallIcon + '\'' + ", contentTitle='" + this.contentTitle + '\'' + ", contentBody='" + this.contentBody + '\'' + ", category='" + this.category + '\'' + ", autoCancel=" + this.autoCancel + ", importance=" + this.importance + ", data=" + this.data + '}';
    }

    /**
     * Each call starts a fresh Notification, so separate builders share nothing.
     */
    public static Notification.Builder builder() {
        return new Notification.Builder();
    }

    public static class Builder {
        private Notification notification;

        private Builder() {
            this.notification = new Notification();
        }

        public Notification.Builder id(String id) {
            this.notification.id = id;
            return this;
        }

        public Notification.Builder smallIcon(String smallIcon) {
            this.notification.smallIcon = smallIcon;
            return this;
        }

        public Notification.Builder contentTitle(String contentTitle) {
            this.notification.contentTitle = contentTitle;
            return this;
        }

        public Notification.Builder contentBody(String contentBody) {
            this.notification.contentBody = contentBody;
            return this;
        }

        public Notification.Builder category(String category) {
            this.notification.category = category;
            return this;
        }

        public Notification.Builder autoCancel(boolean autoCancel) {
            this.notification.autoCancel = autoCancel;
            return this;
        }

        /**
         * Rejects null so getImportance() never returns null.
         */
        public Notification.Builder importance(Importance importance) {
            if (importance == null) {
                throw new IllegalArgumentException("Importance cannot be null.");
            } else {
                this.notification.importance = importance;
                return this;
            }
        }

        /**
         * Stores the value in whatever map is current, so after data(map) it writes into the
         * caller's map.
         */
        public Notification.Builder addData(String key, String item) {
            this.notification.data.put(key, item);
            return this;
        }

        public Notification.Builder addData(String key, boolean item) {
            this.notification.data.put(key, item);
            return this;
        }

        public Notification.Builder addData(String key, int item) {
            this.notification.data.put(key, item);
            return this;
        }

        public Notification.Builder addData(String key, float item) {
            this.notification.data.put(key, item);
            return this;
        }

        /**
         * Replaces the whole map and drops anything added before by addData; null falls back to a
         * new empty map rather than leaving the field null.
         */
        public Notification.Builder data(TypedMap<String> data) {
            this.notification.data = data == null ? new TypedHashMap<>() : data;
            return this;
        }

        /**
         * Returns the same object on every call and does not check that id or any text is set;
         * setter calls made after build() still change the returned notification.
         */
        public Notification build() {
            return this.notification;
        }
    }
}
