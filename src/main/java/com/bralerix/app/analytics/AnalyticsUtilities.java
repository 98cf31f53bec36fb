/*
 * Static helper that shortens strings to a length limit for analytics.
 */
package com.bralerix.app.analytics;

public final class AnalyticsUtilities {

    private AnalyticsUtilities() {
    }

    public static String truncate(String value, int length) {
        // Value of null is not truncated
        if (value == null) {
            return value;
        }
        // Keeps the text after the last dot first, then cuts: com.x.MainScreen with limit 10
        // becomes MainScreen, already short enough.
        if (value.length() > length) {
            int dot = value.lastIndexOf('.');
            if (dot != -1) {
                value = value.substring(dot + 1);
            }
        }

        if (value.length() > length) {
            value = value.substring(0, length);
        }

        return value;
    }


}
