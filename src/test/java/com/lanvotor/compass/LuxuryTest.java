/*
 * Robolectric tests for the luxury compass screen. The first test walks through it in order: the
 * field warning before and after filtering settles, the location info text, declination and true
 * heading, the dial and level fed from the same readings, and the heading wrap near north. The
 * second removes the magnetometer and checks that confirming the unsupported dialog finishes the
 * screen.
 */
package com.lanvotor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.lanvotor.compass.comsensor.view.AccelerometerView;
import com.lanvotor.compass.comsensor.view.CompassView2;
import com.lanvotor.compass.sensor.SensorReading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LuxuryTest {

    @Test
    public void showsPlaceDeclinationTrueHeadingAndFeedsTheDialAndLevel() throws Exception {
        Phone.setUp(null);
        LuxuryMainActivity activity = Robolectric.buildActivity(LuxuryMainActivity.class).setup().get();
        Phone.settle();

        // One reading: the filtered field is a quarter of its 50 uT, so the warning shows.
        Phone.sendReadings(90);
        Phone.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.abnormal).getVisibility());

        // After 31 readings, a quarter-weight filter starting at 0 is at 50 × (1 − 0.75^31) ≈
        // 49.99 μT, which the info text shows as 49 and which clears the warning.
        for (int i = 0; i < 30; i++) Phone.sendReadings(90);
        Phone.settle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.abnormal).getVisibility());

        String info = ((TextView) activity.findViewById(R.id.location)).getText().toString();
        assertTrue(info, info.contains("위도: 37.566300 경도: 126.977900"));
        assertTrue(info, info.contains("고도: 38.00 m") && info.contains("속도: 1.50 m/s"));
        assertTrue(info, info.contains("자기장: 49 μT") && info.contains("기압: 1013.25 hPa"));

        String declination = ((TextView) activity.findViewById(R.id.text_view_magnetic_declination)).getText().toString();
        // Everything but digits, dot and minus is stripped, so the number parses whatever label
        // surrounds it.
        float degrees = Float.parseFloat(declination.replaceAll("[^0-9.-]", ""));
        assertTrue(declination, degrees > -9.5f && degrees < -7.5f);
        String heading = ((TextView) activity.findViewById(R.id.text_view_true_heading)).getText().toString();
        // True heading is magnetic heading plus declination: 90 with -8.5 gives 81.5, matched
        // within 1 degree.
        assertEquals(heading, 90 + degrees, Integer.parseInt(heading.replaceAll("[^0-9]", "")), 1f);

        SensorReading dial = ((CompassView2) activity.findViewById(R.id.compass_view)).getSensorValue();
        assertEquals(90f, dial.getAzimuth(), 0.5f);
        Phone.sendReadings(200);
        // Checked without settling, so the dial's reading is updated while the reading is sent.
        assertEquals(200f, dial.getAzimuth(), 0.5f);
        SensorReading level = ((AccelerometerView) activity.findViewById(R.id.accelerometer_view)).getSensorValue();
        assertEquals(90f, level.getAzimuth(), 0.5f);
        // The level gets the same azimuth, plus pitch and roll whose sum stays near 0 for these
        // readings.
        assertEquals(0f, level.getPitch() + level.getRoll(), 0.5f);

        // Near magnetic north the westerly declination wraps the true heading into the 350s.
        for (int i = 0; i < 40; i++) Phone.sendReadings(3);
        Phone.settle();
        heading = ((TextView) activity.findViewById(R.id.text_view_true_heading)).getText().toString();
        // Magnetic 3 with declination -8.5 gives -5.5, wrapped to 354.5, which is 363 - 8.5; the
        // regex keeps the minus, so an unwrapped negative would fail.
        assertEquals(heading, 363 + degrees, Integer.parseInt(heading.replaceAll("[^0-9-]", "")), 1f);
    }

    @Test
    public void withoutMagnetometerShowsUnsupportedDialogThatCloses() throws Exception {
        Phone.setUp(null);
        SensorManager sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Removed before the activity is built, so its sensor check at start sees no magnetometer.
        shadowOf(sm).removeSensor(sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
        LuxuryMainActivity activity = Robolectric.buildActivity(LuxuryMainActivity.class).setup().get();
        Phone.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your device unsupported Accelerometer sensor and Magnetometer",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        // Tapping the positive button must finish the activity, not just close the dialog.
        assertTrue(activity.isFinishing());
    }
}
