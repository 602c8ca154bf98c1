// Stand-in for Google Play services' ResolvableApiException: a failed check the user can fix in the system's location settings.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

public class i extends Exception {

    public i(String message) {
        super(message);
    }

    /** Opens the location settings; the answer comes back to the activity with requestCode. */
    public void c(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }
}
