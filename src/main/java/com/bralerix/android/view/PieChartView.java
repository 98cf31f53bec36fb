/*
 * Draws a pie chart whose wedges are sized by each slice's share of the total quantity. The wedges
 * are fitted into a square centred in the padded area and start at 12 o'clock. Slices are found or
 * created by id through slice() and configured with chained setters. Each setter invalidates the
 * view, so the next onDraw reflects the change. When there are no slices or the total is zero, a
 * translucent grey disc with a black outline is drawn instead.
 */
package com.bralerix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends View {
    /**
     * Paints used only for the empty-chart disc.
     */
    private Paint mEmptyFillPaint, mEmptyStrokePaint;
    /**
     * Wedges are drawn in insertion order; slice() returns the first slice with a given id.
     */
    private List<PieSlice> mSlices = new ArrayList<PieSlice>();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        mEmptyFillPaint = new Paint();
        mEmptyFillPaint.setColor(Color.LTGRAY);
        mEmptyFillPaint.setAlpha(0x88);
        mEmptyFillPaint.setStyle(Paint.Style.FILL);

        mEmptyStrokePaint = new Paint();
        mEmptyStrokePaint.setColor(Color.BLACK);
        // The width is scaledDensity pixels, so the outline grows with screen density and font
        // scale.
        mEmptyStrokePaint.setStrokeWidth(metrics.scaledDensity);
        mEmptyStrokePaint.setAntiAlias(true);
        mEmptyStrokePaint.setStyle(Paint.Style.STROKE);

        // Layout-editor preview: both slices have zero quantity, so the preview shows the empty
        // disc.
        if (isInEditMode()) {
            slice(0).quantity(0).label("A").getWedgeFillPaint().setColor(Color.BLUE);
            slice(1).quantity(0).label("B").getWedgeFillPaint().setColor(Color.YELLOW);
        }
    }

    public void removeAllSlices() {
        mSlices.clear();
        invalidate();
    }

    public PieSlice addSlice(int id) {
        PieSlice slice = new PieSlice(id);
        mSlices.add(slice);
        invalidate();
        return slice;
    }

    /**
     * Linear search; an unknown id creates and appends a new slice, so the result is never null.
     */
    public PieSlice slice(int id) {
        for (PieSlice slice : mSlices) {
            if (slice.getId() == id)
                return slice;
        }
        return addSlice(id);
    }

    public int getTotalQuantity() {
        int size = 0;
        for (PieSlice mSlice : mSlices)
            size += mSlice.getQuantity();
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Content area inside the padding.
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        float w = rectF.width(), h = rectF.height();
        // Trims the longer side so the arcs form a circle: a 200x100 area gets left += 50 and
        // right = left + 100.
        if (w < h) {
            rectF.top += (h - w) / 2.0f;
            rectF.bottom = rectF.top + w;
        } else if (w > h) {
            rectF.left += (w - h) / 2.0f;
            rectF.right = rectF.left + h;
        }
        float centreX = rectF.centerX(), centreY = rectF.centerY();

        float circleDegrees = 360.0f;
        // Canvas angles grow clockwise from 3 o'clock, so -90 puts the first wedge at 12 o'clock.
        float start = -90.0f;
        // Labels sit halfway between centre and rim, a quarter of the diameter from the centre.
        float rotationRadius = rectF.width() / 4.0f;
        // Kept as float so the quantity division below yields a fraction, not integer zero.
        float total = getTotalQuantity();
        if (mSlices.isEmpty() || total == 0) {
            canvas.drawArc(rectF, 0, circleDegrees, true, mEmptyFillPaint);
            canvas.drawArc(rectF, 0, circleDegrees, false, mEmptyStrokePaint);
        } else {
            for (PieSlice slice : mSlices) {
                // Quantities 1 and 3 give sweeps of 90 and 270: the first wedge spans -90 to 0,
                // the second 0 to 270.
                float sweep = slice.getQuantity() / total * circleDegrees;
                Paint fillPaint = slice.getWedgeFillPaint();
                // A null paint skips that layer; fill is drawn before stroke so the outline stays
                // on top.
                if (fillPaint != null)
                    canvas.drawArc(rectF, start, sweep, true, fillPaint);
                Paint strokePaint = slice.getWedgeStrokePaint();
                if (strokePaint != null)
                    canvas.drawArc(rectF, start, sweep, true, strokePaint);
                Paint textPaint = slice.getTextPaint();
                String label = slice.getLabel();
                if (label != null && textPaint != null) {
                    // Midpoint angle in radians: for a 90-degree wedge starting at -90 it is -45
                    // degrees, so the label goes up and to the right.
                    double txtAngle = (float) ((sweep / 2.0f + start) * Math.PI / 180.0);
                    float textX = (float) Math.cos(txtAngle) * rotationRadius + centreX;
                    float textY = (float) Math.sin(txtAngle) * rotationRadius + centreY;
                    // Centres the text on the point; ascent is negative, so adding half its size
                    // lowers the baseline to roughly centre the glyphs.
                    canvas.drawText(label, textX - textPaint.measureText(label) / 2.0f, textY + -textPaint.ascent() / 2.0f, textPaint);
                }

                start += sweep;
            }
        }
    }

    /**
     * An inner class, so each setter can invalidate the chart that owns the slice.
     */
    public class PieSlice {
        private int mQuantity;
        private String mLabel;
        private Paint mWedgeFillPaint, mWedgeStrokePaint, mTextPaint;
        private int mId;

        public PieSlice(int id) {
            mId = id;

            DisplayMetrics metrics = PieChartView.this.getContext().getResources().getDisplayMetrics();
            mTextPaint = new Paint();
            mTextPaint.setColor(Color.BLACK);
            // 10 scaled pixels, following the density and the user's font size.
            mTextPaint.setTextSize(PieChartView.this.getContext().getResources().getDisplayMetrics().scaledDensity * 10);

            mWedgeFillPaint = new Paint();
            mWedgeFillPaint.setColor(Color.GRAY);
            mWedgeFillPaint.setAlpha(0x88);
            mWedgeFillPaint.setStyle(Paint.Style.FILL);

            mWedgeStrokePaint = new Paint();
            mWedgeStrokePaint.setColor(Color.BLACK);
            mWedgeStrokePaint.setStrokeWidth(metrics.scaledDensity);
            mWedgeStrokePaint.setAntiAlias(true);
            mWedgeStrokePaint.setStyle(Paint.Style.STROKE);
        }

        public int getId() {
            return mId;
        }

        public int getQuantity() {
            return mQuantity;
        }

        public PieSlice quantity(int quantity) {
            mQuantity = quantity;
            PieChartView.this.invalidate();
            return this;
        }

        public String getLabel() {
            return mLabel;
        }

        public PieSlice label(String label) {
            mLabel = label;
            PieChartView.this.invalidate();
            return this;
        }

        /**
         * Passing null turns off this wedge's fill in onDraw; wedgeStrokePaint works the same way.
         */
        public PieSlice wedgeFillPaint(Paint paint) {
            mWedgeFillPaint = paint;
            PieChartView.this.invalidate();
            return this;
        }

        public PieSlice wedgeStrokePaint(Paint paint) {
            mWedgeStrokePaint = paint;
            PieChartView.this.invalidate();
            return this;
        }

        public Paint getWedgeFillPaint() {
            return mWedgeFillPaint;
        }

        public Paint getWedgeStrokePaint() {
            return mWedgeStrokePaint;
        }

        public Paint getTextPaint() {
            return mTextPaint;
        }
    }
}
