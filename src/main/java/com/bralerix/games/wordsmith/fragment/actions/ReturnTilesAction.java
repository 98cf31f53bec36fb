/*
 * Moves every tile placed on the board this turn back to the rack. Each transient cell loses its
 * tile drawable, and a new TileView with the same letter, wildcard flag and points is added to the
 * rack.
 */
package com.bralerix.games.wordsmith.fragment.actions;

import androidx.fragment.app.Fragment;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.view.BoardView;
import com.bralerix.games.wordsmith.view.Cell;
import com.bralerix.games.wordsmith.view.TileDrawable;
import com.bralerix.games.wordsmith.view.TileRackView;
import com.bralerix.games.wordsmith.view.TileView;

import java.util.List;

public class ReturnTilesAction {
	public void execute(Fragment fragment, BoardView boardView, TileRackView rackView) {
		List<Cell> board = boardView.getTransientCells();
		// The board is redrawn only when at least one tile was moved.
		if (!board.isEmpty()) {
			for (Cell cell : board) {
				returnToRack(rackView, cell);
			}
			boardView.invalidate();
		}
	}
	
	protected void returnToRack(TileRackView rackView, Cell cell) {
		TileDrawable td = (TileDrawable)cell.getForeground();
		cell.setForeground(null);
		cell.invalidateSelf();

		TileView letter = new TileView(rackView.getContext());
		// A wildcard goes back to the rack showing '?', not the letter it stood for on the board.
		if (td.isWildcard()) {
			letter.setLetter('?');
		} else {
			letter.setLetter(WordsUtils.textToLetter(td.getText()));
		}
		letter.setWildcard(td.isWildcard());
		letter.setPoints(td.getPoints());
		
		rackView.addView(letter);
		letter.invalidate();
	}
}
