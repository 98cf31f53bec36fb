/*
 * Replaces all stored entitlements with the name/value pairs of the given info. Every existing row
 * is deleted first, then one row is inserted per map entry. A null info or a null map leaves the
 * table empty.
 */
package com.bralerix.games.wordsmith.persist;

import android.content.ContentResolver;

import com.bralerix.games.wordsmith.client.model.EntitlementInfo;
import com.bralerix.games.wordsmith.provider.entitlement.EntitlementContentValues;
import com.bralerix.games.wordsmith.provider.entitlement.EntitlementSelection;

import java.util.Map;

public class EntitlementSaver {

    public static void replaceEntitlements(ContentResolver cr, EntitlementInfo entitlementInfo) {
        // delete the existing entitlements
        new EntitlementSelection().delete(cr);

        // The delete above runs unconditionally, so the empty case still clears old entitlements.
        if (entitlementInfo != null && entitlementInfo.getEntitlements() != null) {
            for (Map.Entry<String, Integer> entry : entitlementInfo.getEntitlements().entrySet()) {
                EntitlementContentValues values = new EntitlementContentValues();
                values.putName(entry.getKey());
                values.putValue(entry.getValue());
                values.insert(cr);
            }
        }
    }
}
