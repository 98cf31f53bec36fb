/*
 * Draws a background stretched to the drawable's bounds, with the text centred on it both ways.
 * The intrinsic size is what a layout uses to size the drawable, so it is derived from the same
 * paint and padding that drawing uses. Alpha and colour filter are passed to both the text paint
 * and the background.
 */
package com.bralerix.android.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A line of text centred on a background drawable. Its natural size is the text's plus the
 * padding on each side, and at least the background's.
 */
public class TextDrawable extends Drawable {

    private String mText;
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mBackground;
    private int mHorizontalPad;
    private int mVerticalPad;

    public void setText(String text) {
        mText = text;
        invalidateSelf();
    }

    public void setTextPaint(Paint paint) {
        mTextPaint = paint;
        invalidateSelf();
    }

    public void setBackground(Drawable background) {
        mBackground = background;
        invalidateSelf();
    }

    public void setHorizontalPad(int pad) {
        mHorizontalPad = pad;
    }

    /** The padding above and below the text (the name is spelled as its callers spell it). */
    public void setVeriticalPad(int pad) {
        mVerticalPad = pad;
    }

    @Override
    public int getIntrinsicWidth() {
        // measureText gives a float width, which is rounded up so no pixel is cut. For example,
        // 47.3 gives 48, and with a pad of 6 the width is 60; an 80-wide background raises that to
        // 80.
        int width = (mText != null ? (int) Math.ceil(mTextPaint.measureText(mText)) : 0) + 2 * mHorizontalPad;
        return mBackground != null ? Math.max(width, mBackground.getIntrinsicWidth()) : width;
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetricsInt metrics = mTextPaint.getFontMetricsInt();
        // Ascent is negative, so descent minus ascent is the full line height. For example, an
        // ascent of -30 and a descent of 8 give 38, plus twice the pad.
        int height = metrics.descent - metrics.ascent + 2 * mVerticalPad;
        return mBackground != null ? Math.max(height, mBackground.getIntrinsicHeight()) : height;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mBackground != null) {
            // The background always fills the whole bounds, whatever the text's size.
            mBackground.setBounds(bounds);
            mBackground.draw(canvas);
        }
        if (mText != null) {
            Paint.FontMetricsInt metrics = mTextPaint.getFontMetricsInt();
            float x = bounds.exactCenterX() - mTextPaint.measureText(mText) / 2;
            // This is the baseline that centres the text's box vertically. With centre 50, ascent
            // -30 and descent 8, it gives 50 - (-11) = 61.
            float y = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(mText, x, y, mTextPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mTextPaint.setAlpha(alpha);
        if (mBackground != null) {
            mBackground.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mTextPaint.setColorFilter(colorFilter);
        if (mBackground != null) {
            mBackground.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because anti-aliased text and a background may both leave pixels partly
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
