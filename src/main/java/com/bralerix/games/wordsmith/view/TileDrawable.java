/*
 * Draws a letter tile at whatever size its bounds give, recomputing text sizes on every draw, so
 * it scales with the cell that holds it. Every setter calls invalidateSelf, so a change reaches
 * the callback: a Cell, which passes it on to BoardView. Alpha below 255 draws the whole tile
 * through an offscreen layer.
 */
package com.bralerix.games.wordsmith.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A letter tile: the tile icon stretched over the bounds, the letter in the middle and the points
 * in the bottom right corner. A blank draws its letter in another colour, and no letter while it
 * has none (null text).
 */
public class TileDrawable extends Drawable {

	private static final int LETTER_COLOR = Color.rgb(0x21, 0x21, 0x21);
	private static final int WILDCARD_COLOR = Color.rgb(0xC6, 0x28, 0x28);

	private Drawable mIcon;
	private String mText;
	private int mPoints;
	private boolean mWildcard;
	/**
	 * 255 is fully opaque and skips the layer.
	 */
	private int mAlpha = 255;

	private final Paint mLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPointsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TileDrawable(Context context) {
		mLetterPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mLetterPaint.setTextAlign(Paint.Align.CENTER);
		mPointsPaint.setTextAlign(Paint.Align.RIGHT);
		mPointsPaint.setColor(LETTER_COLOR);
	}

	@Override
	public void draw(Canvas canvas) {
		final Rect bounds = getBounds();
		// Before layout the bounds are empty and nothing is drawn.
		if (bounds.isEmpty()) {
			return;
		}

		// A layer blends icon, letter and points as one image, so they don't show through each
		// other when faded; restoreToCount closes either kind of save.
		final int save = mAlpha < 255
				? canvas.saveLayerAlpha(new RectF(bounds), mAlpha)
				: canvas.save();

		if (mIcon != null) {
			mIcon.setBounds(bounds);
			mIcon.draw(canvas);
		}

		// Sizes come from the shorter side: for 80x100 bounds, the letter is 48, the points 20,
		// inset 8 from the right and bottom.
		final int size = Math.min(bounds.width(), bounds.height());
		if (mText != null) {
			mLetterPaint.setColor(mWildcard ? WILDCARD_COLOR : LETTER_COLOR);
			mLetterPaint.setTextSize(size * 0.6f);
			final float baseline = bounds.exactCenterY()
					- (mLetterPaint.ascent() + mLetterPaint.descent()) / 2;
			canvas.drawText(mText, bounds.exactCenterX(), baseline, mLetterPaint);
		}

		// The points are always drawn, so a blank set to 0 shows 0.
		mPointsPaint.setTextSize(size * 0.25f);
		canvas.drawText(Integer.toString(mPoints), bounds.right - size * 0.1f,
				bounds.bottom - size * 0.1f, mPointsPaint);

		canvas.restoreToCount(save);
	}

	/**
	 * -1 without an icon is the Drawable value for having no intrinsic size.
	 */
	@Override
	public int getIntrinsicWidth() {
		return mIcon != null ? mIcon.getIntrinsicWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return mIcon != null ? mIcon.getIntrinsicHeight() : -1;
	}

	@Override
	public void setAlpha(int alpha) {
		if (mAlpha != alpha) {
			mAlpha = alpha;
			invalidateSelf();
		}
	}

	@Override
	public int getAlpha() {
		return mAlpha;
	}

	/**
	 * The filter reaches only the two text paints, not the icon.
	 */
	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mLetterPaint.setColorFilter(colorFilter);
		mPointsPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// The icon need not fill the bounds, and alpha can fade the tile.
		return PixelFormat.TRANSLUCENT;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
		invalidateSelf();
	}

	/**
	 * The upper-case letter, or null for a blank that has none yet.
	 */
	public String getText() {
		return mText;
	}

	public void setText(String text) {
		mText = text;
		invalidateSelf();
	}

	public int getPoints() {
		return mPoints;
	}

	public void setPoints(int points) {
		mPoints = points;
		invalidateSelf();
	}

	public boolean isWildcard() {
		return mWildcard;
	}

	public void setWildcard(boolean wildcard) {
		mWildcard = wildcard;
		invalidateSelf();
	}
}
