/*
 * Holds the one shared start date in a public static field, created once when the class loads.
 */
package com.lanvotor.compass.lunar;

/**
 * baseDate is lunar 1799-01-01, the first day of LunarTable, with its solar date.
 */
public class CalendarHolder {
	public static CalendarDate baseDate = new CalendarDate(1799, 2, 5, 1799, 1, 1, false);
}
