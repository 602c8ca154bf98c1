/*
 * Turns a day count from the base date into a lunar date. Whole lunar years are subtracted first
 * and then months, using per-month day lengths, where a month followed by a leap month yields a
 * second length.
 */
package com.lanvotor.compass.lunar;

public class LunarConverter {

	public static CalendarDate fromDayOffset(int dayOffset) {
		CalendarDate base = CalendarHolder.baseDate;
		int year = base.getLunarYear();
		int month = base.getLunarMonth();
		int startDay = base.getLunarDay();

		while (dayOffset >= getYearDayCount(year)) {
			dayOffset -= getYearDayCount(year);
			year++;
		}

		boolean leapMonth = false;
		int[] DaysInMonths = getMonthInfo(year, month);
		while (dayOffset >= DaysInMonths[0]) {

			dayOffset -= DaysInMonths[0];

			// A two-entry array means a leap month follows this month; an offset landing inside it
			// keeps the same month number and sets leapMonth.
			if (DaysInMonths.length > 1) {
				if (dayOffset < DaysInMonths[1]) {
					leapMonth = true;
					break;
				} else {
					dayOffset -= DaysInMonths[1];
					leapMonth = false;
				}
			}
			month++;
			DaysInMonths = getMonthInfo(year, month);
		}
		// For example, month lengths {29, 30} with 40 days left leave 11 after the regular month,
		// which falls inside the leap month, so the day is startDay + 11.
		return new CalendarDate(year, month, startDay + dayOffset, leapMonth);
	}

	private static int[] getMonthInfo(int lunarYear, int lunarMonth) {
		// the year table starts at 1799
		return LunarTable.monthDays[LunarTable.yearMonthCodes[lunarYear - 1799][lunarMonth - 1] - 1];
	}

	private static int getYearDayCount(int year) {
		int dayCount = 0;
		for (int i = 1; i <= 12; i++) {
			int[] DaysInMonths = getMonthInfo(year, i);
			dayCount += DaysInMonths[0]; // month days
			if (DaysInMonths.length > 1) {
				dayCount += DaysInMonths[1]; // leap month days
			}
		}
		return dayCount;
	}
}
