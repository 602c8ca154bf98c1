// Stand-in for Google Maps: the camera update factory under the name MapActivity uses.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class b_2 {
    /** Moves the camera to the target and keeps the zoom. */
    public static a a(LatLng target) {
        return new a(target, Float.NaN);
    }

    /** Moves the camera to the target at the given zoom. */
    public static a b(LatLng target, float zoom) {
        return new a(target, zoom);
    }
}
