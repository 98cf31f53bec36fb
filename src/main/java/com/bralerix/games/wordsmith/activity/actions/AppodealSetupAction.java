package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerView;
import com.bralerix.games.wordsmith.WordsUtils;

/**
 * Finds the ad unit (the ad network's placement) of an ad location and shows a banner in it.
 * Where ads are off (the full edition, or an entitlement that disables them) there is no ad unit.
 */
public class AppodealSetupAction
{
    /** The ad unit of each location is the setting ads_placement_LOCATION; "default" when unset. */
    public static final String KEY_PLACEMENT = "ads_placement_";

    public interface AdUnitCallback
    {
        void onAdUnitId(String adUnitId);
    }

    /** Answers on the main thread, after the caller has finished its own set-up. */
    public static void getAdUnitId(Activity activity, int adLocation, final AdUnitCallback callback)
    {
        final String adUnitId = WordsUtils.isAdsEnabled(activity)
                ? activity.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Activity.MODE_PRIVATE)
                        .getString(KEY_PLACEMENT + adLocation, "default")
                : null;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onAdUnitId(adUnitId);
            }
        });
    }

    public void execute(Activity activity, BannerView bannerView, String adUnitId)
    {
        Appodeal.show(activity, Appodeal.BANNER_VIEW, adUnitId);
    }
}
