// Stand-in for the Appodeal ad SDK (com.appodeal.ads.Appodeal), which no registry here serves and
// whose ad network these machines can't reach. A plain stand-in that lets the app run: cache()
// "loads" an interstitial, show() shows it once, hide() closes it, and the callbacks come on the
// main thread in an ad network's order (loaded, shown, closed); show() of BANNER_VIEW shows the one
// banner view. No ad is fetched or drawn.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static InterstitialCallbacks interstitialCallbacks;
    private static boolean loading;
    private static boolean loaded;
    private static boolean showing;
    private static BannerView bannerView;

    private Appodeal() {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void cache(Activity activity, int adTypes) {
        if ((adTypes & INTERSTITIAL) == 0 || loaded || loading) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            loaded = true;
            if (interstitialCallbacks != null) {
                interstitialCallbacks.onInterstitialLoaded(false);
            }
        });
    }

    public static boolean isLoaded(int adTypes) {
        return (adTypes & INTERSTITIAL) != 0 && loaded;
    }

    public static boolean show(Activity activity, int adTypes, String placement) {
        if ((adTypes & BANNER_VIEW) != 0) {
            if (bannerView != null) {
                bannerView.setVisibility(android.view.View.VISIBLE);
            }
            return bannerView != null;
        }
        final boolean canShow = isLoaded(adTypes) && !showing;
        if (canShow) {
            loaded = false;
            showing = true;
        }
        handler.post(() -> {
            if (interstitialCallbacks == null) {
                return;
            }
            if (canShow) {
                interstitialCallbacks.onInterstitialShown();
            } else {
                interstitialCallbacks.onInterstitialShowFailed();
            }
        });
        return canShow;
    }

    public static void hide(Activity activity, int adTypes) {
        if ((adTypes & INTERSTITIAL) == 0 || !showing) {
            return;
        }
        showing = false;
        final InterstitialCallbacks callbacks = interstitialCallbacks;
        handler.post(() -> {
            if (callbacks != null) {
                callbacks.onInterstitialClosed();
            }
        });
    }

    /** One banner view for the whole app, as the SDK hands out; its callers move it between parents. */
    public static BannerView getBannerView(Context context) {
        if (bannerView == null) {
            bannerView = new BannerView(context.getApplicationContext());
        }
        return bannerView;
    }
}
