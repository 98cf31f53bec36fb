// Stand-in for Appodeal's consent library (com.explorestack.consent.ConsentManager), not served
// here and whose service these machines can't reach. It answers each update request through the
// listener on the main thread: a consent for a given app key, a failure for an empty one.
package com.explorestack.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.explorestack.consent.exception.ConsentManagerException;

public class ConsentManager {
    private static ConsentManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConsentManager() {
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(final String appKey, final ConsentInfoUpdateListener listener) {
        handler.post(() -> {
            if (appKey == null || appKey.isEmpty()) {
                listener.onFailedToUpdateConsentInfo(new ConsentManagerException("appKey is empty", 1));
            } else {
                listener.onConsentInfoUpdated(new Consent());
            }
        });
    }
}
