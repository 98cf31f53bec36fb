/*
 * Fixes DurationFormat's text for a length in milliseconds and for the span between two Dates, in
 * long, past and short forms. Each case pins the unit and the singular or plural form expected. A
 * zero length gives null.
 */
package com.bralerix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DurationFormatTest {
    /**
     * Millisecond lengths of a minute, an hour and a day, used to build the inputs.
     */
    private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    @Test
    public void formatsInTheLargestUnitUnderItsLimitSingularOrPlural() {
        Context c = RuntimeEnvironment.getApplication();
        // 80 seconds reads as 1 minute, so the extra 20 seconds don't push it to 2.
        assertEquals("1 minute", DurationFormat.formatDuration(c, 80 * 1000L));
        assertEquals("59 minutes", DurationFormat.formatDuration(c, 59 * MINUTE));
        // The two-Date form uses the span between them, here 30 hours, and it stays in hours
        // rather than becoming a day.
        assertEquals("30 hours", DurationFormat.formatDuration(c, new Date(0), new Date(30 * HOUR)));
        assertEquals("2 days", DurationFormat.formatDuration(c, 48 * HOUR));
        // 100 days stays in days, while 730 days switches to years.
        assertEquals("100 days", DurationFormat.formatDuration(c, 100 * DAY));
        assertEquals("2 years", DurationFormat.formatDuration(c, 730 * DAY));
        // a turn limit reads "3 day" where the caller forces the singular
        assertEquals("3 day", DurationFormat.formatDuration(c, 3 * DAY, true));
        assertNull(DurationFormat.formatDuration(c, 0));
    }

    @Test
    public void pastAndShortForms() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("a moment ago", DurationFormat.formatDurationInPast(c, 20 * 1000L));
        // A negative length also reads as a moment ago.
        assertEquals("a moment ago", DurationFormat.formatDurationInPast(c, -5));
        assertEquals("5 hours ago", DurationFormat.formatDurationInPast(c, new Date(HOUR), new Date(6 * HOUR)));
        // In the short form 90 seconds reads as 2m, while the long form gave 80 seconds as 1
        // minute.
        assertEquals("2m", DurationFormat.formatDurationShort(c, 90 * 1000L));
        // 47 hours stays in hours in the short form, and 400 days becomes one year.
        assertEquals("47h", DurationFormat.formatDurationShort(c, 47 * HOUR));
        assertEquals("7d", DurationFormat.formatDurationShort(c, new Date(0), new Date(7 * DAY)));
        assertEquals("1y", DurationFormat.formatDurationShort(c, 400 * DAY));
        assertNull(DurationFormat.formatDurationShort(c, 0));
    }
}
