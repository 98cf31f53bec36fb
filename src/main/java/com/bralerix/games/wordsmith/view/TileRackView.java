/*
 * Lays out up to seven letter tiles in a single centred row of square cells and can shuffle them
 * with a slide animation. setTiles builds one TileView per character of a string, and addView
 * enforces the seven-tile cap. onMeasure sizes the rack to its tallest tile, and onLayout places
 * every child in a cell whose side is the smaller of the content height and one seventh of the
 * content width. getTiles reads the letters back in current child order, so after shuffle it
 * returns the new order.
 */
package com.bralerix.games.wordsmith.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bralerix.android.animation.TranslateAnimation;
import com.bralerix.android.compat.AnimationCompat;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.core.Scoring;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TileRackView extends ViewGroup {

	/**
	 * Caps the child count and also fixes the cell width: every cell is one seventh of the content
	 * width, however few tiles are shown.
	 */
	private static final int MAX_TILES = 7;
	private static final int SHUFFLE_DURATION = 200;

	public TileRackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TileRackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TileRackView(Context context) {
		super(context);
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		// An eighth tile throws rather than being squeezed into a row sized for seven.
		if(getChildCount() >= MAX_TILES)
			throw new IllegalStateException("Tried to add more tiles to the tile rack than it can hold.");

		// Any params the caller passes are dropped and replaced by defaults, since onLayout sizes
		// every child itself.
		super.addView(child, index, generateDefaultLayoutParams());
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return getResources().getDrawable(R.drawable.tile).getIntrinsicHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Content width is always the full spec size less padding, even when the mode is UNSPECIFIED.
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec) -
			getPaddingLeft() - getPaddingRight();
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec) -
			getPaddingTop() - getPaddingBottom();

		int heightMode;

		final int count = getChildCount();
		int suggestedHeight;
		// With no tiles the height falls back to the tile drawable's intrinsic height, with no
		// padding added.
		if(count == 0) {
			suggestedHeight = getResources().getDrawable(R.drawable.tile).
				getIntrinsicHeight();
		} else {
			int maxChildHeight = 0;
			heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int childHeightMeasureSpec;
			// An EXACTLY parent height reaches children as UNSPECIFIED, so tiles report their
			// natural height; resolveSize below then fits the result to the spec.
			if(heightMode == MeasureSpec.AT_MOST) {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,
					MeasureSpec.AT_MOST);
			} else {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			}
			int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
				MeasureSpec.AT_MOST);
			for(int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				if(child.getVisibility() != GONE) {
					measureChild(child, childWidthMeasureSpec,
						childHeightMeasureSpec);
					maxChildHeight = Math.max(maxChildHeight,
						child.getMeasuredHeight());
				}
			}

			int paddingHeight = getPaddingTop() + getPaddingBottom();
			maxChildHeight += paddingHeight;

			suggestedHeight = maxChildHeight;
		}
		suggestedHeight = resolveSize(suggestedHeight, heightMeasureSpec);

		setMeasuredDimension(widthSize + getPaddingLeft() + getPaddingRight(),
			suggestedHeight);
	}

	/**
	 * Uses the view's laid-out bounds, so it returns zero or less before the first layout; the
	 * formula matches the cell size in onLayout.
	 */
	public int getTileSize() {
		int availableHeight = getBottom() - getTop() - getPaddingTop() -
			getPaddingBottom();
		int availableWidth = getRight() - getLeft() - getPaddingLeft() -
			getPaddingRight();
		return Math.min(availableHeight, availableWidth / MAX_TILES);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
		int bottom) {
		int availableHeight = getBottom() - getTop() - getPaddingTop() -
			getPaddingBottom();
		int availableWidth = getRight() - getLeft() - getPaddingLeft() -
			getPaddingRight();

		int cellSize = Math.min(availableHeight, availableWidth / MAX_TILES);
		int count = getChildCount();
		// Centres the used cells: content 700 wide and 80 high gives cells of min(80, 700 / 7) =
		// 80, and five tiles leave (700 - 400) / 2 = 150 pixels before the first cell.
		int cellHorizOffset =
			(availableWidth - (count * cellSize)) / 2
				+ getPaddingLeft();
		int cellVertOffset = (availableHeight - cellSize) / 2 + getPaddingTop();
		
		// Every child gets a cell, including GONE ones, which onMeasure skips.
		for(int childIndex = 0; childIndex < count; childIndex++) {
			View child = getChildAt(childIndex);

			int cellLeft = childIndex * cellSize + cellHorizOffset;
			int cellTop = cellVertOffset;
			child.layout(cellLeft, cellTop, cellLeft + cellSize,
				cellTop + cellSize);
		}
	}

	public void setTiles(String tiles, Scoring scoring) {
		// Old tiles are removed before the length check, so an over-long string leaves the rack
		// empty when the exception is thrown; null just clears it.
		removeAllViews();

		if(tiles != null && tiles.length() > MAX_TILES) {
			throw new IllegalStateException("Tried to set more tiles to the " +
				"tile rack than it can hold.");
		}

		if(tiles != null) {
			for(int i = 0; i < tiles.length(); i++) {
				char letter = tiles.charAt(i);

				TileView tileView = new TileView(getContext());
				tileView.setLetter(letter);
				tileView.setPoints(scoring.getLetterPoints(letter));
				// A '?' character is shown as a wildcard tile, but its points still come from
				// scoring, so scoring must be non-null whenever tiles is non-empty.
				tileView.setWildcard(letter == '?');

				addView(tileView);
			}
		}

		requestLayout();
		invalidate();
	}

	public void shuffle() {
		int childCount = getChildCount();
		if(childCount == 0)
			return;

		Random random = new Random();
		int[] order = new int[childCount];
		List<TileView> tileViews = new ArrayList<TileView>();
		for(int i = 0; i < childCount; i++) {
			order[i] = i;
			tileViews.add((TileView)getChildAt(i));
		}
		// Swaps each position with a random one, so afterwards order[i] names the old slot of the
		// tile that now sits in slot i.
		for(int i = 0; i < childCount; i++) {
			int swapIndex = random.nextInt(childCount);
			int temp = order[swapIndex];
			order[swapIndex] = order[i];
			order[i] = temp;
		}

		removeAllViews();

		// Drops views still animating out after removeAllViews so old copies of the tiles are not
		// drawn over the re-added ones.
		clearDisappearingChildren();

		for(int i = 0; i < childCount; i++) {
			TileView tileView = tileViews.get(order[i]);
			addView(tileView);

			// Starts each tile at its old slot, measured in tile widths: a tile moving from slot 4
			// to slot 1 starts 3 widths to the right and slides to zero.
			TranslateAnimation animation =
				new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				order[i] - i, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0);
			animation.setDuration(SHUFFLE_DURATION);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) { }

				@Override
				public void onAnimationRepeat(Animation animation) { }

				@Override
				public void onAnimationEnd(Animation animation) {
					tileView.clearAnimation();
				}
			});
			// Fill-after holds the end position until onAnimationEnd clears the animation.
			animation.setFillAfter(true);
			// Shuffling again while a slide is running cancels the old animation first, so the new
			// slide starts from a fresh state.
			if(tileView.getAnimation() != null &&
				!tileView.getAnimation().hasEnded()) {

				AnimationCompat.cancelAnimation(tileView.getAnimation());
			}
			tileView.clearAnimation();
			tileView.startAnimation(animation);
		}
	}

	public String getTiles() {
		StringBuilder builder = new StringBuilder();

		int count = getChildCount();
		for(int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if(child instanceof TileView)
				builder.append(((TileView)child).getLetter());
		}

		return builder.toString();
	}

}
