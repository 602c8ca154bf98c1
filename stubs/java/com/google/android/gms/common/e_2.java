// Stand-in for Google Play services availability (GoogleApiAvailability): the services count as present here.
package com.google.android.gms.common;

import android.content.Context;

public class e_2 {

    private static final e_2 INSTANCE = new e_2();

    public static e_2 m() {
        return INSTANCE;
    }

    /** 0: Google Play services available. */
    public int g(Context context) {
        return 0;
    }
}
