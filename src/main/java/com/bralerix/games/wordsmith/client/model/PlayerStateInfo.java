/*
 * Captures one player's state within a single game, such as score, rack tiles and last move, read
 * once from a JSON object with no setters. Strings, the date and the move type go through
 * WordsUtils helpers with a null fallback. Integer fields use optInt, so a missing key reads as 0.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.MoveType;
import com.bralerix.games.wordsmith.WordsUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * PlayerState object
 * 
 */
public class PlayerStateInfo {
  private String playerId;
  private String playerName;
  private int score;
  private String bestWord;
  private int bestScore;
  private Date lastPlayDate;
  private String lastWord;
  private int lastScore;
  private String lastMoveLocation;
  private MoveType lastMoveType;
  /**
   * Rack letters are held as one string in whatever form the JSON carries; the string is not split
   * or checked here.
   */
  private String tiles;
  private int moveCount;
  /**
   * passCount and passes come from two different keys, "passCount" and "passes", and are kept
   * separate.
   */
  private int passCount;
  private int strikes;
  private int wins;
  private int losses;
  private int swaps;
  private int passes;
  private int resigns;

  public PlayerStateInfo(JSONObject json) {
    playerId = WordsUtils.optString(json, "playerId", null);
    playerName = WordsUtils.optString(json, "playerName", null);
    score = json.optInt("score");
    bestWord = WordsUtils.optString(json, "bestWord", null);
    bestScore = json.optInt("bestScore");
    lastPlayDate = WordsUtils.optDate(json, "lastPlayDate", null);
    lastWord = WordsUtils.optString(json, "lastWord", null);
    lastScore = json.optInt("lastScore");
    lastMoveLocation = WordsUtils.optString(json, "lastMoveLocation", null);
    // Parsed by WordsUtils.optEnum against MoveType with null as the fallback, so callers should
    // handle a null move type.
    lastMoveType = WordsUtils.optEnum(json, MoveType.class, "lastMoveType", null);
    tiles = WordsUtils.optString(json, "tiles", null);
    // The key read here is "moves" while the field is moveCount, so renaming either side means
    // changing this line too.
    moveCount = json.optInt("moves");
    passCount = json.optInt("passCount");
    strikes = json.optInt("strikes");
    wins = json.optInt("wins");
    losses = json.optInt("losses");
    swaps = json.optInt("swaps");
    passes = json.optInt("passes");
    resigns = json.optInt("resigns");
  }

  public String getPlayerName() {
    return playerName;
  }

  public String getPlayerId() {
    return playerId;
  }

  public int getLastScore() {
    return lastScore;
  }

  public String getLastWord() {
    return lastWord;
  }

  public Date getLastPlayDate() {
    return lastPlayDate;
  }

  public int getBestScore() {
    return bestScore;
  }

  public String getBestWord() {
    return bestWord;
  }

  public int getScore() {
    return score;
  }

  public MoveType getLastMoveType() {
    return lastMoveType;
  }

  public String getLastMoveLocation() {
    return lastMoveLocation;
  }

  public String getTiles() {
    return tiles;
  }

  public int getMoveCount() {
    return moveCount;
  }

  public int getPassCount() {
    return passCount;
  }

  public int getStrikes() {
    return strikes;
  }

  public int getWins() {
    return wins;
  }

  public int getLosses() {
    return losses;
  }

  public int getSwaps() {
    return swaps;
  }

  public int getPasses() {
    return passes;
  }

  public int getResigns() {
    return resigns;
  }
}
