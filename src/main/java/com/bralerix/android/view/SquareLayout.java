/*
 * Frame layout that measures itself as a square by passing equal EXACTLY width and height specs to
 * the normal frame measuring. Two flags are read once from XML attributes when the view is
 * constructed, and they choose the side length: the offered width, the offered height, or by
 * default the smaller of the two.
 */
package com.bralerix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bralerix.games.wordsmith.R;

public class SquareLayout extends FrameLayout {
	private boolean mBaseOnWidth;
	private boolean mBaseOnHeight;
	
	public SquareLayout(Context context) {
		this(context, null);
	}
	
	public SquareLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SquareLayout(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SquareLayout, defaultStyle, defaultStyle);
		try {
			// Styleable index 1 feeds the width flag and index 0 the height flag; both are false
			// when the attribute is not set.
			mBaseOnWidth = a.getBoolean(1, false);
			mBaseOnHeight = a.getBoolean(0, false);
		} finally {
			a.recycle();
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		
		final int minSize = Math.min(widthSize, heightSize);
		
		int newWidthSpec;
		int newHeightSpec;
		// The width flag wins if both flags are set. Example: offered 400 wide and 300 high with
		// neither flag gives 300 by 300; with the width flag it gives 400 by 400. The offered
		// modes are not used, so each side is always forced to EXACTLY.
		if (mBaseOnWidth) {
			newWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
			newHeightSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
		} else if (mBaseOnHeight) {
			newWidthSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
			newHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
		} else {
			newWidthSpec = MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY);
			newHeightSpec = MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY);
		}
		
		super.onMeasure(newWidthSpec, newHeightSpec);
	}
}
