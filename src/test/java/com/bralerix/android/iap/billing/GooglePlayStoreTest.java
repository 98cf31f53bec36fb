/*
 * Builds a billing library Purchase from hand-made JSON and reads its state through
 * GooglePlayStore's inner PurchaseImpl, so only the purchaseState number changes between cases.
 */
package com.bralerix.android.iap.billing;

import static org.junit.Assert.assertEquals;

import com.bralerix.android.iap.Purchase.PurchaseState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayStoreTest {

    /** The billing library's states map onto PurchaseState by their codes. */
    @Test
    public void billingPurchaseStatesMapByCode() throws Exception {
        GooglePlayStore store = new GooglePlayStore(RuntimeEnvironment.getApplication());
        assertEquals(PurchaseState.Purchased, state(store, 0));
        assertEquals(PurchaseState.Pending, state(store, 4));
    }

    /**
     * Wraps an order with the given purchaseState code and the signature "sig". PurchaseImpl is an
     * inner class, so it is created with store.new, which makes this store its outer instance.
     */
    private static PurchaseState state(GooglePlayStore store, int jsonState) throws Exception {
        String json = "{\"orderId\":\"o1\",\"productId\":\"pro\",\"purchaseState\":" + jsonState
                + ",\"purchaseToken\":\"t1\"}";
        return store.new PurchaseImpl(new com.android.billingclient.api.Purchase(json, "sig")).getPurchaseState();
    }
}
