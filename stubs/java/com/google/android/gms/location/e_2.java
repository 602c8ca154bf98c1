// Stand-in for Google Play services location: LocationServices, which hands out the fused client and the settings client.
package com.google.android.gms.location;

import android.content.Context;

public class e_2 {

    /** getFusedLocationProviderClient */
    public static b_2 a(Context context) {
        return new b_2(context);
    }

    /** getSettingsClient */
    public static SettingsClient b(Context context) {
        return new SettingsClient(context);
    }
}
