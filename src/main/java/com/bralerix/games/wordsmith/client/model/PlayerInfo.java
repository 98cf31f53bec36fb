/*
 * Holds one player's profile and career statistics as read-only values, filled once from a JSON
 * object whose keys match the field names. The constructor is the only place any field is set and
 * there are no setters, so an instance reflects exactly the JSON it was built from, and a newer
 * snapshot needs a new instance. Text and date fields go through WordsUtils helpers with a null
 * fallback. Numeric fields use org.json's optInt and optLong, which give 0 for a missing or
 * non-numeric key, so callers cannot tell "absent" from "zero".
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Player info object
 * 
 */
public class PlayerInfo {
  /**
   * Identity strings, each filled from the key of the same name with null passed as the fallback
   * when that key is absent.
   */
  private String playerId;
  private String playerName;
  private String pictureUrl;
  private String facebookId;
  /**
   * Dates are read through WordsUtils.optDate with a null fallback, so callers should allow for a
   * null on any date field.
   */
  private Date memberDate;
  private Date lastActivityDate;
  /**
   * Career counters; a missing key leaves 0 rather than failing, so a partial JSON still builds an
   * object.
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
  /**
   * Each record (best game, best word, best bingo) is stored as separate score, word and date
   * fields filled from separate keys, and nothing here ties them together. One may be present
   * while another falls back to 0 or null.
   */
  private int highestScoringGameScore;
  private Date highestScoringGameDate;
  private String highestScoringWord;
  private int highestScoringWordScore;
  private Date highestScoringWordDate;
  private String highestScoringBingoWord;
  private int highestScoringBingoScore;
  private Date highestScoringBingoDate;
  /**
   * Stored as a float, narrowed from the double that WordsUtils.optDouble returns, so digits
   * beyond about seven significant figures are dropped.
   */
  private float strengthRating;
  private int tournamentWins;
  private int tournamentLosses;
  private int tournamentMatchWins;
  private int tournamentMatchLosses;
  private int gamesCompleted;
  private int tournamentsCompleted;
  private int moves;
  private int winStreak;
  private int longestWinStreak;
  /**
   * One counter per word length from 2 to 15, each read from "wordLength" plus the number, e.g.
   * wordLength7 from "wordLength7". No field exists for lengths outside that range.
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
  private long wordsPlayed;
  private long turns;
  private long totalPoints;
  private long tilesPlayed;
  private long tilesSwapped;
  /**
   * Averages arrive already computed as whole numbers; nothing here divides totals by counts.
   */
  private int avgGameScore;
  private int avgPlayScore;
  /**
   * Four threshold counters kept as separate fields; this class does not check that they shrink as
   * the threshold rises.
   */
  private int movesAbove30;
  private int movesAbove50;
  private int movesAbove100;
  private int movesAbove200;
  private int jqxzWordCount;
  private int longestWordScore;
  private String longestWordWord;
  private Date longestWordDate;
  private int starPlayCount;
  private int dlPlayCount;
  private int dwPlayCount;
  private int tlPlayCount;
  private int twPlayCount;

