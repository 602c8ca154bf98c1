/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and passes it to
 * one registered listener. start registers this object for both sensors at game rate, and stop
 * unregisters it. Between those calls, each event updates one smoothed vector. A heading is
 * reported after every event from which a rotation matrix can be built. The smoothed vectors and
 * matrices are shared fields, and they are only touched while holding this object's lock.
 */
package com.lanvotor.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CompassSensor implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer, magnetometer;
    private float declination;
    private AzimuthListener listener;
    private float azimuth;
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    private float[] rotationMatrix = new float[9];
    private float[] inclinationMatrix = new float[9];

    public CompassSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void setListener(AzimuthListener listener) {
        this.listener = listener;
    }

    public void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // low-pass filter to smooth the raw sensor values
        final float alpha = 0.97f;
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Each sample moves the stored value 3 percent of the way toward the new reading.
                // With stored 0 and a reading of 9.8, the result is 0.294, so both vectors start
                // at zero and take many events to approach the real field.
                gravity[0] = alpha * gravity[0] + (1-alpha) * event.values[0];
                gravity[1] = alpha * gravity[1] + (1-alpha) * event.values[1];
                gravity[2] = alpha * gravity[2] + (1-alpha) * event.values[2];
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                geomagnetic[0] = alpha * geomagnetic[0] + (1-alpha) * event.values[0];
                geomagnetic[1] = alpha * geomagnetic[1] + (1-alpha) * event.values[1];
                geomagnetic[2] = alpha * geomagnetic[2] + (1-alpha) * event.values[2];
            }
            // Returns false while either smoothed vector is still too small, as just after start
            // when both begin at zero, and then no heading is reported.
            boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic);
            if (success) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotationMatrix, orientation);
                azimuth = (float) Math.toDegrees(orientation[0]);
                // getOrientation gives azimuth in radians from -pi to pi, so the degrees run from
                // -180 to 180. Adding declination (0.0 unless assigned) and 360 before % 360 folds
                // the value into 0 up to 360: -90 gives 270.
                azimuth = (azimuth + declination + 360) % 360;
                if (listener != null) {
                    listener.azimuthChanged(azimuth);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }

    public interface AzimuthListener {
        void azimuthChanged(float azimuth);
    }
}
