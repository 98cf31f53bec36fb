// Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), not served here: a bar chart
// that draws one bar per entry, scaled to the largest, with its value above through the formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {
    private int borderColor = Color.BLACK;
    private boolean drawGridBackground = true;
    private boolean drawHorizontalGrid = true;
    private boolean drawVerticalGrid = true;
    private boolean drawXLabels = true;
    private boolean drawYLabels = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setDrawHorizontalGrid(boolean enabled) {
        drawHorizontalGrid = enabled;
        invalidate();
    }

    public void setDrawVerticalGrid(boolean enabled) {
        drawVerticalGrid = enabled;
        invalidate();
    }

    public void setDrawXLabels(boolean enabled) {
        drawXLabels = enabled;
        invalidate();
    }

    public void setDrawYLabels(boolean enabled) {
        drawYLabels = enabled;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        BarDataSet set = data.getDataSet();
        float textHeight = valuePaint.getTextSize();
        RectF grid = new RectF(area.left + (drawYLabels ? 3 * textHeight : 0), area.top + textHeight * 1.5f,
                area.right, area.bottom - (drawXLabels ? textHeight * 1.5f : 0));
        int slots = Math.max(data.getXVals().size(), set.getEntries().size());
        if (slots == 0 || grid.height() <= 0) {
            return;
        }
        float max = set.getYMax() > 0 ? set.getYMax() : 1;
        float slot = grid.width() / slots;
        float space = slot * set.getBarSpacePercent() / 100f;

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(grid, paint);
        }
        paint.setColor(Color.LTGRAY);
        // Three fixed lines quarter the grid, and below only the maximum and zero get y labels,
        // whereas the library spreads several rounded y labels with a grid line at each.
        for (int i = 1; drawHorizontalGrid && i < 4; i++) {
            float y = grid.bottom - grid.height() * i / 4;
            canvas.drawLine(grid.left, y, grid.right, y, paint);
        }
        for (int i = 1; drawVerticalGrid && i < slots; i++) {
            canvas.drawLine(grid.left + slot * i, grid.top, grid.left + slot * i, grid.bottom, paint);
        }
        for (BarEntry e : set.getEntries()) {
            float left = grid.left + e.getXIndex() * slot + space / 2;
            float right = left + slot - space;
            if (set.getBarShadowColor() != 0) {
                paint.setColor(set.getBarShadowColor());
                canvas.drawRect(left, grid.top, right, grid.bottom, paint);
            }
            float top = grid.bottom - grid.height() * Math.max(e.getVal(), 0) / max;
            paint.setColor(set.getColor(e.getXIndex()));
            canvas.drawRect(left, top, right, grid.bottom, paint);
            canvas.drawText(formatValue(e.getVal()), (left + right) / 2, top - textHeight / 3, valuePaint);
            // X labels appear only under slots that hold an entry, whereas the library labels the
            // x values along the axis itself.
            if (drawXLabels) {
                canvas.drawText(data.getXVal(e.getXIndex()), (left + right) / 2, grid.bottom + textHeight * 1.2f,
                        valuePaint);
            }
        }
        if (drawYLabels) {
            valuePaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(formatValue(max), grid.left - 2 * density, grid.top + textHeight / 2, valuePaint);
            canvas.drawText(formatValue(0), grid.left - 2 * density, grid.bottom, valuePaint);
            valuePaint.setTextAlign(Paint.Align.CENTER);
        }
        if (Color.alpha(borderColor) != 0) {
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(grid, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
