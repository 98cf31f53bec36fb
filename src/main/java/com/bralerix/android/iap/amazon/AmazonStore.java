/*
 * Implements the shared Store API on top of Amazon's PurchasingService. Each asynchronous
 * operation builds a DefaultListener subclass that holds the caller's callback, wraps it in an
 * AmazonRequest, and starts the SDK call. The request registers with the PurchaseEvents singleton,
 * keeps the RequestId the SDK returns, and passes on only the response carrying that ID. connect
 * must succeed first, because getPurchaseUpdates and getSkuDetails check mConnected, and only a
 * successful user data response sets it. Timeouts run on the main looper and are reported through
 * the listener's onException.
 */
package com.bralerix.android.iap.amazon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.drm.LicensingService;
import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;
import com.bralerix.android.iap.Purchase;
import com.bralerix.android.iap.SkuDetails;
import com.bralerix.android.iap.Store;
import com.bralerix.android.iap.StoreException;
import com.bralerix.android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AmazonStore extends Store {
    public static final String TAG = "AmazonStore";

    /**
     * Shared by every request, so posted timeouts run on the main thread. removeCallbacks(this)
     * clears only the entries posted for that one request object.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * No-op base for the per-operation listeners. Subclasses override only the response they
     * expect, plus onException, which receives both timeouts and the failed statuses that the
     * subclasses route to it.
     */
    private static class DefaultListener implements PurchasingListener {
        @Override public void onUserDataResponse(UserDataResponse userDataResponse) {}
        @Override public void onProductDataResponse(ProductDataResponse productDataResponse) {}
        @Override public void onPurchaseResponse(PurchaseResponse purchaseResponse) {}
        @Override public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {}
        public void onException(StoreException e) {}
    }

    /**
     * One pending SDK call. It is itself a listener on PurchaseEvents, which sends every response
     * to all listeners, so each handler compares request IDs and ignores responses that belong to
     * other requests. It is also the Runnable posted as its own timeout.
     */
    private static class AmazonRequest implements PurchasingListener, Runnable {
        private DefaultListener mDelegate;
        /**
         * Assigned from the SDK's return value after listen(). Until then it is null, and every
         * response is ignored.
         */
        private RequestId mRequestId;

        private PurchaseEvents mEvents;

        public void setRequestId(RequestId id) {
            mRequestId = id;
        }

        public AmazonRequest(final DefaultListener listener) {
            mDelegate = listener;
        }

        @Override
        public void onUserDataResponse(UserDataResponse userDataResponse) {
            // On a matching response, received() unregisters this request and cancels its timeout
            // before delegating. The same request therefore cannot also time out or be delivered
            // twice.
            if (mRequestId != null && mRequestId.equals(userDataResponse.getRequestId())) {
                received();
                mDelegate.onUserDataResponse(userDataResponse);
            }
        }

        @Override
        public void onProductDataResponse(ProductDataResponse productDataResponse) {
            if (mRequestId != null && mRequestId.equals(productDataResponse.getRequestId())) {
                received();
                mDelegate.onProductDataResponse(productDataResponse);
            }
        }

        @Override
        public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
            if (mRequestId != null && mRequestId.equals(purchaseResponse.getRequestId())) {
                received();
                mDelegate.onPurchaseResponse(purchaseResponse);
            }
        }

        @Override
        public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
            if (mRequestId != null && mRequestId.equals(purchaseUpdatesResponse.getRequestId())) {
                received();
                mDelegate.onPurchaseUpdatesResponse(purchaseUpdatesResponse);
            }
        }

        /**
         * In milliseconds, so 15 seconds. It applies to user data, product data and purchase
         * updates calls.
         */
        private static final long TIMEOUT = 15000;

        @Override
        public void run() {
            // Runs only if no matching response cancelled the posted callback in time. cancel()
            // unregisters first, so a late response is not delivered after the error.
            cancel();
            // This request timed out!
            mDelegate.onException(new StoreException("Operation timed out."));
        }

        private void received() {
            cancel();
        }

        /**
         * Removing a listener or callback that is not present has no effect, so it is harmless
         * that both received() and run() call this.
         */
        private void cancel() {
            if (mEvents != null) {
                mEvents.removeListener(this);
            }
            mHandler.removeCallbacks(this);
        }

        /**
         * Registers with the events singleton and arms the timeout before the SDK call is made. A
         * timeout of zero or less posts no timeout at all.
         */
        private void listen(Context context, long timeout) {
            mEvents = PurchaseEvents.getInstance(context);
            mEvents.addListener(this);

            if (timeout > 0) {
                mHandler.postDelayed(this, timeout);
            }
        }

        public void getUserData(Context context) {
            listen(context, TIMEOUT);

            mRequestId = PurchasingService.getUserData();
        }

        public void getProductData(Context context, Set<String> items) {
            listen(context, TIMEOUT);

            mRequestId = PurchasingService.getProductData(items);
        }

        public void getPurchaseUpdates(Context context, boolean reset) {
            listen(context, TIMEOUT);

            mRequestId = PurchasingService.getPurchaseUpdates(reset);
        }

        /**
         * Passes -1, so a purchase waits for its response with no timeout.
         */
        public void purchase(Context context, String sku) {
            listen(context, -1);

            mRequestId = PurchasingService.purchase(sku);
        }
    }

    /**
     * Set only by a successful user data response in connect. A failed connect or disconnect
     * clears it.
     */
    private boolean mConnected;
    /**
     * Holds the last successful user data response. It is cleared at the start of each connect
     * attempt and on any connect error.
     */
    private UserDataResponse mUserDataResponse;

    public AmazonStore(Context context) {
        super(context);
    }

    @Override
    public String getStoreType() {
        return "amazon";
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    private void checkConnected() throws StoreException {
        if (!mConnected) {
            throw new StoreException("Not connected to store.  It may still be in progress");
        }
    }

    @Override
    public void connect(final ConnectCallback callback) {
        // An existing connection answers at once without contacting the SDK.
        if (mConnected) {
            callback.onConnectSuccess();
            return;
        }

        mUserDataResponse = null;

        DefaultListener listener = new DefaultListener() {
            @Override
            public void onUserDataResponse(UserDataResponse userDataResponse) {
                // Any status other than SUCCESSFUL becomes a StoreException that names the status.
                // Failures and timeouts therefore reach the caller through the same onConnectError
                // path.
                switch (userDataResponse.getRequestStatus()) {
                    case SUCCESSFUL:
                        mUserDataResponse = userDataResponse;
                        mConnected = true;
                        callback.onConnectSuccess();
                        break;
                    default:
                        onException(new StoreException("User data failed: " + userDataResponse.getRequestStatus()));
                }
            }

            @Override
            public void onException(StoreException e) {
                mUserDataResponse = null;
                mConnected = false;
                callback.onConnectError(e);
            }
        };

        AmazonRequest request = new AmazonRequest(listener);
        request.getUserData(getContext());

        // Logs the SDK mode reported by LicensingService on each connect attempt that actually
        // sends a request; it does not change the connection state.
        Log.d(TAG, "IS_SANDBOX_MODE:" + LicensingService.getAppstoreSDKMode());
    }

    @Override
    public void disconnect(final DisconnectCallback callback) {
        // Only clears the flag. No SDK call is made, and the callback succeeds at once.
        mConnected = false;
        callback.onDisconnectSuccess();
    }

    @Override
    public void getPurchaseUpdates(final GetPurchaseUpdatesCallback callback) {
        try {
            // Throws before anything is registered when not connected. The catch below hands that
            // exception to the error callback, so the method itself never throws it.
            checkConnected();

            DefaultListener listener = new DefaultListener() {
                @Override
                public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
                    switch (purchaseUpdatesResponse.getRequestStatus()) {
                        case SUCCESSFUL:
                            List<Purchase> purchases = new ArrayList<>();
                            // Each receipt becomes a PurchaseImpl in the order the response lists
                            // them. An empty receipt list still reports success, with an empty
                            // list.
                            for (Receipt r : purchaseUpdatesResponse.getReceipts()) {
                                purchases.add(new PurchaseImpl(r));
                            }
                            callback.onGetPurchaseUpdatesSuccess(purchases);
                            break;
                        default:
                            onException(new StoreException("Get purchases failed: " + purchaseUpdatesResponse.getRequestStatus()));
                    }
                }

                @Override
                public void onException(StoreException e) {
                    callback.onGetPurchaseUpdatesError(e);
                }
            };

            AmazonRequest request = new AmazonRequest(listener);
            request.getPurchaseUpdates(getContext(), false);
        } catch (StoreException e) {
            callback.onGetPurchaseUpdatesError(e);
        }
    }

    @Override
    public void startPurchaseFlow(Activity activity, String sku, int requestCode, String extra, PurchaseFlowCallback callback) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void notifyFulfillment(String purchaseToken, String sku) throws StoreException {
        PurchasingService.notifyFulfillment(purchaseToken, FulfillmentResult.FULFILLED);
    }

    @Override
    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseCallback callback) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void consume(String purchaseToken) throws StoreException {

    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void getSkuDetails(List<String> skus, final SkuDetailsCallback callback) {
        // Copying into a set means duplicate SKUs are requested once, and the result follows the
        // set's iteration order rather than the caller's list order.
        final Set<String> items = new HashSet<>(skus);
        try {
            checkConnected();

            DefaultListener listener = new DefaultListener() {
                @Override
                public void onProductDataResponse(ProductDataResponse productDataResponse) {
                    switch (productDataResponse.getRequestStatus()) {
                        case SUCCESSFUL:
                            List<SkuDetails> details = new ArrayList<>();
                            // Only requested SKUs present in the product data produce details, and
                            // missing ones are dropped without error. For example, requesting [a,
                            // b, a] when only a exists yields one SkuDetails, for a.
                            for (String sku : items) {
                                Map<String, Product> products = productDataResponse.getProductData();
                                Product p = products.get(sku);
                                if (p != null) {
                                    details.add(new SkuDetailsImpl(p));
                                }
                            }
                            callback.onSkuDetailsSuccess(details);
                            break;
                        default:
                            onException(new StoreException("Product data failed: " + productDataResponse.getRequestStatus()));
                    }
                }

                @Override
                public void onException(StoreException e) {
                    callback.onSkuDetailsError(e);
                }
            };

            AmazonRequest request = new AmazonRequest(listener);
            request.getProductData(getContext(), items);
        } catch (StoreException e) {
            callback.onSkuDetailsError(e);
        }
    }

    @Override
    public void setPurchaseCallback(PurchaseCallback callback) {
        throw new RuntimeException("Not implemented");
    }
}
