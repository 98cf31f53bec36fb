/*
 * Touch-handling contract shared by the multi-touch detector and its no-op fallback.
 */
package com.bralerix.android.compat;

import android.view.MotionEvent;

public interface PinchZoomDetector {

	int getPointerCount(MotionEvent event);

	boolean isPinchZooming();

	boolean onTouchEvent(MotionEvent ev);

}
