/*
 * Defines the shared interface of an app store's billing service and chooses an implementation for
 * the device. Each operation is asynchronous and reports through its own callback interface. The
 * Sync inner class turns the connect, disconnect, purchase-update and product queries into
 * blocking calls. It wraps each callback in a CompletableResult that the success or error method
 * completes, then waits on it in await, which unwraps the failure back into a StoreException.
 */
package com.bralerix.android.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bralerix.android.iap.amazon.AmazonStore;
import com.bralerix.android.iap.billing.GooglePlayStore;
import com.bralerix.android.util.Log;
import com.bralerix.app.notification.concurrent.CompletableResult;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * An app store's in-app purchase service: connect, list products and purchases, buy, and report
 * fulfilment. Each call answers through its callback; {@link #sync()} gives blocking forms.
 */
public abstract class Store {

    /**
     * The log tag used when a disconnect failure is logged.
     */
    public static final String TAG = "Store";

    public interface ConnectCallback {
        void onConnectSuccess();
        void onConnectError(StoreException e);
    }

    public interface DisconnectCallback {
        void onDisconnectSuccess();
        void onDisconnectError(StoreException e);
    }

    public interface PurchaseCallback {
        void onPurchaseSuccess(Purchase purchase);
        void onPurchaseError(Purchase purchase, StoreException e);
        void onPurchaseCanceled(Purchase purchase);
    }

    public interface PurchaseFlowCallback {
        void onPurchaseFlowStarted();
        void onPurchaseFlowError(StoreException e);
    }

    public interface AcknowledgePurchaseCallback {
        void onAcknowledgePurchaseSuccess();
        void onAcknowledgePurchaseError(StoreException e);
    }

    public interface GetPurchaseUpdatesCallback {
        void onGetPurchaseUpdatesSuccess(List<Purchase> purchases);
        void onGetPurchaseUpdatesError(StoreException e);
    }

    public interface SkuDetailsCallback {
        void onSkuDetailsSuccess(List<SkuDetails> skuDetails);
        void onSkuDetailsError(StoreException e);
    }

    /**
     * A store's record of owned items. GooglePlayStore declares one and queries only while it has
     * none; nothing fills or reads it, so it has no members.
     */
    public static class Inventory {
    }

    private final Context mContext;
    /**
     * A single Sync per store, bound to this instance through the inner class, so its calls go to
     * this store's methods.
     */
    private final Sync mSync = new Sync();

    protected Store(Context context) {
        // Keeps the application context instead of the one passed in, so a store that outlives an
        // activity does not hold on to it.
        mContext = context.getApplicationContext();
    }

    /**
     * Amazon's store on Amazon devices and Amazon builds (which carry the Kiwi class), else
     * Google Play.
     */
    public static Store getStore(Context context) {
        if (isAmazonInstall()) {
            return new AmazonStore(context);
        }
        return new GooglePlayStore(context);
    }

    private static boolean isAmazonInstall() {
        // Case-insensitive on the manufacturer and the "kindle fire" model, but case-sensitive on
        // the "KF" prefix. For example, manufacturer "Amazon" with model "KFTT" matches.
        if (Build.MANUFACTURER.toLowerCase().contains("amazon")
                && (Build.MODEL.toLowerCase().contains("kindle fire") || Build.MODEL.startsWith("KF"))) {
            return true;
        }
        try {
            // Loading by name only tests whether the class is present in this build; the class
            // itself is not used.
            Class.forName("com.amazon.android.Kiwi");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Returns the same instance on every call.
     */
    public Sync sync() {
        return mSync;
    }

    public abstract String getStoreType();

    public abstract boolean isConnected();

    public abstract void connect(ConnectCallback callback);

    public abstract void disconnect(DisconnectCallback callback);

    public abstract void setPurchaseCallback(PurchaseCallback callback);

    public abstract void getPurchaseUpdates(GetPurchaseUpdatesCallback callback);

    public abstract void getSkuDetails(List<String> skus, SkuDetailsCallback callback);

    public abstract void startPurchaseFlow(Activity activity, String sku, int requestCode,
            String developerPayload, PurchaseFlowCallback callback);

    public abstract void acknowledgePurchase(String token, AcknowledgePurchaseCallback callback);

    /**
     * Unlike the callback methods, this and notifyFulfillment report failure by throwing from the
     * call itself.
     */
    public abstract void consume(String token) throws StoreException;

    public abstract void notifyFulfillment(String token, String sku) throws StoreException;

    public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Blocking forms of the store's calls, each waiting for its callback. For worker threads only:
     * the stores answer on the main thread.
     */
    public class Sync {

        public void connect() throws StoreException {
            // Completed by whichever callback fires first; await then blocks this thread until
            // that happens.
            final CompletableResult<Void> result = new CompletableResult<>();
            Store.this.connect(new ConnectCallback() {
                @Override
                public void onConnectSuccess() {
                    result.complete(null);
                }

                @Override
                public void onConnectError(StoreException e) {
                    result.completeExceptionally(e);
                }
            });
            // Returns normally on success; on an error callback, the StoreException it was given
            // is thrown here.
            await(result);
        }

        /**
         * A failure to disconnect is only logged: the connection is of no further use either way.
         */
        public void disconnect() {
            final CompletableResult<Void> result = new CompletableResult<>();
            Store.this.disconnect(new DisconnectCallback() {
                @Override
                public void onDisconnectSuccess() {
                    result.complete(null);
                }

                @Override
                public void onDisconnectError(StoreException e) {
                    result.completeExceptionally(e);
                }
            });
            try {
                // Waits as the other Sync calls do, but the failure is not passed to the caller.
                await(result);
            } catch (StoreException e) {
                Log.w(TAG, "Cannot disconnect from store.", e);
            }
        }

        public List<Purchase> getPurchaseUpdates() throws StoreException {
            final CompletableResult<List<Purchase>> result = new CompletableResult<>();
            Store.this.getPurchaseUpdates(new GetPurchaseUpdatesCallback() {
                @Override
                public void onGetPurchaseUpdatesSuccess(List<Purchase> purchases) {
                    result.complete(purchases);
                }

                @Override
                public void onGetPurchaseUpdatesError(StoreException e) {
                    result.completeExceptionally(e);
                }
            });
            // The list returned is the one the store handed to the success callback.
            return await(result);
        }

        public List<SkuDetails> getSkuDetails(List<String> skus) throws StoreException {
            final CompletableResult<List<SkuDetails>> result = new CompletableResult<>();
            Store.this.getSkuDetails(skus, new SkuDetailsCallback() {
                @Override
                public void onSkuDetailsSuccess(List<SkuDetails> skuDetails) {
                    result.complete(skuDetails);
                }

                @Override
                public void onSkuDetailsError(StoreException e) {
                    result.completeExceptionally(e);
                }
            });
            return await(result);
        }
    }

    /**
     * Every result here fails only with a StoreException, which is rethrown as it is.
     */
    private static <T> T await(CompletableResult<T> result) throws StoreException {
        try {
            // Blocks until one of the callbacks completes the result.
            return result.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up still sees the interruption, and
            // reports it as a StoreException so callers handle a single exception type.
            Thread.currentThread().interrupt();
            throw new StoreException("Interrupted while waiting for the store.");
        } catch (ExecutionException e) {
            // The cause is the exception passed to completeExceptionally, which every Sync method
            // gives a StoreException; the cast depends on that.
            throw (StoreException) e.getCause();
        }
    }
}
