/*
 * Known analytics event names, each paired with the string sent as its name.
 */
package com.bralerix.app.analytics;

public enum AnalyticsEventName {

    SELECT_CONTENT("select_content");

    private final String name;

    AnalyticsEventName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


}
