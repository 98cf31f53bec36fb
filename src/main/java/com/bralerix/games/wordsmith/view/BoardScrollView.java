package com.bralerix.games.wordsmith.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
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
 * Pans and zooms the BoardView. A touch that goes down on a tile placed this turn and moves is a
 * tile drag, and the gesture goes to the drag recognizer; any other touch pans the board. A second
 * finger turns the gesture into a pinch zoom, which cancels the drag or the pan. A touch that does
 * not move is a tap on the cell under it.
 */
public class BoardScrollView extends ScrollZoomView implements OnMultiTouchListener {

	private DragRecognizer mDragRecognizer;
	private PinchZoomDetector mPinchZoomDetector;
	private int mTouchSlop;

	/** The zoom to show the board at first; 0 when none was kept, which fits the board. */
	private float mPreferredZoom;
	/**
	 * Set once, on the first layout where this view and the board both have a size. Until then the
	 * zoom is not applied, and scrolls are only recorded.
	 */
	private boolean mZoomSet;
	/** A scroll asked for before the first layout (a restored position), applied once laid out. */
	private int mRestoreX, mRestoreY;

	/** What the touch under way does: pan, wait to drag a tile, drag it, or pinch zoom. */
	private static final int GESTURE_PAN = 0;
	private static final int GESTURE_TILE = 1;
	private static final int GESTURE_DRAG = 2;
	private static final int GESTURE_PINCH = 3;

	private int mGesture;
	/**
	 * A copy of the last down event. It is kept so a tile drag can start from where the finger
	 * went down once it has moved, and is recycled before the next one is taken.
	 */
	private MotionEvent mDown;
	/**
	 * True from the down until the finger moves past the touch slop on either axis, or a pinch
	 * starts.
	 */
	private boolean mTap;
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
			// For example, a 720x1080 view and a 1050x1050 board give min(0.686, 1.029) = 0.686,
			// so the whole board shows across.
			final float fit = Math.min(getWidth() / (float) board.getWidth(),
					getHeight() / (float) board.getHeight());
			// Capped so the minimum zoom never exceeds the maximum.
			setMinZoom(Math.min(fit, getMaxZoom()));
			setZoom(mPreferredZoom > 0 ? mPreferredZoom : fit);
			if (!(board instanceof BoardView) || ((BoardView) board).isScrollOnLayout()) {
				centerOn(board.getWidth() / 2, board.getHeight() / 2);
			}
			else {
				scrollTo(mRestoreX, mRestoreY);
			}
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// Before the first layout the position is kept, and onLayout scrolls there once the zoom
		// is set.
		if (!mZoomSet) {
			mRestoreX = x;
			mRestoreY = y;
		}
		super.scrollTo(x, y);
	}

	/**
	 * The board is drawn zoomed, so its rect on the screen (as a drop target's hit test asks for
	 * it) is zoomed too.
	 */
	@Override
	public boolean getChildVisibleRect(View child, Rect r, Point offset) {
		final int dx = getScrollX() - child.getLeft();
		final int dy = getScrollY() - child.getTop();
		r.set(viewToViewportX(r.left + child.getLeft()) + dx, viewToViewportY(r.top + child.getTop()) + dy,
				viewToViewportX(r.right + child.getLeft()) + dx, viewToViewportY(r.bottom + child.getTop()) + dy);
		return super.getChildVisibleRect(child, r, offset);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		// Touch handling takes the content view to be a BoardView.
		final BoardView board = (BoardView) getContentView();
		if (board == null) {
			return super.dispatchTouchEvent(ev);
		}

		if (action == MotionEvent.ACTION_DOWN) {
			if (mDown != null) {
				mDown.recycle();
			}
			mDown = MotionEvent.obtain(ev);
			mTap = true;
			final Cell cell = board.getCellAt(viewportToViewX((int) ev.getX()) - board.getLeft(),
					viewportToViewY((int) ev.getY()) - board.getTop());
			// A tile placed this turn may be dragged; the drag waits until the finger moves, so
			// that a touch that stays put is a tap.
			mGesture = mDragRecognizer != null && cell != null && !cell.isFrozen()
					&& cell.getForeground() != null ? GESTURE_TILE : GESTURE_PAN;
		}
		else if (action == MotionEvent.ACTION_MOVE && mTap
				&& (Math.abs(ev.getX() - mDown.getX()) > mTouchSlop
				|| Math.abs(ev.getY() - mDown.getY()) > mTouchSlop)) {
			mTap = false;
		}

		// Saved before the detector may switch to a pinch, so the gesture the pinch interrupts can
		// be ended.
		final int gesture = mGesture;
		mPinchZoomDetector.onTouchEvent(ev);
		if (mGesture == GESTURE_PINCH) {
			if (gesture == GESTURE_DRAG) {
				mDragRecognizer.cancel();
			}
			else if (gesture == GESTURE_PAN) {
				// The pan has been getting this touch, so it is sent a cancel to end its scroll.
				final MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			// While pinching, nothing reaches the drag or the pan, and no tap follows, since
			// onPinchZoomStart clears mTap.
			return true;
		}

		if (mGesture == GESTURE_TILE && !mTap) {
			// The drag starts from the stored down rather than this move, so it sees where the
			// finger took the tile.
			if (mDragRecognizer.onTouch(board, mDown)) {
				mGesture = GESTURE_DRAG;
			}
			else {
				// The recognizer is off (the board is disabled): the board pans instead.
				mGesture = GESTURE_PAN;
				// The pan never got the down, so it is given it here, before the current event
				// below.
				super.dispatchTouchEvent(mDown);
			}
		}

		if (mGesture == GESTURE_DRAG) {
			mDragRecognizer.onTouch(board, ev);
		}
		else if (mGesture == GESTURE_PAN) {
			super.dispatchTouchEvent(ev);
		}

		// Reported after the event is dispatched, and only when the finger never passed the slop
		// and no pinch began.
		if (action == MotionEvent.ACTION_UP && mTap) {
			board.performCellClick(viewportToViewX((int) ev.getX()) - board.getLeft(),
					viewportToViewY((int) ev.getY()) - board.getTop());
		}
		return true;
	}

	@Override
	public void onPinchZoomStart() {
		mGesture = GESTURE_PINCH;
		mTap = false;
		mPinchStartZoom = getZoom();
	}

	@Override
	public void onPinchZoom(float scale) {
		// Scaled from the zoom at the start, not compounded per event: a start of 0.5 and a scale
		// of 2 give 1.0.
		setZoom(mPinchStartZoom * scale);
	}
}
