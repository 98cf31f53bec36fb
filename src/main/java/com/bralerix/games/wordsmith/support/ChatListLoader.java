/*
 * Background loader for one chat thread, taken from a game or a tournament; the game wins when
 * both IDs are set. It queries messages oldest first and collects the current player's ID plus
 * every sender's. It then loads those players' data. Both cursors are registered as content
 * observers and released together in onReleaseResources.
 */
package com.bralerix.games.wordsmith.support;

import android.content.ContentResolver;
import android.content.Context;

import com.bralerix.android.loaders.ObjectLoader;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.model.ChatMessageModel;
import com.bralerix.games.wordsmith.provider.WordsStore;

import java.util.HashSet;
import java.util.Set;

public class ChatListLoader extends ObjectLoader<ChatListData> {
	private String mGameId;
	private String mTournamentId;
	
	public ChatListLoader(Context context, String gameId, String tournamentId) {
		super(context);
		
		this.mGameId = gameId;
		this.mTournamentId = tournamentId;
	}

	@Override
	public ChatListData loadInBackground() {
		ContentResolver resolver = this.getContext().getContentResolver();
		
		ChatListData data = new ChatListData();
		// Messages are filtered by game_id when a game ID is set and by tournament_id otherwise,
		// sorted by message_date ascending.
		if (this.mGameId != null) {
			data.chatMessagesCursor = resolver.query(WordsStore.ChatMessages.CONTENT_URI, null,
					"game_id = ?", new String[] {this.mGameId}, "message_date ASC");
		} else if (this.mTournamentId != null) {
			data.chatMessagesCursor = resolver.query(WordsStore.ChatMessages.CONTENT_URI, null,
					"tournament_id = ?", new String[] {this.mTournamentId}, "message_date ASC");
		}
		registerContentObserver(data.chatMessagesCursor);
		
		WordsmithApplication app = (WordsmithApplication) getContext().getApplicationContext();
		Set<String> playerIdSet = new HashSet<>();
		// The current player is always included, so their data loads even for an empty chat.
		playerIdSet.add(app.getPlayerId());
		
		ChatMessageModel model = new ChatMessageModel(data.chatMessagesCursor);
		if (model.moveToFirst()) {
			do {
				playerIdSet.add(model.getPlayerId());
			} while (model.moveToNext());
			
			// The model walks data.chatMessagesCursor itself, so it is rewound before being
			// returned.
			model.moveToFirst();
		}
		
		PlayerMapWithCursor playerMapWithCursor = WordsUtils.loadPlayerDataMapWithCursor(resolver, playerIdSet);
		data.playersCursor = playerMapWithCursor.playersCursor;
		registerContentObserver(data.playersCursor);
		data.playerMap = playerMapWithCursor.playerMap;
		
		return data;
	}

	@Override
	protected void onReleaseResources(ChatListData data) {
		// Observers are unregistered and the cursors are closed in this method.
		if (data.chatMessagesCursor != null && !data.chatMessagesCursor.isClosed()) {
			unregisterContentObserver(data.chatMessagesCursor);
			// Unlike BlockedPlayersLoader, the cursor fields are not nulled here; the isClosed
			// checks keep a second release from closing them again.
			data.chatMessagesCursor.close();
		}
		
		if (data.playersCursor != null && !data.playersCursor.isClosed()) {
			unregisterContentObserver(data.playersCursor);
			data.playersCursor.close();
		}
		
		if (data.playerMap != null) {
			data.playerMap.clear();
			data.playerMap = null;
		}
	}
}
