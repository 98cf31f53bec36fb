/*
 * Turns one JSON object of player statistics into a read-only snapshot. The constructor copies
 * each key into the field of the same name, and the getters return those values. No field is
 * computed from another: counts, averages, streaks and best-play records are all kept exactly as
 * sent. Int and long keys are read through org.json, so they become zero when absent. The
 * WordsUtils readers are given null as their fallback, or 0 for the rating. Fields are assigned
 * only in the constructor, and no setter changes them afterwards.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Statistics information for a player.
 *
 */
public class StatisticsInfo {

    /**
     * Read with a null fallback, like playerId, and only handed back by getEtag.
     */
    private String etag;
    private String playerId;

    /**
     * Each counter is read with JSONObject.optInt, which yields 0 when the key is absent or not
     * numeric, so a zero here can mean a real zero or no data at all.
     */
    private int wins;
    private int losses;
    private int ties;
    private int resigns;
    private int passes;
    private int swaps;
    private int bingos;
    private int invalidWords;
    private int turnLosses;

    // Highest scoring game...
    private int highestScoringGameScore;
    /**
     * Read with a null fallback, independently of the score above, so this can be null while
     * highestScoringGameScore is non-zero.
     */
    private Date highestScoringGameDate;

    /**
     * Word, score and date come from three separate keys and nothing ties them together, so any
     * one may be present without the others.
     */
    private int highestScoringWordScore;
    private String highestScoringWord;
    private Date highestScoringWordDate;

    /**
     * Same three-key pattern as the best word: each part is read on its own and may be missing
     * alone.
     */
    private int highestScoringBingoScore;
    private String highestScoringBingoWord;
    private Date highestScoringBingoDate;

    /**
     * Read as a double and narrowed to float, which keeps about seven significant digits: a sent
     * 1523.456789 comes back from getStrengthRating as roughly 1523.4568.
     */
    private float strengthRating;
    
    /**
     * Plain optInt counters; no check relates match wins and losses to tournament wins and losses.
     */
    private int tournamentWins;
    private int tournamentLosses;
    private int tournamentMatchWins;
    private int tournamentMatchLosses;
    
    private int gamesCompleted;
    private int tournamentsCompleted;
    
    private int moves;
    /**
     * Both streaks are read separately, and nothing keeps winStreak at or below longestWinStreak.
     */
    private int winStreak;
    private int longestWinStreak;
    
    /**
     * Fourteen counters, one for each key from wordLength2 to wordLength15, each with its own
     * getter. With no indexed accessor, another length needs a field, a constructor line and a
     * getter.
     */
    private int wordLength2;
    private int wordLength3;
    private int wordLength4;
    private int wordLength5;
    private int wordLength6;
    private int wordLength7;
    private int wordLength8;
    private int wordLength9;
    private int wordLength10;
    private int wordLength11;
    private int wordLength12;
    private int wordLength13;
    private int wordLength14;
    private int wordLength15;
    
    /**
     * These five totals use optLong, so values above Integer.MAX_VALUE keep their full size,
     * unlike the int counters.
     */
    private long wordsPlayed;
    private long turns;
    private long totalPoints;
    private long tilesPlayed;
    private long tilesSwapped;
    
    /**
     * Taken as sent, not derived here from totalPoints, turns or gamesCompleted.
     */
    private int avgGameScore;
    private int avgPlayScore;
    
    /**
     * Separate thresholds stored as sent; nothing enforces that movesAbove50 is at most
     * movesAbove30.
     */
    private int movesAbove30;
    private int movesAbove50;
    private int movesAbove100;
    private int movesAbove200;
    
    private int jqxzWordCount;
    
    private int longestWordScore;
    private String longestWordWord;
    private Date longestWordDate;
    
    /**
     * Five independent counters, each 0 when its key is absent.
     */
    private int starPlayCount;
    private int dlPlayCount;
    private int dwPlayCount;
    private int tlPlayCount;
    private int twPlayCount;
    
