/*
 * Wraps one game row as a typed model. Game columns are read and written through string keys with
 * defaults, and four per-seat column groups are exposed as PlayerStateModel slots, built lazily
 * over the same cursor. The slot list and the current-turn slot are cached in fields; reset()
 * drops both so the next access rebuilds them, and setTurnPlayerId drops the turn slot.
 * getModifiedValues merges the game's own pending changes with those of every built slot, so one
 * update can write the whole row. Most query helpers work only on occupied seats, meaning slots
 * whose player id is not null.
 */
package com.bralerix.games.wordsmith.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.bralerix.games.wordsmith.MoveType;
import com.bralerix.games.wordsmith.WordsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GameModel extends CursorModel {
	/**
	 * All four slots in seat order, or null until first built; empty seats stay in the list with a
	 * null player id.
	 */
	private List<PlayerStateModel> playerStates;
	/**
	 * Cached result of looking up the turn player's slot; reset and setTurnPlayerId clear it so it
	 * does not outlive a turn change or a new row.
	 */
	private PlayerStateModel turnPlayerStateModel;

	public GameModel(Cursor cursor) {
		super(cursor);
	}

	public GameModel() {
		super();
	}

	@Override
	public void reset() {
		// Each slot was created over the earlier cursor state, so both caches are cleared; without
		// this, later reads would come from stale slots.
		super.reset();
		playerStates = null;
		turnPlayerStateModel = null;
	}

	protected void rebuildPlayerStates() {
		// Always four slots, whatever getNumberOfPlayers says, so seats beyond the game size
		// simply have no player id.
		playerStates = new ArrayList<PlayerStateModel>(4);
		for (int i = 0; i < 4; i++) {
			PlayerStateModel playerState = new PlayerStateModel(mCursor);
			// Column prefixes are one-based: index 0 gets player1_, index 3 gets player4_.
			playerState.setColumnPrefix("player" + (i + 1) + "_");
			playerStates.add(playerState);
		}
	}

	@Override
	public ContentValues getModifiedValues() {
		ContentValues contentValues = super.getModifiedValues();

		// Slots that were never built hold no changes, so there is nothing to merge.
		if (playerStates != null) {
			for (PlayerStateModel playerState : playerStates) {
				ContentValues playerStateContentValues = playerState.getModifiedValues();
				// Each slot was given its own seat prefix here, so its columns stay distinct from
				// the other slots' when added to the game's set.
				contentValues.putAll(playerStateContentValues);
			}
		}

		return contentValues;
	}

	public List<String> getPlayerIds() {
		return getPlayerIds(true);
	}

	/**
	 * Returns ids of occupied seats in seat order; with includeImaginary false, ids accepted by
	 * WordsUtils.isImaginaryPlayer are dropped.
	 */
	public List<String> getPlayerIds(boolean includeImaginary) {
		return getPlayerIdsExcept(null, includeImaginary);
	}

	/**
	 * A null excludePlayerId excludes nothing, since equals(null) is false for any id; e.g. seats
	 * a, b, empty, c with b excluded give [a, c].
	 */
	private List<String> getPlayerIdsExcept(String excludePlayerId, boolean includeImaginary) {
		List<String> result = new ArrayList<String>();
		for (PlayerStateModel playerState : getPlayerStates()) {
			String playerId = playerState.getPlayerId();
			if ((playerId != null) && !playerId.equals(excludePlayerId)) {
				if (!includeImaginary && WordsUtils.isImaginaryPlayer(playerId)) {
					continue;
				}

				result.add(playerId);
			}
		}
		return result;
	}

	/**
	 * Imaginary players are included; if playerId is not seated, every occupied seat is returned.
	 */
	public List<String> getOtherPlayerIds(String playerId) {
		return getPlayerIdsExcept(playerId, true);
	}

	/**
	 * Read-only view of all four slots, empty seats included; a view kept across reset still shows
	 * the old slots, because a rebuild replaces the list instead of changing it.
	 */
	public List<PlayerStateModel> getAllPlayerStates() {
		if (playerStates == null) {
			rebuildPlayerStates();
		}
		return Collections.unmodifiableList(playerStates);
	}

	/**
	 * Counts occupied seats whose last move is not resigned; with three seated players and one
	 * resigned the result is 2.
	 */
	public int getActivePlayerCount() {
		int activePlayerCount = 0;
		for (PlayerStateModel playerState : getPlayerStates()) {
			if (playerState.getLastMoveType() != MoveType.resigned) {
				activePlayerCount++;
			}
		}
		return activePlayerCount;
	}

	/**
	 * Returns a new list of occupied seats in seat order, so callers may change it without
	 * touching the model.
	 */
	public List<PlayerStateModel> getPlayerStates() {
		if (playerStates == null) {
			rebuildPlayerStates();
		}

		// This local shadows the field, which keeps the full four-slot list.
		List<PlayerStateModel> playerStates = new ArrayList<PlayerStateModel>();
		for (PlayerStateModel playerState : getAllPlayerStates()) {
			if (playerState.getPlayerId() != null) {
				playerStates.add(playerState);
			}
		}
		return playerStates;
	}

	/**
	 * playerNumber is a zero-based seat index: 4 or above returns null, and a negative index must
	 * not be passed. Unlike getPlayerStates, an empty seat is returned too.
	 */
	public PlayerStateModel getPlayerState(int playerNumber) {
		if (playerStates == null) {
			rebuildPlayerStates();
		}

		if ((playerStates != null) && (playerNumber < playerStates.size())) {
			return playerStates.get(playerNumber);
		} else {
			return null;
		}
	}

	/**
	 * A null result is not cached, so when the turn player id is null or not seated the lookup
	 * runs again on every call.
	 */
	public PlayerStateModel getTurnPlayerStateModel() {
		if (turnPlayerStateModel == null) {
			turnPlayerStateModel = getPlayerState(getTurnPlayerId());
		}

		return turnPlayerStateModel;
	}

	public PlayerStateModel getLastPlayerStateModel() {
		if (playerStates == null) {
			rebuildPlayerStates();
		}

		PlayerStateModel lastPlayerStateModel = null;
		// Starting at 0 means a play date at or before the epoch never wins.
		long latestTime = 0;

		if (playerStates != null) {
			for (PlayerStateModel playerState : playerStates) {

				Date date = playerState.getLastPlayDate();

				// The strict comparison keeps the earlier seat on a tie: seat times 2000 and 2000
				// pick the first, 1000 and 3000 pick the second, and with no dates the result is
				// null.
				if ((date != null) && (latestTime < date.getTime())) {
					latestTime = date.getTime();
					lastPlayerStateModel = playerState;
				}
			}
		}

		return lastPlayerStateModel;
	}

	/**
	 * Returns the first seat whose id equals playerId, or null; a null playerId never matches,
	 * since empty seats are skipped.
	 */
	public PlayerStateModel getPlayerState(String playerId) {
		if (playerStates == null) {
			rebuildPlayerStates();
		}

		for (PlayerStateModel playerState : playerStates) {
			if ((playerState.getPlayerId() != null) && playerState.getPlayerId().equals(playerId)) {
				return playerState;
			}
		}
		return null;
	}

	/**
	 * For the game columns below, each getter returns its default when the column has no value or
	 * was set to null, and each setter only records a pending change.
	 */
	public String getGameId() {
		return getString("game_id", null);
	}

	public void setGameId(String gameId) {
		setString("game_id", gameId);
	}

	public String getTournamentId() {
		return getString("tournament_id", null);
	}

	public void setTournamentId(String tournamentId) {
		setString("tournament_id", tournamentId);
	}

	public int getRoundNumber() {
		return getInteger("round_number", 0);
	}

	public void setRoundNumber(int roundNumber) {
		setInteger("round_number", roundNumber);
	}

	public boolean isWaitingNextMatch() {
		return getBoolean("waiting_next_match", false);
	}

	public void setWaitingNextMatch(boolean waitingNextMatch) {
		setBoolean("waiting_next_match", waitingNextMatch);
	}

	public String getEtag() {
		return getString("etag", null);
	}

	public void setEtag(String etag) {
		setString("etag", etag);
	}

	public Date getEtagCheckDate() {
		return getDate("etag_check_date", null);
	}

	public void setEtagCheckDate(Date etagCheckDate) {
		setDate("etag_check_date", etagCheckDate);
	}

	public boolean isDirty() {
		return getBoolean("dirty", false);
	}

	public void setDirty(boolean dirty) {
		setBoolean("dirty", dirty);
	}

	public Date getCreateDate() {
		return getDate("create_date", null);
	}

	public void setCreateDate(Date createDate) {
		setDate("create_date", createDate);
	}

	public Date getUpdateDate() {
		return getDate("update_date", null);
	}

	public void setUpdateDate(Date lastPlayDate) {
		setDate("update_date", lastPlayDate);
	}

	public Date getGameOverDate() {
		return getDate("game_over_date", null);
	}

	public void setGameOverDate(Date gameOverDate) {
		setDate("game_over_date", gameOverDate);
	}

	public boolean isGameOver() {
		return getBoolean("game_over", false);
	}

	public void setGameOver(boolean gameOver) {
		setBoolean("game_over", gameOver);
	}

	/**
	 * Stored as the constant's name; an unknown stored name gives null instead of throwing.
	 */
	public GameType getGameType() {
		return getEnum("game_type", GameType.class, null);
	}

	public void setGameType(GameType gameType) {
		setEnum("game_type", gameType);
	}

	public int getTilesRemaining() {
		return getInteger("tiles_remaining", 0);
	}

	public void setTilesRemaining(int tilesRemaining) {
		setInteger("tiles_remaining", tilesRemaining);
	}

	public String getBoard() {
		return getString("board", null);
	}

	public void setBoard(String boardValue) {
		setString("board", boardValue);
	}

	public String getTurnPlayerId() {
		return getString("turn_player_id", null);
	}

	public void setTurnPlayerId(String turnPlayerId) {
		setString("turn_player_id", turnPlayerId);
		// The cached slot belongs to the previous turn player, so it must be dropped here.
		this.turnPlayerStateModel = null;
	}

	public Date getTurnStartDate() {
		return getDate("turn_start_date", null);
	}

	public void setTurnStartDate(Date turnStartDate) {
		setDate("turn_start_date", turnStartDate);
	}

	public Date getTurnExpirationDate() {
		return getDate("turn_expiration_date", null);
	}

	public void setTurnExpirationDate(Date turnExpirationDate) {
		setDate("turn_expiration_date", turnExpirationDate);
	}

	public int getTurnDuration() {
		return getInteger("turn_duration", 0);
	}

	public void setTurnDuration(int turnDuration) {
		setInteger("turn_duration", turnDuration);
	}

	/**
	 * Defaults to 2 when the column has no value, the same default InviteModel uses.
	 */
	public int getNumberOfPlayers() {
		return getInteger("number_of_players", 2);
	}

	public void setNumberOfPlayers(int numberOfPlayers) {
		setInteger("number_of_players", numberOfPlayers);
	}

	public int getStatViewBoard() {
		return getInteger("stat_view_board", 0);
	}

	public void setStatViewBoard(int statViewBoard) {
		setInteger("stat_view_board", statViewBoard);
	}

	public int getStatViewBoardTurn() {
		return getInteger("stat_view_board_turn", 0);
	}

	public void setStatViewBoardTurn(int statViewBoardTurn) {
		setInteger("stat_view_board_turn", statViewBoardTurn);
	}

	/**
	 * Each statistic is kept as its own integer column defaulting to 0; nothing in this class
	 * combines totals with counts.
	 */
	public int getStatScorePerTurnTotal() {
		return getInteger("stat_score_per_turn_total", 0);
	}

	public void setStatScorePerTurnTotal(int statScorePerTurnTotal) {
		setInteger("stat_score_per_turn_total", statScorePerTurnTotal);
	}

	public int getStatScorePerTurnCount() {
		return getInteger("stat_score_per_turn_count", 0);
	}

	public void setStatScorePerTurnCount(int statScorePerTurnCount) {
		setInteger("stat_score_per_turn_count", statScorePerTurnCount);
	}

	public int getStatTurnDurationTotal() {
		return getInteger("stat_turn_duration_total", 0);
	}

	public void setStatTurnDurationTotal(int statTurnDurationTotal) {
		setInteger("stat_turn_duration_total", statTurnDurationTotal);
	}

	public int getStatTurnDurationCount() {
		return getInteger("stat_turn_duration_count", 0);
	}

	public void setStatTurnDurationCount(int statTurnDurationCount) {
		setInteger("stat_turn_duration_count", statTurnDurationCount);
	}

	public int getStatWordsPerTurnTotal() {
		return getInteger("stat_words_per_turn_total", 0);
	}

	public void setStatWordsPerTurnTotal(int statWordsPerTurnTotal) {
		setInteger("stat_words_per_turn_total", statWordsPerTurnTotal);
	}

	public int getStatWordsPerTurnCount() {
		return getInteger("stat_words_per_turn_count", 0);
	}

	public void setStatWordsPerTurnCount(int statWordsPerTurnCount) {
		setInteger("stat_words_per_turn_count", statWordsPerTurnCount);
	}

	public int getStatTilesPerTurnTotal() {
		return getInteger("stat_tiles_per_turn_total", 0);
	}

	public void setStatTilesPerTurnTotal(int statTilesPerTurnTotal) {
		setInteger("stat_tiles_per_turn_total", statTilesPerTurnTotal);
	}

	public int getStatTilesPerTurnCount() {
		return getInteger("stat_tiles_per_turn_count", 0);
	}

	public void setStatTilesPerTurnCount(int statTilesPerTurnCount) {
		setInteger("stat_tiles_per_turn_count", statTilesPerTurnCount);
	}

	public int getStatWordLengthTotal() {
		return getInteger("stat_word_length_total", 0);
	}

	public void setStatWordLengthTotal(int statWordLengthTotal) {
		setInteger("stat_word_length_total", statWordLengthTotal);
	}

	public int getStatWordLengthCount() {
		return getInteger("stat_word_length_count", 0);
	}

	public void setStatWordLengthCount(int statWorldLengthCount) {
		setInteger("stat_word_length_count", statWorldLengthCount);
	}

	public int getStatSwaps() {
		return getInteger("stat_swaps", 0);
	}

	public void setStatSwaps(int statSwaps) {
		setInteger("stat_swaps", statSwaps);
	}

	public int getStatPasses() {
		return getInteger("stat_passes", 0);
	}

	public void setStatPasses(int statPasses) {
		setInteger("stat_passes", statPasses);
	}

	public int getStatInvalidWords() {
		return getInteger("stat_invalid_words", 0);
	}

	public void setStatInvalidWords(int statInvalidWord) {
		setInteger("stat_invalid_words", statInvalidWord);
	}

	public int getStatTurnLosses() {
		return getInteger("stat_turn_losses", 0);
	}

	public void setStatTurnLosses(int statTurnLosses) {
		setInteger("stat_turn_losses", statTurnLosses);
	}

	public boolean hasSeenMatchOver() {
		return getBoolean("seen_match_over", false);
	}

	public void setSeenMatchOver(boolean seenMatchOver) {
		setBoolean("seen_match_over", seenMatchOver);
	}

	/**
	 * status and notification_status are raw integers whose meanings are not defined in this
	 * class.
	 */
	public int getStatus() {
		return getInteger("status", 0);
	}

	public void setStatus(int status) {
		setInteger("status", status);
	}

	public int getNotificationStatus() {
		return getInteger("notification_status", 0);
	}

	public void setNotificationStatus(int notificationStatus) {
		setInteger("notification_status", notificationStatus);
	}

	public Date getNotificationDate() {
		return getDate("notification_date", null);
	}

	public void setNotificationDate(Date notificationDate) {
		setDate("notification_date", notificationDate);
	}
}
