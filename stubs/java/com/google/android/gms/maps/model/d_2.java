// Stand-in for Google Maps: the marker options (position w, title x) under the name MapActivity uses.
package com.google.android.gms.maps.model;

public class d_2 {
    LatLng position;
    String title;

    /** Sets the marker's position. */
    public d_2 w(LatLng position) {
        this.position = position;
        return this;
    }

    /** Sets the marker's title. */
    public d_2 x(String title) {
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
