/*
 * Builds one PendingIntent that starts several activities. Where the SDK allows it, it calls the
 * platform getActivities method through reflection; otherwise it uses a single forwarding intent.
 */
package com.bralerix.android.compat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Implements methods that vary depending on the version of Android the code is running on.
 *
 */
public class PendingIntentCompat {
	private static final String TAG = "PndIntentComp";
	
	public static final String ACTION_FORWARD_ACTIVITY_INTENTS = "com.bralerix.android.compat.FORWARD_ACTIVITY_INTENTS";
	
	public static final PendingIntent getActivities(Context context, int requestCode, Intent[] intents, int flags) {
		try {
			// Below Honeycomb, or when the reflective lookup or call throws, control falls through
			// to the forwarding intent.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Method getActivities = PendingIntent.class.getMethod("getActivities", Context.class, int.class, Intent[].class, int.class);
				return (PendingIntent)getActivities.invoke(null, context, requestCode, intents, flags);
			}
		} catch(Exception e) {
			Log.w(TAG, "Cannot get PendingIntent for list of activities.", e);
		}
		
		// The fallback intent carries the whole array under the "intents" extra and is limited to
		// this app's package.
		final Intent intent = new Intent(ACTION_FORWARD_ACTIVITY_INTENTS);
		intent.setPackage(context.getPackageName());
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("intents", intents);
		return PendingIntent.getActivity(context, requestCode, intent, flags);
	}
}
