package com.lanvotor.compass;

/**
 * The map compass on the satellite map.
 */
public class SatelliteActivity extends MapActivity {

    public SatelliteActivity() {
        mapType = 2;
    }
}
