// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), not served here: the view that
// the bar and pie charts share (data, offsets, description, legend, value text and formatter).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected final float density;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Legend legend = new Legend();
    protected ValueFormatter valueFormatter;
    private String description = "Description";
    private boolean drawLegend = true;
    private boolean touchEnabled = true;
    private float offsetLeft = 12, offsetTop = 12, offsetRight = 12, offsetBottom = 12;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        valuePaint.setColor(Color.DKGRAY);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(9 * density);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setDrawLegend(boolean enabled) {
        drawLegend = enabled;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
        invalidate();
    }

    /** Offsets of the drawing area from the view's edges, in dp. */
    public void setOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    protected String formatValue(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only View's own touch handling runs here, whereas the library's charts also highlight
        // values on touch.
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data the stub draws nothing, whereas the library writes a no-data message in the
        // middle of the view.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        RectF area = new RectF(offsetLeft * density + getPaddingLeft(), offsetTop * density + getPaddingTop(),
                getWidth() - offsetRight * density - getPaddingRight(),
                getHeight() - offsetBottom * density - getPaddingBottom());
        if (drawLegend) {
            area = drawLegend(canvas, area);
        }
        if (area.width() > 0 && area.height() > 0) {
            drawData(canvas, area);
        }
        if (description != null && !description.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(9 * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - 2 * density,
                    getHeight() - getPaddingBottom() - 2 * density, paint);
        }
    }

    /** Draws one form and label a line for each x label, and returns the area left for the data. */
    private RectF drawLegend(Canvas canvas, RectF area) {
        float textSize = 9 * density;
        float form = 8 * density;
        float space = 4 * density;
        int count = data.getXVals().size();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        float labelWidth = 0;
        for (String label : data.getXVals()) {
            labelWidth = Math.max(labelWidth, paint.measureText(label));
        }
        float lineHeight = Math.max(form, textSize) + space;
        float x;
        float y;
        RectF rest;
        // Every position but RIGHT_OF_CHART_CENTER is laid out at the bottom left here, whereas
        // the library places each of its positions, such as below right or beside the chart, where
        // its name says.
        if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER) {
            x = area.right - labelWidth - form - space;
            y = area.centerY() - count * lineHeight / 2;
            rest = new RectF(area.left, area.top, x - space, area.bottom);
        } else {
            x = area.left;
            y = area.bottom - count * lineHeight;
            rest = new RectF(area.left, area.top, area.right, y - space);
        }
        for (int i = 0; i < count; i++) {
            float cy = y + i * lineHeight + lineHeight / 2;
            paint.setColor(data.getDataSet().getColor(i));
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, cy, form / 2, paint);
            } else {
                // Any form but CIRCLE, the library's LINE included, is drawn as a square here.
                canvas.drawRect(x, cy - form / 2, x + form, cy + form / 2, paint);
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(data.getXVal(i), x + form + space, cy + textSize / 3, paint);
        }
        return rest;
    }

    protected abstract void drawData(Canvas canvas, RectF area);
}
