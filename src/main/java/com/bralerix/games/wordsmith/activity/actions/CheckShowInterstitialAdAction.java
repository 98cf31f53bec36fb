/*
 * Decides whether to load an Appodeal interstitial for one ad location, and shows it when the
 * caller asks. It bases the decision on per-location counters kept in the app's shared
 * preferences. prepare() reads those counters, may fetch an ad unit id asynchronously and start
 * caching an ad, then always saves the incremented skip count. show() either displays a ready ad
 * or flags it to be shown once loading finishes. The listener records the last-seen time and
 * resets the skip count after a show, and it releases the ad on click, close or expiry.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;

public class CheckShowInterstitialAdAction {
  private static final String TAG = "CheckInterAd";

  /**
   * When this is false, prepare() loads an ad on every call and ignores the stored frequency and
   * minimum duration.
   */
  private static final boolean ENABLE_FREQUENCY_CHECKS = true;

  public static final String KEY_PREFIX = "ads_";
  public static final String KEY_SUFFIX = "_interstitial_";
  public static final String SKIP_COUNT = "skip_count";
  public static final String MIN_DURATION_SECONDS = "min_duration_seconds";
  public static final String LAST_SEEN = "last_seen";
  public static final String FREQUENCY = "frequency";

  /**
   * Set by destroy(); it stops a late ad-unit callback from creating an ad and makes a pending
   * show release the ad instead.
   */
  private boolean mDestroyed;
  private int mAdLocation;
  private SharedPreferences mPrefs;
  /**
   * Set by show() while no ready ad exists, so that onInterstitialLoaded can show the ad as soon
   * as it arrives.
   */
  private boolean mShowOnLoad;
  private InterstitialContext mInterstitial;

  /**
   * Call this before show(), because it opens the preferences that the listener later writes to. A
   * non-null mInterstitial exists only if the checks pass and the ad-unit lookup returns an id.
   */
  public void prepare(Activity activity, int adLocation) {
    destroyInterstitial();
    mAdLocation = adLocation;
    mPrefs = activity.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Activity.MODE_PRIVATE);
    String skippedKey = getKey(mAdLocation, SKIP_COUNT);
    // The stored value is in seconds, so it is converted to milliseconds to compare with
    // currentTimeMillis; a missing value gives zero, meaning no minimum gap.
    long minDuration = 1000L * mPrefs.getInt(getKey(mAdLocation, MIN_DURATION_SECONDS), 0);
    long lastShownAt = mPrefs.getLong(getKey(mAdLocation, LAST_SEEN), 0L);
    // Counts this call as one more skip; the stored value returns to zero only in
    // onInterstitialShown.
    int skipCount = mPrefs.getInt(skippedKey, 0) + 1;
    int targetSkipCount = mPrefs.getInt(getKey(mAdLocation, FREQUENCY), 0);
    // Example: frequency 3 with stored skip count 2 gives skipCount 3, so an ad loads if more than
    // min_duration_seconds have passed since last_seen. A frequency of 0, the default when the key
    // is missing, never loads while checks are on.
    if (!enableFrequencyChecks() ||
        (targetSkipCount > 0 &&
         skipCount >= targetSkipCount &&
         lastShownAt + minDuration < System.currentTimeMillis())) {
      AppodealSetupAction.getAdUnitId(activity, adLocation,
                                      adUnitId -> {
        // The lookup may finish after destroy(); returning here avoids creating an ad that nothing
        // would release.
        if (mDestroyed) return;
        if (adUnitId != null) {
          mInterstitial = new InterstitialContext(activity, adUnitId);
          mInterstitial.setInterstitialListener(new InterstitialListener());
          mInterstitial.load();
        }
        else {
          Log.i(TAG, "No adUnitId for adLocation=" + adLocation);
        }
      });
    }
    // Runs whether or not an ad was requested, so every prepare() call advances the skip count
    // synchronously.
    SharedPreferences.Editor ed = mPrefs.edit();
    ed.putInt(skippedKey, skipCount);
    ed.commit();
  }

  /**
   * Location 3 gives keys like "ads_afterplay_interstitial_frequency"; every other location gives
   * "ads__interstitial_frequency", so all of them share one set of counters.
   */
  private static String getKey(int adLocation, String suffix) {
    String adLocationPart = (adLocation == 3) ? "afterplay" : "";
    return KEY_PREFIX + adLocationPart + KEY_SUFFIX + suffix;
  }

  /**
   * If the ad is not ready yet, mShowOnLoad stays true and the load callback shows it later;
   * calling this before prepare() only sets the flag.
   */
  public void show() {
    mShowOnLoad = true;
    if (mInterstitial != null && mInterstitial.isReady()) {
      showInterstitial();
      mShowOnLoad = false;
    }
  }
  private void showInterstitial() {
    if (mDestroyed) {
      destroyInterstitial();
    }
    else if (mInterstitial != null) {
      mInterstitial.show();
    }
  }

  private boolean enableFrequencyChecks() {
    return ENABLE_FREQUENCY_CHECKS;
  }

  public void destroy() {
    mDestroyed = true;
    destroyInterstitial();
  }
  private void destroyInterstitial() {
    if (mInterstitial != null) {
      mInterstitial.destroy();
      mInterstitial = null;
    }
  }

  /**
   * Wraps Appodeal's single global interstitial for one placement; load, isReady and show use the
   * SDK's shared interstitial state, not a per-object ad.
   */
  private static class InterstitialContext {
    private final Activity mActivity;
    private final String mPlacement;
    private InterstitialListener mListener;
    private boolean mShowing;

    public InterstitialContext(Activity activity, String placement) {
      mActivity = activity;
      mPlacement = placement;
    }

    public void load() {
      Appodeal.cache(mActivity, Appodeal.INTERSTITIAL);
    }

    public boolean isReady() {
      return Appodeal.isLoaded(Appodeal.INTERSTITIAL);
    }

    public void show() {
      mShowing = true;
      Appodeal.show(mActivity, Appodeal.INTERSTITIAL, mPlacement);
    }

    /**
     * The ad is hidden only if this object showed it. Clearing the callbacks stops the SDK from
     * invoking this listener after release.
     */
    public void destroy() {
      if (mShowing) {
        mShowing = false;
        Appodeal.hide(mActivity, Appodeal.INTERSTITIAL);
      }
      setInterstitialListener(null);
    }

    public void setInterstitialListener(InterstitialListener listener) {
      mListener = listener;
      Appodeal.setInterstitialCallbacks(listener);
    }
  }

  private class InterstitialListener implements InterstitialCallbacks {
    @Override
    public void onInterstitialLoaded(boolean isPrecache) {
      Log.i(TAG, "onInterstitialLoaded");
      // Checks readiness again because the callback can fire for a different load or after the ad
      // was released.
      if (mShowOnLoad && mInterstitial != null && mInterstitial.isReady()) {
        showInterstitial();
        mShowOnLoad = false;
      }
    }
    @Override
    public void onInterstitialFailedToLoad() {
      Log.e(TAG, "onInterstitialFailedToLoad");
    }
    @Override
    public void onInterstitialShown() {
      Log.i(TAG, "onInterstitialShown");
      // Records when the ad appeared and restarts the skip count, so the next load needs the full
      // frequency and minimum duration again.
      SharedPreferences.Editor ed = mPrefs.edit();
      ed.putLong(getKey(mAdLocation, LAST_SEEN), System.currentTimeMillis());
      ed.putInt(getKey(mAdLocation, SKIP_COUNT), 0);
      ed.commit();
    }
    @Override
    public void onInterstitialShowFailed() {
      Log.i(TAG, "onInterstitialShowFailed");
    }
    @Override
    public void onInterstitialClicked() {
      Log.i(TAG, "onInterstitialClicked");
      destroyInterstitial();
    }
    @Override
    public void onInterstitialClosed() {
      Log.i(TAG, "onInterstitialClosed");
      destroyInterstitial();
    }
    @Override
    public void onInterstitialExpired() {
      Log.i(TAG, "onInterstitialExpired");
      destroyInterstitial();
    }
  }
}
