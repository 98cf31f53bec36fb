package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.PlayerInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The players found by name or Facebook id, from the reply's "players" array.
 */
public class FindPlayersResponse {

    private final List<PlayerInfo> players = new ArrayList<PlayerInfo>();

    public FindPlayersResponse(JSONObject response) {
        JSONArray infos = response.optJSONArray("players");
        if (infos != null) {
            for (int i = 0; i < infos.length(); i++) {
                JSONObject info = infos.optJSONObject(i);
                if (info != null) {
                    players.add(new PlayerInfo(info));
                }
            }
        }
    }

    public List<PlayerInfo> getPlayers() {
        return players;
    }
}
