/*
 * Invites a list of players to a tournament through one empty-body POST. The player and tournament
 * ids fill the base query, and each invited player is appended as a numbered parameter. The reply
 * becomes a TournamentInviteResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.model.PlayerRef;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class TournamentInviteRequest extends BaseRequest {

    private static final String LOAD_PENDING_TOURNAMENT_URI = "/tournament/invite?p=%1$s&t=%2$s";

    public TournamentInviteRequest() { }

    public TournamentInviteResponse execute(String playerId, List<PlayerRef> players, String tournamentId)
            throws WordsException, IOException {

        StringBuilder namesBuilder = new StringBuilder();
        // Parameters are numbered from 1, and each value is the player's formatValue text,
        // URL-encoded; two players give &n1=...&n2=..., and an empty list appends nothing.
        for (int i = 0; i < players.size(); i++) {
            namesBuilder.append('&');
            String name = players.get(i).formatValue();
            namesBuilder.append('n');
            namesBuilder.append(i + 1);
            namesBuilder.append('=');
            namesBuilder.append(URLEncoder.encode(name, "UTF-8"));
        }

        // The names are appended after resolveUrl, because the base format has only two slots.
        String url = resolveUrl(String.format(LOAD_PENDING_TOURNAMENT_URI, playerId, tournamentId))
                + namesBuilder;

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Looking up pending tournaments: " + url);
        }

        JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
        return new TournamentInviteResponse(response);
    }

}
