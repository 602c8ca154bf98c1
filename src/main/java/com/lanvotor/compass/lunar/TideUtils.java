/*
 * Date-string helpers for the tide code plus the shared stationCode field; each call builds new
 * formatters that use the default time zone.
 */
package com.lanvotor.compass.lunar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TideUtils {
	// 관측소 DT코드, loadTides가 매번 채운다
	public static String stationCode;

	/**
	 * Today as "yyyy년 MM월 dd일", the layout TideActivity shows and loadTides reads back.
	 */
	public static String today() {
		return new SimpleDateFormat("yyyy년 MM월 dd일").format(Calendar.getInstance().getTime());
	}

	/**
	 * "yyyyMMdd" of the day after the given "yyyyMMdd".
	 */
	public static String nextDay(String strDate) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(formatter.parse(strDate));
		// Calendar.add rolls over month and year, so a 31 December input gives 1 January of the
		// next year.
		calendar.add(Calendar.DATE, 1);
		return formatter.format(calendar.getTime());
	}

	/**
	 * The "M/d" day label of a tph_time such as "2024-05-01 06:55:00".
	 */
	public static String formatDayLabel(String tphTime) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatterMMdd = new SimpleDateFormat("M/d");
		// parse reads only the leading yyyy-MM-dd and ignores the time, and M/d drops leading
		// zeros, so "...-05-01 06:55:00" gives "5/1".
		return formatterMMdd.format(formatter.parse(tphTime));
	}
}
