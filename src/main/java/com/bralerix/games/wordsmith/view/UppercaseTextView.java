/*
 * Shows its text in upper case using the default locale, converting whatever reaches this setText
 * overload.
 */
package com.bralerix.games.wordsmith.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class UppercaseTextView extends TextView {

	public UppercaseTextView(Context context) {
		super(context);
	}

	public UppercaseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UppercaseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Styling spans are lost because the text is flattened to a String first.
		if(text != null)
			text = text.toString().toUpperCase(Locale.getDefault());

		super.setText(text, type);
	}

}
