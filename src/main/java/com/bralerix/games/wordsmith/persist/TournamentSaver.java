/*
 * Writes a tournament and its nested rounds and matches to the content provider. At each level it
 * tries an update keyed by that level's own id, appended to its content URI, and inserts when the
 * update returns false. saveTournament fills a TournamentModel and walks the rounds in list order.
 * Each saveRound walks its round's matches through saveMatch. The tournament row itself is written
 * only after all of its children. One round model per tournament and one match model per round are
 * reused across the loop and reset before each use.
 */
package com.bralerix.games.wordsmith.persist;

import android.content.ContentResolver;
import android.net.Uri;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.model.TournamentInfo;
import com.bralerix.games.wordsmith.client.model.TournamentMatchInfo;
import com.bralerix.games.wordsmith.client.model.TournamentRoundInfo;
import com.bralerix.games.wordsmith.model.TournamentMatchModel;
import com.bralerix.games.wordsmith.model.TournamentModel;
import com.bralerix.games.wordsmith.model.TournamentRoundModel;
import com.bralerix.games.wordsmith.model.TournamentType;
import com.bralerix.games.wordsmith.provider.WordsStore;

import java.util.Date;

public class TournamentSaver {
	public static void saveTournament(ContentResolver contentResolver, TournamentInfo tournament, String playerId) {
		TournamentModel model = new TournamentModel();
		model.setTournamentId(tournament.getTournamentId());
		
		// A missing create date is replaced by the current GMT time from WordsUtils.
		if (tournament.getCreateDate() != null)
			model.setCreateDate(tournament.getCreateDate());
		else
			model.setCreateDate(WordsUtils.newGMTDate());
		
		// A type name that matches no TournamentType constant makes valueOf throw
		// IllegalArgumentException. The exception is swallowed, which leaves the type unset on the
		// model while the rest of the tournament still saves.
		try {
			model.setTournamentType(TournamentType.valueOf(tournament.getTournamentType()));
		}
		catch (IllegalArgumentException e) {}
		
		model.setTurnTimeLimit(tournament.getTurnTimeLimit());
		model.setNumberOfPlayers(tournament.getNumberOfPlayers());
		model.setEtag(tournament.getEtag());
		model.setEtagCheckDate(new Date());	
		// The row counts as finished when the tournament has an end date or when the given player
		// has finished it, so the flag depends on which player id is passed in.
		model.setFinished(tournament.getEndDate() != null || tournament.isPlayerFinished(playerId));
		
		TournamentRoundModel round = new TournamentRoundModel();
		// Rounds get a zero-based index from their position in the list, so the first round is
		// stored with index 0.
		int numRounds = 0;
		for (TournamentRoundInfo r : tournament.getRounds()) {
			saveRound(contentResolver, tournament.getTournamentId(), r, round, numRounds++);
		}
		
		Uri savedUri = Uri.withAppendedPath(WordsStore.Tournaments.CONTENT_URI, tournament.getTournamentId());
		
		if (!model.update(contentResolver, savedUri)) {
			model.insert(contentResolver, savedUri);
		}
	}

	private static void saveRound(ContentResolver contentResolver, String tournamentId,
			TournamentRoundInfo round, TournamentRoundModel model, int index) {
		model.reset();
		model.setTournamentId(tournamentId);
		model.setRoundId(round.getRoundId());
		model.setEndDate(round.getEndDate());
		model.setStartDate(round.getStartDate());
		model.setIndex(index);
		
		TournamentMatchModel match = new TournamentMatchModel();
		int numMatches = 0;
		for (TournamentMatchInfo m : round.getMatches()) {
			// Each match is stored with round number 1 + index, so matches of the first round
			// (index 0) get round number 1. The last argument is the match's zero-based position
			// within its round.
			saveMatch(contentResolver, tournamentId, round.getRoundId(), 1 + index, m, match, numMatches++);
		}
		
		Uri savedUri = Uri.withAppendedPath(WordsStore.TournamentRounds.CONTENT_URI, round.getRoundId());
		
		if (!model.update(contentResolver, savedUri)) {
			model.insert(contentResolver, savedUri);
		}
	}

	private static void saveMatch(ContentResolver contentResolver, String tournamentId, String roundId,
			int roundNumber, TournamentMatchInfo match, TournamentMatchModel model, int index) {
		model.reset();
		model.setTournamentId(tournamentId);
		model.setRoundId(roundId);
		model.setMatchId(match.getMatchId());
		model.setGameId(match.getGameId());
		model.setPlayerId1(match.getPlayerId1());
		model.setPlayerId2(match.getPlayerId2());
		model.setWinnerPlayerId(match.getWinnerPlayerId());
		model.setAdvanceMatchId(match.getAdvanceMatchId());
		model.setIndex(index);
		model.setRoundNumber(roundNumber);
		
		Uri savedUri = Uri.withAppendedPath(WordsStore.TournamentMatches.CONTENT_URI, match.getMatchId());
		
		if (!model.update(contentResolver, savedUri)) {
			model.insert(contentResolver, savedUri);
		}
	}

}
