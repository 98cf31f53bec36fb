/*
 * Shows a popup window next to an anchor view, with an arrow pointing at the anchor and an enter
 * animation chosen by where the popup appears. The constructor inflates the popup layout and looks
 * up its placeholder, two arrows and container. setView supplies the caller's content, which show
 * swaps in for the placeholder before measuring. show then places the popup above or below the
 * anchor, on whichever side has more room, shrinks the container if needed, points the arrow and
 * calls the onBeforeShow hook. Touches outside the window lead to dismiss through onTouchOutside,
 * which subclasses may override.
 */
package com.bralerix.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bralerix.games.wordsmith.R;

public class ViewPopup {

	private Context mContext;
	private PopupWindow mWindow;
	protected View mView;
	protected View mViewPlaceholder;
	protected ViewGroup mPopupContainer;
	protected ViewGroup mPopupView;
	protected ImageView mArrowUpView;
	protected ImageView mArrowDownView;
	private LayoutInflater mInflater;
	protected boolean mFocusable = true;
	private WindowManager mWindowManager;
	/**
	 * Measured popup width, cached on the first show and reused afterwards, so later content
	 * changes do not alter it.
	 */
	private int mPopupWidth;
	
	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_REFLECT = 4;
	public static final int ANIM_AUTO = 5;

	/**
	 * ANIM_AUTO picks left, center or right growth from the anchor's position at each show.
	 */
	private int mAnimStyle = ANIM_AUTO;

