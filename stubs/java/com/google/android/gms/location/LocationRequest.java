// Stand-in for Google Play services location: LocationRequest, the priority and interval of wanted fixes.
package com.google.android.gms.location;

public class LocationRequest {

    /** High accuracy, which needs GPS. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** Block-level accuracy, which the network provider serves. */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    final int priority;
    final long intervalMillis;

    private LocationRequest(int priority, long intervalMillis) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
    }

    public static class Builder {
        private final int priority;
        private final long intervalMillis;

        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public LocationRequest build() {
            return new LocationRequest(priority, intervalMillis);
        }
    }
}
