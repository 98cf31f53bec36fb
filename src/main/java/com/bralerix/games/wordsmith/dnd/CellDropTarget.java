/*
 * Lets the board accept a dragged tile. While the pointer moves, onDrag finds the board cell under
 * it and shows the drop-target drawable as that cell's overlay, moving the overlay whenever the
 * cell changes; onDragExit removes it. onDrop places the dragged tile's drawable into the cell if
 * the cell is empty. Each step reports to the DragDropController. mActiveCell holds the
 * highlighted cell between calls.
 */
package com.bralerix.games.wordsmith.dnd;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralerix.android.dnd.OnDropListener;
import com.bralerix.android.media.SoundEffectPlayer;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.view.BoardScrollView;
import com.bralerix.games.wordsmith.view.BoardView;
import com.bralerix.games.wordsmith.view.Cell;
import com.bralerix.games.wordsmith.view.TileDrawable;
import com.bralerix.games.wordsmith.view.TileView;

public class CellDropTarget implements OnDropListener {
	
	private static final String TAG = "CellDropTarget";

	private Context mContext;
	
	private DragDropController mController;
	
	private Drawable mDropTargetDrawable;
	
	private View mDropTargetView;

	private BoardView mBoardView;
	
	private ViewGroup mDragLayer;
	
	private Cell mActiveCell;
	
	private SoundEffectPlayer mSoundPlayer;
	
	public CellDropTarget(
		Context context,
		DragDropController controller,
		ViewGroup dragLayer,
		BoardView boardView,
		View dropTargetView,
		SoundEffectPlayer soundPlayer) {
		
		mBoardView = boardView;
		mDragLayer = dragLayer;
		mDropTargetView = dropTargetView;
		mController = controller;
		mContext = context;
		// The drop-target view must be an ImageView, as the cast requires; its drawable is reused
		// as the highlight overlay.
		mDropTargetDrawable = ((ImageView) dropTargetView).getDrawable();
		mSoundPlayer = soundPlayer;
	}
	
	@Override
	public void onDrag(View source, View dragView, MotionEvent event) {
		Rect boardViewRect = new Rect();
		BoardScrollView scrollView = (BoardScrollView) mBoardView.getParent();
		scrollView.getGlobalVisibleRect(boardViewRect);
		
		// Uses the same screen-to-board mapping as the drag source: subtract the scroll view's
		// visible top-left, then let it convert viewport coordinates to board coordinates.
		int mouseX = (int) event.getRawX() - boardViewRect.left;
		int mouseY = (int) event.getRawY() - boardViewRect.top;
		
		float cellMouseX = scrollView.viewportToViewX(mouseX);
		float cellMouseY = scrollView.viewportToViewY(mouseY);
		
		Cell cell = mBoardView.getCellAt(cellMouseX, cellMouseY);
		// Off-board positions change nothing, so the last highlight stays until exit or drop.
		if(cell != null) {
			// Only a change of cell moves the overlay, and it is cleared from the previous cell
			// first.
			if(mActiveCell != cell) {
				if(mActiveCell != null) { 
					mActiveCell.invalidateSelf();
					mActiveCell.setOverlay(null);
				}
				
				mActiveCell = cell;
				cell.setOverlay(mDropTargetDrawable);
			}
	
			mDropTargetDrawable.invalidateSelf();
			// Bounds are reset on every move so the overlay tracks the active cell.
			mDropTargetDrawable.setBounds(mActiveCell.getBounds());
			
			mActiveCell.invalidateSelf();
			mBoardView.invalidate();
			mDragLayer.invalidate();
			
			// Inform controller that we are actively dragging
			if(mController != null) {
				// Called on every move event over a cell, not once per drag.
				mController.onDragStarted();
			}
		}
	}

	@Override
	public void onDragEnter(View source, View dragView, MotionEvent event) {
	}

	@Override
	public void onDragExit(View source, View dragView, MotionEvent event) {
		if(mActiveCell != null) {
			mActiveCell.setOverlay(null);
			mActiveCell.invalidateSelf();
			
			mBoardView.invalidate();
			mDragLayer.invalidate();
			
			mActiveCell = null;
		}
	}

	@Override
	public boolean onDrop(View source, View dragView, MotionEvent event) {
		// Clears the highlight first, so the overlay is gone whether or not the drop succeeds.
		onDragExit(source, dragView, event);
		
		Rect boardViewRect = new Rect();
		BoardScrollView scrollView = (BoardScrollView) mBoardView.getParent();
		scrollView.getGlobalVisibleRect(boardViewRect);
		
		int mouseX = (int) event.getRawX() - boardViewRect.left;
		int mouseY = (int) event.getRawY() - boardViewRect.top;
		
		float cellMouseX = scrollView.viewportToViewX(mouseX);
		float cellMouseY = scrollView.viewportToViewY(mouseY);
		
		Cell cell = mBoardView.getCellAt(cellMouseX, cellMouseY);
		// Only an empty cell accepts the tile; an occupied cell or a point off the board returns
		// false.
		if(cell != null && cell.getForeground() == null) {
			TileView tileView = (TileView) dragView;
			TileDrawable tileDrawable = tileView.getDrawable();
			tileView.setAlpha(255);
			// The drawable leaves the drag view and becomes the cell's foreground, with the light
			// tile background as its icon.
			tileView.setImageDrawable(null);
			
			// Put tile drawable on board
			Drawable tileBg = mContext.getResources().getDrawable(R.drawable.tile_light);
			tileBg.setBounds(0, 0, tileBg.getIntrinsicWidth(), tileBg.getIntrinsicHeight());
			tileDrawable.setIcon(tileBg);
			
			tileDrawable.setBounds(cell.getBounds());
			cell.setForeground(tileDrawable);

			cell.invalidateSelf();
			
			// Inform controller that a tile has dropped
			if(mController != null) {
				mController.onDropSuccess(cell);
			}
			
			return true;
		}
		return false;
	}

	@Override
	public void onDragCancel(View source, View dragView, MotionEvent event) {
		// Inform controller that we are no longer actively dragging
		if(mController != null) {
			mController.onDragCancel();
		}
	}
}
