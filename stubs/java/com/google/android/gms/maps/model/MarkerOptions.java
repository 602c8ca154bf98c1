// Stand-in for Google Maps: MarkerOptions, a marker's position and title.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;

    /** Sets the marker's position. */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Sets the marker's title. */
    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
