/*
 * Draws a tilt level from the reading returned by getSensorValue: a gray ring with crosshairs and
 * a green bubble moved off centre by roll and pitch. Setting the reading posts a redraw, and
 * onDraw reads it fresh each time.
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
 * A spirit level whose bubble is moved by the reading's roll (sideways) and pitch (up and down);
 * 90 degrees of tilt reaches the rim. Redraws whenever the reading is set.
 */
public class AccelerometerView extends View {

    private final SensorReading sensorValue = new RedrawingSensorReading(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AccelerometerView(Context context) {
        super(context);
    }

    public AccelerometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SensorReading getSensorValue() {
        return sensorValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring uses 90% of the smaller half-side; a 400×600 view gives radius 180 and a bubble
        // radius of 36.
        float radius = Math.min(cx, cy) * 0.9f;
        float bubble = radius / 5;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 50);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawLine(cx - radius, cy, cx + radius, cy, paint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, paint);

        // Limiting the offset to radius minus bubble keeps the bubble inside the ring; roll 45
        // with reach 144 gives x = 72, and any tilt past 90 is clamped to the edge.
        float reach = radius - bubble;
        float x = Math.max(-1, Math.min(1, sensorValue.getRoll() / 90)) * reach;
        float y = Math.max(-1, Math.min(1, sensorValue.getPitch() / 90)) * reach;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x33, 0x99, 0x33));
        // y is subtracted because screen y grows downward, so positive pitch moves the bubble up.
        canvas.drawCircle(cx + x, cy - y, bubble, paint);
    }
}
