package com.bralerix.android.dnd;

import android.view.MotionEvent;
import android.view.View;

/**
 * Callbacks for a view that accepts drops: the drag entering, moving over and leaving it, the drop
 * itself (which returns a boolean), and cancellation.
 */
public interface OnDropListener {

    public void onDragEnter(View draggable, View target, MotionEvent e);
    public void onDrag(View draggable, View target, MotionEvent e);
    public void onDragExit(View draggable, View target, MotionEvent e);
    public boolean onDrop(View draggable, View target, MotionEvent e);
    public void onDragCancel(View draggable, View target, MotionEvent e);

}
