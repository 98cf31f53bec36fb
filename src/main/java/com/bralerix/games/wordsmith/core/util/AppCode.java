/*
 * Maps each Wordsmith app variant to a three-letter short code and back; fromShortCode scans
 * values() and returns null when no code matches.
 */
package com.bralerix.games.wordsmith.core.util;

public enum AppCode {
	WordsmithLite("WSL"),
	WordsmithPro("WSP"),
	WordsmithTournament("WTL");
	
	private String shortCode;
	
	private AppCode(String shortCode) {
		this.shortCode = shortCode;
	}
	
	public String getShortCode() {
		return shortCode;
	}
	
	public static AppCode fromShortCode(String shortCode) {
		for(AppCode appCode : values()) {
			if(appCode.getShortCode().equals(shortCode)) {
				return appCode;
			}
		}
		return null;
	}
}
