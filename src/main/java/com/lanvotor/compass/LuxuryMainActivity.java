/*
 * Drives a compass screen that fuses accelerometer and magnetometer readings into a heading,
 * corrects it by a magnetic declination computed from the device's location, and shows
 * coordinates, address, altitude, speed, field strength and air pressure as text. Sensor events
 * arrive in onSensorChanged, which filters the raw vectors, re-runs onLocationUpdate with the last
 * fix and then calls updateCompassDirection, which posts updateHeadingDisplay to the UI thread.
 * Fused location fixes are delivered on a dedicated HandlerThread. Reverse geocoding runs on a
 * shared single-thread executor and writes addressText for the next text refresh. Location updates
 * are removed in onPause and requested again in onResume, but only after initLocationClient has
 * made the first request.
 */
package com.lanvotor.compass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.icu.math.BigDecimal;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanvotor.compass.fragment.CompassFragment;
import com.lanvotor.compass.sensor.SensorSupport;
import com.lanvotor.compass.uxview.CompassMath;
import com.lanvotor.compass.uxview.CustomViewPager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LuxuryMainActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Low-pass filtered sensor vectors. Each event is blended into these arrays in place, so they
     * carry state from one event to the next and feed both the azimuth and the field-strength
     * figure.
     */
    private final float[] accelerometerValues = new float[3];
    private final float[] magnetometerValues = new float[3];
    /**
     * Static, so geocoding jobs from every instance of this activity share one worker and run one
     * at a time in the order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Looper for initLocationClient and the fused-location callbacks. It must be started before
     * locationHandler is built from its looper.
     */
    private final HandlerThread locationThread = new HandlerThread("LocationThread");
    /**
     * Heading in degrees after the CompassMath steps in updateCompassDirection, read by
     * updateHeadingDisplay on the UI thread.
     */
    private float azimuth;
    private float latitude;
    private float longitude;
    private float altitude;
    /**
     * Recomputed from latitude, longitude and altitude on each fix, and again on each heading
     * refresh.
     */
    private float magneticDeclination;
    private TextView trueHeadingView;
    private TextView declinationView;
    private TextView locationView;
    private TextView abnormalView;
    Sensor accelerometer;
    Sensor magnetometer;
    Sensor pressureSensor;
    private SensorManager sensorManager;
    /**
     * Latest text for each info line. Each stays null until the first geocode, magnetometer or
     * pressure event, and updateInfoText shows only the label, or an empty line, while it is null.
     */
    private String addressText;
    private String magneticText;
    private String pressureText;
    private Location lastLocation;
    private Geocoder geocoder;
    /**
     * Stays false until the first non-null fix, so no true heading is shown before a declination
     * exists.
     */
    private boolean hasLocation = false;
    int playServicesStatus;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Set after initLocationClient's first request, so onResume and onPause only add or remove
     * updates once the client, request and callback exist.
     */
    boolean locationUpdatesRequested = false;
    boolean permissionsGranted = false;
    private Handler locationHandler = null;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.luxury_activity_main);

        // Keeps the display on while the compass is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 가속도계와 자력계 지원 여부 확인
        if (hasCompassSensors()) {
            // Devices lacking either compass sensor get a dialog whose OK button closes the
            // activity, while the rest of onCreate still runs.
            setupViewPager();
        } else {
            showUnsupportedDeviceDialog();
        }

        // Started before the permission branch below, because startLocationIfAvailable posts to
        // locationHandler and the location updates use this thread's looper.
        locationThread.start();
        locationHandler = new Handler(locationThread.getLooper());

        locationView = findViewById(R.id.location);
        trueHeadingView = findViewById(R.id.text_view_true_heading);
        declinationView = findViewById(R.id.text_view_magnetic_declination);
        abnormalView = findViewById(R.id.abnormal);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        // Stored for startLocationIfAvailable, which goes on only when the result is
        // ConnectionResult.SUCCESS.
        playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        geocoder = new Geocoder(this, Locale.getDefault());

        // 위치 권한 확인
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Either fine or coarse permission is enough. With neither, a toast explains the need
            // and finish() closes the activity, though the remaining setup in this method still
            // runs.
            permissionsGranted = true;
            startLocationIfAvailable();
        } else {
            Toast.makeText(this, "위치 권한을 허용해 주셔야 나침반을 사용할 수 있어요.", Toast.LENGTH_LONG).show();
            finish();
        }

        // Mobile Ads setup
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder().build()
        );

        // Loads a banner into the layout's AdView with a default request.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void setupViewPager() {
        CustomViewPager viewPager = findViewById(R.id.view_pager);

        // One page only: position 0 yields a new CompassFragment and any other position yields
        // null.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new CompassFragment();
                }
                return null;
            }

            @Override
            public int getCount() {
                return 1;
            }
        };

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the location looper once its queued messages are done. Updates were already removed
        // in onPause.
        locationThread.quitSafely();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing updates here and adding them back in onResume stops fixes while the screen is
        // not in the foreground.
        if (permissionsGranted && locationUpdatesRequested) {
            removeLocationUpdates();
        }

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionsGranted && locationUpdatesRequested) {
            requestLocationUpdates();
        }

        // Each available sensor is registered separately. A missing sensor is skipped, so its
        // values stay at zero or at the last filtered value. Pressure uses the slower normal rate.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        if (magnetometer != null) {
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        }
        if (pressureSensor != null) {
            sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The event array is cloned before filtering, so the filter never holds the platform's
            // event buffer.
            CompassMath.lowPassFilter(event.values.clone(), accelerometerValues);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Field strength is the length of the stored filtered vector before this event is
            // blended in, truncated to whole microtesla. For (30, 0, 40) it is sqrt(900 + 1600) =
            // 50.
            int magneticField = (int) Math.sqrt(Math.pow(magnetometerValues[0], 2) + Math.pow(magnetometerValues[1], 2) + Math.pow(magnetometerValues[2], 2));
            magneticText = getString(R.string.magnetic) + ": " + magneticField + " \u03bcT";
            CompassMath.lowPassFilter(event.values.clone(), magnetometerValues);
        } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // android.icu BigDecimal exists only from API 24, so on older releases
                // pressureText stays null and only the label is shown. Rounded half-up to 2
                // places.
                pressureText = getString(R.string.air_pressure) + ": " + BigDecimal.valueOf(event.values[0]).setScale(2, BigDecimal.ROUND_HALF_UP) + " hPa";
            }
        }

        // Each sensor event re-runs the location update with the last fix, so the info text and
        // the field check follow the newest sensor values. Until a fix exists, this call does
        // nothing.
        onLocationUpdate(lastLocation);
        updateCompassDirection();
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void updateCompassDirection() {
        // The filtered vectors pass through the azimuth, degree conversion and normalization
        // helpers in that order, and each step overwrites the field.
        azimuth = CompassMath.calculateAzimuth(accelerometerValues, magnetometerValues);
        azimuth = CompassMath.toDegrees(azimuth);
        azimuth = CompassMath.normalizeAngle(azimuth);

        // A truncated copy is used for the sector test. For 90.7 it is 90, which lies between 89
        // and 91 and picks east, while 359, 0 or 1 picks north.
        int azimuth = (int) this.azimuth;

        // 방위 이름 계산 (결과는 표시에 쓰이지 않음)
        if (azimuth > 358 || azimuth < 2) {
            //북
            getString(R.string.north);
        } else if (azimuth <= 88) {
            //북동
            getString(R.string.northeast);
        } else if (azimuth < 92) {
            //동
            getString(R.string.east);
        } else if (azimuth <= 178) {
            //남동
            getString(R.string.southeast);
        } else if (azimuth < 182) {
            //남
            getString(R.string.south);
        } else if (azimuth <= 268) {
            //남서
            getString(R.string.southwest);
        } else if (azimuth < 272) {
            //서
            getString(R.string.west);
        } else {
            //북서
            getString(R.string.northwest);
        }

        // UI 스레드에서 방위 표시 갱신
        this.runOnUiThread(this::updateHeadingDisplay);
    }

    private void geocodeLocationAsync(Location location) {
        // With no fix there is nothing to geocode.
        if (location == null) {
            return;
        }

        // The geocoder call can block, so it is queued on the executor instead of running on the
        // sensor or location thread.
        executor.execute(() ->
                geocode(location)
        );
    }

    @SuppressLint("MissingPermission")
    private void startLocationIfAvailable() {
        // Google Play 서비스 사용 가능
        if (playServicesStatus == ConnectionResult.SUCCESS) {
            // initLocationClient runs on the location thread, not the UI thread.
            locationHandler.post(() -> initLocationClient());
        } else {
            // Without Play services there is no fused location, so the activity closes.
            Toast.makeText(getApplicationContext(), "Not available on this device.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private boolean hasCompassSensors() {
        // Both sensors must be present. If either is missing, onCreate shows the
        // unsupported-device dialog.
        return SensorSupport.hasAccelerometer(this)
                && SensorSupport.hasMagnetometer(this);
    }

    private void geocode(Location location) {
        try {
            // From API 33 the listener form delivers results to onAddressResults. Older releases
            // use the blocking call and read the first address line directly. Only one result is
            // asked for.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(),
                        1, this::onAddressResults);
            } else {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    addressText = addresses.get(0).getAddressLine(0);
                }
            }
        } catch (Exception e) {
            // Any geocoder failure is logged, and addressText keeps its previous value.
            Log.e("CHSV", e.toString());
        }
    }

    private void initLocationClient() {
        // Balanced power accuracy with a 1000 ms interval.
        locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, 1000).build();
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Runs on the location thread's looper, as passed in requestLocationUpdates.
                onLocationUpdate(locationResult.getLastLocation());
            }
        };

        LocationSettingsRequest.Builder locationSettingsRequestBuilder =
                new LocationSettingsRequest.Builder()
                        .addLocationRequest(locationRequest);

        // The settings check runs alongside the request. If the settings are not met and the error
        // is resolvable, the system resolution dialog is shown. Updates are requested whatever the
        // check's result.
        LocationServices.getSettingsClient(this)
                .checkLocationSettings(locationSettingsRequestBuilder.build())
                .addOnFailureListener(this, e -> handleResolvableException(e));

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        requestLocationUpdates();
        // Marked after the first request, so onResume does not request again before this point.
        locationUpdatesRequested = true;
    }

    private void handleResolvableException(Exception e) {
        // Non-resolvable errors are dropped, and a failure to send the resolution intent is
        // ignored.
        if (e instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(LuxuryMainActivity.this, 0x800);
            } catch (IntentSender.SendIntentException ignored) {
            }
        }
    }

    private void onAddressResults(List<Address> addresses) {
        // Called by the API 33 geocoder listener. An empty list leaves the previous address in
        // place.
        if (!addresses.isEmpty()) {
            addressText = addresses.get(0).getAddressLine(0);
        }
    }

    private void updateInfoText(String locationText, String altitudeText, String speedText, int magneticField) {
        // Six lines in order: coordinates, address, altitude, speed, field strength and pressure.
        // Any text still null falls back to an empty line or the bare label.
        locationView.setText(locationText + "\n" + (addressText != null ? addressText : "")
                + "\n" + altitudeText + "\n" + speedText + "\n" + (magneticText != null ? magneticText : getString(R.string.magnetic) + ": ")
                + "\n" + (pressureText != null ? pressureText : getString(R.string.air_pressure) + ": "));

        // The warning is hidden for a field strictly between 20 and 60 µT and shown otherwise. A
        // field of 50 hides it, while 20 or 65 shows it.
        if (magneticField > 20 && magneticField < 60) {
            abnormalView.setText(getString(R.string._30_60_t));
            abnormalView.setVisibility(View.INVISIBLE);
        } else {
            abnormalView.setText(getString(R.string._30_60_t));
            abnormalView.setVisibility(View.VISIBLE);
        }

        declinationView.setText(getString(R.string.magnetic_declination, magneticDeclination));
    }

    @SuppressLint("SetTextI18n")
    private void onLocationUpdate(Location location) {
        // A null fix, as passed before the first update arrives, changes nothing.
        if (location != null) {
            lastLocation = location;
            // Each call queues a new reverse geocode. Its address reaches the screen on a later
            // refresh, since updateInfoText reads addressText only when it runs.
            geocodeLocationAsync(lastLocation);

            String locationText = getString(R.string.latitude) + ": " + CompassMath.formatCoordinate(location.getLatitude())
                    + " " + getString(R.string.longitude) + ": " + CompassMath.formatCoordinate(location.getLongitude());

            String altitudeText = "";
            String speedText = "";
            // Altitude and speed need android.icu BigDecimal from API 24, so earlier releases
            // leave both lines empty. Values are rounded half-up to 2 places, so 12.345 m shows as
            // 12.35 m.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                altitudeText = getString(R.string.altitude) + ": " + BigDecimal.valueOf(location.getAltitude()).setScale(2, BigDecimal.ROUND_HALF_UP) + " m";
                speedText = getString(R.string.speed) + ": " + BigDecimal.valueOf(location.getSpeed()).setScale(2, BigDecimal.ROUND_HALF_UP) + " m/s";
            }

            // 자기장 세기 계산
            int magneticField = (int) Math.sqrt(Math.pow(magnetometerValues[0], 2) + Math.pow(magnetometerValues[1], 2) + Math.pow(magnetometerValues[2], 2));

            // Stored as floats for the declination helper and for updateHeadingDisplay, which
            // recomputes the declination from them.
            hasLocation = true;
            latitude = (float) location.getLatitude();
            longitude = (float) location.getLongitude();
            altitude = (float) location.getAltitude();
            magneticDeclination = CompassMath.calculateMagneticDeclination(latitude, longitude, altitude);

            // 위치 및 자기장 정보를 업데이트
            String finalAltitudeText = altitudeText;
            String finalSpeedText = speedText;
            // Text views are touched only on the UI thread. The effectively final copies let the
            // lambda capture the strings.
            runOnUiThread(() -> updateInfoText(locationText, finalAltitudeText, finalSpeedText, magneticField));
        }
    }

    private void updateHeadingDisplay() {
        // Before the first fix there is no declination, so the heading views keep their previous
        // text.
        if (hasLocation) {
            // Adding the declination turns the magnetic heading into a true heading.
            float heading = azimuth + magneticDeclination;

            // Wraps once past 360 or below 0. For example, 350 + 15 = 365 becomes 5, and 3 - 9 = -6
            // becomes 354.
            if (heading > 360.0f) {
                heading -= 360.0f;
            } else if (heading < 0.0f) {
                heading += 360.0f;
            }

            // Truncated to whole degrees for display.
            trueHeadingView.setText(getString(R.string.true_heading, (int) heading));


            // The declination is recomputed from the stored position, so the view uses the latest
            // coordinates even when this runs between fixes.
            magneticDeclination = CompassMath.calculateMagneticDeclination(latitude, longitude, altitude);
            declinationView.setText(getString(R.string.magnetic_declination, magneticDeclination));
        }
    }


    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // Callbacks are delivered on the location thread's looper. The client, request and
        // callback are set only in initLocationClient, so this call must come after it.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, locationThread.getLooper());
    }


    private void removeLocationUpdates() {
        // Guards against onPause arriving before the client exists.
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    private void showUnsupportedDeviceDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Pressing OK closes the activity.
        builder.setMessage("Your device unsupported Accelerometer sensor and Magnetometer");
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }
}
