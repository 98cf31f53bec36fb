/*
 * Carries push registration details (an identifier, a service name, a token and a subscribed
 * flag), built through a Builder that writes into one instance and returns it from build(). No
 * field is required or checked: the strings default to null, subscribed defaults to false, and
 * every setter accepts null.
 */
package com.bralerix.app.notification;

public class PushInstanceInfo {
    private String pushIdentifier;
    private String pushServiceName;
    private String pushToken;
    /**
     * Primitive, so it reads false until subscribed(true) is called.
     */
    private boolean subscribed;

    private PushInstanceInfo() {
    }

    public String getPushIdentifier() {
        return this.pushIdentifier;
    }

    public String getPushServiceName() {
        return this.pushServiceName;
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public boolean isSubscribed() {
        return this.subscribed;
    }

    public String toString() {
        return "PushInstanceInfo{pushIdentifier='" + this.pushIdentifier + '\'' + ", pushServiceName='" + this.pushServiceName + '\'' + ", pushToken='" + this.pushToken + '\'' + ", subscribed=" + this.subscribed + '}';
    }

    /**
     * Each call creates a new info object with every field unset.
     */
    public static PushInstanceInfo.Builder builder() {
        return new PushInstanceInfo.Builder();
    }

    public static class Builder {
        private PushInstanceInfo pushInstanceInfo;

        private Builder() {
            this.pushInstanceInfo = new PushInstanceInfo();
        }

        public PushInstanceInfo.Builder pushIdentifier(String pushIdentifier) {
            this.pushInstanceInfo.pushIdentifier = pushIdentifier;
            return this;
        }

        public PushInstanceInfo.Builder pushServiceName(String pushServiceName) {
            this.pushInstanceInfo.pushServiceName = pushServiceName;
            return this;
        }

        public PushInstanceInfo.Builder pushToken(String pushToken) {
            this.pushInstanceInfo.pushToken = pushToken;
            return this;
        }

        public PushInstanceInfo.Builder subscribed(boolean subscribed) {
            this.pushInstanceInfo.subscribed = subscribed;
            return this;
        }

        /**
         * Repeated calls return the same object, and setter calls made after build() still modify
         * it.
         */
        public PushInstanceInfo build() {
            return this.pushInstanceInfo;
        }
    }
}
