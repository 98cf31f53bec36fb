/*
 * Hosts one child and shows it panned and scaled. The scroll offset is kept in content (unscaled)
 * pixels, and drawChild scales the canvas about that offset, so a content point x appears on
 * screen at zoom × (x − scrollX). Drags, fling steps in computeScroll and zoom recentering all end
 * in the overridden scrollTo, which clamps against the child size, the zoom and the insets. A zoom
 * change keeps a chosen content point at the viewport middle by calling centerOn after the new
 * zoom is stored. Smooth zooms run nineoldandroids animators that call the zoom setters by
 * property name on each frame.
 */
package com.bralerix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * This {@link ViewGroup} allows scrolling and zooming for a single child view.
 * That child view can be of any size, and the size of the scroll zoom view
 * window is arbitrary.
 * <p/>
 * Only a single direct child is allowed. If you need a group of views, simply
 * add a {@link ViewGroup} to host them.
 */
public class ScrollZoomView extends FrameLayout {

    /**
     * Minimum gap in milliseconds between smoothScrollBy calls for the scroll to be animated; a
     * call sooner than this after the previous one jumps straight to the target instead.
     */
    private static final int ANIMATED_SCROLL_GAP = 250;

    /**
     * Extra scroll room in content pixels past each edge of the child; clampX, clampY and fling
     * widen their bounds by it on both sides.
     */
    private int mInsets;

    // Zoom settings
    private float mZoom = 1.0f;
    /**
     * Bounds applied by clampZoom; changing them does not re-clamp the current zoom, which only
     * meets the new limits on the next zoom change.
     */
    private float mMinZoom = 0.25f;
    private float mMaxZoom = 4.0f;
    /**
     * Duration in milliseconds of both smoothZoomTo animations.
     */
    private int mSmoothZoomDuration = 300;

    // Scroll settings
    private long mLastScroll;
    /**
     * Obtained on the first handled touch event and recycled on ACTION_UP, so it tracks one
     * gesture at a time.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Drives both animated scrolls (startScroll) and flings; computeScroll reads its position on
     * each frame.
     */
    private Scroller mScroller;
    /**
     * Last touch position in screen pixels, set on ACTION_DOWN and advanced on each ACTION_MOVE,
     * so a drag scrolls by the step since the previous event.
     */
    private float mLastMotionY;
    private float mLastMotionX;
    /**
     * Set once a move passes the touch slop, or on ACTION_DOWN while the scroller is still
     * running; while true, onInterceptTouchEvent takes the event stream from the child.
     */
    private boolean mIsBeingDragged;
    private int mTouchSlop;
    private int mMaximumVelocity;
    private int mMinimumVelocity;

    /**
     * When true, onMeasure sets the child's minimum size to the size offered to this view, so the
     * content is at least as large as the viewport.
     */
    private boolean mStretchToViewport;

    public ScrollZoomView(Context context) {
        super(context);
        init();
    }

    public ScrollZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors; ViewConfiguration gives the slop and fling speeds already
     * scaled for the screen density.
     */
    private void init() {
        mScroller = new Scroller(getContext());

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public void addView(View child) {
        // All four addView overloads reject a second child, since scrolling, clamping and drawing
        // work only on the child at index 0.
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollZoomView can host only one direct child");
        }

        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollZoomView can host only one direct child");
        }

