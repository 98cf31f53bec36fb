package com.bralerix.android.dnd;

import android.view.MotionEvent;
import android.view.View;

/**
 * Called for each drag movement, with the recognizer holding the drag's state.
 */
public interface DragHandler {

    void onDrag(DragRecognizer recognizer, View v, MotionEvent e);

}
