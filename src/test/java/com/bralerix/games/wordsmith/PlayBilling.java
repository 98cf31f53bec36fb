package com.bralerix.games.wordsmith;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper, the device's part: the Play Store's billing service, which this machine lacks (billing
 * answers BILLING_UNAVAILABLE without it). Installed only by a test's own call; it sells the given
 * products at a price, owns what the test hands in, and nothing else. A purchase is handed in as
 * the Play Store reports one to the billing client: the PURCHASES_UPDATED broadcast.
 */
public final class PlayBilling {

    /**
     * This is the bind action the billing client resolves to reach the Play Store's service.
     */
    private static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    private static final ComponentName SERVICE = new ComponentName("com.android.vending", "InAppBillingService");

    private final List<String> mDetails = new ArrayList<>();
    private final ArrayList<String> mOwned = new ArrayList<>();
    private final ArrayList<String> mSignatures = new ArrayList<>();
    private final ArrayList<String> mOwnedIds = new ArrayList<>();
    public final List<String> acknowledged = new ArrayList<>();

    /** Installs the billing service on the device, selling each of the given product ids. */
    public static PlayBilling install(String... productIds) throws Exception {
        PlayBilling billing = new PlayBilling();
        for (String id : productIds) {
            billing.mDetails.add(new JSONObject().put("productId", id).put("type", "inapp")
                    .put("price", "$1.99").put("title", id).put("description", id).toString());
        }
        // The package manager must resolve the bind intent to this service, or the client treats
        // billing as unavailable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(SERVICE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(SERVICE, new IntentFilter(ACTION));
        Binder binder = new Binder();
        // This is the billing library's internal interface. If no class has this name, install
        // throws.
        Class<?> api = Class.forName("com.google.android.gms.internal.play_billing.zzd");
        // Every method of the interface goes to answer. The descriptor must be the one the client
        // passes to queryLocalInterface.
        binder.attachInterface((IInterface) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] {api},
                (proxy, method, args) -> billing.answer(method.getReturnType(), args, binder)),
                "com.android.vending.billing.IInAppBillingService");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(SERVICE, binder);
        return billing;
    }

    /** Every call succeeds; a Bundle reply carries the products on sale and the purchases owned. */
    private Object answer(Class<?> type, Object[] args, IBinder binder) {
        // asBinder and similar methods get the binder itself.
        if (type == IBinder.class) {
            return binder;
        }
        // Int results are response codes; 0 is OK.
        if (type == int.class) {
            return 0;
        }
        // Purchase tokens from purchaseData start with "token-", so any call that carries one is
        // recorded as acknowledged.
        for (Object arg : args) {
            if (arg instanceof String && ((String) arg).startsWith("token-")) {
                acknowledged.add((String) arg);
            }
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 0);
        // The reply gets copies, so later own calls don't change a Bundle already handed out.
        reply.putStringArrayList("DETAILS_LIST", new ArrayList<>(mDetails));
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(mOwnedIds));
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(mOwned));
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(mSignatures));
        return reply;
    }

    /** The purchase's data, as Play signs it: purchase state 0 is purchased, 4 pending. */
    public static String purchaseData(String orderId, String productId, int state) throws Exception {
        // The purchase token is derived from the order id, so distinct order ids give distinct
        // tokens.
        return new JSONObject().put("orderId", orderId).put("packageName", "com.bralerix.games.wordsmith")
                .put("productId", productId).put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", state).put("purchaseToken", "token-" + orderId)
                .put("acknowledged", false).toString();
    }

    /** The user bought it: the store owns it from now on, and reports it as Play does. */
    public void buy(String data, String signature) throws Exception {
        own(data, signature);
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        update.putExtra("RESPONSE_CODE", 0);
        // The broadcast's data and signature lists are parallel: entry i of each belongs to the
        // same purchase.
        update.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(List.of(data)));
        update.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(List.of(signature)));
        RuntimeEnvironment.getApplication().sendBroadcast(update);
    }

    /** The store owns it, as bought on another device: only a purchase query finds it. */
    public void own(String data, String signature) throws Exception {
        // These three lists are parallel; index i in each describes the same owned purchase.
        mOwnedIds.add(new JSONObject(data).getString("productId"));
        mOwned.add(data);
        mSignatures.add(signature);
    }
}
