/*
 * Pulls purchase updates from the device store into the local purchases table. onExecute connects
 * mStore, lets syncPurchases hand each reported purchase to savePurchase, and disconnects in a
 * finally block. If any row was inserted or changed, it calls
 * WordsmithServiceHelper.syncPurchases. Saved rows carry service state 2, one of the states
 * SyncPurchases selects.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.os.Bundle;

import com.bralerix.android.iap.Purchase;
import com.bralerix.android.iap.Store;
import com.bralerix.android.iap.StoreException;
import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseContentValues;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseCursor;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseSelection;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.io.IOException;

public class SyncStore extends BaseSyncOp {

    private static final String TAG = "SyncStore";

    private Store mStore;
    private String mOrderId;
    
    public SyncStore(Context context, Bundle extras) {
        super(context, extras, 3600000L);
    }

    @Override
    protected Bundle onExecute() throws WordsException, IOException {
        mStore = Store.getStore(mContext);
        
        boolean hasNewPurchases = false;
        
        // A StoreException from connecting, listing or disconnecting is caught by this outer
        // block, logged, and ends the op with no follow-up purchase sync.
        try {
            try {
                mStore.sync().connect();
                hasNewPurchases = syncPurchases();
            } finally {
                mStore.sync().disconnect();
            }
        } catch (StoreException e) {
            Log.e(TAG, "Cannot connect to store.", e);
            return null;
        }

        // Sync purchases if new purchase updates were saved.
        if (hasNewPurchases) {
            WordsmithServiceHelper.syncPurchases(mContext, true, false, null);
        }
        
        return null;
    }

    /**
     * Returns true when at least one purchase was written. A StoreException while listing is
     * logged here, and whatever was saved before it still counts.
     */
    public boolean syncPurchases() throws StoreException {
        boolean success = false;
        Log.d(TAG, "Setup successful. Querying purchases.");

        try {
            for(Purchase purchase: mStore.sync().getPurchaseUpdates()) {
                // |= keeps the loop going, so every update is saved even after one has returned
                // true.
                success |= savePurchase(purchase);
            }
        } catch (StoreException e) {
            Log.e(TAG, "Problem getting purchases.", e);
        }
        

        return success;
    }
    
    private boolean savePurchase(Purchase purchase) {
        String orderId = purchase.getOrderId();
        
        Log.i(TAG, "Saving purchase state update. orderId=" + orderId);
        
        PurchaseSelection orderIdSelection = new PurchaseSelection().orderId(orderId);
        
        // Starts true so that a purchase with no local row is always inserted.
        boolean rval = true;
        boolean exists = false;
        PurchaseContentValues values = new PurchaseContentValues()
            .putStoreType(mStore.getStoreType())
            .putItemType(purchase.getItemType())
            .putOrderId(orderId)
            .putSku(purchase.getSku())
            .putPurchaseTime(purchase.getPurchaseTime())
            .putPurchaseState(purchase.getPurchaseState().ordinal())
            .putDeveloperPayload(purchase.getDeveloperPayload())
            .putPurchaseToken(purchase.getPurchaseToken())
            .putSignedData(purchase.getSignedData())
            .putSignature(purchase.getSignature())
            .putServiceState(2);
        
        PurchaseCursor cursor = orderIdSelection.query(mContentResolver);
        try {
            if (cursor.moveToFirst()) {
                exists = true;
                // An existing row is rewritten only when its stored purchase state differs from
                // the store's ordinal. A row saved as Purchased that the store still reports as
                // Purchased is left alone and yields false.
                rval = cursor.getPurchaseState() != purchase.getPurchaseState().ordinal();
            }
        } finally {
            cursor.close();
        }
        if (rval) {
            if (exists) {
                values.update(mContentResolver, orderIdSelection);
            } else {
                values.insert(mContentResolver);
            }
        }
        
        return rval;
    }
}
