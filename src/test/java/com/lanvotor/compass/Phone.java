/*
 * Prepares a Robolectric device for the app's tests and then drives it. setUp must run first in
 * each test: it grants permissions, registers sensors, gives both location providers a last fix,
 * adds a back camera with a flash, and marks the network connected. It also starts a
 * RemoteDataServer whose port becomes the JVM's HTTP proxy, so plain HTTP requests made through
 * the JDK's URL connection reach it. sendReadings and sendLocation then feed events, settle runs
 * background tasks and the main looper until quiet, and texts and screenshot read back what is
 * shown. The server is the only static state, and each setUp replaces it.
 */
package com.lanvotor.compass;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import remotedata.RemoteDataServer;

/** Plays the phone's part under Robolectric for the tests and the launcher. */
public final class Phone {
    /**
     * sendReadings pairs values[i] with SENSORS[i], so the order of this array and of those rows
     * must change together.
     */
    private static final int[] SENSORS = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD,
            Sensor.TYPE_ORIENTATION, Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_PRESSURE, Sensor.TYPE_LIGHT};
    /**
     * Holds the server from the last setUp so that the next setUp can stop it before starting
     * another; there is only one per JVM.
     */
    private static RemoteDataServer server;

    private Phone() {
    }

    /**
     * Uses a fix at latitude 37.5663 and longitude 126.9779; a null dataDir means the stubs/data
     * folder.
     */
    public static void setUp(File dataDir) throws Exception {
        setUp(dataDir, 37.5663, 126.9779);
    }

    /** Permissions, sensors, a fix, a camera with a torch, a network, and the data services' stand-in. */
    public static void setUp(File dataDir, double lat, double lon) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Frames (and the endless logo spin) run only as the clock moves on, so idling ends.
        ShadowChoreographer.setPaused(true);
        // Registers TedPermission's content provider under the authority built from the package
        // name, because the app's permission requests go through that library.
        Robolectric.setupContentProvider(TedPermissionProvider.class, app.getPackageName() + ".tedpermissionprovider");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // Declares the compass sensor feature on the package manager.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        SensorManager sm = app.getSystemService(SensorManager.class);
        // Only missing sensor types are added, so a second setUp in one test still leaves one
        // sensor per type.
        for (int type : SENSORS) {
            if (sm.getDefaultSensor(type) == null) shadowOf(sm).addSensor(ShadowSensor.newInstance(type));
        }
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        // GPS and network providers are both enabled and given the same coordinates, so either
        // provider the app asks returns this fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, location(provider, lat, lon));
        }
        // The old camera API gets id 0 facing back, and the camera2 manager gets camera "0" whose
        // characteristics report a flash, which torch use needs.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cm = app.getSystemService(CameraManager.class);
        // The camera is added only when none is listed, so a repeated setUp does not add camera
        // "0" twice.
        if (cm.getCameraIdList().length == 0) shadowOf(cm).addCamera("0", characteristics);
        setNetwork(true);
        if (server != null) server.stop();
        // Restarting on every setUp lets each test serve its own folder; stubs/data is resolved
        // against the working directory.
        server = RemoteDataServer.start(dataDir != null ? dataDir : new File("stubs/data"));
        // These system properties are JVM-wide and stay set after the test ends.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /**
     * Builds a fix with fixed altitude 38, speed 1.5 and accuracy 10; both its wall-clock and
     * elapsed-realtime stamps are taken at the moment of the call.
     */
    private static Location location(String provider, double lat, double lon) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAltitude(38);
        location.setSpeed(1.5f);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** A reading of every sensor for a device lying flat, headed at azimuth degrees. */
    public static void sendReadings(float azimuth) {
        SensorManager sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Each row is the reading for the SENSORS entry at the same index. The accelerometer gets
        // gravity 9.81 on z only. The magnetic field gets a 30 µT horizontal vector turned by the
        // azimuth, plus -40 on z; at azimuth 90 that gives x = -30 and y ≈ 0. Orientation carries
        // the azimuth as is. The rotation vector is a quaternion about z by -azimuth (about -0.707
        // and 0.707 at 90), followed by an accuracy of 0. Pressure and light are fixed at 1013.25
        // and 300.
        double a = Math.toRadians(azimuth);
        float[][] values = {
                {0f, 0f, 9.81f},
                {(float) (-30 * Math.sin(a)), (float) (30 * Math.cos(a)), -40f},
                {azimuth, 0f, 0f},
                {0f, 0f, (float) Math.sin(-a / 2), (float) Math.cos(-a / 2), 0f},
                {1013.25f},
                {300f}};
        for (int i = 0; i < SENSORS.length; i++) {
            Sensor sensor = sm.getDefaultSensor(SENSORS[i]);
            // Sensor types the manager does not report are skipped.
            if (sensor == null) continue;
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(values[i]).setTimestamp(System.nanoTime()).build(), sensor);
        }
        // Idling runs the listener callbacks posted to the main looper before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the same fix on both providers, then idles so the location listeners have run.
     */
    public static void sendLocation(double lat, double lon) {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).simulateLocation(location(provider, lat, lon));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * true installs an active Wi-Fi network info in the CONNECTED state, and false sets the active
     * network info to null.
     */
    public static void setNetwork(boolean connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs background work and the main looper, the clock moving on, until things are quiet. */
    public static void settle() {
        // At least 40 rounds; then on until the AsyncTask pool has been idle for 10 rounds in a row.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Each round moves the main looper's clock 100 ms and sleeps 25 ms of real time so pool
        // threads can progress. quiet counts consecutive rounds with no active or queued
        // AsyncTask. For example, if the pool is busy until round 49, quiet reaches 10 at round 59
        // and the loop ends. At most 600 rounds run, that is 60 s of looper time, and at least 40,
        // that is 4 s.
        for (int i = 0, quiet = 0; i < 40 || (quiet < 10 && i < 600); i++) {
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping instead of ending early.
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs whatever the last round posted, without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views of the activity's window. */
    public static List<String> texts(Activity activity) {
        // Starts from the decor view, so the walk covers the whole window and not just the
        // content.
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Texts come in depth-first order, each parent before its children.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree; empty texts are
        // left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the view (an activity's decor view or a dialog's) into a PNG file. */
    public static void screenshot(View view, File file) throws IOException {
        // A view not yet laid out gets 720 or 1440 for each missing side on its own, so a view 500
        // wide with no height is drawn at 500 by 1440.
        int w = view.getWidth() > 0 ? view.getWidth() : 720, h = view.getHeight() > 0 ? view.getHeight() : 1440;
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        // No frame draws here, so the drawing time stays 0; animations are drawn at the clock's time.
        Object attachInfo = ReflectionHelpers.getField(view, "mAttachInfo");
        if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates any missing parent folders before the file is opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
