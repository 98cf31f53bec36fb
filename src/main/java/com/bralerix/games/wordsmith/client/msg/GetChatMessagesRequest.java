package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * A game id takes precedence over a tournament id.
 */
public class GetChatMessagesRequest extends BaseRequest {

	private static final String GET_GAME_CHATS_URI = "/chats?p=%1$s&g=%2$s";
	private static final String GET_TOURNAMENT_CHATS_URI = "/chats?p=%1$s&t=%2$s";

	/**
	 * Request chat messages for either a game or a tournament.
	 * 
	 * @param gameId
	 *            If not {@code null}, this request is for a game.
	 * @param tournamentId
	 *            Ignored, if {@code gameId} is given, otherwise request is
	 *            limited to this tournament's chat.
	 */
	public GetChatMessagesResponse execute(
	        String playerId,
	        String gameId,
	        String tournamentId,
	        List<String> etags
	) throws WordsException, IOException {

		String url;
		if (gameId != null) {
			url = resolveUrl(String.format(GET_GAME_CHATS_URI, playerId, gameId));
		} else if (tournamentId != null) {
			url = resolveUrl(String.format(GET_TOURNAMENT_CHATS_URI, playerId, tournamentId));
		} else {
			// With neither id the URL stays null and the request builder rejects it, so callers
			// must pass at least one.
			url = null;
		}

		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Looking up chats: " + url);
		}

		FormBody.Builder formBuilder = new FormBody.Builder();
		// Each etag names chats the client already holds; unchanged ones come back in
		// notModifiedIds.
		setETagList(formBuilder, etags);
		
		JSONObject response = send(new Request.Builder().url(url).post(formBuilder.build()));
		return new GetChatMessagesResponse(response);

	}

}
