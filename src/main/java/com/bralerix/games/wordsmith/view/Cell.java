/*
 * Draws one board square and carries the tile placed on it. BoardView sets each cell's bounds when
 * its size changes, and onBoundsChange passes them on to the tile, so the tile always covers the
 * square. The cell is also the tile's Drawable callback and forwards its invalidate and schedule
 * requests upward. BoardView is the cell's own callback, so a change inside a tile redraws the
 * board. Draw order matters: premium fill, grid outline, premium label, tile, then overlay, each
 * painted over the one before.
 */
package com.bralerix.games.wordsmith.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bralerix.games.wordsmith.core.Board;

/**
 * One square of the board (row and column from 1), drawn by BoardView within its bounds: the
 * premium square, then the tile on it (the foreground, a TileDrawable), then the drop highlight
 * (the overlay). A frozen cell holds a tile of an earlier move; the others hold tiles placed this
 * turn, which can still be moved.
 */
public class Cell extends Drawable implements Drawable.Callback {

	/**
	 * Fill colours for the four premium kinds and for plain squares, chosen in getAwardColor;
	 * COLOR_LINE is used for the one-pixel outline of every square.
	 */
	private static final int COLOR_PLAIN = Color.rgb(0xEF, 0xEB, 0xE0);
	private static final int COLOR_DL = Color.rgb(0x90, 0xCA, 0xF9);
	private static final int COLOR_TL = Color.rgb(0x1E, 0x88, 0xE5);
	private static final int COLOR_DW = Color.rgb(0xF4, 0x8F, 0xB1);
	private static final int COLOR_TW = Color.rgb(0xE5, 0x39, 0x35);
	private static final int COLOR_LINE = Color.rgb(0x9E, 0x9E, 0x9E);

	private final int mRow;
	private final int mCol;
	/**
	 * Compared against Board.TW, DW, TL and DL; any other value draws as a plain square with no
	 * label.
	 */
	private final int mAward;

	/**
	 * The tile; setForeground makes this cell its callback, so its redraw requests reach the
	 * board.
	 */
	private Drawable mForeground;
	/**
	 * Gets no callback and no bounds when set; draw sizes it to the cell each time.
	 */
	private Drawable mOverlay;
	private boolean mFrozen;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Cell(int row, int col, int award) {
		mRow = row;
		mCol = col;
		mAward = award;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		final Rect bounds = getBounds();

		// One paint serves the fill, the outline and the label, so each step sets its own style
		// and colour first.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getAwardColor());
		canvas.drawRect(bounds, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(COLOR_LINE);
		canvas.drawRect(bounds, mPaint);

		final String label = getAwardLabel();
		// The premium label is only shown while no tile covers the square.
		if (label != null && mForeground == null) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.WHITE);
			mPaint.setTextSize(bounds.height() * 0.35f);
			// Ascent is negative and descent positive, so subtracting half their sum centres the
			// glyphs: with ascent -28 and descent 7, the baseline lands 10.5 below the centre.
			final float baseline = bounds.exactCenterY() - (mPaint.ascent() + mPaint.descent()) / 2;
			canvas.drawText(label, bounds.exactCenterX(), baseline, mPaint);
		}

		if (mForeground != null) {
			mForeground.draw(canvas);
		}
		if (mOverlay != null) {
			mOverlay.setBounds(bounds);
			mOverlay.draw(canvas);
		}
	}

	private int getAwardColor() {
		switch (mAward) {
			case Board.TW: return COLOR_TW;
			case Board.DW: return COLOR_DW;
			case Board.TL: return COLOR_TL;
			case Board.DL: return COLOR_DL;
			default: return COLOR_PLAIN;
		}
	}

	private String getAwardLabel() {
		switch (mAward) {
			case Board.TW: return "TW";
			case Board.DW: return "DW";
			case Board.TL: return "TL";
			case Board.DL: return "DL";
			default: return null;
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		// Keeps a tile that is already set over the square when BoardView lays the cells out
		// again.
		if (mForeground != null) {
			mForeground.setBounds(bounds);
		}
	}

	/**
	 * Takes out the tile and the highlight, frozen or not.
	 */
	public void clear() {
		// Going through setForeground also detaches the old tile's callback.
		setForeground(null);
		mOverlay = null;
		mFrozen = false;
		invalidateSelf();
	}

	public int getRow() {
		return mRow;
	}

	public int getCol() {
		return mCol;
	}

	public Drawable getForeground() {
		return mForeground;
	}

	public void setForeground(Drawable foreground) {
		// A tile already moved to another cell has that cell as its callback and keeps it.
		if (mForeground != null && mForeground.getCallback() == this) {
			mForeground.setCallback(null);
		}
		mForeground = foreground;
		if (foreground != null) {
			foreground.setCallback(this);
			// Before the first layout these bounds are empty; onBoundsChange corrects them later.
			foreground.setBounds(getBounds());
		}
	}

	public void setOverlay(Drawable overlay) {
		mOverlay = overlay;
	}

	public boolean isFrozen() {
		return mFrozen;
	}

	public void setFrozen(boolean frozen) {
		mFrozen = frozen;
	}

	/**
	 * Alpha and colour filters are ignored; the fill covers the bounds, hence OPAQUE.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	/**
	 * Forwarding lets a tile's setText or setPoints repaint BoardView, whose verifyDrawable
	 * accepts any Cell.
	 */
	@Override
	public void invalidateDrawable(Drawable who) {
		invalidateSelf();
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		scheduleSelf(what, when);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		unscheduleSelf(what);
	}

	@Override
	public String toString() {
		// Gives text such as Cell(3,7,frozen).
		return "Cell(" + mRow + "," + mCol + (mFrozen ? ",frozen" : "") + ")";
	}
}
