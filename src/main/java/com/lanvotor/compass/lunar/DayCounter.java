/*
 * Counts whole days from the shared base date to a given solar date, with negative counts for
 * earlier dates.
 */
package com.lanvotor.compass.lunar;

import java.util.Calendar;

public class DayCounter {
	public static int daysBetween(int year, int month, int day) {
		Calendar dateCal = Calendar.getInstance();
		Calendar baseCal = Calendar.getInstance();
		dateCal.set(year, month - 1, day);
		CalendarDate base = CalendarHolder.baseDate;
		baseCal.set(base.getSolarYear(), base.getSolarMonth() - 1,
				base.getSolarDay());
		long diff = dateCal.getTimeInMillis() - baseCal.getTimeInMillis();
		diff += 3600000L; // add one hour before dividing into whole days
		// The added hour absorbs a one-hour daylight-saving shift. For example, three days later
		// across a shift gives 71 h + 1 h, floored to 3, and one day earlier gives -23 h, floored
		// to -1.
		long days = Math.floorDiv(diff, 86400000L);
		return (int) days;
	}

	public static int daysSinceBase(CalendarDate date) {
		return daysBetween(date.getSolarYear(), date.getSolarMonth(),
				date.getSolarDay());
	}
}
