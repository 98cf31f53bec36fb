// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), not served here: a pie chart
// that draws its slices from the rotation angle, values through the formatter, labels, a hole with
// a lighter ring around it, centre text and the legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;

public class PieChart extends Chart<PieData> {
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String centerText;
    private boolean drawHole = true;
    private boolean drawXValues = true;
    private boolean drawYValues = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextSize(12 * density);
    }

    public Legend getLegend() {
        // The legend exists from construction and is never null here, whereas the library builds
        // it only once data is set, so getLegend called before setData gives null there.
        return legend;
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    /** Size in dp. */
    public void setCenterTextSize(float size) {
        centerPaint.setTextSize(size * density);
        invalidate();
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerPaint.setTypeface(typeface);
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setDrawXValues(boolean enabled) {
        drawXValues = enabled;
        invalidate();
    }

    public void setDrawYValues(boolean enabled) {
        drawYValues = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    /** Percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    /** Degrees clockwise from three o'clock where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    /** Size in dp. */
    public void setValueTextSize(float size) {
        valuePaint.setTextSize(size * density);
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = data.getDataSet();
        float radius = Math.min(area.width(), area.height()) / 2;
        float cx = area.centerX();
        float cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = set.getYValueSum();
        float inner = drawHole ? radius * holeRadius / 100 : 0;
        float textRadius = (radius + inner) / 2;
        float angle = rotationAngle;

        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; total > 0 && i < set.getEntries().size(); i++) {
            Entry e = set.getEntries().get(i);
            float sweep = Math.abs(e.getVal()) / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            paint.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100, paint);
            paint.setAlpha(255);
            canvas.drawCircle(cx, cy, inner, paint);
        }
        for (int i = 0; total > 0 && i < set.getEntries().size(); i++) {
            Entry e = set.getEntries().get(i);
            float sweep = Math.abs(e.getVal()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float tx = cx + (float) (textRadius * Math.cos(mid));
            float ty = cy + (float) (textRadius * Math.sin(mid));
            if (drawYValues) {
                canvas.drawText(formatValue(e.getVal()), tx, ty, valuePaint);
            }
            if (drawXValues) {
                canvas.drawText(data.getXVal(e.getXIndex()), tx, ty + valuePaint.getTextSize(), valuePaint);
            }
            angle += sweep;
        }
        if (centerText != null) {
            Paint.FontMetrics fm = centerPaint.getFontMetrics();
            // The text is drawn as a single line here, whereas the library splits it at line
            // breaks into several lines.
            canvas.drawText(centerText, cx, cy - (fm.ascent + fm.descent) / 2, centerPaint);
        }
    }
}
