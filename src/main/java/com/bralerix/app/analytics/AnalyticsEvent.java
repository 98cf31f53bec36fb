/*
 * Holds one analytics event: a name plus a map of properties whose values are strings, integers,
 * longs, floats, doubles or booleans. Events come only from the nested builder, which writes into
 * one private instance and hands it back from build. Readers then use the typed getters, which
 * return null when a key is missing or holds another type. The four shortcut getters and their
 * builder methods use the standard keys from EventParams.
 */
package com.bralerix.app.analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnalyticsEvent {

    private String name;
    /**
     * A key may hold a null value; that key is still listed by getPropertyNames.
     */
    private Map<String, Object> properties = new HashMap<>();

    private AnalyticsEvent() {

    }

    public String getName() {
        return name;
    }

    public String getItemId() {
        return getStringProperty(EventParams.ITEM_ID);
    }

    public String getItemName() {
        return getStringProperty(EventParams.ITEM_NAME);
    }

    public String getContentType() {
        return getStringProperty(EventParams.CONTENT_TYPE);
    }

    public String getLocation() {
        return getStringProperty(EventParams.LOCATION);
    }

    /**
     * Returns the map's live key view, not a copy, so removing a name here removes that property.
     */
    public Set<String> getPropertyNames() {
        return properties.keySet();
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    /**
     * No conversion is done by the typed getters: a key holding the Integer 5 gives null from
     * getLongProperty and getStringProperty, and only getIntegerProperty returns 5.
     */
    public String getStringProperty(String name) {
        Object o = properties.get(name);
        return o instanceof String ? (String) o : null;
    }

    public Float getFloatProperty(String name) {
        Object o = properties.get(name);
        return o instanceof Float ? (Float) o : null;
    }

    public Double getDoubleProperty(String name) {
        Object o = properties.get(name);
        return o instanceof Double ? (Double) o : null;
    }

    public Integer getIntegerProperty(String name) {
        Object o = properties.get(name);
        return o instanceof Integer ? (Integer) o : null;
    }

    public Long getLongProperty(String name) {
        Object o = properties.get(name);
        return o instanceof Long ? (Long) o : null;
    }

    public Boolean getBooleanProperty(String name) {
        Object o = properties.get(name);
        return o instanceof Boolean ? (Boolean) o : null;
    }

    @Override
    public String toString() {
        return "AnalyticsEvent{" +
                "name='" + name + '\'' +
                ", properties=" + properties +
                '}';
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Every builder call changes this one instance, and build returns it as is, so later
         * builder calls still change the built event.
         */
        private AnalyticsEvent event = new AnalyticsEvent();

        private Builder() {

        }

        public Builder name(String name) {
            event.name = name;
            return this;
        }

        /**
         * Stores the enum's string, e.g. SELECT_CONTENT becomes select_content; a null argument
         * throws NullPointerException.
         */
        public Builder name(AnalyticsEventName name) {
            event.name = name.getName();
            return this;
        }

        public Builder itemId(String itemId) {
            return property(EventParams.ITEM_ID, itemId);
        }

        public Builder itemName(String itemName) {
            return property(EventParams.ITEM_NAME, itemName);
        }

        public Builder contentType(String contentType) {
            return property(EventParams.CONTENT_TYPE, contentType);
        }

        public Builder location(String location) {
            return property(EventParams.LOCATION, location);
        }

        /**
         * Each overload replaces any earlier value under the same key, whatever its type.
         */
        public Builder property(String name, String value) {
            event.properties.put(name, value);
            return this;
        }

        public Builder property(String name, Integer value) {
            event.properties.put(name, value);
            return this;
        }

        public Builder property(String name, Long value) {
            event.properties.put(name, value);
            return this;
        }

        public Builder property(String name, Float value) {
            event.properties.put(name, value);
            return this;
        }

        public Builder property(String name, Double value) {
            event.properties.put(name, value);
            return this;
        }

        public Builder property(String name, Boolean value) {
            event.properties.put(name, value);
            return this;
        }

        public AnalyticsEvent build() {
            return event;
        }

    }

}
