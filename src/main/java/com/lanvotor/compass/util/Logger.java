/*
 * Passes debug messages straight to Android's Log.d with the given tag.
 */
package com.lanvotor.compass.util;

import android.util.Log;

public class Logger {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
