// Stand-in for Google Maps: OnMapReadyCallback, told when the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    /** Called on the main thread with the map once it is ready. */
    void onMapReady(GoogleMap googleMap);
}
