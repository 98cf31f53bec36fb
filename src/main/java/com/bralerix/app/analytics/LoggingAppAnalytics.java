/*
 * Writes analytics calls to the SLF4J log at info level; the screen class is not logged.
 */
package com.bralerix.app.analytics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingAppAnalytics implements AppAnalytics {

    private static final Logger log = LoggerFactory.getLogger(LoggingAppAnalytics.class);

    @Override
    public void setCurrentScreen(String name, String className) {
        log.info("Set Current Screen. name={}", name);
    }

    @Override
    public void logEvent(AnalyticsEvent event) {
        log.info("Log Event: {}", event);
    }

}
