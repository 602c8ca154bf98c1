// Stand-in for Google Play services location: SettingsClient, which checks that the platform's location settings allow the requests.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.i;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SettingsClient {

    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * checkLocationSettings: succeeds when location is on and a provider serves every request
     * (GPS for high accuracy, GPS or network otherwise); fails with a resolvable exception if not.
     */
    public Task<Void> a(f_2 request) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        boolean satisfied = locationManager.isLocationEnabled();
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        for (LocationRequest locationRequest : request.requests) {
            satisfied &= gps || (network && locationRequest.priority != LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        if (satisfied) {
            source.setResult(null);
        } else {
            source.setException(new i("Location settings are not satisfied"));
        }
        return source.getTask();
    }
}
