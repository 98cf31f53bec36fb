/*
 * Contract for reporting the current screen and logging analytics events.
 */
package com.bralerix.app.analytics;

public interface AppAnalytics {

    void setCurrentScreen(String screenName, String screenClass);

    void logEvent(AnalyticsEvent event);

}
