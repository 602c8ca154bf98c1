// Stand-in for MPAndroidChart: LineChart, a view that draws each data set as a line with its values written at the points.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends View {

    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;
    private String description = "";
    private String noDataTextDescription = "";
    private boolean drawGridBackground = true;
    // Offsets in pixels between the view's edges and the area the lines are drawn in.
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;
    // Part of each line drawn so far, 0 to 1, while animating.
    private float phaseX = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    // Written in the middle while there is no data.
    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    // The stand-in takes no touch gestures, so the gesture switches change nothing.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    // The lines grow from left to right over the given time.
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10f * density);
        if (data == null) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        // The offsets stay 0 until setViewPortOffsets is called, so labels, legend and description
        // can fall outside the content area; MPAndroidChart works the offsets out from its legend
        // and axis labels when none are set.
        content.set(offsetLeft, offsetTop, getWidth() - offsetRight, getHeight() - offsetBottom);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        List<ILineDataSet> sets = data.getDataSets();
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : sets) {
            for (int j = 0; j < set.getEntryCount(); j++) {
                min = Math.min(min, set.getEntryForIndex(j).getVal());
                max = Math.max(max, set.getEntryForIndex(j).getVal());
            }
        }
        if (min > max) {
            return;
        }
        float range = max > min ? max - min : 1f;
        float bottom = min - range * axisLeft.getSpaceBottom() / 100f;
        float top = max + range * axisLeft.getSpaceTop() / 100f;
        float scaleX = content.width() / Math.max(data.getXVals().size() - 1, 1);
        float scaleY = content.height() / (top - bottom);

        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            int count = Math.round(set.getEntryCount() * phaseX);
            path.reset();
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float x = content.left + e.getXIndex() * scaleX;
                float y = content.bottom - (e.getVal() - bottom) * scaleY;
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);

            float radius = set.getCircleRadius() * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(set.getValueTextSize() * density);
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                float x = content.left + e.getXIndex() * scaleX;
                float y = content.bottom - (e.getVal() - bottom) * scaleY;
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
                paint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(x, y, radius / 2f, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    String text = set.getValueFormatter().getFormattedValue(e.getVal(), e, i, viewPortHandler);
                    canvas.drawText(text, x, y - radius - 2f * density, paint);
                }
            }
        }

        paint.setTextSize(10f * density);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        // Each enabled y axis is only a bare line here, with no value labels or grid lines, which
        // MPAndroidChart draws by default.
        if (axisLeft.isEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        // The x labels always go under the content area, while MPAndroidChart puts the x axis at
        // the top unless its position is changed.
        if (xAxis.isEnabled()) {
            for (int k = 0; k < data.getXVals().size(); k++) {
                canvas.drawText(data.getXVals().get(k), content.left + k * scaleX, content.bottom + paint.getTextSize(), paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        // The legend is only each label written in its data set's colour, with no coloured form in
        // front of it as MPAndroidChart draws.
        if (legend.isEnabled()) {
            float x = content.left;
            for (ILineDataSet set : sets) {
                paint.setColor(set.getColor());
                canvas.drawText(set.getLabel(), x, getHeight() - 2f * density, paint);
                x += paint.measureText(set.getLabel()) + 8f * density;
            }
        }
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - offsetRight, getHeight() - 2f * density, paint);
    }
}
