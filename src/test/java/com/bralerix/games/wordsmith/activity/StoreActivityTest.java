package com.bralerix.games.wordsmith.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerix.games.wordsmith.PlayBilling;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.Until;
import com.bralerix.games.wordsmith.StandIn;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.provider.entitlement.EntitlementSelection;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseCursor;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseSelection;
import com.bralerix.games.wordsmith.service.Services;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The store and purchases, from the app's start against the game-server stand-in. Billing here
 * answers unpaid; only PlayBilling, installed by a test, sells and reports a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    /** From the drawer, with billing unavailable: the store says so, no product can be bought. */
    @Test
    public void theDrawersStoreSaysBillingIsUnavailableAndSellsNothing() throws Exception {
        // Signs in before connecting, the reverse of ProfileTest's order.
        WordsmithApplication app = signIn("store1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Lets work posted to the main looper during setup run, so the drawer is filled.
        idle();
        ListView drawer = main.findViewById(R.id.navigation_drawer).findViewById(R.id.list);
        int store = -1;
        for (int i = 0; i < drawer.getCount(); i++) {
            // Rows without a text1 view read as "", so they never match the title.
            if (getString(drawer, i).equals(app.getString(R.string.title_store))) {
                store = i;
            }
        }
        drawer.performItemClick(drawer, store, drawer.getItemIdAtPosition(store));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), opened.getComponent().getClassName());

        StoreActivity activity = open(opened);
        // The default billing in these tests cannot connect, and the store reports that in a
        // dialog.
        assertEquals("Error: Cannot connect to billing. responseCode=3",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Every product is an in-app one with no SKU details from the store, so each is dropped.
        assertEquals(0, ((ListView) activity.findViewById(android.R.id.list)).getCount());
        assertEquals(app.getString(R.string.no_products),
                ((TextView) activity.findViewById(android.R.id.empty)).getText().toString());
        // A failed billing connection writes no purchase row.
        assertEquals(0, count(new PurchaseSelection().query(app.getContentResolver())));
    }

    /** Head-to-head statistics without their entitlement send the user to the store, on that product. */
    @Test
    public void lockedStatisticsOpenTheStoreOnTheirProduct() throws Exception {
        signIn("store2");
        // Built with no intent extras at all: the locked check alone sends the user to the store.
        Activity stats = Robolectric.buildActivity(PvpStatisticsActivity.class).setup().get();
        Intent opened = shadowOf(stats).getNextStartedActivity();
        assertTrue(stats.isFinishing());
        assertEquals("feature.pvp.statistics", open(opened).getSupportActionBar().getSubtitle());
    }

    /**
     * The store shows the products Play sells with their prices (the one it doesn't sell is left out);
     * a purchase Play reports is saved, posted to the server, its entitlements saved, acknowledged,
     * and the row done; the store then shows it owned.
     */
    @Test
    public void aPurchaseIsSavedPostedEntitledAcknowledgedAndShownOwned() throws Exception {
        WordsmithApplication app = signIn("store3");
        PlayBilling play = PlayBilling.install("ads_disabled", "pro_edition");
        StoreActivity activity = open(new Intent(app, StoreActivity.class));
        ListView list = activity.findViewById(android.R.id.list);
        // Two products are offered, so only the SKUs PlayBilling was installed with are listed.
        assertEquals(2, list.getCount());
        assertEquals("$1.99", text(list, 0, R.id.price));

        play.buy(PlayBilling.purchaseData("GPA.1", "pro_edition", 0), "signature");
        idle();
        // Before the service runs, the saved row is in state 2.
        assertTrue(purchase(app, "GPA.1").startsWith("pro_edition 2"));
        Services.run();
        // The bought product is the second row; it turns to "own" only after the service work
        // completes.
        waitFor(() -> text(list, 1, R.id.status).equals(app.getString(R.string.own)));

        assertTrue(purchase(app, "GPA.1").startsWith("pro_edition 0"));
        // One pro_edition purchase yields two entitlements, pro and ads disabled, as the two prefs
        // below show.
        assertEquals(2, count(new EntitlementSelection().query(app.getContentResolver())));
        SharedPreferences prefs = prefs(app);
        assertTrue(prefs.getBoolean("feature_pro_enabled", false));
        assertTrue(prefs.getBoolean("feature_ads_disabled", false));
        // The acknowledgement goes out last, with the purchase token "token-" plus the order id.
        assertEquals("token-GPA.1", play.acknowledged.get(play.acknowledged.size() - 1));
    }

    /** A purchase the server refuses (it carries no signature) grants nothing and stays to be sent again. */
    @Test
    public void aPurchaseTheServerRefusesGrantsNothingAndWaits() throws Exception {
        WordsmithApplication app = signIn("store4");
        PlayBilling play = PlayBilling.install("pvp_statistics");
        open(new Intent(app, StoreActivity.class));
        // An empty signature is what makes the server refuse this purchase.
        play.buy(PlayBilling.purchaseData("GPA.2", "pvp_statistics", 0), "");
        idle();
        Services.run();
        // The second idle delivers the service's result back to the main thread.
        idle();

        // The row stays in state 2, with response code 4, which keeps it queued to be sent again.
        assertEquals("pvp_statistics 2 4", purchase(app, "GPA.2"));
        assertEquals(0, count(new EntitlementSelection().query(app.getContentResolver())));
        assertFalse(prefs(app).getBoolean("feature_pvp_stats_enabled", false));
    }

    /** SyncStore takes a purchase Play owns but the app never heard of, and the server grants it. */
    @Test
    public void syncStoreTakesThePurchasesPlayOwns() throws Exception {
        WordsmithApplication app = signIn("store5");
        PlayBilling play = PlayBilling.install("pvp_statistics");
        // own() records a purchase in Play without a purchase callback, so only syncStore can find
        // it.
        play.own(PlayBilling.purchaseData("GPA.3", "pvp_statistics", 0), "signature");
        WordsmithServiceHelper.syncStore(app, true, false, null);
        Services.run();

        assertTrue(purchase(app, "GPA.3").startsWith("pvp_statistics 0"));
        assertTrue(prefs(app).getBoolean("feature_pvp_stats_enabled", false));
    }

    private static WordsmithApplication signIn(String name) throws Exception {
        StandIn.signIn(name, "secret1");
        return StandIn.connect();
    }

    private static StoreActivity open(Intent intent) throws Exception {
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        // A gone progress bar means loading finished, either with products or with the failure
        // dialog.
        waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        return activity;
    }

    /** The purchase row's sku, service state and response code. */
    private static String purchase(Context context, String orderId) {
        // The assertion fails if no row has this order id. The cursor is closed either way.
        try (PurchaseCursor row = new PurchaseSelection().orderId(orderId).query(context.getContentResolver())) {
            assertTrue(row.moveToFirst());
            return row.getSku() + " " + row.getServiceState() + " " + row.getServiceResponseCode();
        }
    }

    private static int count(Cursor cursor) {
        // Takes ownership of the cursor and closes it.
        try (Cursor c = cursor) {
            return c.getCount();
        }
    }

    private static SharedPreferences prefs(Context context) {
        // The file name PreferenceManager's default preferences use for this package.
        return context.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
    }

    private static String text(ListView list, int position, int id) {
        // A null convertView builds a fresh row from the adapter, so this works without the list
        // being laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String getString(ListView list, int position) {
        TextView title = list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1);
        return title == null ? "" : title.getText().toString();
    }

    private static void idle() {
        // Runs main-looper tasks due within 100 ms of Robolectric's clock; later tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        Until.done("done", done);
    }
}
