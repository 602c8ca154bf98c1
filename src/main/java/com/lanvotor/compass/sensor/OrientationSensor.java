/*
 * Converts rotation vector events into degrees for one OrientationListener. start registers for
 * events only when the device has the sensor and stop unregisters; in between, onSensorChanged
 * goes from vector to rotation matrix to orientation angles. The whole-degree tilt of the last
 * full report is kept in lastPitch and lastRoll, and an event gets onOrientationChanged when
 * either differs and onAzimuthChanged otherwise.
 */
package com.lanvotor.compass.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the device's azimuth (0 to 360), pitch and roll in degrees from the rotation vector
 * sensor. While the tilt stays within the same whole degree only the azimuth is reported.
 */
public class OrientationSensor implements SensorEventListener
{
    private final SensorManager sensorManager;
    private final Sensor rotationSensor;
    /**
     * Reused for every event, so onSensorChanged allocates nothing per sample.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];
    private OrientationListener listener;
    /**
     * Integer.MIN_VALUE is never a truncated angle, so the first event with a listener always gets
     * the full orientation.
     */
    private int lastPitch = Integer.MIN_VALUE;
    private int lastRoll = Integer.MIN_VALUE;

    public OrientationSensor( Context context )
    {
        sensorManager = (SensorManager) context.getSystemService( Context.SENSOR_SERVICE );
        rotationSensor = sensorManager.getDefaultSensor( Sensor.TYPE_ROTATION_VECTOR );
    }

    public void setListener( OrientationListener listener )
    {
        this.listener = listener;
    }

    public void start()
    {
        if ( rotationSensor != null )
        {
            sensorManager.registerListener( this, rotationSensor, SensorManager.SENSOR_DELAY_GAME );
        }
    }

    public void stop()
    {
        sensorManager.unregisterListener( this );
    }

    @Override
    public void onSensorChanged( SensorEvent event )
    {
        SensorManager.getRotationMatrixFromVector( rotationMatrix, event.values );
        SensorManager.getOrientation( rotationMatrix, orientation );
        // getOrientation gives azimuth from -180 to 180; adding 360 and taking the remainder maps
        // -90 to 270 and leaves 45 as 45.
        float azimuth = ( (float) Math.toDegrees( orientation[0] ) + 360 ) % 360;
        float pitch = (float) Math.toDegrees( orientation[1] );
        float roll = (float) Math.toDegrees( orientation[2] );

        if ( listener == null )
        {
            return;
        }
        // Casting truncates toward zero, so pitch 0.9 and -0.9 both count as 0 and only the
        // azimuth is reported.
        if ( (int) pitch == lastPitch && (int) roll == lastRoll )
        {
            listener.onAzimuthChanged( azimuth );
        }
        else
        {
            lastPitch = (int) pitch;
            lastRoll = (int) roll;
            listener.onOrientationChanged( azimuth, pitch, roll );
        }
    }

    @Override
    public void onAccuracyChanged( Sensor sensor, int accuracy )
    {
    }

    public interface OrientationListener
    {
        void onAzimuthChanged( float azimuth );

        void onOrientationChanged( float azimuth, float pitch, float roll );
    }
}
