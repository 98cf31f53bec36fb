/*
 * Turns a millisecond duration, or the gap between two dates, into text using the largest fitting
 * unit among minutes, hours, days and years, rounded to the nearest whole unit.
 * formatDurationShort builds compact strings such as "5m". The other overloads funnel into the
 * four-argument formatDuration, which picks a localized singular or plural form from string
 * arrays, and formatDurationInPast wraps that result in a "time since" resource. Non-positive
 * durations yield null unless a zero-format resource is given.
 */
package com.bralerix.android.util;

import android.content.Context;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;

import java.util.Date;

public class DurationFormat {

	/**
	 * Thresholds are in milliseconds. MINUTES_MAX equals HOUR and DAYS_MAX equals YEAR, while
	 * hours run up to 48 before switching to days.
	 */
	private static final long MINUTE = 60*1000;
	private static final long MINUTES_MAX = 60*MINUTE;
	private static final long HOUR = 60*MINUTE;
	private static final long HOURS_MAX = 48*HOUR;
	private static final long DAY = 24*HOUR;
	private static final long WEEK = 7*DAY;
	private static final long YEAR = 365*DAY;
	private static final long DAYS_MAX = YEAR;
	
	public static final String formatDuration(Context context, Date startDate, Date endDate) {
		return formatDuration(context, endDate.getTime() - startDate.getTime());
	}
	
	public static final String formatDurationShort(Context context, Date startDate, Date endDate) {
		return formatDurationShort(context, endDate.getTime() - startDate.getTime());
	}
	
	public static final String formatDurationShort(Context context, long duration) {
		String durationFormat = null;
		
		if (duration > 0) {
			if (duration < MINUTES_MAX) {
				// Float division rounds to the nearest unit instead of truncating: 90,000 ms gives
				// 1.5, shown as "2m", and 30,000 ms rounds up to "1m".
				duration = Math.round(((float) duration)/MINUTE);

				durationFormat = duration + "m";
				
			} else if (duration < HOURS_MAX) {
				duration = Math.round(((float) duration)/HOUR);

				durationFormat = duration + "h";
				
			} else if (duration < DAYS_MAX) {
				// At exactly 48 hours this branch applies and gives "2d"; 364 days still shows in
				// days.
				duration = Math.round(((float) duration)/DAY);

				durationFormat = duration + "d";
				
			} else {
				// Years have no upper cap: 400 days gives about 1.096, shown as "1y".
				duration = Math.round(((float) duration)/YEAR);

				durationFormat = duration + "y";
				
			}
		}
		
		return durationFormat;		
	}
	
	public static final String formatDuration(Context context, long duration) {
		return formatDuration(context, duration, false);
	}
	
	public static final String formatDurationInPast(Context context, Date startDate, Date endDate) {
		return formatDurationInPast(context, endDate.getTime() - startDate.getTime());
	}
	
	public static final String formatDurationInPast(Context context, long duration) {
		// R.string.moment stands in for anything under a minute, so a 20-second gap reads as the
		// moment text inside time_since instead of a rounded zero-minute count.
		String timeSince = formatDuration(context, duration, false, R.string.moment);
		return WordsUtils.getText(context.getResources(), R.string.time_since, timeSince);
	}
	
	public static final String formatDuration(Context context, long duration, boolean forceSingular) {
		return formatDuration(context, duration, forceSingular, 0);
	}
	
	public static final String formatDuration(Context context, long duration, boolean forceSingular, int zeroFormat) {
		String durationFormat = null;
		
		if (duration > 0) {
			int units;
			boolean plural;

			// Checked before the minute branch so that, when a zero format is given, sub-minute
			// durations never round to 0 or 1 minute.
			if (duration < MINUTE && zeroFormat != 0) {
				durationFormat = context.getResources().getString(zeroFormat);

			} else if (duration < MINUTES_MAX) {
				units = Math.round(((float) duration)/MINUTE);

				// Index 1 selects the plural entry of the array and 0 the singular; forceSingular
				// always picks 0, and a count of 0 counts as plural.
				plural = !forceSingular && units != 1 ? true : false;
				durationFormat = 
					WordsUtils.getTextMulti(
							context.getResources(), 
							R.array.duration_format_minutes, 
							plural ? 1 : 0, units);

			} else if (duration < HOURS_MAX) {
				units = Math.round(((float) duration)/HOUR);

				plural = !forceSingular && units != 1 ? true : false;
				durationFormat = 
					WordsUtils.getTextMulti(
							context.getResources(), 
							R.array.duration_format_hours, 
							plural ? 1 : 0, units);

			} else if (duration < DAYS_MAX) {
				units = Math.round(((float) duration)/DAY);

				plural = !forceSingular && units != 1 ? true : false;
				durationFormat = 
					WordsUtils.getTextMulti(
							context.getResources(), 
							R.array.duration_format_days, 
							plural ? 1 : 0, units);

			} else {
				units = Math.round(((float) duration)/YEAR);

				plural = !forceSingular && units != 1 ? true : false;
				durationFormat = 
					WordsUtils.getTextMulti(
							context.getResources(), 
							R.array.duration_format_years, 
							plural ? 1 : 0, units);
				
			}
		} else if (zeroFormat != 0){
			// Zero or negative durations also use the zero format, as when the end date precedes
			// the start date.
			durationFormat = context.getResources().getString(zeroFormat);
			
		}
		
		return durationFormat;
	}
}
