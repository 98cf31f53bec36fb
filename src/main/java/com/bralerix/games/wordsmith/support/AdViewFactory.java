package com.bralerix.games.wordsmith.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;

/**
 * Hands out Appodeal banner views; each call to getAdView asks Appodeal for its banner view.
 */
public class AdViewFactory {
	/**
	 * Banner views come from Appodeal per call; the pooling hooks are empty.
	 */
	public static final String TAG = "AdViewFactory";
	
	private final Context mContext;
	private final SharedPreferences mPrefs;
	public static AdViewFactory create(Context context) {
		return new AdViewFactory(context);
	}
	
	private AdViewFactory(Context context) {
		mContext = context;
		
		// Same preferences file the board menu reads.
		mPrefs = mContext.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
	}
	
	public void onCreate() {
	}
	
	public void onDestroy() {
	}
	
	private boolean isSharing() {
		// Defaults to true when the preference is unset; no method in this class calls it.
		return this.mPrefs.getBoolean("shared_banner_ads", true);
	}
	
	public BannerView getAdView(ViewGroup srcView, String posId) {
		// posId has no effect on which banner is returned.
		return Appodeal.getBannerView(srcView.getContext());
	}
	
	/**
	 * Does nothing; banner views are not pooled.
	 */
	public void returnAdView(BannerView adView) {
	}
}
