/*
 * Maps an azimuth in degrees to one of eight 45-degree compass sectors.
 */
package com.lanvotor.compass.util;

public class DirectionNamer {
	/**
	 * Each sector includes its lower bound, so 22.5 gives NE and 337.5 gives N; negative values
	 * and NaN match no branch and give an empty string.
	 */
	public static String getDirectionName(float azimuth) {
		/*
		 * N 337.5 - 22.5 NE 22.5 - 67.5 E 67.5 - 112.5 SE 112.5 - 157.5 S
		 * 157.5 - 202.5 SW 202.5 - 247.5 W 247.5 - 292.5 NW 292.5 - 337.5
		 */
		if (azimuth >= 0 && azimuth < 22.5 || azimuth >= 337.5) {
			return "N";
		} else if (azimuth >= 22.5 && azimuth < 67.5) {
			return "NE";
		} else if (azimuth >= 67.5 && azimuth < 112.5) {
			return "E";
		} else if (azimuth >= 112.5 && azimuth < 157.5) {
			return "SE";
		} else if (azimuth >= 157.5 && azimuth < 202.5) {
			return "S";
		} else if (azimuth >= 202.5 && azimuth < 247.5) {
			return "SW";
		} else if (azimuth >= 247.5 && azimuth < 292.5) {
			return "W";
		} else if (azimuth >= 292.5 && azimuth < 337.5) {
			return "NW";
		} else
			return "";
	}
}
