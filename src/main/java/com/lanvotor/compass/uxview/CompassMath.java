/*
 * Static compass helpers. calculateAzimuth's result spans -π to π, so a heading for display goes
 * through toDegrees and normalizeAngle to land in 0 to 360; declination comes from
 * GeomagneticField for the given place at the current time.
 */
package com.lanvotor.compass.uxview;

import android.hardware.GeomagneticField;
import android.hardware.SensorManager;

import java.util.Locale;

/**
 * Compass arithmetic for the luxury screen. Angles from calculateAzimuth are in radians.
 */
public class CompassMath {
    // Weight of a new sample in the low-pass filter.
    private static final float ALPHA = 0.25f;

    /**
     * Moves each output value a quarter of the way toward the input.
     */
    public static void lowPassFilter(float[] input, float[] output) {
        for (int i = 0; i < output.length; i++) {
            // Filters in place over output's length: from 0 toward a steady 50, the output goes
            // 12.5, 21.875, 29.4 and so on.
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
    }

    /**
     * Returns 0 while the readings give no rotation (for example before both sensors reported).
     */
    public static float calculateAzimuth(float[] accelerometer, float[] magnetometer) {
        float[] rotationMatrix = new float[9];
        if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelerometer, magnetometer)) {
            return 0f;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientation);
        return orientation[0];
    }

    public static float toDegrees(float radians) {
        return (float) Math.toDegrees(radians);
    }

    public static float normalizeAngle(float degrees) {
        // The first remainder can be negative, so adding 360 and taking it again gives -90 → 270
        // and 450 → 90.
        return (degrees % 360 + 360) % 360;
    }

    public static String formatCoordinate(double coordinate) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; 37.5663
        // becomes "37.566300".
        return String.format(Locale.US, "%.6f", coordinate);
    }

    /**
     * Degrees east of true north, from the world magnetic model at the current time.
     */
    public static float calculateMagneticDeclination(float latitude, float longitude, float altitude) {
        return new GeomagneticField(latitude, longitude, altitude, System.currentTimeMillis()).getDeclination();
    }
}
