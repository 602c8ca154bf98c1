/*
 * Runs one screen as a program and dumps what it shows. The order matters: the device is set up
 * with the chosen fix before the activity is built, and the activity settles first. Then readings
 * and the location are sent and settled again, so the printed texts and the screenshot show the
 * updated state.
 */
package com.lanvotor.compass;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The program's start under Robolectric (left out of the default test run): plays the phone, starts
 * the activity named by -Dactivity (MainActivity by default), prints the visible texts and writes
 * target/screens/&lt;Activity&gt;.png. Options: -Dazimuth, -Dlat, -Dlon, -Ddata (the data folder).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Launcher {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "MainActivity");
        float azimuth = Float.parseFloat(System.getProperty("azimuth", "90"));
        double lat = Double.parseDouble(System.getProperty("lat", "37.56"));
        double lon = Double.parseDouble(System.getProperty("lon", "126.97"));
        String data = System.getProperty("data");
        Phone.setUp(data == null ? null : new File(data), lat, lon);
        // The property is a simple class name inside this package; an unknown name throws
        // ClassNotFoundException and a non-activity class throws ClassCastException.
        Class<? extends Activity> type = Class.forName("com.lanvotor.compass." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        Phone.settle();
        // Thirty readings give the screens' filtered values time to reach the sent heading.
        for (int i = 0; i < 30; i++) Phone.sendReadings(azimuth);
        Phone.sendLocation(lat, lon);
        Phone.settle();
        System.out.println("== " + name);
        for (String text : Phone.texts(activity)) System.out.println(text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was ever made, and a dismissed dialog is skipped.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            for (String text : Phone.texts(dialog.getWindow().getDecorView())) System.out.println(text);
        }
        Phone.screenshot(activity.getWindow().getDecorView(), new File("target/screens/" + name + ".png"));
    }
}
