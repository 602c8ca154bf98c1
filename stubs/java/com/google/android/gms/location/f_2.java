// Stand-in for Google Play services location: LocationSettingsRequest, the requests whose settings are checked.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

    final List<LocationRequest> requests;

    private f_2(List<LocationRequest> requests) {
        this.requests = requests;
    }

    /** Builder. */
    public static class a {
        private final List<LocationRequest> requests = new ArrayList<>();

        /** addLocationRequest */
        public a a(LocationRequest request) {
            requests.add(request);
            return this;
        }

        /** build */
        public f_2 b() {
            return new f_2(new ArrayList<>(requests));
        }
    }
}
