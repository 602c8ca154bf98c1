// Stand-in for Google Maps: the map-ready callback under the name MapActivity uses.
package com.google.android.gms.maps;

public interface e_2 {
    /** Called on the main thread with the map once it is ready. */
    void h(c_2 googleMap);
}