    /**
     * Reads every field in one pass, and json must not be null because the optInt calls
     * dereference it directly. Keys that no field uses are ignored.
     */
    public StatisticsInfo(JSONObject json) {
        this.etag = WordsUtils.optString(json, "etag", null);
        this.playerId = WordsUtils.optString(json, "playerId", null);
        this.wins = json.optInt("wins");
        this.losses = json.optInt("losses");
        this.ties = json.optInt("ties");
        this.resigns = json.optInt("resigns");
        this.passes = json.optInt("passes");
        this.swaps = json.optInt("swaps");
        this.bingos = json.optInt("bingos");
        this.invalidWords = json.optInt("invalidWords");
        this.turnLosses = json.optInt("turnLosses");
        this.highestScoringGameScore = json.optInt("highestScoringGameScore");
        this.highestScoringGameDate = WordsUtils.optDate(json, "highestScoringGameDate", null);
        this.highestScoringWord = WordsUtils.optString(json, "highestScoringWord", null);
        this.highestScoringWordScore = json.optInt("highestScoringWordScore");
        this.highestScoringWordDate = WordsUtils.optDate(json, "highestScoringWordDate", null);        
        this.highestScoringBingoWord = WordsUtils.optString(json, "highestScoringBingoWord", null);
        this.highestScoringBingoScore = json.optInt("highestScoringBingoScore");
        this.highestScoringBingoDate = WordsUtils.optDate(json, "highestScoringBingoDate", null);        
        // The double from WordsUtils is narrowed here; the fallback 0 becomes 0.0f.
        this.strengthRating = (float)WordsUtils.optDouble(json, "strengthRating", 0);
        this.tournamentWins = json.optInt("tournamentWins");
        this.tournamentLosses = json.optInt("tournamentLosses");
        this.tournamentMatchWins = json.optInt("tournamentMatchWins");
        this.tournamentMatchLosses = json.optInt("tournamentMatchLosses");
        this.gamesCompleted = json.optInt("gamesCompleted");
        this.tournamentsCompleted = json.optInt("tournamentsCompleted");
        this.moves = json.optInt("moves");
        this.winStreak = json.optInt("winStreak");
        this.longestWinStreak = json.optInt("longestWinStreak");
        this.wordLength2 = json.optInt("wordLength2");
        this.wordLength3 = json.optInt("wordLength3");
        this.wordLength4 = json.optInt("wordLength4");
        this.wordLength5 = json.optInt("wordLength5");
        this.wordLength6 = json.optInt("wordLength6");
        this.wordLength7 = json.optInt("wordLength7");
        this.wordLength8 = json.optInt("wordLength8");
        this.wordLength9 = json.optInt("wordLength9");
        this.wordLength10 = json.optInt("wordLength10");
        this.wordLength11 = json.optInt("wordLength11");
        this.wordLength12 = json.optInt("wordLength12");
        this.wordLength13 = json.optInt("wordLength13");
        this.wordLength14 = json.optInt("wordLength14");
        this.wordLength15 = json.optInt("wordLength15");
        // optLong returns 0 when the key is missing, the same as optInt does for the int fields.
        this.wordsPlayed = json.optLong("wordsPlayed");
        this.turns = json.optLong("turns");
        this.totalPoints = json.optLong("totalPoints");
        this.tilesPlayed = json.optLong("tilesPlayed");
        this.tilesSwapped = json.optLong("tilesSwapped");
        this.avgGameScore = json.optInt("avgGameScore");
        this.avgPlayScore = json.optInt("avgPlayScore");
        this.movesAbove30 = json.optInt("movesAbove30");
        this.movesAbove50 = json.optInt("movesAbove50");
        this.movesAbove100 = json.optInt("movesAbove100");
        this.movesAbove200 = json.optInt("movesAbove200");
        this.jqxzWordCount = json.optInt("jqxzWordCount");
        this.longestWordScore = json.optInt("longestWordScore");
        this.longestWordWord = WordsUtils.optString(json, "longestWordWord", null);
        this.longestWordDate = WordsUtils.optDate(json, "longestWordDate", null);        
        this.starPlayCount = json.optInt("starPlayCount");
        this.dlPlayCount = json.optInt("dlPlayCount");
        this.dwPlayCount = json.optInt("dwPlayCount");
        this.tlPlayCount = json.optInt("tlPlayCount");
        this.twPlayCount = json.optInt("twPlayCount");
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    public int getTies() {
        return ties;
    }

    public int getResigns() {
        return resigns;
    }

    public int getPasses() {
        return passes;
    }

    public int getSwaps() {
        return swaps;
    }

    public int getInvalidWords() {
        return invalidWords;
    }

    public int getTurnLosses() {
        return turnLosses;
    }

    public int getHighestScoringGameScore() {
        return highestScoringGameScore;
    }

    /**
     * Returns the stored Date object itself, so a caller that modifies it changes this snapshot
     * too. It may be null, since it is read with a null fallback.
     */
    public Date getHighestScoringGameDate() {
		return highestScoringGameDate;
	}

	public Date getHighestScoringWordDate() {
		return highestScoringWordDate;
	}

	public int getHighestScoringWordScore() {
        return highestScoringWordScore;
    }

    public String getHighestScoringWord() {
        return highestScoringWord;
    }

	/**
	 * Float precision applies here, as set out on the field.
	 */
	public float getStrengthRating() {
		return strengthRating;
	}

	public int getTournamentWins() {
		return tournamentWins;
	}

	public int getTournamentLosses() {
		return tournamentLosses;
	}

	public int getTournamentMatchWins() {
		return tournamentMatchWins;
	}

	public int getTournamentMatchLosses() {
		return tournamentMatchLosses;
	}

	public int getBingos() {
		return bingos;
	}

	public int getGamesCompleted() {
		return gamesCompleted;
	}

	public int getTournamentsCompleted() {
		return tournamentsCompleted;
	}

	public int getMoves() {
		return moves;
	}

	public int getWinStreak() {
		return winStreak;
	}

	public int getLongestWinStreak() {
		return longestWinStreak;
	}

	public int getWordLength2() {
		return wordLength2;
	}

	public int getWordLength3() {
		return wordLength3;
	}

	public int getWordLength4() {
		return wordLength4;
	}

	public int getWordLength5() {
		return wordLength5;
	}

	public int getWordLength6() {
		return wordLength6;
	}

	public int getWordLength7() {
		return wordLength7;
	}

	public int getWordLength8() {
		return wordLength8;
	}

	public int getWordLength9() {
		return wordLength9;
	}

	public int getWordLength10() {
		return wordLength10;
	}

	public int getWordLength11() {
		return wordLength11;
	}

	public int getWordLength12() {
		return wordLength12;
	}

	public int getWordLength13() {
		return wordLength13;
	}

	public int getWordLength14() {
		return wordLength14;
	}

	public int getWordLength15() {
		return wordLength15;
	}

	public long getWordsPlayed() {
		return wordsPlayed;
	}

	public long getTurns() {
		return turns;
	}

	public long getTotalPoints() {
		return totalPoints;
	}

	public long getTilesPlayed() {
		return tilesPlayed;
	}

	public long getTilesSwapped() {
		return tilesSwapped;
	}

	/**
	 * A whole number as sent. If the JSON held a fraction, optInt truncated it, so 45.7 is read as
	 * 45.
	 */
	public int getAvgGameScore() {
		return avgGameScore;
	}

	public int getMovesAbove30() {
		return movesAbove30;
	}

	public int getMovesAbove50() {
		return movesAbove50;
	}

	public int getMovesAbove100() {
		return movesAbove100;
	}

	public int getMovesAbove200() {
		return movesAbove200;
	}

	public int getJqxzWordCount() {
		return jqxzWordCount;
	}

	public int getLongestWordScore() {
		return longestWordScore;
	}

	public String getLongestWordWord() {
		return longestWordWord;
	}

	public Date getLongestWordDate() {
		return longestWordDate;
	}

	public int getStarPlayCount() {
		return starPlayCount;
	}

	public int getDlPlayCount() {
		return dlPlayCount;
	}

	public int getDwPlayCount() {
		return dwPlayCount;
	}

	public int getTlPlayCount() {
		return tlPlayCount;
	}

	public int getTwPlayCount() {
		return twPlayCount;
	}

	/**
	 * Same object-sharing and null rules as the other Date getters.
	 */
	public Date getHighestScoringBingoDate() {
		return highestScoringBingoDate;
	}

	public int getHighestScoringBingoScore() {
		return highestScoringBingoScore;
	}

	public String getHighestScoringBingoWord() {
		return highestScoringBingoWord;
	}
	
	/**
	 * Taken straight from the JSON, like avgGameScore, and not recomputed from the totals.
	 */
	public int getAvgPlayScore() {
		return avgPlayScore;
	}

	/**
	 * Null when the key was absent, since that is the fallback passed at construction.
	 */
	public String getEtag() {
		return etag;
	}
}
