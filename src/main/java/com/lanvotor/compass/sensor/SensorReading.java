/*
 * Mutable holder for the latest orientation angles and a smoothing value, which starts at 0.
 */
package com.lanvotor.compass.sensor;

public class SensorReading
{
    private float azimuth;
    private float roll;
    private float pitch;
    private float smoothing = 0.0f;

    public float getAzimuth()          { return azimuth;   }
    public float getSmoothing()        { return smoothing; }
    public float getPitch()            { return pitch;     }
    public float getRoll()             { return roll;      }
    public void  setSmoothing( float s) { smoothing = s; }
    public void  setAzimuth( float az)  { azimuth = az;   }
    /**
     * Sets all three angles at once; the argument order is azimuth, roll, pitch.
     */
    public void  setOrientation(float az, float ro, float pi)
    {
        azimuth = az;
        roll = ro;
        pitch = pi;
    }
}
