package com.bralerix.android.dnd;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The views a drag may be dropped on. It finds the one under the finger (screen coordinates
 * against each view's visible rectangle, first registered first) and tells its listener of the
 * drag entering, moving over, leaving, dropping and being cancelled.
 */
public class DropTarget {

    /**
     * A LinkedHashMap, so findTarget tries targets in the order they were registered; registering
     * a view again keeps its place.
     */
    private final Map<View, OnDropListener> mListeners = new LinkedHashMap<>();

    /** The target the drag is over, told onDragEnter and not yet onDragExit. */
    private View mCurrent;

    /** The target this drag entered last, if any. */
    private View mLast;

    public void register(View view, OnDropListener listener) {
        mListeners.put(view, listener);
    }

    public void onDrag(DragRecognizer recognizer, View source, MotionEvent e) {
        View hit = findTarget(e);
        // On a change of target the old one sees onDragExit before the new one sees onDragEnter.
        if (hit != mCurrent) {
            exit(recognizer, source, e);
            if (hit != null) {
                mListeners.get(hit).onDragEnter(source, recognizer.getActive(), e);
                // mLast outlives exit, so a drag dropped or cancelled outside every target still
                // reaches the one it left.
                mLast = hit;
            }
            mCurrent = hit;
        }
        if (hit != null) {
            mListeners.get(hit).onDrag(source, recognizer.getActive(), e);
        }
    }

    /**
     * Offers the drag view to the target under the finger; one that refuses it, or the target
     * left last when there is none, is told the drag is cancelled.
     *
     * @return true when a target took the drop
     */
    boolean onDrop(DragRecognizer recognizer, View source, MotionEvent e) {
        View hit = findTarget(e);
        // Leaving a target on the final event still sends its onDragExit before the drop.
        if (hit != mCurrent) {
            exit(recognizer, source, e);
        }
        View last = hit != null ? hit : mLast;
        // Both are cleared before the listeners run, so the next drag starts with no target.
        mCurrent = null;
        mLast = null;
        if (hit != null && mListeners.get(hit).onDrop(source, recognizer.getActive(), e)) {
            return true;
        }
        if (last != null) {
            mListeners.get(last).onDragCancel(source, recognizer.getActive(), e);
        }
        return false;
    }

    /**
     * Ends a drag that is not dropped: the target it is over sees it leave, and the target it
     * entered last sees it cancelled.
     */
    void cancel(DragRecognizer recognizer, View source, MotionEvent e) {
        View last = mLast;
        exit(recognizer, source, e);
        mLast = null;
        if (last != null) {
            mListeners.get(last).onDragCancel(source, recognizer.getActive(), e);
        }
    }

    /**
     * Clears mCurrent but keeps mLast.
     */
    private void exit(DragRecognizer recognizer, View source, MotionEvent e) {
        if (mCurrent != null) {
            mListeners.get(mCurrent).onDragExit(source, recognizer.getActive(), e);
            mCurrent = null;
        }
    }

    private View findTarget(MotionEvent e) {
        Rect rect = new Rect();
        for (View view : mListeners.keySet()) {
            // getGlobalVisibleRect is false for a view with nothing visible, and isShown for one
            // hidden by itself or an ancestor; such views are skipped.
            if (view.isShown() && view.getGlobalVisibleRect(rect)
                    && rect.contains((int) e.getRawX(), (int) e.getRawY())) {
                return view;
            }
        }
        return null;
    }
}
