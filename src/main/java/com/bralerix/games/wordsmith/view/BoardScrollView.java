package com.bralerix.games.wordsmith.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bralerix.android.compat.AndroidCompatability;
import com.bralerix.android.compat.OnMultiTouchListener;
import com.bralerix.android.compat.PinchZoomDetector;
import com.bralerix.android.dnd.DragRecognizer;
import com.bralerix.android.view.ScrollZoomView;

/**
 * Pans and zooms the BoardView. A touch that goes down on a tile the drag recognizer can lift is a
 * tile drag, and the whole gesture goes to the recognizer; any other touch pans the board. A second
 * finger turns the gesture into a pinch zoom, which cancels the drag or the pan. A touch that does
 * not move is also a tap on the cell under it.
 */
public class BoardScrollView extends ScrollZoomView implements OnMultiTouchListener {

	private DragRecognizer mDragRecognizer;
	private PinchZoomDetector mPinchZoomDetector;
	private int mTouchSlop;

	/** The zoom to show the board at first; 0 when none was kept, which fits the board. */
	private float mPreferredZoom;
	private boolean mZoomSet;

	private boolean mTileDrag;
	private boolean mPinching;
	private boolean mTap;
	private float mDownX;
	private float mDownY;
	private float mPinchStartZoom;

	public BoardScrollView(Context context) {
		super(context);
		init();
	}

	public BoardScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BoardScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPinchZoomDetector = AndroidCompatability.getPinchZoomDetector(getContext(), this);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setDragRecognizer(DragRecognizer dragRecognizer) {
		mDragRecognizer = dragRecognizer;
	}

	/**
	 * The zoom to show the board at once it is laid out; 0 means none was kept, and the board is
	 * then fitted to the view.
	 */
	public void setPreferredZoom(float zoom) {
		mPreferredZoom = zoom;
		if (mZoomSet && zoom > 0) {
			setZoom(zoom);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		final View board = getContentView();
		if (!mZoomSet && board != null && getWidth() > 0 && getHeight() > 0
				&& board.getWidth() > 0 && board.getHeight() > 0) {
			mZoomSet = true;
			final float fit = Math.min(getWidth() / (float) board.getWidth(),
					getHeight() / (float) board.getHeight());
			setMinZoom(Math.min(fit, getMaxZoom()));
			setZoom(mPreferredZoom > 0 ? mPreferredZoom : fit);
			if (!(board instanceof BoardView) || ((BoardView) board).isScrollOnLayout()) {
				centerOn(board.getWidth() / 2, board.getHeight() / 2);
			}
			else {
				scrollTo(getScrollX(), getScrollY());
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		final BoardView board = (BoardView) getContentView();

		if (action == MotionEvent.ACTION_DOWN) {
			mPinching = false;
			mTap = true;
			mDownX = ev.getX();
			mDownY = ev.getY();
		}
		else if (action == MotionEvent.ACTION_MOVE && mTap
				&& (Math.abs(ev.getX() - mDownX) > mTouchSlop
				|| Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
			mTap = false;
		}

		final boolean wasPinching = mPinching;
		mPinchZoomDetector.onTouchEvent(ev);
		if (mPinching) {
			if (!wasPinching) {
				stopGesture(ev);
			}
			return true;
		}

		if (action == MotionEvent.ACTION_DOWN) {
			mTileDrag = mDragRecognizer != null && board != null
					&& mDragRecognizer.onTouch(board, ev);
		}
		else if (mTileDrag) {
			mDragRecognizer.onTouch(board, ev);
		}

		if (!mTileDrag) {
			super.dispatchTouchEvent(ev);
		}

		if (action == MotionEvent.ACTION_UP && mTap && board != null) {
			board.performCellClick(viewportToViewX((int) ev.getX()) - board.getLeft(),
					viewportToViewY((int) ev.getY()) - board.getTop());
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mTileDrag = false;
		}
		return true;
	}

	/**
	 * A pinch ends the drag or the pan under way; the rest of the gesture only zooms.
	 */
	private void stopGesture(MotionEvent ev) {
		mTap = false;
		if (mTileDrag) {
			mDragRecognizer.cancel();
			mTileDrag = false;
		}
		else {
			final MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
		}
	}

	@Override
	public void onPinchZoomStart() {
		mPinching = true;
		mPinchStartZoom = getZoom();
	}

	@Override
	public void onPinchZoom(float scale) {
		setZoom(mPinchStartZoom * scale);
	}
}
