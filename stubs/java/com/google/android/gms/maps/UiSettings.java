// Stand-in for Google Maps: the map's UI settings (compass, zoom controls); kept, not drawn.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean compassEnabled = true;
    private boolean zoomControlsEnabled = false;

    /** Whether the compass control is enabled. */
    public boolean a() {
        return compassEnabled;
    }

    /** Enables or disables the compass control. */
    public void b(boolean enabled) {
        compassEnabled = enabled;
    }

    /** Enables or disables the zoom controls. */
    public void c(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
