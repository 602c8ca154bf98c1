// Stand-in for Google Maps: GoogleMap. It keeps its camera target, zoom, map type and markers, and
// writes them into a plain TextView (no tiles are drawn).
package com.google.android.gms.maps;

import android.graphics.Color;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private TextView view;

    void setView(TextView view) {
        this.view = view;
        show();
    }

    /**
     * Returns nothing in this stub, unlike Google Maps, where addMarker returns the Marker it
     * placed on the map.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        show();
    }

    /** Animates the camera; here it moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Removes all markers. */
    public void clear() {
        markers.clear();
        show();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        show();
    }

    /** Sets the map type: 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
    public void setMapType(int type) {
        mapType = type;
        show();
    }

    /** Enables or disables the my-location layer. */
    public void setMyLocationEnabled(boolean enabled) {
        // The flag is set without any permission check, unlike Google Maps, which throws a
        // SecurityException when the app holds no location permission.
        myLocationEnabled = enabled;
        show();
    }

    private void show() {
        if (view == null) {
            return;
        }
        String[] types = {"none", "normal", "satellite", "terrain", "hybrid"};
        StringBuilder text = new StringBuilder("Map " + types[mapType] + " at " + target + " zoom " + zoom);
        if (myLocationEnabled) {
            text.append(" (my location)");
        }
        for (MarkerOptions marker : markers) {
            text.append("\nMarker ").append(marker.getTitle()).append(" at ").append(marker.getPosition());
        }
        boolean satellite = mapType == MAP_TYPE_SATELLITE || mapType == MAP_TYPE_HYBRID;
        view.setText(text);
        view.setBackgroundColor(satellite ? Color.rgb(40, 60, 40) : Color.rgb(230, 235, 220));
        view.setTextColor(satellite ? Color.WHITE : Color.BLACK);
    }
}
