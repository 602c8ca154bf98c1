// Stand-in for Google Play services location: LocationRequest, the priority and interval of wanted fixes.
package com.google.android.gms.location;

public class LocationRequest {

    /** Priority 100: high accuracy, which needs GPS. */
    static final int PRIORITY_HIGH_ACCURACY = 100;

    final int priority;
    final long intervalMillis;

    private LocationRequest(int priority, long intervalMillis) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
    }

    /** Builder. */
    public static class a {
        private final int priority;
        private final long intervalMillis;

        public a(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        /** build */
        public LocationRequest a() {
            return new LocationRequest(priority, intervalMillis);
        }
    }
}
