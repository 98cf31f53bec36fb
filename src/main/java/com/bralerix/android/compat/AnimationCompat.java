package com.bralerix.android.compat;

import android.os.Build;
import android.view.animation.Animation;

import com.bralerix.android.util.Log;

/**
 * Implements methods that vary depending on the version of Android the code is running on.
 *
 */
public class AnimationCompat {
	private static final String TAG = "AnimationCompat";
	/**
	 * Calls cancel only at SDK level 8 or above, and goes through reflection so the call still
	 * loads on older levels. On lower levels this does nothing.
	 */
	public static void cancelAnimation(Animation animation) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			try {
				animation.getClass().getMethod("cancel").invoke(animation);
			} catch(Exception e) {
				Log.w(TAG, "Cannot cancel animation", e);
			}
		}
	}
}
