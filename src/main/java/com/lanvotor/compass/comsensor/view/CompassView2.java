/*
 * Draws a compass dial from the reading returned by getSensorValue: the outer ring stays fixed
 * while the ticks, the red N and the needle turn with the azimuth. Setting the reading posts a
 * redraw.
 */
package com.lanvotor.compass.comsensor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanvotor.compass.sensor.SensorReading;

/**
 * A compass dial turned by the reading's azimuth so that its north mark points north. Redraws
 * whenever the reading is set.
 */
public class CompassView2 extends View {

    private final SensorReading sensorValue = new RedrawingSensorReading(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CompassView2(Context context) {
        super(context);
    }

    public CompassView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SensorReading getSensorValue() {
        return sensorValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 40);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, radius, paint);

        // save and restore bracket the rotation so it does not carry over to later drawing on this
        // canvas.
        canvas.save();
        // Turning by minus the azimuth keeps N pointing north: at azimuth 90 the dial turns 90
        // degrees counterclockwise and N sits on the left.
        canvas.rotate(-sensorValue.getAzimuth(), cx, cy);
        for (int degree = 0; degree < 360; degree += 30) {
            canvas.drawLine(cx, cy - radius, cx, cy - radius * 0.85f, paint);
            // Twelve 30-degree steps add up to 360, so after the loop the canvas is back at the
            // -azimuth angle for N and the needle.
            canvas.rotate(30, cx, cy);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 6);
        paint.setColor(Color.RED);
        canvas.drawText("N", cx, cy - radius * 0.6f, paint);
        canvas.drawLine(cx, cy, cx, cy - radius * 0.5f, paint);
        canvas.restore();
    }
}
