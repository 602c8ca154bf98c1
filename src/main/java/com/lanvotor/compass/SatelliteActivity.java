/*
 * Map compass that sets the inherited mapType to satellite in its constructor, before any
 * lifecycle callback runs.
 */
package com.lanvotor.compass;

import com.google.android.gms.maps.GoogleMap;

/**
 * The map compass on the satellite map.
 */
public class SatelliteActivity extends MapActivity {

    public SatelliteActivity() {
        mapType = GoogleMap.MAP_TYPE_SATELLITE;
    }
}
