/*
 * Lets rack drag code request a full rack reset after an insert fails.
 */
package com.bralerix.games.wordsmith.dnd;

public interface DragDropTileRackHandler {
	public void resetTileRack();
}
