package com.bralerix.android.dnd;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

/**
 * Turns the touches on registered source views into drags. A touch down asks the view's
 * OnDragListener for a drag view; each move runs the DragHandler (DefaultDragHandler carries the
 * drag view in the drag layer and tells the DropTarget); lifting the finger drops it on the target
 * under it, or cancels the drag when none takes it.
 */
public class DragRecognizer implements View.OnTouchListener {

    private final ViewGroup mDragLayer;
    private final DragHandler mDragHandler = new DefaultDragHandler();
    private DragSource mDragSource;
    private DropTarget mDropTarget;
    private boolean mEnabled = true;

    /** The drag in progress: the view it started from, its listener and the view dragged. */
    private View mSource;
    private OnDragListener mSourceListener;
    private View mActive;
    /** From the touch point to the drag view's top left, as the source's onStartDrag set it. */
    private final Point mOffset = new Point();
    /** A copy of the drag's last event, for the listeners when the drag is cancelled. */
    private MotionEvent mLastEvent;

    public DragRecognizer(ViewGroup dragLayer) {
        mDragLayer = dragLayer;
    }

    public void setDragSource(DragSource dragSource) {
        mDragSource = dragSource;
    }

    public void setDropTarget(DropTarget dropTarget) {
        mDropTarget = dropTarget;
    }

    public DropTarget getDropTarget() {
        return mDropTarget;
    }

    public ViewGroup getDragLayer() {
        return mDragLayer;
    }

    public View getActive() {
        return mActive;
    }

    public void setActive(View active) {
        mActive = active;
    }

    public Point getOffset() {
        return mOffset;
    }

    /**
     * Puts the drag view's top left at (x, y) in the drag layer, keeping its size.
     */
    public void setActiveLocation(int x, int y) {
        mActive.layout(x, y, x + mActive.getWidth(), y + mActive.getHeight());
    }

    /**
     * A disabled recognizer cancels its drag and starts no other.
     */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            cancel();
        }
        mEnabled = enabled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch first ends any drag left over from an earlier gesture, so its
                // listeners see onDragCancel before another drag starts.
                cancel();
                // Returning false when no drag starts means this listener gets no more events from
                // the gesture.
                return mEnabled && startDrag(v, e);
            case MotionEvent.ACTION_MOVE:
                // Moves and ups with no drag in progress are not consumed.
                if (mActive == null) {
                    return false;
                }
                remember(e);
                mDragHandler.onDrag(this, mSource, e);
                return true;
            case MotionEvent.ACTION_UP:
                if (mActive == null) {
                    return false;
                }
                remember(e);
                // Remembered before the drop because end() recycles the last event, and end()
                // needs one to be there.
                drop(e);
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed only during a drag.
                return mActive != null;
        }
    }

    private boolean startDrag(View v, MotionEvent e) {
        // A view not registered with the source, or no source at all, starts no drag.
        OnDragListener listener = mDragSource != null ? mDragSource.getListener(v) : null;
        if (listener == null) {
            return false;
        }
        // Reset so that a listener which leaves the offset alone gets (0, 0), not the previous
        // drag's offset.
        mOffset.set(0, 0);
        View active = listener.onStartDrag(v, e, mOffset);
        // The listener refuses the drag by returning no drag view.
        if (active == null) {
            return false;
        }
        mSource = v;
        mSourceListener = listener;
        mActive = active;
        remember(e);
        return true;
    }

    private void drop(MotionEvent e) {
        // With no target, or one that refuses the drop, the source gets the drag view back through
        // onDragCancel.
        if (mDropTarget != null && mDropTarget.onDrop(this, mSource, e)) {
            mSourceListener.onDrop(mSource, mActive, e);
        } else {
            mSourceListener.onDragCancel(mSource, mActive, e);
        }
        end();
    }

    /**
     * Ends the drag in progress, if any, without a drop: the drag view is first carried into the
     * drag layer, as during a move, so that the target it leaves finds it where it expects.
     */
    public void cancel() {
        if (mActive == null) {
            return;
        }
        if (mActive.getParent() != mDragLayer) {
            if (mActive.getParent() != null) {
                ((ViewManager) mActive.getParent()).removeView(mActive);
            }
            mDragLayer.addView(mActive);
        }
        if (mDropTarget != null) {
            mDropTarget.cancel(this, mSource, mLastEvent);
        }
        mSourceListener.onDragCancel(mSource, mActive, mLastEvent);
        end();
    }

    /**
     * A drag view left in the drag layer has found no home and is removed.
     */
    private void end() {
        // Only a drag view still in the drag layer is removed; one a listener moved elsewhere
        // stays where it was put.
        if (mActive.getParent() == mDragLayer) {
            mDragLayer.removeView(mActive);
        }
        mActive = null;
        mSource = null;
        mSourceListener = null;
        // Never null here: every drag remembers its starting event in startDrag.
        mLastEvent.recycle();
        mLastEvent = null;
    }

    private void remember(MotionEvent e) {
        if (mLastEvent != null) {
            // MotionEvent.obtain takes from a shared pool, so the previous copy is recycled and
            // only the latest is kept.
            mLastEvent.recycle();
        }
        mLastEvent = MotionEvent.obtain(e);
    }
}
