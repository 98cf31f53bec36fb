/*
 * Lists the tournament formats TournamentModel can store; singleElimination is the only one.
 */
package com.bralerix.games.wordsmith.model;

public enum TournamentType {
	singleElimination
}
