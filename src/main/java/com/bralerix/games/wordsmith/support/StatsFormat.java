/*
 * Static helpers that turn statistics into locale-formatted text; each call builds a fresh
 * formatter for the current default locale.
 */
package com.bralerix.games.wordsmith.support;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

/**
 * Formats the numbers and dates of the statistics screens in the device's locale. Large numbers
 * are grouped (12,345); the short form abbreviates thousands and millions (12K, 3.4M).
 */
public final class StatsFormat {

    private StatsFormat() {
    }

    public static String formatDate(Date date) {
        // A missing date shows as an empty string instead of throwing.
        return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    public static String formatNumber(int value) {
        return formatNumber((long) value);
    }

    public static String formatNumber(long value) {
        return NumberFormat.getIntegerInstance().format(value);
    }

    public static String formatLargeNumber(int value) {
        return formatLargeNumber((long) value);
    }

    public static String formatLargeNumber(long value) {
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setGroupingUsed(true);
        return format.format(value);
    }

    public static String formatLargeNumberShort(int value) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(1);
        if (Math.abs(value) >= 1000000) {
            // Example: 3,400,000 gives 3.4 and M, and 12,345 gives 12.3 and K, since at most one
            // fractional digit is kept.
            return format.format(value / 1000000.0) + "M";
        }
        // The K form starts at 10,000, so values from 1,000 to 9,999 print in full.
        if (Math.abs(value) >= 10000) {
            return format.format(value / 1000.0) + "K";
        }
        return format.format(value);
    }
}
