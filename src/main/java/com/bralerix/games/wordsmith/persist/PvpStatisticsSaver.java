/*
 * Stores head-to-head statistics for one player against one opponent through the generated
 * pvpstatistics selection and content-values helpers. A row is found by the pair of player id and
 * opponent player id, not by a URI. The method builds a selection on that pair and fills a
 * content-values object with every statistic from the info. It then updates the matching rows and
 * inserts only when the update returns 0. An info that lacks either id is logged and dropped
 * before anything is built.
 */
package com.bralerix.games.wordsmith.persist;

import android.content.ContentResolver;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.model.PvpStatisticsInfo;
import com.bralerix.games.wordsmith.provider.pvpstatistics.PvpStatisticsContentValues;
import com.bralerix.games.wordsmith.provider.pvpstatistics.PvpStatisticsSelection;

public class PvpStatisticsSaver {
	public static final String TAG = "PvpStatisticsSaver";
	
	public static void savePvpStatistics(ContentResolver resolver, PvpStatisticsInfo info) {
		// Both ids are the row key, used in the selection and stored in the values, so an info
		// missing either one is logged at warning level and nothing is written.
		if (info.getPlayerId() == null || info.getOpponentPlayerId() == null) {
			Log.w(TAG,"Pvp stats player or opponent id is null.");
			return;
		}
		
		// The selection requires playerId and opponentPlayerId to match as given, so the stats of
		// A against B and of B against A are separate rows that this method never merges.
		PvpStatisticsSelection where = new PvpStatisticsSelection()
										.playerId(info.getPlayerId())
										.and()
										.opponentPlayerId(info.getOpponentPlayerId());
		PvpStatisticsContentValues values = new PvpStatisticsContentValues();
		// The etag is stored next to the counters. The two ids are also written into the values so
		// that a row created by the insert fallback is matched by the same selection on the next
		// save.
		values.putEtag(info.getEtag());
		values.putPlayerId(info.getPlayerId());
		values.putOpponentPlayerId(info.getOpponentPlayerId());
		values.putWins(info.getWins());
		values.putLosses(info.getLosses());
		values.putTies(info.getTies());
		values.putResigns(info.getResigns());
		values.putPasses(info.getPasses());
		values.putSwaps(info.getSwaps());
		values.putBingos(info.getBingos());
		values.putInvalidWords(info.getInvalidWords());
		values.putTurnLosses(info.getTurnLosses());
		// Column names here follow the info getters more closely than in PlayerSaver:
		// highestScoringWordWord takes getHighestScoringWord, and avgGameScore keeps the short
		// form.
		values.putHighestScoringWordWord(info.getHighestScoringWord());
		values.putHighestScoringWordScore(info.getHighestScoringWordScore());
		values.putHighestScoringWordDate(info.getHighestScoringWordDate());
		values.putHighestScoringBingoWord(info.getHighestScoringBingoWord());
		values.putHighestScoringBingoScore(info.getHighestScoringBingoScore());
		values.putHighestScoringBingoDate(info.getHighestScoringBingoDate());
		values.putHighestScoringGameScore(info.getHighestScoringGameScore());
		values.putHighestScoringGameDate(info.getHighestScoringGameDate());
		values.putStrengthRating(info.getStrengthRating());
		values.putTournamentWins(info.getTournamentWins());
		values.putTournamentLosses(info.getTournamentLosses());
		values.putTournamentMatchWins(info.getTournamentMatchWins());
		values.putTournamentMatchLosses(info.getTournamentMatchLosses());
		values.putGamesCompleted(info.getGamesCompleted());
		values.putTournamentsCompleted(info.getTournamentsCompleted());
		values.putMoves(info.getMoves());
		values.putWinStreak(info.getWinStreak());
		values.putLongestWinStreak(info.getLongestWinStreak());
		// Each word length from 2 to 15 has its own column putter, unlike the single indexed
		// setter used for the player model.
		values.putWordLength2(info.getWordLength2());
		values.putWordLength3(info.getWordLength3());
		values.putWordLength4(info.getWordLength4());
		values.putWordLength5(info.getWordLength5());
		values.putWordLength6(info.getWordLength6());
		values.putWordLength7(info.getWordLength7());
		values.putWordLength8(info.getWordLength8());
		values.putWordLength9(info.getWordLength9());
		values.putWordLength10(info.getWordLength10());
		values.putWordLength11(info.getWordLength11());
		values.putWordLength12(info.getWordLength12());
		values.putWordLength13(info.getWordLength13());
		values.putWordLength14(info.getWordLength14());
		values.putWordLength15(info.getWordLength15());
		values.putWordsPlayed(info.getWordsPlayed());
		values.putTurns(info.getTurns());
		values.putTotalPoints(info.getTotalPoints());
		values.putTilesPlayed(info.getTilesPlayed());
		values.putTilesSwapped(info.getTilesSwapped());
		values.putAvgGameScore(info.getAvgGameScore());
		values.putAvgPlayScore(info.getAvgPlayScore());
		values.putMovesAbove30(info.getMovesAbove30());
		values.putMovesAbove50(info.getMovesAbove50());
		values.putMovesAbove100(info.getMovesAbove100());
		values.putMovesAbove200(info.getMovesAbove200());
		values.putJqxzWordCount(info.getJqxzWordCount());
		values.putLongestWordScore(info.getLongestWordScore());
		values.putLongestWordWord(info.getLongestWordWord());
		values.putLongestWordDate(info.getLongestWordDate());
		values.putStarPlayCount(info.getStarPlayCount());
		values.putDlPlayCount(info.getDlPlayCount());
		values.putDwPlayCount(info.getDwPlayCount());
		values.putTlPlayCount(info.getTlPlayCount());
		values.putTwPlayCount(info.getTwPlayCount());
		
		Log.i(TAG, "Saving pvpStats. playerId=" + info.getPlayerId() + ",opponentId=" + info.getOpponentPlayerId());
		
		// Only an update count of 0 leads to the insert, so an existing pair is overwritten in
		// place. If more than one row matched the pair, every one of them would receive these same
		// values.
		if (values.update(resolver, where) == 0) {
			values.insert(resolver);
		}
	}
}
