// Stand-in for Google Maps: the map under the name MapActivity uses. It keeps its camera target,
// zoom, map type and markers, and writes them into a plain TextView (no tiles are drawn).
package com.google.android.gms.maps;

import android.graphics.Color;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.d_2;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private final UiSettings uiSettings = new UiSettings();
    private final List<d_2> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private int mapType = 1;
    private boolean myLocationEnabled;
    private TextView view;

    void setView(TextView view) {
        this.view = view;
        show();
    }

    /** Adds a marker. */
    public void a(d_2 options) {
        markers.add(options);
        show();
    }

    /** Animates the camera; here it moves at once. */
    public void b(a update) {
        f(update);
    }

    /** Removes all markers. */
    public void c() {
        markers.clear();
        show();
    }

    /** The camera's current target. */
    public LatLng d() {
        return target;
    }

    public UiSettings e() {
        return uiSettings;
    }

    /** Moves the camera. */
    public void f(a update) {
        target = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        show();
    }

    /** Sets the map type: 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
    public void g(int type) {
        mapType = type;
        show();
    }

    /** Enables or disables the my-location layer. */
    public void h(boolean enabled) {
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
        for (d_2 marker : markers) {
            text.append("\nMarker ").append(marker.getTitle()).append(" at ").append(marker.getPosition());
        }
        view.setText(text);
        view.setBackgroundColor(mapType == 2 || mapType == 4 ? Color.rgb(40, 60, 40) : Color.rgb(230, 235, 220));
        view.setTextColor(mapType == 2 || mapType == 4 ? Color.WHITE : Color.BLACK);
    }
}
