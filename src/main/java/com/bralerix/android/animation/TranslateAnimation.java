package com.bralerix.android.animation;

import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A simplified implementation of the basic translate animation.
 */
public class TranslateAnimation extends Animation {

	// X values denote x-axis animation parameters, Y values denote y-axis animation parameters
	private float mFromXDelta;
	private float mToXDelta;
	private float mFromYDelta;
	private float mToYDelta;

	// Values to resolve the animation values into final values
	private int mFromXType = ABSOLUTE;
	private int mToXType = ABSOLUTE;
	private int mFromYType = ABSOLUTE;
	private int mToYType = ABSOLUTE;

	// Values which contain the value to be resolved into the final animation value
	private float mFromXValue = 0.0f;
	private float mToXValue = 0.0f;
	private float mFromYValue = 0.0f;
	private float mToYValue = 0.0f;

	// Values describing region needing to be invalidated from previous position/inflation
	RectF mPreviousRegion = new RectF();
	RectF mRegion = new RectF();

	// Temporary transformations which reduce memory allocations
	Transformation mTransformation = new Transformation();
	Transformation mPreviousTransformation = new Transformation();

	public TranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		mFromXValue = fromXDelta;
		mToXValue = toXDelta;
		mFromYValue = fromYDelta;
		mToYValue = toYDelta;
		mFromXType = ABSOLUTE;
		mToXType = ABSOLUTE;
		mFromYType = ABSOLUTE;
		mToYType = ABSOLUTE;
	}

	public TranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
		mFromXValue = fromXValue;
		mToXValue = toXValue;
		mFromYValue = fromYValue;
		mToYValue = toYValue;
		mFromXType = fromXType;
		mToXType = toXType;
		mFromYType = fromYType;
		mToYType = toYType;
	}

	/**
	 * Interpolates linearly from the resolved start to end offsets; an axis whose start and end
	 * match stays fixed at its start offset.
	 */
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		float dx = mFromXDelta;
		float dy = mFromYDelta;

		float fromX = dx;
		float fromY = dy;

		// For example, from 0 to 100 at interpolatedTime 0.25 gives dx = 25.
		if (mFromXDelta != mToXDelta) dx = fromX + ((mToXDelta - fromX) * interpolatedTime); 
		if (mFromYDelta != mToYDelta) dy = fromY + ((mToYDelta - fromY) * interpolatedTime);

		transformation.getMatrix().setTranslate(dx, dy);
	}

	/**
	 * Resolves the stored type and value pairs into pixel deltas; applyTransformation reads only
	 * these deltas, so this must run first.
	 */
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mFromXDelta = resolveSize(mFromXType, mFromXValue, width, parentWidth);
		mToXDelta = resolveSize(mToXType, mToXValue, width, parentWidth);
		mFromYDelta = resolveSize(mFromYType, mFromYValue, height, parentHeight);
		mToYDelta = resolveSize(mToYType, mToYValue, height, parentHeight);
	}

	/**
	 * Reports the union of this frame's and the previous frame's mapped bounds, so that the area
	 * left behind is redrawn too.
	 */
	@Override
	public void getInvalidateRegion(int left, int top, int right, int bottom, RectF invalidate, Transformation transformation) {
		final RectF tempRegion = mRegion;
		final RectF previousRegion = mPreviousRegion;

		// The extra pixel on the right and bottom edges covers the last row and column, which the
		// exclusive bounds would otherwise leave out.
		invalidate.set(left, top, right + 1, bottom + 1);
		transformation.getMatrix().mapRect(invalidate);

		// Grow the region by one pixel on each side
		invalidate.inset(-1.0f, -1.0f);
		tempRegion.set(invalidate);
		invalidate.union(previousRegion);

		previousRegion.set(tempRegion);

		final Transformation tempTransformation = mTransformation;
		final Transformation previousTransformation = mPreviousTransformation;

		// Swaps the current and previous transformations, so the caller gets the previous one back
		// and the current one is kept for the next call.
		tempTransformation.set(transformation);
		transformation.set(previousTransformation);
		previousTransformation.set(tempTransformation);
	}
}
