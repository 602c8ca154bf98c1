/*
 * Loads typefaces from the fonts folder of the app assets once per name and serves later requests
 * from a static map.
 */
package com.lanvotor.compass.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
	private static HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();
 
	public static Typeface getTypeface(Context context, String fontname) {
		Typeface tf = null;
		if (!typefaces.containsKey(fontname)) {
			try {
				tf = Typeface.createFromAsset(context.getAssets(), "fonts/"
						+ fontname);
				typefaces.put(fontname, tf);
			} catch (Exception e) {
				// A failed load returns null without caching, so the next call retries.
				return null;
			}
		}
		return typefaces.get(fontname);
	}
}
