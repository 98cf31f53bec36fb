/*
 * Lets the player pick up an unfrozen tile already placed on the board. onStartDrag maps the touch
 * to a board cell, moves that cell's foreground drawable onto a new TileView used as the drag
 * view, and tells the controller a tile was picked up. onDragCancel puts the drawable back on the
 * remembered cell, and onDrop tells the controller the drag finished. mActiveCell is the state
 * these calls share.
 */
package com.bralerix.games.wordsmith.dnd;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.bralerix.android.dnd.OnDragListener;
import com.bralerix.android.media.SoundEffectPlayer;
import com.bralerix.games.wordsmith.view.BoardScrollView;
import com.bralerix.games.wordsmith.view.BoardView;
import com.bralerix.games.wordsmith.view.Cell;
import com.bralerix.games.wordsmith.view.TileView;

public class CellDragSource implements OnDragListener {
	
	protected Cell mActiveCell;
	
	protected int mDragAlpha = 255;
	
	private DragDropController mController;
	
	private SoundEffectPlayer mSoundPlayer;
	
	public CellDragSource(DragDropController controller, SoundEffectPlayer soundPlayer) {
		mController = controller;
		mSoundPlayer = soundPlayer;
	}

	@Override
	public void onDragCancel(View source, View dragView, MotionEvent event) {
		if(mActiveCell != null) {
			TileView tileView = (TileView) dragView;
			Drawable drawable = tileView.getDrawable();
			// Restores full opacity and hands the same drawable back to the cell, resized to the
			// cell's bounds.
			tileView.setAlpha(255);
			mActiveCell.setForeground(drawable);
			drawable.setBounds(mActiveCell.getBounds());
			
			mActiveCell = null;
		}
	}

	@Override
	public void onDrop(View source, View dragView, MotionEvent event) {
		if(mController != null) {
			mController.onDragCompleted();
		}
		
		mActiveCell = null;
	}

	@Override
	public View onStartDrag(View source, MotionEvent event, Point dragViewOffset) {
		BoardView boardView = (BoardView) source;
		
		Rect boardViewRect = new Rect();
		BoardScrollView scrollView = (BoardScrollView) boardView.getParent();
		scrollView.getGlobalVisibleRect(boardViewRect);
		
		// Raw screen coordinates become coordinates inside the scroll view's visible area. The
		// scroll view then converts them to board coordinates, so scrolling is accounted for.
		int mouseX = (int) event.getRawX() - boardViewRect.left;
		int mouseY = (int) event.getRawY() - boardViewRect.top;
		
		float cellMouseX = scrollView.viewportToViewX(mouseX);
		float cellMouseY = scrollView.viewportToViewY(mouseY);
		
		mActiveCell = boardView.getCellAt(cellMouseX, cellMouseY);
		// Frozen cells and empty cells start no drag, which the null return below signals.
		if(mActiveCell != null && !mActiveCell.isFrozen()) {		
			Drawable cellForeground = mActiveCell.getForeground();
			if(cellForeground != null) {
				TileView dragView = new TileView(boardView.getContext());
				
				dragView.setAlpha(mDragAlpha);
				dragView.setImageDrawable(cellForeground);
			
				// Set up the size and location of board drag view based on current cell size
				int width = Math.max(boardView.getCellWidth(), cellForeground.getIntrinsicWidth());
				int height = Math.max(boardView.getCellHeight(), cellForeground.getIntrinsicHeight());		
				
				dragView.measure(width, height);
				dragView.layout(0, 0, width, height);
				
				Rect cellBounds = boardView.getCellBounds(mActiveCell);
				// The offset centres the drag view on the cell relative to the touch. With touch x
				// 130, cell left 120 and width 40, and drag width 48, it gives -130+120-4 = -14,
				// so the view spans 116 to 164.
				dragViewOffset.x = (int) -cellMouseX + cellBounds.left - (width - cellBounds.width())/2;
				dragViewOffset.y = (int) -cellMouseY + cellBounds.top - (height - cellBounds.height())/2;
				
				// The cell is emptied while the tile is in flight; onDragCancel restores it.
				mActiveCell.setForeground(null);
				
				// The board's tile model rides along as the drag view's tag.
				dragView.setTag(boardView.getBoard().getTile(mActiveCell.getRow(), mActiveCell.getCol()));
				
				// Inform controller we have picked up a tile
				if(mController != null) {
					mController.onDropStarted();
				}
				
				return dragView;
			}
		}
		
		return null;
	}
	
	public int getDragAlpha() {
		return mDragAlpha;
	}

	public void setDragAlpha(int dragAlpha) {
		mDragAlpha = dragAlpha;
	}
}
