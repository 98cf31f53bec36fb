/*
 * Copies a PlayerInfo into a new PlayerModel and writes it to the players content provider, under
 * a URI keyed by the player id. The single static method sets each model field from the matching
 * info getter. It marks the model as not dirty and stamps a sync date. It then tries an update on
 * that URI and inserts instead when the update returns false. No state is kept between calls; each
 * call builds its own model, so saving the same player again rewrites that player's row.
 */
package com.bralerix.games.wordsmith.persist;

import android.content.ContentResolver;
import android.net.Uri;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.model.PlayerInfo;
import com.bralerix.games.wordsmith.model.PlayerModel;
import com.bralerix.games.wordsmith.provider.WordsStore;

import java.util.Date;

public class PlayerSaver {
	private static final String TAG = "PlayerSaver";

	public static void savePlayer(ContentResolver contentResolver, PlayerInfo info) {
		PlayerModel model = new PlayerModel();
		
		// The row is written as not dirty and stamped with the local current time, because every
		// value set below comes from the info object rather than from a local edit.
		model.setDirty(false);
		model.setSyncDate(new Date());
		model.setPlayerName(info.getPlayerName());
		model.setPictureUrl(info.getPictureUrl());
		model.setMemberDate(info.getMemberDate());
		// Some fields change names between the two types, such as lastActivityDate to
		// lastActiveDate, highest-scoring word to bestWord, highest-scoring game to bestGame and
		// avg to average, so a rename on either side has to be matched by hand here.
		model.setLastActiveDate(info.getLastActivityDate());
		model.setWins(info.getWins());
		model.setLosses(info.getLosses());
		model.setTies(info.getTies());
		model.setResigns(info.getResigns());
		model.setPasses(info.getPasses());
		model.setSwaps(info.getSwaps());
		model.setBingos(info.getBingos());
		model.setInvalidWords(info.getInvalidWords());
		model.setTurnLosses(info.getTurnLosses());
		model.setBestWord(info.getHighestScoringWord());
		model.setBestWordScore(info.getHighestScoringWordScore());
		model.setBestWordDate(info.getHighestScoringWordDate());
		model.setHighestScoringBingoWord(info.getHighestScoringBingoWord());
		model.setHighestScoringBingoScore(info.getHighestScoringBingoScore());
		model.setHighestScoringBingoDate(info.getHighestScoringBingoDate());
		model.setBestGameScore(info.getHighestScoringGameScore());
		model.setBestGameDate(info.getHighestScoringGameDate());
		model.setStrengthRating(info.getStrengthRating());
		model.setTournamentWins(info.getTournamentWins());
		model.setTournamentLosses(info.getTournamentLosses());
		model.setTournamentMatchWins(info.getTournamentMatchWins());
		model.setTournamentMatchLosses(info.getTournamentMatchLosses());
		model.setGamesCompleted(info.getGamesCompleted());
		model.setTournamentsCompleted(info.getTournamentsCompleted());
		model.setMoves(info.getMoves());
		model.setWinStreak(info.getWinStreak());
		model.setLongestWinStreak(info.getLongestWinStreak());
		// Word-length counts go through one indexed setter, with a literal length from 2 to 15 and
		// one call per getter; for example, the seven-letter count is stored under index 7. No
		// length outside 2 to 15 is copied.
		model.setWordLengthCount(2, info.getWordLength2());
		model.setWordLengthCount(3, info.getWordLength3());
		model.setWordLengthCount(4, info.getWordLength4());
		model.setWordLengthCount(5, info.getWordLength5());
		model.setWordLengthCount(6, info.getWordLength6());
		model.setWordLengthCount(7, info.getWordLength7());
		model.setWordLengthCount(8, info.getWordLength8());
		model.setWordLengthCount(9, info.getWordLength9());
		model.setWordLengthCount(10, info.getWordLength10());
		model.setWordLengthCount(11, info.getWordLength11());
		model.setWordLengthCount(12, info.getWordLength12());
		model.setWordLengthCount(13, info.getWordLength13());
		model.setWordLengthCount(14, info.getWordLength14());
		model.setWordLengthCount(15, info.getWordLength15());
		model.setWordsPlayed(info.getWordsPlayed());
		model.setTurns(info.getTurns());
		model.setTotalPoints(info.getTotalPoints());
		model.setTilesPlayed(info.getTilesPlayed());
		model.setTilesSwapped(info.getTilesSwapped());
		model.setAverageGameScore(info.getAvgGameScore());
		model.setAveragePlayScore(info.getAvgPlayScore());
		model.setMovesAbove30(info.getMovesAbove30());
		model.setMovesAbove50(info.getMovesAbove50());
		model.setMovesAbove100(info.getMovesAbove100());
		model.setMovesAbove200(info.getMovesAbove200());
		model.setJqxzWordCount(info.getJqxzWordCount());
		model.setLongestWordScore(info.getLongestWordScore());
		model.setLongestWordWord(info.getLongestWordWord());
		model.setLongestWordDate(info.getLongestWordDate());
		model.setStarPlayCount(info.getStarPlayCount());
		model.setDlPlayCount(info.getDlPlayCount());
		model.setDwPlayCount(info.getDwPlayCount());
		model.setTlPlayCount(info.getTlPlayCount());
		model.setTwPlayCount(info.getTwPlayCount());
		
		// The player id becomes the last path segment, so both the update and the insert below
		// address the single row for this player.
		Uri savedUri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, info.getPlayerId());
		
		Log.i(TAG, "Updating playerId=" + info.getPlayerId());
		
		// The update is tried first and the insert runs only when it returns false, so a player
		// already stored is rewritten in place rather than duplicated. The error log is written
		// after the insert, each time this fallback path is taken.
		if (!model.update(contentResolver, savedUri)) {
			model.insert(contentResolver, savedUri);
			Log.e(TAG, "Cannot update player, inserting... playerId=" + info.getPlayerId());
		}
	}
}
