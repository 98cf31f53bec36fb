/*
 * Accepts or declines a tournament invite through an empty-body POST and returns the resulting
 * pending tournament and entitlements.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class TournamentInviteReplyRequest extends BaseRequest {

    private static final String INVITE_REPLY_URI = "/tournament/reply?p=%1$s&i=%2$s&r=%3$s";

    public TournamentInviteReplyRequest() { }

    public TournamentInviteReplyResponse execute(String playerId, String inviteId, boolean acceptInvite)
            throws WordsException, IOException {

        // The boolean goes through %s, so r is sent as the text true or false; the ids are not
        // URL-encoded.
        String url = resolveUrl(String.format(INVITE_REPLY_URI, playerId, inviteId, acceptInvite));

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Sending tournament invite reply: " + url);
        }

        JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
        return new TournamentInviteReplyResponse(response);
    }

}
