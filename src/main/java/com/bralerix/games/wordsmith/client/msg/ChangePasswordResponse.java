/*
 * Reads playerName and email from the success node of a password change, passing null as the
 * fallback for each, and exposes them through getters.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

public class ChangePasswordResponse
{
    private String playerName;
    private String email;

    public ChangePasswordResponse(JSONObject json)
    {
        playerName = WordsUtils.optString(json, "playerName", null);
        email = WordsUtils.optString(json, "email", null);
    }

    public String getPlayerName()
    {
        return playerName;
    }

    public String getEmail()
    {
        return email;
    }
}
