/*
 * Mutable holder for a player's id, name, picture URL, win/loss/tie counts and strength rating,
 * filled through setters. getTotalGames adds the three counts, so 5 wins, 3 losses and 2 ties give
 * 10. getPlayerNameMixedCase passes the stored name through WordsUtils.getMixedCase. toString
 * shows only the id, name and picture URL.
 */
package com.bralerix.games.wordsmith.support;

import com.bralerix.games.wordsmith.WordsUtils;

public class PlayerData {
	private String mPlayerId;
	private String mPlayerName;
	private String mPictureUrl;
	private int mWins;
	private int mLosses;
	private int mTies;
	private float mStrengthRating;
	
	public String getPlayerId() {
		return mPlayerId;
	}
	
	public void setPlayerId(String mPlayerId) {
		this.mPlayerId = mPlayerId;
	}
	
	public String getPlayerName() {
		return mPlayerName;
	}
	
	public String getPlayerNameMixedCase() {
		return WordsUtils.getMixedCase(mPlayerName);
	}
	
	public void setPlayerName(String mPlayerName) {
		this.mPlayerName = mPlayerName;
	}
	
	public String getPictureUrl() {
		return mPictureUrl;
	}
	
	public void setPictureUrl(String mPictureUrl) {
		this.mPictureUrl = mPictureUrl;
	}
	
	@Override
	public String toString() {
		return "PlayerData [id="+mPlayerId+",name="+mPlayerName+
		  ", pictureUrl="+mPictureUrl+"]";
	}
	
	public int getWins() {
		return mWins;
	}

	public void setWins(int wins) {
		mWins = wins;
	}

	public int getLosses() {
		return mLosses;
	}
	
	public void setLosses(int losses) {
		mLosses = losses;
	}
	
	public int getTies() {
		return mTies;
	}
	
	public void setTies(int ties) {
		mTies = ties;
	}

	public int getTotalGames() {
		return mTies + mWins + mLosses;
	}

	public float getStrengthRating() {
		return mStrengthRating;
	}
	
	public void setStrengthRating(float mStrengthRating) {
		this.mStrengthRating = mStrengthRating;
	}
}