  /**
   * The json argument must not be null, since optInt and optLong are called on it directly; every
   * field is read in one pass and never reassigned.
   */
  public PlayerInfo(JSONObject json) {
    playerId = WordsUtils.optString(json, "playerId", null);
    playerName = WordsUtils.optString(json, "playerName", null);
    pictureUrl = WordsUtils.optString(json, "pictureUrl", null);
    facebookId = WordsUtils.optString(json, "facebookId", null);
    memberDate = WordsUtils.optDate(json, "memberDate", null);
    lastActivityDate = WordsUtils.optDate(json, "lastActivityDate", null);
    // optInt with no default yields 0 both for a missing key and for a value that cannot be read
    // as a number, so "wins": "many" gives 0.
    wins = json.optInt("wins");
    losses = json.optInt("losses");
    ties = json.optInt("ties");
    resigns = json.optInt("resigns");
    passes = json.optInt("passes");
    swaps = json.optInt("swaps");
    bingos = json.optInt("bingos");
    invalidWords = json.optInt("invalidWords");
    turnLosses = json.optInt("turnLosses");
    highestScoringGameScore = json.optInt("highestScoringGameScore");
    highestScoringGameDate = WordsUtils.optDate(json, "highestScoringGameDate", null);
    highestScoringWord = WordsUtils.optString(json, "highestScoringWord", null);
    highestScoringWordScore = json.optInt("highestScoringWordScore");
    highestScoringWordDate = WordsUtils.optDate(json, "highestScoringWordDate", null);
    highestScoringBingoWord = WordsUtils.optString(json, "highestScoringBingoWord", null);
    highestScoringBingoScore = json.optInt("highestScoringBingoScore");
    highestScoringBingoDate = WordsUtils.optDate(json, "highestScoringBingoDate", null);
    // The explicit 0.0 default makes a player without a rating key report 0.0, which is
    // indistinguishable from a real zero rating.
    strengthRating = (float) WordsUtils.optDouble(json, "strengthRating", 0.0D);
    tournamentWins = json.optInt("tournamentWins");
    tournamentLosses = json.optInt("tournamentLosses");
    tournamentMatchWins = json.optInt("tournamentMatchWins");
    tournamentMatchLosses = json.optInt("tournamentMatchLosses");
    gamesCompleted = json.optInt("gamesCompleted");
    tournamentsCompleted = json.optInt("tournamentsCompleted");
    moves = json.optInt("moves");
    winStreak = json.optInt("winStreak");
    longestWinStreak = json.optInt("longestWinStreak");
    wordLength2 = json.optInt("wordLength2");
    wordLength3 = json.optInt("wordLength3");
    wordLength4 = json.optInt("wordLength4");
    wordLength5 = json.optInt("wordLength5");
    wordLength6 = json.optInt("wordLength6");
    wordLength7 = json.optInt("wordLength7");
    wordLength8 = json.optInt("wordLength8");
    wordLength9 = json.optInt("wordLength9");
    wordLength10 = json.optInt("wordLength10");
    wordLength11 = json.optInt("wordLength11");
    wordLength12 = json.optInt("wordLength12");
    wordLength13 = json.optInt("wordLength13");
    wordLength14 = json.optInt("wordLength14");
    wordLength15 = json.optInt("wordLength15");
    // These running totals are read with optLong into long fields, so values above the int limit
    // of 2,147,483,647 are kept whole instead of being cut to an int.
    wordsPlayed = json.optLong("wordsPlayed");
    turns = json.optLong("turns");
    totalPoints = json.optLong("totalPoints");
    tilesPlayed = json.optLong("tilesPlayed");
    tilesSwapped = json.optLong("tilesSwapped");
    avgGameScore = json.optInt("avgGameScore");
    avgPlayScore = json.optInt("avgPlayScore");
    movesAbove30 = json.optInt("movesAbove30");
    movesAbove50 = json.optInt("movesAbove50");
    movesAbove100 = json.optInt("movesAbove100");
    movesAbove200 = json.optInt("movesAbove200");
    jqxzWordCount = json.optInt("jqxzWordCount");
    longestWordScore = json.optInt("longestWordScore");
    longestWordWord = WordsUtils.optString(json, "longestWordWord", null);
    longestWordDate = WordsUtils.optDate(json, "longestWordDate", null);
    starPlayCount = json.optInt("starPlayCount");
    dlPlayCount = json.optInt("dlPlayCount");
    dwPlayCount = json.optInt("dwPlayCount");
    tlPlayCount = json.optInt("tlPlayCount");
    twPlayCount = json.optInt("twPlayCount");
  }

  public String getPlayerId() {
    return playerId;
  }

  public String getPlayerName() {
    return playerName;
  }

  public String getPictureUrl() {
    return pictureUrl;
  }

  /**
   * Returns null when the JSON had no usable memberDate.
   */
  public Date getMemberDate() {
    return memberDate;
  }

  public Date getLastActivityDate() {
    return lastActivityDate;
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
   * Returns the float stored by the constructor, which is 0.0 when no rating was sent.
   */
  public float getStrengthRating() {
    return strengthRating;
  }

  public String getFacebookId() {
    return facebookId;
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

  /**
   * Returns a long, unlike most counters here, matching how the value was read.
   */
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
   * Returns the precomputed average from the JSON, or 0 when it is absent. It is not derived from
   * getTotalPoints and getMoves, so it can disagree with them.
   */
  public int getAvgPlayScore() {
    return avgPlayScore;
  }
}
