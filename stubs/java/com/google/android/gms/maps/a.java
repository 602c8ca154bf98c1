// Stand-in for Google Maps: a camera update (target, and zoom or NaN to keep the zoom), under the
// name MapActivity uses.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class a {
    final LatLng target;
    final float zoom;

    a(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
