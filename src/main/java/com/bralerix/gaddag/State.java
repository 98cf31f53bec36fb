package com.bralerix.gaddag;

/**
 * The state an {@link Arc} leads to. Arc only creates and holds it.
 */
public class State {
}
