// Stand-in for Google Play services location: SettingsClient, which checks that the platform's location settings allow the requests.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SettingsClient {

    private final Context context;
    private final LocationManager locationManager;

    SettingsClient(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Succeeds when location is on and a provider serves every request (GPS for high accuracy,
     * GPS or network otherwise); if not, fails with an exception whose resolution opens the
     * system's location settings.
     */
    public Task<Void> checkLocationSettings(LocationSettingsRequest request) {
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
            // Resolving this opens the system settings screen rather than the in-app dialog Play
            // services shows, so the settings are best checked again afterwards.
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            source.setException(new ResolvableApiException(
                    new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location settings are not satisfied", settings)));
        }
        return source.getTask();
    }
}
