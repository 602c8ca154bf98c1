/*
 * Builds a solar date, converts it to lunar on construction, and formats either the lunar date or
 * a day-based count as text.
 */
package com.lanvotor.compass.lunar;

public class LunarInfo {
	CalendarDate date;
	/**
	 * Stays -1 until describeOffset first runs.
	 */
	int offset = -1;

	public LunarInfo(int yearInput, int monthInput, int dayInput) {
		date = new CalendarDate(yearInput, monthInput, dayInput);
		date.updateLunar();
	}

	public String describeDate() {
		StringBuilder sb = new StringBuilder();
		sb.append("(음력) " + date.getLunarYear() + "년 " + date.getLunarMonth() + "월 "
				+ date.getLunarDay() + "일" + "\n");
		return sb.toString();
	}

	public String describeOffset() {
		StringBuilder sb = new StringBuilder();
		// Folds lunar day + 6 into 1..15: day 5 gives 11, day 12 gives 18 - 15 = 3, and day 25
		// gives 31 - 30 = 1.
		offset = date.getLunarDay() + 6;
		if (offset <= 30) {
			if (offset > 15) {
				offset = offset - 15;
			}
		} else {
			offset = offset - 30;
		}

		sb.append(offset + "물");
		return sb.toString();
	}

	public String getDescription() {
		String result = "";
		result += describeDate();
		return result;
	}
}
