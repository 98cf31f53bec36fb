/*
 * Only an intent with the forwarding action and an "intents" parcelable array extra is acted on;
 * any other intent just finishes the activity. The launch is posted 100 ms later on this
 * activity's handler, after finish() has been called, and entries that are not Intents are
 * skipped.
 */
package com.bralerix.games.wordsmith.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

/*
 * Launches the intents carried in the forwarding intent in sequence,
 * then finishes itself.
 */
public class MultipleIntentForwarder extends Activity {
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if (intent.getAction() != null) {
			if (intent.getAction().equals("com.bralerix.android.compat.FORWARD_ACTIVITY_INTENTS")) {
				final Parcelable[] intents = 
					intent.getParcelableArrayExtra("intents");
				if (intents != null) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Log.i(TAG, "Launching multiple intents. "+Arrays.asList(intents));
							for (Parcelable p: intents) {
								if (p instanceof Intent) {
									startActivity((Intent)p);
								}
							}
						}
					}, 100);
				}
				finish();
				return;
			}
		}
		finish();
	}
	
	private static final String TAG = "MIntentForwarder";
}
