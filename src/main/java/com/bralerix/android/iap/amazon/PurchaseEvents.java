/*
 * Keeps one process-wide PurchasingListener registered with PurchasingService and rebroadcasts
 * every SDK response to all listeners added to it. The first getInstance call performs the
 * registration with the application context. AmazonRequest then adds itself before each call and
 * removes itself on its response or timeout.
 */
package com.bralerix.android.iap.amazon;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;
import com.bralerix.android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

class PurchaseEvents implements PurchasingListener {
    private static final AtomicBoolean init = new AtomicBoolean();
    private static final PurchaseEvents instance = new PurchaseEvents();
    public static PurchaseEvents getInstance(Context context) {
        // getAndSet makes the registration happen once even under concurrent calls. Later calls
        // ignore their context argument.
        if (!init.getAndSet(true)) {
            PurchasingService.registerListener(context.getApplicationContext(), instance);
        }
        return instance;
    }

    public static final String TAG = "AmazonPurchasingListener";

    /**
     * The copy-on-write list lets a listener remove itself from inside a callback, as
     * AmazonRequest does, while the loop keeps iterating its own snapshot.
     */
    private List<PurchasingListener> mListeners = new CopyOnWriteArrayList<>();

    private PurchaseEvents() { }

    public void addListener(PurchasingListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("You cannot register a null PurchasingListener.");
        }
        // The same listener can be added more than once; removeListener drops one occurrence.
        mListeners.add(listener);
    }

    public void removeListener(PurchasingListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onUserDataResponse(UserDataResponse userDataResponse) {
        // Every listener receives every response, whatever its request ID, and filtering is left
        // to the listener. A throw from one listener is logged and does not stop delivery to the
        // others.
        for (PurchasingListener listener : mListeners) {
            try {
                listener.onUserDataResponse(userDataResponse);
            } catch (Throwable e) {
                Log.i(TAG, "Error during onUserDataResponse", e);
            }
        }
    }

    @Override
    public void onProductDataResponse(ProductDataResponse productDataResponse) {
        for (PurchasingListener listener : mListeners) {
            try {
                listener.onProductDataResponse(productDataResponse);
            } catch (Throwable e) {
                Log.i(TAG, "Error during onProductDataResponse", e);
            }
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        for (PurchasingListener listener : mListeners) {
            try {
                listener.onPurchaseResponse(purchaseResponse);
            } catch (Throwable e) {
                Log.i(TAG, "Error during onPurchaseResponse", e);
            }
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
        for (PurchasingListener listener : mListeners) {
            try {
                listener.onPurchaseUpdatesResponse(purchaseUpdatesResponse);
            } catch (Throwable e) {
                Log.i(TAG, "Error during onPurchaseUpdatesResponse", e);
            }
        }
    }
}
