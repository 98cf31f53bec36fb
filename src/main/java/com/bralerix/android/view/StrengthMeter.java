/*
 * Horizontal bar that fills a share of its padded area in proportion to a value from 0 to 100. The
 * fill color is blended from a start color through a middle color to an end color as the value
 * rises. Setting the value clamps it and schedules a redraw; drawing paints the unfilled
 * background, then the fill, then a dark outline.
 */
package com.bralerix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StrengthMeter extends View {

	private int mStrength; // Strength as a percentage
	private int mStartColor = 0xff007236;
	private int mMiddleColor = 0xfff28922;
	private int mEndColor = 0xffee0000;
	private int mBackgroundColor = 0xffffffff;
	
	
	public StrengthMeter(Context context) {
		this(context, null);
	}
	
	public StrengthMeter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public StrengthMeter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Gives the layout preview a visible sample value.
		if (isInEditMode()) {
			setStrength(40);
		}
	}
	
	public void setStrength(int strength) {
		// Out-of-range input is clamped, so 150 stores 100 and -5 stores 0.
		mStrength = Math.max(0, Math.min(100, strength));
		invalidate();
	}
	
	public int getStrength() {
		return mStrength;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = getWidth();
		int height = getHeight();
		
		// determine an inner rectangle representing the area we'll draw a bounding
		// rectangle on
		int left = getPaddingLeft();
		int right = (width - getPaddingRight() - 1);
		int top = getPaddingTop();
		int bottom = (height - getPaddingBottom() - 1);
		
		// Fill width in whole pixels, rounded down; the inner edges are inclusive, hence the +1.
		// Example: width 201 with no padding gives right 200 and a span of 201, so strength 40
		// fills 80 pixels.
		int strengthInPixels = (mStrength * (right - left + 1) / 100);

		Paint paint = new Paint();

		// A background color of 0 skips painting the unfilled part.
		if (mBackgroundColor != 0) {
			paint.setColor(mBackgroundColor);
			canvas.drawRect(left + strengthInPixels, top, right, bottom, paint);
		}
		
		// Each half of the range blends its own pair of colors. Strength 75 gives proportion 0.5
		// between the middle and end colors, and exactly 50 gives the middle color.
		if (mStrength < 50) {
			paint.setColor(interpolateColor(mStartColor, mMiddleColor, (mStrength / 50f)));
		} else {
			paint.setColor(interpolateColor(mMiddleColor, mEndColor, ((mStrength - 50f) / 50f)));
		}
		paint.setAlpha(0xff);
		canvas.drawRect(left, top, left + strengthInPixels, bottom, paint);
		
		paint.setColor(0xff444444);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left, top, right, bottom, paint);
	}
	
	/**
	 * Blends hue, saturation and value each along a straight line and writes the result into the
	 * second array. Hue moves through the plain numeric range between the two angles, not the
	 * shorter way around the color circle.
	 */
	private int interpolateColor(int color0, int color1, float proportion) {
		float[] hsv0 = new float[3];
		float[] hsv1 = new float[3];
		Color.colorToHSV(color0, hsv0);
		Color.colorToHSV(color1, hsv1);
		for (int i = 0; i < 3; ++i) {
			hsv1[i] = interpolate(hsv0[i], hsv1[i], proportion);
		}
		return Color.HSVToColor(hsv1);
	}

	private float interpolate(float a, float b, float proportion) {
        return (a + ((b - a) * proportion));
    }
}
