/*
 * Game kinds, stored by constant name, so renaming breaks saved values.
 */
package com.bralerix.games.wordsmith.model;

public enum GameType {
		
	passAndPlay,
	
	normal
}