        super.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollZoomView can host only one direct child");
        }

        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ScrollZoomView can host only one direct child");
        }

        super.addView(child, index, params);
    }

    public float getZoom() {
        return mZoom;
    }

    public void setZoom(float zoom) {
        // Keeps the content point now at the viewport middle in place: the arguments are converted
        // with the old zoom before the new one is stored. E.g. width 400, zoom 1, scroll 0 gives
        // center 200; at zoom 2 centerOn(200) then scrolls by 200 − (100 + 0) = 100.
        setZoom(zoom, viewportToViewX(getWidth() / 2), viewportToViewY(getHeight() / 2));
    }

    public void setZoom(float zoom, int centerX, int centerY) {
        float oldZoom = mZoom;
        zoom = clampZoom(zoom);
        // Compared after clamping, so a request beyond a limit while already at that limit does
        // nothing, not even the recentering.
        if (zoom == oldZoom) {
            return;
        }

        mZoom = zoom;
        // Runs with the new zoom already stored, so viewportToViewX inside centerOn uses the new
        // scale.
        centerOn(centerX, centerY);
        invalidate();
    }
    
    public void smoothZoomTo(float zoom) {
        // Animates the public zoom property by name, so each frame goes through setZoom(float),
        // which clamps and recenters on the current viewport middle.
        final ValueAnimator animator = ObjectAnimator.ofFloat(this, "zoom", mZoom, zoom);
        animator.setDuration(mSmoothZoomDuration);
        animator.start();
    }

    public void smoothZoomTo(float zoom, int centerX, int centerY) {
        // The start center is the content point now at the viewport middle, so the view pans from
        // there to the requested center while the zoom changes.
        final int beginCenterX = viewportToViewX(getWidth() / 2);
        final int beginCenterY = viewportToViewY(getHeight() / 2);
        // Each property setter on the helper applies its full zoom and center to this view, so the
        // three animators may update in any order within a frame.
        final ZoomWithCenter helper = new ZoomWithCenter(mZoom, beginCenterX, beginCenterY);
        final AnimatorSet animator = new AnimatorSet();

        // Clamped before animating so the zoom animator does not spend time on values setZoom
        // would clamp away.
        zoom = clampZoom(zoom);

        animator.playTogether(
                ObjectAnimator.ofFloat(helper, "zoom", mZoom, zoom),
                ObjectAnimator.ofInt(helper, "centerX", beginCenterX, centerX),
                ObjectAnimator.ofInt(helper, "centerY", beginCenterY, centerY)
        );

        animator.setDuration(mSmoothZoomDuration).start();
    }

    private float clampZoom(float zoom) {
        return Math.max(mMinZoom, Math.min(mMaxZoom, zoom));
    }

    public float getMinZoom() {
        return mMinZoom;
    }

    public void setMinZoom(float minZoom) {
        this.mMinZoom = minZoom;
    }

    public float getMaxZoom() {
        return mMaxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.mMaxZoom = maxZoom;
    }

    // Zoom

    public int viewportToViewX(int x) {
        // Maps a viewport coordinate to a content coordinate: divide by the zoom, then add the
        // scroll, which is held in content pixels. At zoom 2 with scrollX 100, viewport x 50 maps
        // to 125.
        return Math.round(x / mZoom) + getScrollX();
    }

    public int viewToViewportX(int x) {
        // Inverse of viewportToViewX: content 125 at zoom 2 and scrollX 100 gives (125 − 100) × 2
        // = 50. Rounding in both directions can make a round trip differ by a pixel.
        return Math.round((x - getScrollX()) * mZoom);
    }

    public int viewportToViewY(int y) {
        return Math.round(y / mZoom) + getScrollY();
    }

    public int viewToViewportY(int y) {
        return Math.round((y - getScrollY()) * mZoom);
    }

    // Scroll

    public View getContentView() {
        // Null when no child has been added; scrollTo, smoothScrollBy and canScroll rely on that
        // to skip clamping or scrolling.
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    /**
     * Every scroll path, including scrollBy, the scroller steps in computeScroll and the
     * recentering in centerOn, ends here, so the clamp keeps the position in range; without a
     * child the values pass through unclamped.
     */
    @Override
    public void scrollTo(int x, int y) {
        final View view = getContentView();
        if (view != null) {
            x = clampX(x, view);
            y = clampY(y, view);
            super.scrollTo(x, y);
        } else {
            super.scrollTo(x, y);
        }
    }

    // Scroll

    public void smoothScrollBy(int x, int y) {
        final View view = getContentView();
        if (view == null) {
            return;
        }

        // Time since the previous call; mLastScroll starts at 0, so the first call is animated.
        long duration = AnimationUtils.currentAnimationTimeMillis() - mLastScroll;
        if (duration > ANIMATED_SCROLL_GAP) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();

            // The target is clamped first so the scroller animates only over the reachable
            // distance.
            int dx = clampX(x + scrollX, view) - scrollX;
            int dy = clampY(y + scrollY, view) - scrollY;
            mScroller.startScroll(scrollX, scrollY, dx, dy);
            // The redraw runs computeScroll, which steps the scroller.
            postInvalidate();
        } else {
            // A burst of calls within the gap cancels any running animation and moves directly, so
            // animations do not pile up.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            scrollBy(x, y);
        }

        mLastScroll = AnimationUtils.currentAnimationTimeMillis();
    }

    public void smoothScrollTo(int x, int y) {
        smoothScrollBy(x - getScrollX(), y - getScrollY());
    }

    public void centerOn(int x, int y) {
        // Distance in content pixels from the point at the viewport middle to (x, y); scrollBy
        // moves it there, subject to clamping.
        int vx = x - viewportToViewX(getWidth() / 2);
        int vy = y - viewportToViewY(getHeight() / 2);
        scrollBy(vx, vy);
    }

    public void smoothCenterOn(int x, int y) {
        int vx = x - viewportToViewX(getWidth() / 2);
        int vy = y - viewportToViewY(getHeight() / 2);
        smoothScrollBy(vx, vy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag has started, further moves go straight to onTouchEvent without re-checking
        // the slop.
        if ((action == MotionEvent.ACTION_MOVE) && (mIsBeingDragged)) {
            return true;
        }

        if (!canScroll()) {
            mIsBeingDragged = false;
            return false;
        }

        final float y = ev.getY();
        final float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int yDiff = (int) Math.abs(y - mLastMotionY);
                final int xDiff = (int) Math.abs(x - mLastMotionX);
                // Either axis past the slop starts a drag; smaller moves stay with the child so
                // taps still reach it.
                if ((yDiff > mTouchSlop) || (xDiff > mTouchSlop)) {
                    mIsBeingDragged = true;
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                mLastMotionY = y;
                mLastMotionX = x;
                // Touching down during a fling or animated scroll intercepts at once, so the touch
                // catches the moving content.
                mIsBeingDragged = !mScroller.isFinished();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                break;
        }

        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down that starts on a screen edge is left to other handlers.
        if ((ev.getAction() == MotionEvent.ACTION_DOWN) && (ev.getEdgeFlags() != 0)) {
            return false;
        }

        if (!canScroll()) {
            return false;
        }

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float y = ev.getY();
        final float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    // Stops a fling or animated scroll where it is so the finger takes over.
                    mScroller.abortAnimation();
                }
                mLastMotionY = y;
                mLastMotionX = x;

                break;

            case MotionEvent.ACTION_MOVE:
                // The screen-pixel finger step is divided by the zoom to get content pixels and
                // reversed in sign, since dragging right scrolls left. At zoom 2, a 10 px move to
                // the right gives deltaX −5.
                final int deltaX = (int) asViewComponent(mLastMotionX - x);
                final int deltaY = (int) asViewComponent(mLastMotionY - y);
                mLastMotionX = x;
                mLastMotionY = y;
                scrollBy(deltaX, deltaY);

                break;

            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.mVelocityTracker;
                // Velocities come out in pixels per getVelocityUnits() milliseconds, capped at the
                // system maximum fling speed.
                velocityTracker.computeCurrentVelocity(getVelocityUnits(), mMaximumVelocity);

                int initialVelocityX = (int) velocityTracker.getXVelocity();
                int initialVelocityY = (int) velocityTracker.getYVelocity();
                // The sum of both axis speeds is compared with the minimum fling speed, so a slow
                // release just stops; the velocity is negated for the same reason as the drag
                // step.
                if ((Math.abs(initialVelocityX) + Math.abs(initialVelocityY) > mMinimumVelocity)
                        && (getChildCount() > 0)) {
                    fling(-initialVelocityX, -initialVelocityY);
                }

                if (mVelocityTracker != null) {
                    // Released so the next gesture obtains a fresh tracker.
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                break;
        }

        return true;
    }

    @Override
    public void computeScroll() {
        // True while the scroller runs; each step goes through the clamping scrollTo and another
        // frame is requested until it finishes.
        if (mScroller.computeScrollOffset()) {
            final int oldX = getScrollX();
            final int oldY = getScrollY();

            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());

            final int x = getScrollX();
            final int y = getScrollY();
            if (oldX != x || oldY != y) {
                onScrollChanged(getScrollX(), getScrollY(), oldX, oldY);
            }

            postInvalidate();
        }
    }

    private int clampY(int y, View view) {
        final int scrollRange;

        final int viewHeight = getHeight();
        // Visible content height in content pixels at this zoom: height 400 at zoom 2 gives 200.
        final int scaledViewHeight = Math.round(viewHeight / mZoom);
        // Centers the child when it is smaller than the scaled viewport
        final int childHeight = view.getHeight();
        final int diffHeight = childHeight - scaledViewHeight;

        // When the child is shorter than that span, half the gap becomes a margin so the child
        // sits centered.
        final int margin = Math.max(0, -diffHeight) / 2;
        scrollRange = margin + childHeight + mInsets - scaledViewHeight;

        // Keeps y between margin − insets and scrollRange. With no insets, a child 300 tall in a
        // 200 span gives 0 to 100; a child 100 tall gives margin 50 and range −50, so min(−50,
        // max(50, y)) always yields −50, which centers the child.
        return Math.min(scrollRange, Math.max(margin - mInsets, y));
    }

    private int clampX(int x, View view) {
        final int scrollRange;

        final int viewWidth = getWidth();
        final int scaledViewWidth = Math.round(viewWidth / mZoom);
        // Centers the child when it is smaller than the scaled viewport
        final int childWidth = view.getWidth();
        final int diffWidth = childWidth - scaledViewWidth;

        final int margin = Math.max(0, -diffWidth) / 2;
        scrollRange = margin + childWidth + mInsets - scaledViewWidth;

        // Same rules as clampY on the horizontal axis.
        return Math.min(scrollRange, Math.max(margin - mInsets, x));
    }

    @Deprecated
    public float asViewComponent(float vx) {
        // Converts a screen distance to content pixels by dividing by the zoom.
        return vx / mZoom;
    }

    /**
     * Override point: while this is false, onTouchEvent and onInterceptTouchEvent decline every
     * event; by default it only requires a child.
     */
    protected boolean canScroll() {
        final View child = getContentView();
        return child != null;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int saveCount = canvas.save();

        int scrolledX = getScrollX();
        int scrolledY = getScrollY();
        // Scales about the scroll point: with the canvas already shifted by −scroll for the child,
        // translate, scale and translate back put content x at zoom × (x − scrollX), so the scroll
        // position stays the top-left of what is visible at any zoom.
        canvas.translate(scrolledX, scrolledY);
        canvas.scale(mZoom, mZoom);
        canvas.translate(-scrolledX, -scrolledY);

        boolean more = super.drawChild(canvas, child, drawingTime);

        // Restores the canvas so the scale does not reach later drawing.
        canvas.restoreToCount(saveCount);

        return more;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mStretchToViewport) {
            final View childView = getChildAt(0);
            // Setting the minimum size before FrameLayout measures makes the child at least as
            // large as the spec sizes given to this view.
            childView.setMinimumWidth(MeasureSpec.getSize(widthMeasureSpec));
            childView.setMinimumHeight(MeasureSpec.getSize(heightMeasureSpec));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        // The parent's width spec is not used: the width is built from spec 0, an unspecified
        // size, unless the child's layout width is exact, and the height is unspecified, so the
        // child takes its own size and can exceed the viewport.
        final int childWidthMeasureSpec = getChildMeasureSpec(0,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin +
                        widthUsed, lp.width);
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                lp.topMargin + lp.bottomMargin, MeasureSpec.UNSPECIFIED);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    public int getVelocityUnits() {
        // Widens the velocity time unit with the view width (at least 1000) and the zoom: width
        // 800 at zoom 2 gives 2000, so the reported speed, in pixels per 2000 ms, is twice the
        // per-second figure.
        final int width = Math.max(1000, getWidth());
        return (int) (width * mZoom);
    }

    public void fling(int velocityX, int velocityY) {
        if (getChildCount() > 0) {
            int width = getWidth();
            int height = getHeight();
            final View view = getContentView();
            int bottom = view.getHeight();
            int right = view.getWidth();

            int scaledWidth = (int) (width / mZoom);
            int scaledHeight = (int) (height / mZoom);

            // Each axis runs between −insets and child size + insets − visible size, taken in
            // order; computeScroll still passes every step through clampX and clampY.
            int actualMinX = Math.min(-mInsets, -(scaledWidth - right - mInsets));
            int actualMinY = Math.min(-mInsets, -(scaledHeight - bottom - mInsets));
            int actualMaxX = Math.max(right + mInsets - scaledWidth, -mInsets);
            int actualMaxY = Math.max(bottom + mInsets - scaledHeight, -mInsets);

            mScroller.fling(getScrollX(), getScrollY(), velocityX * 1, velocityY * 1,
                    actualMinX, actualMaxX, actualMinY, actualMaxY);

            // Starts the redraws that call computeScroll.
            invalidate();
        }
    }

    // -- Getters and setters

    public int getInsets() {
        return mInsets;
    }

    public void setInsets(int insets) {
        // Takes effect on the next clamp or fling; the current scroll is not re-clamped here.
        this.mInsets = insets;
    }

    public boolean isStretchToViewport() {
        return mStretchToViewport;
    }

    public void setStretchToViewport(boolean stretchToViewport) {
        // Read in onMeasure, so it applies from the next layout pass.
        mStretchToViewport = stretchToViewport;
    }

    /**
     * Animation target for smoothZoomTo. Its properties are set by name through reflection, and
     * each setter pushes the full state to the view. It is public, as the animators reach those
     * setters from another package.
     */
    public class ZoomWithCenter {
        /**
         * Current animated values; each setter stores one and update() applies all three.
         */
        private float mZoom;
        private int mCenterX;
        private int mCenterY;

        public ZoomWithCenter(float zoom, int centerX, int centerY) {
            mZoom = zoom;
            mCenterX = centerX;
            mCenterY = centerY;
        }

        public float getZoom() {
            return mZoom;
        }

        public void setZoom(float zoom) {
            mZoom = zoom;
            update();
        }

        public int getCenterX() {
            return mCenterX;
        }

        public void setCenterX(int centerX) {
            mCenterX = centerX;
            update();
        }

        public int getCenterY() {
            return mCenterY;
        }

        public void setCenterY(int centerY) {
            mCenterY = centerY;
            update();
        }

        private void update() {
            // Goes through the outer setZoom so the value is clamped and the view invalidated.
            ScrollZoomView.this.setZoom(mZoom, mCenterX, mCenterY);
            // setZoom skips the recentering when the zoom is unchanged, so the pan is applied here.
            centerOn(mCenterX, mCenterY);
        }
    }
}
