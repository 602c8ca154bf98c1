/*
 * Both checks go through hasSensor, which asks the SensorManager for the default sensor of the
 * type and answers false when the service is missing or no such sensor exists; a new lookup runs
 * on every call.
 */
package com.lanvotor.compass.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Tells whether the device has the sensors a compass needs.
 */
public class SensorSupport
{
    public static boolean hasAccelerometer( Context context )
    {
        return hasSensor( context, Sensor.TYPE_ACCELEROMETER );
    }

    public static boolean hasMagnetometer( Context context )
    {
        return hasSensor( context, Sensor.TYPE_MAGNETIC_FIELD );
    }

    private static boolean hasSensor( Context context, int type )
    {
        SensorManager sensorManager = (SensorManager) context.getSystemService( Context.SENSOR_SERVICE );
        return sensorManager != null && sensorManager.getDefaultSensor( type ) != null;
    }
}
