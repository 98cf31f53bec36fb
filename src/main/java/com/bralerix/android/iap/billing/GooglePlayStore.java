/*
 * Adapts the Google Play Billing client to the app's Store abstraction, wrapping library SKU and
 * purchase objects in the inner SkuDetailsImpl and PurchaseImpl types. connect must finish
 * successfully before the other calls work, because it creates the shared BillingClient and sets
 * the mConnected flag that checkConnected and isConnected read. Purchases start in
 * startPurchaseFlow, which first fetches SKU details and then launches the billing UI. Their
 * results come back separately through onPurchasesUpdated to the PurchaseCallback.
 * getPurchaseUpdates and getInventory query owned in-app items, and acknowledgePurchase confirms a
 * purchase by its token.
 */
package com.bralerix.android.iap.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.bralerix.android.iap.Store;
import com.bralerix.android.iap.StoreException;
import com.bralerix.android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePlayStore extends Store {

    /**
     * Read-only view over a billing-library SKU; startPurchaseFlow casts results back to this type
     * to reach the raw object that launchBillingFlow needs.
     */
    protected class SkuDetailsImpl implements com.bralerix.android.iap.SkuDetails {
        private com.android.billingclient.api.SkuDetails mSkuDetails;

        public SkuDetailsImpl(com.android.billingclient.api.SkuDetails skuDetails) {
            mSkuDetails = skuDetails;
        }

        public String getSku() {
            return mSkuDetails.getSku();
        }

        public String getPrice() {
            return mSkuDetails.getPrice();
        }

        public String getTitle() {
            return mSkuDetails.getTitle();
        }

        public String getDescription() {
            return mSkuDetails.getDescription();
        }

        public com.android.billingclient.api.SkuDetails getRawSkuDetails() {
            return mSkuDetails;
        }
    }

    /**
     * Read-only view over a billing-library purchase, always reported as an in-app item.
     */
    protected class PurchaseImpl implements com.bralerix.android.iap.Purchase {
        private com.android.billingclient.api.Purchase mPurchase;

        public PurchaseImpl(com.android.billingclient.api.Purchase purchase) {
            mPurchase = purchase;
        }

        public com.android.billingclient.api.Purchase getPurchase() {
            return mPurchase;
        }

        public String getOrderId() {
            return mPurchase.getOrderId();
        }

        public String getSku() {
           // Uses only the first SKU of the purchase, so a purchase with an empty SKU list would
           // throw IndexOutOfBoundsException.
           return mPurchase.getSkus().get(0);
        }

        public long getPurchaseTime() {
            return mPurchase.getPurchaseTime();
        }

        public PurchaseState getPurchaseState() {
            // Indexes the enum by ordinal, so the order of PurchaseState constants must match the
            // integer codes the library returns; a code past the last constant throws
            // ArrayIndexOutOfBoundsException.
            return PurchaseState.values()[mPurchase.getPurchaseState()];
        }

        public String getDeveloperPayload() {
            return mPurchase.getDeveloperPayload();
        }

        public String getPurchaseToken() {
            return mPurchase.getPurchaseToken();
        }

        public String getSignedData() {
            // The signed data is the purchase's original JSON, the string that getSignature's
            // signature covers.
            return mPurchase.getOriginalJson();
        }

        public String getSignature() {
            return mPurchase.getSignature();
        }

        public String getItemType() {
            return BillingClient.SkuType.INAPP;
        }
    }

    public static final String TAG = "GooglePlayStore";
    private BillingClient mClient;
    private PurchaseCallback mPurchaseCallback;
    private Inventory mInventory;
    /**
     * Cache of raw SKU details keyed by SKU id, filled by getSkuDetails (a repeated id overwrites
     * the earlier entry) and cleared on disconnect.
     */
    private Map<String, com.android.billingclient.api.SkuDetails> skuDetailsMap = new HashMap<>();
    /**
     * Set only after billing setup reports OK, so it stays false while connect is still in
     * progress.
     */
    private boolean mConnected;
    protected StoreException mPendingException;

    public GooglePlayStore(Context context) {
        super(context);
    }

    public PurchaseCallback getPurchaseCallback() {
        return mPurchaseCallback;
    }

    @Override
    public void setPurchaseCallback(PurchaseCallback callback) {
        mPurchaseCallback = callback;
    }

    @Override
    public boolean isConnected() {
        return mConnected && mClient != null;
    }

    @Override
    public void connect(ConnectCallback callback) {
        // Each connect builds a fresh client whose purchase listener is onPurchasesUpdated,
        // replacing any earlier client without ending it.
        mClient = BillingClient.newBuilder(getContext())
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
        // Resetting the flag first makes checkConnected report "still in progress" until
        // onBillingSetupFinished runs.
        mConnected = false;
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mConnected = true;
                    if (callback != null) {
                        callback.onConnectSuccess();
                    }
                } else {
                    mConnected = false;
                    if (callback != null) {
                        callback.onConnectError(new StoreException("Cannot connect to billing. responseCode=" + billingResult.getResponseCode()));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    public void disconnect(DisconnectCallback callback) {
        if (mClient != null) {
            mClient.endConnection();
            mClient = null;
        }
        mConnected = false;
        // Dropping the cached details keeps entries from a closed connection from outliving it.
        skuDetailsMap.clear();
        callback.onDisconnectSuccess();
    }

    /**
     * The checks run from broadest to narrowest: no client at all, setup not yet finished, then
     * the client reporting itself not ready.
     */
    private void checkConnected() throws StoreException {
        if (mClient == null) {
            throw new StoreException("Not connected to store.");
        } else if (!mConnected){
            throw new StoreException("Not connected to store.  It may still be in progress");
        } else if (!mClient.isReady()) {
            throw new StoreException("Client is not ready.");
        }
    }

    @Override
    public void notifyFulfillment(String token, String orderId) throws StoreException {

    }

    /**
     * Rethrows a stored exception at most once, clearing the field first so a second call finds
     * nothing to throw.
     */
    protected void throwPendingException() throws StoreException {
        if (mPendingException != null) {
            StoreException e = mPendingException;
            mPendingException = null;
            throw e;
        }
    }

    /**
     * Receives purchase results from the billing library after a purchase flow; mPurchaseCallback
     * must be set before that, since it is called with no null check.
     */
    private void onPurchasesUpdated(BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
        if (purchases != null) {
            // Every purchase in the batch is reported separately but with the same response code,
            // so an OK result yields one onPurchaseSuccess per purchase.
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                com.bralerix.android.iap.Purchase p = purchase != null ? new PurchaseImpl(purchase) : null;
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mPurchaseCallback.onPurchaseSuccess(p);
                } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    mPurchaseCallback.onPurchaseCanceled(p);
                } else {
                    mPurchaseCallback.onPurchaseError(p, new StoreException(result.getDebugMessage()));
                }
            }
        } else {
            // A null list still produces one error report with a null purchase, even when the
            // response code is OK.
            mPurchaseCallback.onPurchaseError(null, new StoreException(result.getDebugMessage()));
        }
    }

    @Override
    public String getStoreType() {
        return "google";
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Play Billing reports outcomes through the purchase listener, not through
        // onActivityResult, so no activity result is consumed here.
        return false;
    }

    @Override
    public void getPurchaseUpdates(GetPurchaseUpdatesCallback callback) {
        // The connection check and query run off the calling thread, so the success or error
        // callback is never invoked synchronously on the caller's thread.
        new Thread(() -> {
            try {
                checkConnected();
                getInventory((purchases, error) -> {
                    if (error == null) {
                        List<com.bralerix.android.iap.Purchase> result = new ArrayList<>();
                        // A null owned-items list is reported as an empty success result rather
                        // than an error.
                        if (purchases != null) {
                            for (com.android.billingclient.api.Purchase p : purchases) {
                                result.add(new PurchaseImpl(p));
                            }
                        }
                        callback.onGetPurchaseUpdatesSuccess(result);
                    } else {
                        callback.onGetPurchaseUpdatesError(error);
                    }
                });
            } catch (StoreException se) {
                // Connection problems found by checkConnected reach the caller through the same
                // error callback as query failures.
                callback.onGetPurchaseUpdatesError(se);
            }
        }).start();
    }

    @Override
    public void getSkuDetails(List<String> skus, SkuDetailsCallback callback) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Queries only in-app SKUs, matching PurchaseImpl's fixed item type.
        params.setSkusList(skus).setType(BillingClient.SkuType.INAPP);
        // Uses mClient without checkConnected, so it must not be called before connect or after
        // disconnect.
        mClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        List<com.bralerix.android.iap.SkuDetails> result = new ArrayList<>();
                        for (com.android.billingclient.api.SkuDetails skuDetails : skuDetailsList) {
                            result.add(new SkuDetailsImpl(skuDetails));
                            skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                        }
                        callback.onSkuDetailsSuccess(result);
                    } else {
                        callback.onSkuDetailsError(new StoreException("getSkuDetails returned error. responseCode=" + billingResult.getResponseCode()));
                    }
                });
    }

    /**
     * Passes the Consumable either the owned-purchase list with a null error or a null list with
     * an error; it queries only while mInventory is null, and otherwise never calls the callback.
     */
    private void getInventory(Consumable<List<com.android.billingclient.api.Purchase>> callback) throws StoreException {
        if (mInventory == null) {
            try {
                mClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, purchaseList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        callback.execute(purchaseList, null);
                    } else {
                        callback.execute(null, new StoreException("Error refreshing inventory (querying owned items)."));
                    }
                });
            } catch (Exception e) {
                callback.execute(null, new StoreException("Cannot query purchases."));
            }
        }
    }

    @Override
    public void startPurchaseFlow(Activity activity, String sku, int requestCode, String developerPayload, PurchaseFlowCallback callback) {
        // Only a missing client is checked here; a client whose setup has not finished goes on to
        // getSkuDetails.
        if (mClient == null && callback != null) {
            callback.onPurchaseFlowError(new StoreException("Not connected to store."));
            return;
        }
        getSkuDetails(Collections.singletonList(sku), new SkuDetailsCallback() {
            @Override
            public void onSkuDetailsSuccess(List<com.bralerix.android.iap.SkuDetails> skuDetails) {
                // Uses the first returned detail, so an unknown SKU that yields an empty list
                // would throw instead of reporting an error.
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(((SkuDetailsImpl) skuDetails.get(0)).getRawSkuDetails())
                        .build();
                BillingResult result = mClient.launchBillingFlow(activity, purchaseParams);
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "launched billing flow successfully");
                    // Success here only means the billing UI was shown; the purchase result itself
                    // arrives later in onPurchasesUpdated.
                    callback.onPurchaseFlowStarted();
                } else {
                    Log.i(TAG, "Error launching billing flow. responseCode=" + result.getResponseCode());
                    callback.onPurchaseFlowError(new StoreException("Error launching purchase flow."));
                }
            }

            @Override
            public void onSkuDetailsError(StoreException error) {
                callback.onPurchaseFlowError(error);
            }
        });
    }

    @Override
    public void acknowledgePurchase(String token, AcknowledgePurchaseCallback callback) {
        // The token is the one exposed by PurchaseImpl.getPurchaseToken for the purchase being
        // confirmed.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
        mClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    callback.onAcknowledgePurchaseSuccess();
                } else {
                    callback.onAcknowledgePurchaseError(new StoreException("Unable to acknowledge purchase. responseCode=" + result.getResponseCode()));
                }
            }
        });
    }

    @Override
    public void consume(String token) throws StoreException {
        throw new RuntimeException("Not implemented");
    }

    /**
     * Callback shape for two results in one call: a value or an error, with getInventory setting
     * exactly one of them.
     */
    public interface Consumable<T> {
        void execute(T arg, StoreException error);
    }
}
