// Stand-in for Google Play services location: LocationCallback, which receives the fused client's fixes.
package com.google.android.gms.location;

public abstract class d_2 {

    /** onLocationResult */
    public abstract void b(LocationResult result);
}
