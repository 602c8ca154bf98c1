/*
 * Each setter stores the values through SensorReading and then calls postInvalidate on the owning
 * view, which schedules onDraw and may be called from any thread.
 */
package com.lanvotor.compass.comsensor.view;

import android.view.View;

import com.lanvotor.compass.sensor.SensorReading;

/** The reading a sensor view draws from: setting it redraws the view. */
class RedrawingSensorReading extends SensorReading {

    private final View view;

    RedrawingSensorReading(View view) {
        this.view = view;
    }

    @Override
    public void setAzimuth(float az) {
        super.setAzimuth(az);
        view.postInvalidate();
    }

    @Override
    public void setOrientation(float az, float ro, float pi) {
        super.setOrientation(az, ro, pi);
        view.postInvalidate();
    }
}
