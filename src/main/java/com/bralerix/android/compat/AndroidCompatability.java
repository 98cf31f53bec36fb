package com.bralerix.android.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bralerix.android.util.Log;

/**
 * This class encapsulates android version compatability. It exposes constants that you would
 * find in later android versions and assists in creating other compat classes via reflection
 * if the android is new enough to do so.
 */
public class AndroidCompatability {
	private static final String TAG = "AndroidCompat";
	
	/** The integer value of the android SDK version */
	public static final int SDK_INT;
	/** The integer value for the no animation flag on the intent */
	public static final int INTENT_FLAG_ACTIVITY_NO_ANIMATION;
	
	static {
		int flag = 0;
		try {
			flag = Intent.class.getDeclaredField("FLAG_ACTIVITY_NO_ANIMATION").getInt(null);
		} catch(Throwable e) {
			Log.i(TAG, "Cannot find FLAG_ACTIVITY_NO_ANIMATION field, using defaults.");
		}
		INTENT_FLAG_ACTIVITY_NO_ANIMATION = flag;
		
		int vers = 0;
		try {
			vers = Build.VERSION.class.getDeclaredField("SDK_INT").getInt(null);
		} catch(Throwable e) {
			Log.i(TAG, "Cannot find SDK_INT field, using defaults.");
			
			// When SDK_INT cannot be read, only a version string containing "1.5" maps to level 3;
			// any other version stays 0.
			if(Build.VERSION.SDK.contains("1.5")) {
				vers = 3;
			}
		}
		SDK_INT = vers;
	}
	
	private AndroidCompatability() {
		//don't instantiate
	}
	
	/**
	 * Creates a contacts lookup for the version of the SDK we're running at.
	 */
	public static ContactsLookup getContactsLookup(Context context) {
		// The class is loaded by name so that a platform without the newer contacts API can fail
		// here and fall back to the legacy lookup.
		try {
			return (ContactsLookup) Class.forName("com.bralerix.android.compat.DefaultContactsLookup")
				.newInstance();
		} catch(Error e) {
			Log.i(TAG, "Cannot create contacts lookup, using legacy.");
			return new LegacyContactsLookup();
		} catch(Throwable t) {
			Log.i(TAG, "Cannot create contacts lookup, using legacy.");
			return new LegacyContactsLookup();
		}
	}
	
	/**
	 * Creates a pinch zoom detector for the version of the SDK we're running at.
	 */
	public static PinchZoomDetector getPinchZoomDetector(Context context, OnMultiTouchListener listener) {
		// The detector is created by reflection so that a failure to load multi-touch support
		// falls back to a detector that does nothing.
		try {
			return (PinchZoomDetector) Class.forName("com.bralerix.android.compat.MultiTouchGestureDetector")
				.getConstructor(Context.class, OnMultiTouchListener.class).newInstance(context, listener);
		} catch(Error e) {
			Log.i(TAG, "Cannot create pinch zoom detector, using default.");
			return new NoOpPinchZoomDetector();
		} catch(Throwable t) {
			Log.i(TAG, "Cannot create pinch zoom detector, using default.");
			return new NoOpPinchZoomDetector();
		}
	}
}
