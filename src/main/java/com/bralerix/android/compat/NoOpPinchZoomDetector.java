/*
 * Detector that never reports a pinch zoom: it always counts one pointer and consumes no touch
 * event.
 */
package com.bralerix.android.compat;

import android.view.MotionEvent;

public class NoOpPinchZoomDetector implements PinchZoomDetector {

	@Override
	public int getPointerCount(MotionEvent event) {
		return 1;
	}

	@Override
	public boolean isPinchZooming() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
