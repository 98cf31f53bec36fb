package com.bralerix.android.compat;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Handles pinch zoom gestures.
 */
public class MultiTouchGestureDetector implements PinchZoomDetector {
	// Scaling
	public static final int GROW = 0;
	public static final int SHRINK = 1;
	
	// Touch handling
	public static final int TOUCH_INTERVAL = 0;

	private float distanceLast;
	private boolean ignoreSlop;
	private boolean pinchZooming;
	/**
	 * -1 marks "no pinch in progress"; real distances are never negative.
	 */
	private float startDistance = -1;
	
	private OnMultiTouchListener onMultiTouchListener;
	private final float touchSlop;
	
	public MultiTouchGestureDetector(Context context, OnMultiTouchListener onMultiTouch) {
		this.onMultiTouchListener = onMultiTouch;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	public int getPointerCount(MotionEvent event) {
		return event.getPointerCount();
	}
	
	/**
	 * Returns true only when a two-finger move has passed the touch slop and been reported as a
	 * zoom.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int actionMasked = action & MotionEvent.ACTION_MASK;

        final int count = ev.getPointerCount();
        
        // Begin Pinch zoom handling
        float fx = ev.getX(0);
        float fy = ev.getY(0);
        float sx = 0;
        float sy = 0;
		
		if(count > 1) {
			// Get both points of the gesture
			sx = ev.getX(1);
        	sy = ev.getY(1);
		} else if(count == 1) {
			ignoreSlop = false;
			startDistance = -1;
			distanceLast = -1;
		}
        
       	float distance = 0;
       	float distanceDiff = 0;
        
        switch(actionMasked) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
        	pinchZooming = false;
        	ignoreSlop = false;
        	startDistance = -1;
        	distanceLast = -1;
        	break;
        case MotionEvent.ACTION_MOVE:
        	if(count > 1) {
	    		pinchZooming = true;
	        	
	        	// Get the distance apart, the square root of the diff in x and y squared
	        	distance = between(fx, fy, sx, sy);
	        	
	        	// The first two-finger move fixes the baseline, and later scales are relative to
	        	// it; for example 200 then 300 gives a scale of 1.5.
	        	if(startDistance == -1) {
        			startDistance = distance;
        			onPinchZoomStart();
        		}
	        	
	        	// Ratio between last distance and initial
	        	float scale = distance / startDistance;
	        	
	        	// Difference between this event and the start of the gesture
	        	if(distanceLast > -1) {
	        		distanceDiff = distance - startDistance;
	        	}
	        	
	        	// Touch slop to prevent tap zoom
	        	if(ignoreSlop || Math.abs(distanceDiff) > touchSlop) {
	        		ignoreSlop = true;
	        		if(distance != distanceLast) {
	        			onPinchZoom(scale);
	        		}
	        		distanceLast = distance;
	        		return true;
	        	}
        	}
        	
        	// Moves that stay within the slop still update the last distance.
        	distanceLast = distance;
        	break;
        	
        default:
        	break;
        }
        
        return false;
	}

	private static float between(float fx, float fy, float sx, float sy) {
		return (float) Math.sqrt(Math.pow(sx - fx, 2) + Math.pow(sy - fy, 2));
	}

	protected void onPinchZoomStart() {
		if(onMultiTouchListener != null) {
			onMultiTouchListener.onPinchZoomStart();
		}
	}

	protected void onPinchZoom(float scale) {
		if(onMultiTouchListener != null) {
			onMultiTouchListener.onPinchZoom(scale);
		}
	}

	@Override
	public boolean isPinchZooming() {
		return pinchZooming;
	}
}
