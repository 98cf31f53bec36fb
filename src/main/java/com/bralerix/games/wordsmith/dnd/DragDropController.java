/*
 * Callbacks the board's cell drag source and drop target fire during each stage of a tile drag.
 */
package com.bralerix.games.wordsmith.dnd;

import com.bralerix.games.wordsmith.view.Cell;

public interface DragDropController {
	
	public void onDragStarted();
	
	public void onDropStarted();
	
	public void onDragCompleted();
	
	public void onDropSuccess(Cell cell);
	
	public void onDragCancel();
}
