/*
 * Holds the server's answer to a purchase update: the entitlement list and whether the purchase
 * should be consumed.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.EntitlementInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseUpdateResponse {

    private EntitlementInfo entitlements;
    private boolean consumePurchase;

    public PurchaseUpdateResponse(JSONObject json) {
        // Entitlements stay null when the reply has no entitlements array, and consumePurchase
        // defaults to false.
        JSONArray entitlementsArray = json.optJSONArray("entitlements");
        if (entitlementsArray != null) {
            entitlements = new EntitlementInfo(entitlementsArray);
        }

        consumePurchase = json.optBoolean("consumePurchase", false);
    }

    public boolean isConsumePurchase() {
        return consumePurchase;
    }

    public EntitlementInfo getEntitlements() {
        return entitlements;
    }

}
