/*
 * Holds the registration reply: the player id and name, an action code, an unlocked flag, a config
 * URL, a map of shared preference values and the entitlement list. The constructor reads
 * everything once.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.model.EntitlementInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterResponse {

    private String playerId;
    private int action;
    private String playerName;
    private boolean unlocked;
    private String configUrl;
    /**
     * Null when the reply has no sharedPrefs object; an empty object gives an empty map.
     */
    private Map<String, Object> sharedPrefs;
    private EntitlementInfo entitlements;

    public RegisterResponse(JSONObject json) {
        playerId = WordsUtils.optString(json, "playerId", null);
        playerName = WordsUtils.optString(json, "playerName", null);
        // A missing action reads as 0.
        action = json.optInt("action");
        unlocked = json.optBoolean("unlocked");
        configUrl = WordsUtils.optString(json, "configUrl", null);

        JSONObject sharedPrefsJson = json.optJSONObject("sharedPrefs");
        if (sharedPrefsJson != null) {
            sharedPrefs = new HashMap<String, Object>();
            // names() is null for an empty object
            JSONArray names = sharedPrefsJson.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String key = names.optString(i);
                // Values are stored as org.json returns them, so nested objects, arrays and
                // JSONObject.NULL pass through unconverted.
                sharedPrefs.put(key, sharedPrefsJson.opt(key));
            }
        }

        // Entitlements stay null unless the reply has an entitlements array.
        JSONArray entitlementsArray = json.optJSONArray("entitlements");
        if (entitlementsArray != null) {
            entitlements = new EntitlementInfo(entitlementsArray);
        }
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getAction() {
        return action;
    }

    public String getPlayerName() {
        return playerName;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public Map<String, Object> getSharedPrefs() {
        return sharedPrefs;
    }

    public EntitlementInfo getEntitlements() {
        return entitlements;
    }

}
