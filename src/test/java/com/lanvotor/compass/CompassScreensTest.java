/*
 * Robolectric tests that open each compass screen from the main menu and check what it shows.
 * setUp prepares the fake device through Phone, whose sendReadings, sendLocation, settle and texts
 * the tests use to feed data, run pending work and read back visible text. openFromMenu taps a
 * menu label, checks which activity the tap launched and builds that activity from the same
 * intent. The tests then feed headings or locations and assert on the heading text, image
 * rotation, torch, camera preview and zoom, and map markers.
 */
package com.lanvotor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;

import com.lanvotor.compass.settings.MemberPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompassScreensTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp(null);
    }

    /** Taps the menu label (tutorial already seen) and starts the screen it opens. */
    private <T extends Activity> T openFromMenu(int labelId, Class<T> type) {
        MemberPrefs.savePref("TUTORIAL_YN", "Y", RuntimeEnvironment.getApplication());
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.settle();
        menu.findViewById(labelId).performClick();
        // Robolectric records the started intent instead of launching it, so the test checks its
        // target and builds the screen itself with that intent.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Two seconds, so the map screen's snackbar still shows.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Sends the heading until the filtered readings give one, and checks text and image. */
    private void checkHeading(Activity activity) {
        // After ten headings of 90, the text should read " 90.0°E" and the image should end at
        // -90.
        for (int i = 0; i < 10; i++) {
            Phone.sendReadings(90f);
        }
        Phone.settle();
        assertTrue(Phone.texts(activity).toString(), Phone.texts(activity).contains(" 90.0°E"));
        Animation turn = activity.findViewById(R.id.imageViewCompass).getAnimation();
        // mToDegrees is RotateAnimation's private end angle, read by reflection; azimuthChanged
        // passes the negated heading, hence -90.
        assertEquals(-90f, (float) ReflectionHelpers.getField(turn, "mToDegrees"), 0.01f);
    }

    @Test
    public void standardCompassShowsHeading() {
        checkHeading(openFromMenu(R.id.compass_standard, BasicActivity.class));
    }

    @Test
    public void whiteCompassShowsHeading() {
        checkHeading(openFromMenu(R.id.compass_whitemode, CompassActivity.class));
    }

    @Test
    public void nightCompassShowsHeadingAndTurnsTorchOnAndOff() {
        NightActivity activity = openFromMenu(R.id.compass_nightmode, NightActivity.class);
        checkHeading(activity);
        CameraManager cameraManager = activity.getSystemService(CameraManager.class);
        activity.findViewById(R.id.flashButton).performClick();
        // "0" is the first camera id, the one toggleTorch uses; the second click must switch it
        // back off, which shows torchOn flipped after the first.
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        activity.findViewById(R.id.flashButton).performClick();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void cameraCompassShowsPreviewAndZoomsOnPinch() {
        CameraActivity activity = openFromMenu(R.id.compass_camera, CameraActivity.class);
        Camera camera = activity.camera;
        Camera.Parameters params = camera.getParameters();
        // A zoom range up to 10 is set first so the pinch has levels to step through.
        params.set("zoom-supported", "true");
        params.set("max-zoom", 10);
        camera.setParameters(params);
        SurfaceView surfaceView = activity.findViewById(R.id.surfaceView);
        SurfaceHolder holder = surfaceView.getHolder();
        // The fake holder creates no surface on its own, so each registered callback is told
        // directly; the preview must then run on this holder.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(holder, shadowOf(camera).getPreviewDisplay());

        // A second finger lands 100 px from the first, with pointer index 1 packed into the
        // action, then moves to 200 px apart; the wider spread should raise zoom to 1.
        activity.onTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        activity.onTouchEvent(pinch(MotionEvent.ACTION_MOVE, 200));
        assertEquals(1, camera.getParameters().getZoom());
        Phone.sendReadings(90f);
        assertTrue(Phone.texts(activity).contains(" 90.0°E"));

        // Leaving the screen destroys the surface; coming back shows the preview again.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
            callback.surfaceCreated(holder);
        }
        assertTrue(shadowOf(activity.camera).isPreviewing());
    }

    private static MotionEvent pinch(int action, float spread) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 100;
        coords[0].y = 300;
        coords[1].x = 100 + spread;
        coords[1].y = 300;
        long now = SystemClock.uptimeMillis();
        // The trailing arguments are meta state, button state, x and y precision, device id, edge
        // flags, source and flags, all 0 except the two precisions of 1.
        return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void mapCompassMarksFixAndShowsUpdate() {
        MapActivity activity = openFromMenu(R.id.compass_normalmap, MapActivity.class);
        // Texts are joined with | so marker descriptions can be matched as substrings; before the
        // sent location, the map shows a marker at 37.5663, 126.9779 and the loading text.
        assertTrue(String.join("|", Phone.texts(activity)).contains("Marker 현재 위치 at 37.5663, 126.9779"));
        assertTrue(Phone.texts(activity).contains(activity.getString(R.string.map_loading)));
        Phone.sendLocation(35.1, 129.04);
        Phone.settle();
        List<String> texts = Phone.texts(activity);
        // After the sent fix, the screen shows its coordinates as labels and a marker at that
        // position.
        assertTrue(texts.contains("Latitude:35.1"));
        assertTrue(texts.contains("Longitude:129.04"));
        assertTrue(String.join("|", texts).contains("Marker You Are here at 35.1, 129.04"));
    }

    @Test
    public void satelliteCompassUsesSatelliteMap() {
        SatelliteActivity activity = openFromMenu(R.id.compass_satellite, SatelliteActivity.class);
        Phone.sendLocation(35.1, 129.04);
        Phone.settle();
        // Only the map type and position are checked here; the label checks live in the normal map
        // test.
        assertTrue(String.join("|", Phone.texts(activity)).contains("Map satellite at 35.1, 129.04"));
    }
}
