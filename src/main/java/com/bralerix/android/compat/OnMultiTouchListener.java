package com.bralerix.android.compat;

/**
 * Listens to multitouch actions.
 */
public interface OnMultiTouchListener {
	
	/**
	 * Called when multi-touch or pinch-zoom starts.
	 */
	public void onPinchZoomStart();
	
	/**
	 * Called on pinch zoom.
	 */
	public void onPinchZoom(float scale);
}
