/*
 * Holds a date as solar fields, lunar fields or both, and calendarType records which constructor
 * filled them. updateLunar counts days from the shared base date with DayCounter, converts that
 * count with LunarConverter, and copies the lunar result in.
 */
package com.lanvotor.compass.lunar;

import java.util.HashMap;

public class CalendarDate {

	enum CalendarType {
		SOLAR, LUNAR, BOTH
	};

	CalendarType calendarType;
	int lunarYear;
	int lunarMonth;
	int lunarDay;
	int solarYear;
	int solarMonth;
	int solarDay;
	boolean leapMonth;
	HashMap<String, Boolean> cache = new HashMap<String, Boolean>();
	boolean checked = false;

	public CalendarDate(int sy, int sm, int sd) {
		calendarType = CalendarType.SOLAR;
		this.solarYear = sy;
		this.solarMonth = sm;
		this.solarDay = sd;
	}

	public CalendarDate(int sy, int sm, int sd, int ly, int lm, int ld,
			boolean lpm) {
		calendarType = CalendarType.BOTH;
		this.solarYear = sy;
		this.solarMonth = sm;
		this.solarDay = sd;
		this.lunarYear = ly;
		this.lunarMonth = lm;
		this.lunarDay = ld;
		this.leapMonth = lpm;
	}

	public CalendarDate(int ly, int lm, int ld, boolean lpm) {
		calendarType = CalendarType.LUNAR;
		this.lunarYear = ly;
		this.lunarMonth = lm;
		this.lunarDay = ld;
		this.leapMonth = lpm;
	}

	public int getSolarDay() {
		return solarDay;
	}

	public int getLunarDay() {
		return lunarDay;
	}

	public int getLunarMonth() {
		return lunarMonth;
	}

	public int getLunarYear() {
		return lunarYear;
	}

	public int getSolarMonth() {
		return solarMonth;
	}

	public int getSolarYear() {
		return solarYear;
	}

	public boolean isLeapMonth() {
		return leapMonth;
	}

	/**
	 * The solar fields must already be set, since the day count is taken from them; calendarType
	 * is left unchanged.
	 */
	public void updateLunar() {
		calcLunar(this);
	}

	public void copyLunarFrom(CalendarDate date) {
		lunarYear = date.getLunarYear();
		lunarMonth = date.getLunarMonth();
		lunarDay = date.getLunarDay();
		leapMonth = date.isLeapMonth();
	}

	/**
	 * Works on the argument, not on this object; updateLunar passes this.
	 */
	public void calcLunar(CalendarDate date) {
		CalendarDate lunarDate = LunarConverter.fromDayOffset(DayCounter
				.daysSinceBase(date));
		// Only the four lunar fields are copied, so the solar fields of date are kept.
		date.copyLunarFrom(lunarDate);
	}

}
