/*
 * Decides from the stored login count whether a periodic prompt is due, and maps a heading in
 * degrees to one of eight compass names.
 */
package com.lanvotor.compass.settings;

import android.content.Context;

public class DirectionHelper {
	
	public static Boolean isRatePromptDue( final Context c )
	{
		int count = MemberPrefs.getLoginCount(c); // true on every fifth login count (4, 9, 14, ...)
		if ( count % 5 == 4 )
			return true;
		else
			return false;
	}

	public static String getCardinalName( float degrees )
	{
		// Sectors end on whole degrees and earlier branches win overlaps, so 22.7 gives N, 67.5
		// gives NE and 337.5 gives N. Negative values give N, and NaN falls through to an empty
		// string.
		if ( degrees < 23 || degrees > 337 )
		{
			return "N";
		}
		else if ( degrees > 22 && degrees < 68 )
		{
			return "NE";
		}
		else if ( degrees > 67 && degrees < 113 )
		{
			return "E";
		}
		else if ( degrees > 112 && degrees < 158 )
		{
			return "SE";
		}
		else if ( degrees > 157 && degrees < 203 )
		{
			return "S";
		}
		else if ( degrees > 202 && degrees < 248 )
		{
			return "SW";
		}
		else if ( degrees > 247 && degrees < 293 )
		{
			return "W";
		}
		else if ( degrees > 292 && degrees < 338 )
		{
			return "NW";
		}
		else
		{
			return "";
		}
	}
}
