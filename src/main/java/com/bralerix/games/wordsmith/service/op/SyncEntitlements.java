/*
 * Fetches the player's entitlements from the server, replaces the stored copy and mirrors selected
 * entitlements into boolean feature preferences. The ETag saved from the last response is sent
 * with the request unless a full sync is requested. A NotModifiedException leaves both the store
 * and the preferences untouched.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.NotModifiedException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.GetEntitlementsResponse;
import com.bralerix.games.wordsmith.persist.EntitlementSaver;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class SyncEntitlements extends BaseSyncOp {
    private static final String TAG = "SyncEntitlements";

    public SyncEntitlements(Context context, Bundle data) {
        super(context, data, DateUtils.HOUR_IN_MILLIS);
    }

    @Override
    protected Bundle onExecute() throws WordsException, IOException {
        String etag = mPrefs.getString("entitlements_etag", null);
        if (mFullSync) etag = null;
        Log.i(TAG, "Syncing entitlements... etag="+etag);
        try {
            final GetEntitlementsResponse response = mClient.getEntitlements(mApp.getPlayerId(), etag);
            Map<String, Integer> entitlementMap = Collections.emptyMap();
            // A response without an entitlements body leaves the store and the saved ETag as they
            // were, but still runs updatePrefs with an empty map, which sets every feature flag to
            // false.
            if (response.getEntitlements() != null) {
                entitlementMap = response.getEntitlements().getEntitlements();
                EntitlementSaver.replaceEntitlements(mContentResolver, response.getEntitlements());
                mPrefs.edit().putString("entitlements_etag", response.getEtag()).commit();
            }
            updatePrefs(entitlementMap);
        }
        catch (NotModifiedException e) {
            Log.i(TAG, "Entitlements not modified.");
        }
        return null;
    }

    private void updatePrefs(Map<String, Integer> entitlementMap) {
        // Tournament builds read a different ads key. Each flag is true only when its entitlement
        // is present and its count is above zero: a count of 0 and a missing key both give false,
        // while 1 or more gives true.
        final String adsDisabledKey = WordsUtils.isTournamentVersion(mContext) ?
                "tournament.ads.disabled" :
                "ads.disabled";
        final Integer adsDisabled = entitlementMap.get(adsDisabledKey);
        final Integer proEnabled = entitlementMap.get("pro.edition.enabled");
        final Integer pvpStats = entitlementMap.get ("pvp.statistics.enabled");
        final Integer freePlay = entitlementMap.get ("tournament.free.play");

        mPrefs.edit()
            .putBoolean("feature_ads_disabled", adsDisabled != null && adsDisabled > 0)
            .putBoolean("feature_pro_enabled", proEnabled != null && proEnabled > 0)
            .putBoolean("feature_pvp_stats_enabled", pvpStats != null && pvpStats > 0)
            .putBoolean("feature_tournament_free_play_enabled", freePlay != null && freePlay > 0)
            .putBoolean("entitlements_have_synced", true)
            .commit();
    }
}
