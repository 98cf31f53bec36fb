/*
 * Checks how Store.getStore picks a store from the device, and how the Google Play store fails
 * when billing can't be reached. The first test runs connect, getPurchaseUpdates and disconnect on
 * a worker thread. Billing replies arrive on the main looper, so the test thread pumps that looper
 * meanwhile, and both failures are collected in order. The second test sets the device's
 * manufacturer and model through ShadowBuild before asking for a store.
 */
package com.bralerix.android.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralerix.android.iap.amazon.AmazonStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void googlePlayAnswersUnpaidWhenBillingIsUnavailable() throws Exception {
        Store store = Store.getStore(RuntimeEnvironment.getApplication());
        assertEquals("google", store.getStoreType());

        // As SyncStore does it, on a worker thread; billing answers on the main looper.
        List<String> errors = new ArrayList<>();
        Thread worker = new Thread(() -> {
            try {
                try {
                    store.sync().connect();
                } catch (StoreException e) {
                    errors.add(e.getMessage());
                }
                // The connect failure is caught so this call still runs, and it must throw. If it
                // returned, "purchases listed" would become the second entry and the prefix check
                // on errors.get(1) would fail.
                store.sync().getPurchaseUpdates();
                errors.add("purchases listed");
            } catch (StoreException e) {
                errors.add(e.getMessage());
            } finally {
                // Running disconnect in finally leaves the store disconnected whichever step
                // failed, which the last assertion checks.
                store.sync().disconnect();
            }
        });
        worker.start();
        // At most 500 rounds of idling the main looper and then waiting 10 ms for the worker,
        // about five seconds, so a hung billing call fails the test instead of blocking it.
        for (int i = 0; i < 500 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        assertFalse(worker.isAlive());
        assertEquals(2, errors.size());
        assertEquals("Cannot connect to billing. responseCode=3", errors.get(0));
        assertTrue(errors.get(1), errors.get(1).startsWith("Not connected to store."));
        assertFalse(store.isConnected());
    }

    @Test
    public void amazonDevicesGetTheAmazonStore() {
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTRWI");
        assertTrue(Store.getStore(RuntimeEnvironment.getApplication()) instanceof AmazonStore);
    }
}
