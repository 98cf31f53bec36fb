/*
 * Holds a string label, the State the arc leads to, and a mutable set of letter strings. The
 * one-argument constructor gives the arc a fresh State.
 */
package com.bralerix.gaddag;

import java.util.HashSet;
import java.util.Set;

public class Arc {

	private String charecter;
	private State destState;
	private Set<String> letters;

	public Arc(String charecter, State destState) {
		this.charecter = charecter;
		this.destState = destState;
		this.letters = new HashSet<String>();
	}

	public Arc(String charecter) {
		this.charecter = charecter;
		this.destState = new State();
		this.letters = new HashSet<String>();
	}

	public String getCharecter() {
		return charecter;
	}

	public void setCharecter(String charecter) {
		this.charecter = charecter;
	}

	public State getDestState() {
		return destState;
	}

	public void setDestState(State destState) {
		this.destState = destState;
	}

	/**
	 * Returns the live set, so changes a caller makes show up in this arc.
	 */
	public Set<String> getLetters() {
		return letters;
	}

	public void setLetters(Set<String> letters) {
		this.letters = letters;
	}

	public void addLetters(String letter) {
		this.letters.add(letter);
	}

	/**
	 * Two arcs count as equal when their labels match, whatever their destination states or letter
	 * sets.
	 */
	public boolean equals(Arc arc) {
		if (this.charecter.equals(arc.charecter))
			return true;
		return false;
	}
}
