/*
 * Makes the dragged view follow the pointer on each drag event. If the active view is not already
 * in the recognizer's drag layer, it is moved there. The event's screen coordinates are then
 * turned into layer coordinates, the grab offset is added, and the event is passed on to the
 * current drop target if there is one.
 */
package com.bralerix.android.dnd;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

public class DefaultDragHandler implements DragHandler {

    public static final String TAG = "DefaultDragHandler";

    public DefaultDragHandler() {
    }

    @Override
    public void onDrag(DragRecognizer recognizer, View v, MotionEvent e) {
        Point offset = recognizer.getOffset();
        ViewGroup parent = recognizer.getDragLayer();
        View active = recognizer.getActive();
        DropTarget target = recognizer.getDropTarget();
        if(active.getParent() != parent) {

            // A view that still has a parent cannot be added to another one, so it must be
            // detached first.
            if(active.getParent() != null) {
                ViewManager m = (ViewManager) active.getParent();
                m.removeView(active);
            }

            parent.addView(active);
        }
        Rect parentRect = new Rect();
        parent.getGlobalVisibleRect(parentRect);

        // Example: raw x 300 with the layer's left edge at 100 gives 200; an offset of -20 then
        // places the view at 180.
        int x = (int) e.getRawX() - parentRect.left;
        int y = (int) e.getRawY() - parentRect.top;
        recognizer.setActiveLocation(x + offset.x, y + offset.y);

        active.invalidate();

        if(target != null) {
            target.onDrag(recognizer, v, e);
        }
    }

}
