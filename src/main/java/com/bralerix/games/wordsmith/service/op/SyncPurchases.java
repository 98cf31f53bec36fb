/*
 * Reports locally recorded store purchases to the game server and completes them with the store.
 * sendUpdates selects purchase rows in service state 1, 2, 5 or 7. updatePurchase takes each row
 * through the server call, an optional consume, an optional fulfillment notice and a reset of the
 * service state, and records an error state when a step fails. mStore is opened by the first
 * consume or fulfillment and closed at the end of onExecute, and a pass that processed any row
 * triggers an entitlement sync.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bralerix.android.iap.Purchase;
import com.bralerix.android.iap.Store;
import com.bralerix.android.iap.StoreException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseContentValues;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseCursor;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseSelection;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.io.IOException;

public class SyncPurchases extends BaseSyncOp {

    /**
     * Shared by consumePurchase and notifyFulfillment so that one connection serves every purchase
     * in a run. It stays null until one of them needs it.
     */
    private Store mStore;
    
    public SyncPurchases(Context context, Bundle extras) {
        super(context, extras, 3600000L);
    }

    @Override
    protected Bundle onExecute() throws IOException, WordsException {
        sendUpdates();
        
        if (mStore != null) {
            mStore.sync().disconnect();
            // Clearing the field makes the null checks in consumePurchase and notifyFulfillment
            // open a fresh connection next time.
            mStore = null;
        }
        
        return null;
    }
    
    private void sendUpdates() throws WordsException, IOException {            
        String playerId = mApp.getPlayerId();

        boolean updated = false;
        PurchaseCursor purchases = new PurchaseSelection().serviceState(1, 5, 2, 7).query(mContentResolver);
        try {
            if (purchases.moveToFirst()) {
                do {
                    int serviceState = purchases.getServiceState();
                    // Repeats the query's state filter on each row, so only these four states
                    // reach updatePurchase.
                    if (serviceState == 1 || serviceState == 2 
                            || serviceState == 5 || serviceState == 7) {
                        // updatePurchase either returns true or throws. updated is therefore true
                        // once any row was processed, and a throw ends the loop, closes the cursor
                        // in finally and skips the entitlement sync.
                        updated |= updatePurchase(playerId, purchases);
                    }
                } while (purchases.moveToNext());
            }
        } finally {
            purchases.close();
        }
        
        // Sync entitlements if something was updated.
        if (updated) {
            WordsmithServiceHelper.syncEntitlements(mContext, true, false, null);
        }
    }
    
    private boolean updatePurchase(String playerId, PurchaseCursor purchase) throws WordsException, IOException {
        String orderId = purchase.getOrderId();
        
        Log.i(TAG, "Updating purchase state. orderId=" + orderId);

        PurchaseSelection orderIdSelection = new PurchaseSelection().orderId(orderId);
        
        // The service state is written to every row matching the order id. It goes to 7 before the
        // server call and back to 0 only after every step succeeds, so an interrupted run leaves
        // 7, which sendUpdates selects again.
        try {
            // Mark the purchase as being updated.
            new PurchaseContentValues()
                .putServiceState(7).update(mContentResolver, orderIdSelection);

            // Consume in-app product after successful update.
            if (mClient.purchaseStateUpdate(purchase.getStoreType(), playerId, purchase.getSignedData(), purchase.getSignature())
                    .isConsumePurchase()) {
                Log.i(TAG, "Consuming purchase.");
                consumePurchase(purchase.getSku());
            }

            // Notify of fulfillment if purchase was just made.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.Purchased.ordinal()) {
                Log.i(TAG, "Notifying of fulfillment.");
                notifyFulfillment(purchase.getOrderId(), purchase.getSku());
            }
            
            // Reset service state after purchase verification and fulfillment.
            new PurchaseContentValues()
                .putServiceState(0).update(mContentResolver, orderIdSelection);
            
        } catch(WordsException e) {
            // The server's error code is stored when one exists, otherwise the client code. The
            // row gets state 2 before the exception is rethrown, and 2 is one of the states
            // sendUpdates selects again.
            int responseCode = e.hasServerError() ? e.getServerErrorCode() : e.getClientErrorCode();
            new PurchaseContentValues()
                .putServiceState(2).putServiceResponseCode(responseCode)
                .update(mContentResolver, orderIdSelection);
            throw e;
        } catch(IOException e) {
            // An I/O failure stores the fixed code -1003 with the same state 2.
            new PurchaseContentValues()
                .putServiceState(2).putServiceResponseCode(-1003)
                .update(mContentResolver, orderIdSelection);
            throw e;
        }
        
        return true;
    }
    
    private void consumePurchase(String sku) throws WordsException {
        try {
            if (mStore == null) {
                mStore = Store.getStore(mContext);
                mStore.sync().connect();
            }
            mStore.consume(sku);
        } catch (StoreException e) {
            // Store failures are wrapped in WordsException, so the handler in updatePurchase
            // records them on the row with state 2, as it does server errors.
            throw new WordsException("Cannot consume purchase", -1, -1016, e);
        }
    }
    
    private void notifyFulfillment(String orderId, String sku) throws WordsException {
        try {
            if (mStore == null) {
                mStore = Store.getStore(mContext);
                mStore.sync().connect();
            }
            mStore.notifyFulfillment(orderId, sku);
        } catch (StoreException e) {
            throw new WordsException("Cannot notify fulfillment for purchase", -1, -1017, e);
        }
    }
}
