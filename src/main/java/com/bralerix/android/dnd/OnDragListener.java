package com.bralerix.android.dnd;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Callbacks for the dragged side: starting a drag, which returns a View, and that drag's drop or
 * cancellation over a target view.
 */
public interface OnDragListener {

    public View onStartDrag(View draggable, MotionEvent e, Point o);
    public void onDrop(View draggable, View target, MotionEvent e);
    public void onDragCancel(View draggable, View target, MotionEvent e);

}