	public ViewPopup(Context context) {
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		mWindow = new PopupWindow(mContext);
		
		mWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only outside touches are consumed; all other touches reach the popup normally.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					onTouchOutside();
					return true;
				}
				return false;
			}
		});

		// Overridable, and later steps use the views found by the ids looked up in setContentView.
		initPopup();
	}
	
	protected void initPopup() {
		setContentView(R.layout.view_popup);
	}

	public void setContentView(int resId) {
		// Inflated without a parent, so wrap-content layout params are set explicitly below.
		ViewGroup viewGroup = (ViewGroup)mInflater.inflate(resId,  null);
		mPopupView = viewGroup;
		mViewPlaceholder = mPopupView.findViewById(R.id.view);
		mArrowDownView = (ImageView)mPopupView.findViewById(R.id.arrow_down);
		mArrowUpView = (ImageView)mPopupView.findViewById(R.id.arrow_up);
		mPopupContainer = (ViewGroup)mPopupView.findViewById(R.id.popup);
		mPopupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mPopupView);
	}

	public void setView(int resId) {
		View view = mInflater.inflate(resId, null);
		setView(view);
	}

	public void setView(View view) {
		mView = view;
	}

	public View getView() {
		return mView;
	}

	public void setContentView(View view) {
		mWindow.setContentView(view);
	}
	
	public void show(View anchor) {
		// Does nothing when the popup is already showing, or when the anchor is missing or not
		// attached to a window, since there is then no window token to show against.
		if (mWindow.isShowing() || anchor == null || anchor.getWindowToken() == null) {
			return;
		}
		
		if (mPopupView == null) {
			throw new IllegalStateException("setContentView was not called with a popup view to display.");
		}

		replaceView();
		
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(mFocusable);
        mWindow.setOutsideTouchable(true);
        mWindow.setContentView(mPopupView);
		
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		// Anchor bounds in screen coordinates.
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
		mPopupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootHeight = mPopupView.getMeasuredHeight();
		
		if (mPopupWidth == 0) {
			mPopupWidth = mPopupView.getMeasuredWidth();
		}
		
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
		
		int xPos;
		int xOffset;
		// Horizontal placement. Example: screen 720, anchor at left 600 and 80 wide, popup 300
		// wide. Since 600 + 300 overflows, the popup's right edge lines up with the anchor's at x
		// 380, and the arrow sits 640 - 380 = 260 pixels in. Without overflow, the popup centers
		// on an anchor wider than itself, and otherwise starts at the anchor's left edge.
		if (anchorRect.left + mPopupWidth > screenWidth) {
			xPos = anchorRect.left - (mPopupWidth - anchor.getWidth());
			xPos = (xPos < 0) ? 0 : xPos;
			xOffset = anchorRect.centerX();
		} else {		
			xPos = (anchor.getWidth() > mPopupWidth) ? (anchorRect.centerX() - (mPopupWidth / 2)) : anchorRect.left;
			xOffset = anchorRect.centerX();
		}
		
		int arrowPos = xOffset - xPos;
		int yPos = anchorRect.top;
		int dyBottom = screenHeight - anchorRect.bottom;

		// Shows above when the space above the anchor's top is larger than the space below its
		// bottom.
		boolean onTop = yPos > dyBottom;

		if (onTop) {
			// If the popup is too tall for the space above, the container is shrunk and the window
			// is pinned 15 pixels from the top. Heights written here stay on the container's
			// layout params for later shows.
			if (rootHeight > yPos) {
				mPopupContainer.getLayoutParams().height = yPos - anchor.getHeight();
				yPos = 15;
			} else {
				yPos = anchorRect.top - rootHeight;
			}
		} else {
			yPos = anchorRect.bottom;

			if (rootHeight > dyBottom) {
				mPopupContainer.getLayoutParams().height = dyBottom;
			}
		}

		// A popup above the anchor points down at it, and one below points up.
		int whichArrow = onTop ? R.id.arrow_down : R.id.arrow_up;
		showArrow(whichArrow, arrowPos);
		
		setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);	
		
		onBeforeShow();
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}
	
	private void replaceView() {
		if (mView == null) {
			throw new IllegalStateException("setView was not called with a view to display.");
		}
		// A detached placeholder means there is nothing to swap. After a swap, mView itself
		// becomes the placeholder, so later shows with the same view do nothing here, and a new
		// setView replaces the previous view in the same slot.
		ViewGroup parent = (ViewGroup)mViewPlaceholder.getParent();
		if (parent == null) {
			return;
		}
		if (mViewPlaceholder != mView) {
			int index = parent.indexOfChild(mViewPlaceholder);
			parent.removeView(mViewPlaceholder);
			parent.addView(mView, index);
			mViewPlaceholder = mView;
		}
	}
	
	protected void showArrow(int whichArrow, int arrowPos) {
		final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUpView : mArrowDownView;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDownView : mArrowUpView;

		final int arrowWidth = showArrow.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);
		
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();
		
		// Keeps the arrow's center within the container and inside the arrow's margins, then turns
		// that center into a left margin.
		arrowPos = Math.max(arrowPos, param.leftMargin + (arrowWidth / 2));
		arrowPos = Math.min(arrowPos, mPopupContainer.getMeasuredWidth() - (arrowWidth / 2) - param.rightMargin);
		arrowPos -= (arrowWidth / 2);
		
		param.leftMargin = arrowPos;
		
		// INVISIBLE rather than GONE, so the hidden arrow still takes up its space in the layout.
		hideArrow.setVisibility(View.INVISIBLE);
	}
	
	protected void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
		int arrowPos = requestedX - mArrowUpView.getMeasuredWidth()/2;
		
		int style = mAnimStyle;
		
		if (mAnimStyle == ANIM_AUTO) {
			// Splits the screen into quarters. With width 720, positions up to 180 grow from the
			// left, 181 to 539 from the center, and 540 and up from the right.
			if (arrowPos <= (screenWidth / 4)) {
				style = ANIM_GROW_FROM_LEFT;
			} else if (arrowPos > (screenWidth / 4) && arrowPos < (screenWidth / 4) * 3) {
				style = ANIM_GROW_FROM_CENTER;
			} else {
				style = ANIM_GROW_FROM_RIGHT;
			}
		}

		// A style value that matches no case leaves the window's animation unchanged.
		switch (style) {
			case ANIM_GROW_FROM_LEFT:
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
				break;

			case ANIM_GROW_FROM_RIGHT:
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
				break;

			case ANIM_GROW_FROM_CENTER:
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
				break;
				
			case ANIM_REFLECT:
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
				break;			
		}
	}

	protected void onTouchOutside() {
		dismiss();
	}
	
	/**
	 * Hook called just before the window appears, after its position, arrow and animation are set.
	 */
	protected void onBeforeShow() {
		
	}

	public void dismiss() {
		mWindow.dismiss();
	}
	
	public boolean isFocusable() {
		return mFocusable;
	}
	
	/**
	 * Read by show, so a change takes effect from the next show.
	 */
	public void setFocusable(boolean focusable) {
		mFocusable = focusable;
	}
}
