/*
 * Shows a single letter tile as an ImageView whose drawable must be a TileDrawable. Every
 * constructor installs a new TileDrawable with the tile icon. The letter, points and wildcard
 * accessors read and write that drawable rather than fields of the view.
 */
package com.bralerix.games.wordsmith.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;

public class TileView extends ImageView {

	public TileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	public TileView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public TileView(Context context) {
		super(context);

		initView();
	}

	private void initView() {
		TileDrawable tileDrawable = new TileDrawable(getContext());
		Drawable icon = getResources().getDrawable(R.drawable.tile);
		tileDrawable.setIcon(icon);
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		setImageDrawable(tileDrawable);
	}

	@Override
	public TileDrawable getDrawable() {
		return (TileDrawable)super.getDrawable();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Rejecting any other drawable keeps the cast in getDrawable from failing; null is still
		// let through.
		if(drawable != null && !(drawable instanceof TileDrawable)) {
			throw new IllegalStateException("You must use a TileDrawable in a TileView");
		}

		super.setImageDrawable(drawable);
	}

	public char getLetter() {
		return WordsUtils.textToLetter(getDrawable().getText());
	}

	public void setLetter(char letter) {
		getDrawable().setText(WordsUtils.letterToText(letter));
		// Letter and points changes request a layout as well as a redraw, while a wildcard change
		// only redraws.
		requestLayout();
		invalidate();
	}

	public int getPoints() {
		return getDrawable().getPoints();
	}

	public void setPoints(int points) {
		getDrawable().setPoints(points);
		requestLayout();
		invalidate();
	}

	public boolean isWildcard() {
		return getDrawable().isWildcard();
	}

	public void setWildcard(boolean isWildcard) {
		getDrawable().setWildcard(isWildcard);
		invalidate();
	}

}
