/*
 * LinearLayout that caps its width at a size read from its styled attributes, then measures as
 * usual. With no attribute set, the cap is Integer.MAX_VALUE and measuring is unchanged.
 */
package com.bralerix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bralerix.games.wordsmith.R;

public class MaxWidthLinearLayout extends LinearLayout {
    private int mMaxWidth = Integer.MAX_VALUE;

    public MaxWidthLinearLayout(Context context) {
        this(context, null);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute of the MaxWidthLinearLayout styleable; the default leaves
        // the width uncapped.
        mMaxWidth = getContext().obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout)
                .getDimensionPixelSize(0, Integer.MAX_VALUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSpec = View.MeasureSpec.getSize(widthMeasureSpec);

        // The mode is kept, so only the size shrinks: a 900px AT_MOST spec with a 600px cap
        // becomes 600px AT_MOST.
        widthSpec = Math.min(widthSpec, mMaxWidth);
        int max = View.MeasureSpec.makeMeasureSpec(widthSpec, widthMode);

        super.onMeasure(max, heightMeasureSpec);
    }
}
