/*
 * Adds the opponent's player id to what StatisticsInfo reads, using the same JSON object for both.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

/**
 * Statistics object against a single opponent
 * 
 */
public class PvpStatisticsInfo extends StatisticsInfo {

  private String opponentPlayerId;

  public PvpStatisticsInfo(JSONObject json) {
    // Java requires the parent constructor to run first, before the opponent id is read with a
    // null fallback.
    super(json);
    opponentPlayerId = WordsUtils.optString(json, "opponentPlayerId", null);
  }

  public String getOpponentPlayerId() {
    return opponentPlayerId;
  }
}
