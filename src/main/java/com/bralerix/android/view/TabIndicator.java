/*
 * Builder for a tab's indicator view. The layout resource comes from a styled attribute or from
 * setLayout, and text and icon are set through chainable setters. createIndicator inflates the
 * layout and fills in whichever of the standard title and icon views it contains.
 */
package com.bralerix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bralerix.games.wordsmith.R;

public class TabIndicator {
	private Context mContext;
	private int mResource;
	private Drawable mIcon;
	private String mText;
	
	public TabIndicator(Context context) {
		this(context, null);
	}
	
	public TabIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.tabIndicatorBuilderStyle);
	}
	
	public TabIndicator(Context context, AttributeSet attrs, int defaultStyle) {
		mContext = context;
		// Index 0 of the styleable is read as a layout resource id, or 0 if it is absent; the
		// default style comes from the theme attribute passed by the two-argument constructor.
		TypedArray args = context.obtainStyledAttributes(attrs, R.styleable.TabIndicatorBuilder, defaultStyle, 0);
		mResource = args.getResourceId(0, 0);
		args.recycle();
	}
	
	public TabIndicator setLayout(int resource) {
		mResource = resource;
		return this;
	}

	public TabIndicator setIcon(Drawable icon) {
		mIcon = icon;
		return this;
	}

	public TabIndicator setText(String text) {
		mText = text;
		return this;
	}

    public View createIndicator(TabWidget tabwidget) {
    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// The tab widget only supplies layout parameters, and the view is not attached to it, so
    	// the caller must attach it. mResource must name a valid layout by this point.
    	View tabIndicator = inflater.inflate(mResource, tabwidget, false);
    	
    	TextView titleView = (TextView) tabIndicator.findViewById(android.R.id.text1);
        // Layouts without a text1 or icon view are accepted, and that part is simply skipped.
        if (titleView != null) {
        	titleView.setText(mText);
        }
        
        ImageView iconView = (ImageView) tabIndicator.findViewById(android.R.id.icon);
        if (iconView != null) {
        	iconView.setImageDrawable(mIcon);
        }
        
        return tabIndicator;
    }
}
