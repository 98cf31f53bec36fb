/*
 * Lets the rack take back a dragged tile and reorder tiles by sliding. While the pointer moves
 * over the rack, onDragSlide moves the dragged view to the slot under the pointer. When the
 * pointer leaves, onDragExit swaps in a semi-transparent copy carried on the drag layer and makes
 * the DragRecognizer track it. onDrop puts a view not yet in the rack at the left or right end,
 * then restores its rack look.
 */
package com.bralerix.games.wordsmith.dnd;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.android.dnd.DragRecognizer;
import com.bralerix.android.dnd.OnDropListener;
import com.bralerix.android.media.SoundEffectPlayer;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.view.TileDrawable;
import com.bralerix.games.wordsmith.view.TileRackView;
import com.bralerix.games.wordsmith.view.TileView;

public class TileRackDropTarget implements OnDropListener {
	
	private static final String TAG = "TileRackDropTgt";
	
	protected ViewGroup mDragLayer;
	
	protected TileRackView mTileRack;
	
	protected DragRecognizer mRecognizer;
	
	protected int mInitialIndex;
	
	protected SoundEffectPlayer mSoundPlayer;
	
	protected DragDropTileRackHandler mDragDropTileRackHandler;
	
	public TileRackDropTarget(
		DragDropTileRackHandler dragDropHandler,
		DragRecognizer recognizer, 
		ViewGroup dragLayer, 
		TileRackView tileRackView,
		SoundEffectPlayer soundPlayer) {
		
		mDragLayer = dragLayer;
		mTileRack = tileRackView;
		mRecognizer = recognizer;
		mSoundPlayer = soundPlayer;
		mDragDropTileRackHandler = dragDropHandler;
	}

	@Override
	public void onDrag(View source, View dragView, MotionEvent event) {
		onDragSlide(source, dragView, event);
	}
	
	public void onDragSlide(View source, View dragView, MotionEvent event) {
		if(dragView.getParent() == mDragLayer) {
			dragView.setPadding(0, 0, 0, 0);
		}
	
		// prevIndex is -1 when the view is not in the rack yet, so any computed slot moves it in.
		int prevIndex = mTileRack.indexOfChild(dragView);
		int tileSize = mTileRack.getTileSize();

		// If rack has space, offsetX is halfway across empty spaces
		int offsetX = (mTileRack.getWidth() - (mTileRack.getChildCount() * tileSize)) / 2;
		
		// The slot comes from raw screen X. With rack width 400, five children and tile size 60,
		// offsetX is 50, and x 200 gives (200-50)/60 = 2. Division truncates toward zero, so x 20
		// gives -30/60 = 0, and only an x of -10 or less yields a negative slot.
		int index = ((int) event.getRawX() - offsetX) / tileSize;
		if(index != prevIndex) {
			if(dragView.getParent() != null) {
				((ViewGroup) dragView.getParent()).removeView(dragView);
			}
			
			try {
				// Out-of-range slots are clamped to the first or last position.
				if(index < 0) {
					mTileRack.addView(dragView, 0);
				} else if(index > mTileRack.getChildCount()) {
					mTileRack.addView(dragView);
				} else {
					mTileRack.addView(dragView, index);
				}
			} catch (IllegalStateException e) {
				// A full rack rejects the view; the rejection is logged and the slide is skipped.
				Log.w(TAG, "Detected too many tiles in rack.", e);
			}			
		}		
	}
	
	@Override
	public void onDragEnter(View source, View dragView, MotionEvent event) {
		// no-op
	}

	@Override
	public void onDragExit(View source, View dragView, MotionEvent event) {
		TileView tileView = (TileView) dragView;
		TileDrawable tileDrawable = tileView.getDrawable();
		int width = tileDrawable.getIntrinsicWidth();
		int height = tileDrawable.getIntrinsicHeight();
				
		// The copy shares the same TileDrawable, is drawn at alpha 192 of 255, and is sized to the
		// drawable's intrinsic size.
		TileView tileCopy = new TileView(dragView.getContext());
		tileCopy.setAlpha(192);
		tileCopy.setImageDrawable(tileDrawable);
		tileCopy.measure(width, height);
		tileCopy.layout(0, 0, width, height);
		
		if(dragView.getParent() != null) {
			((ViewGroup) dragView.getParent()).removeView(dragView);
		}
		mDragLayer.addView(tileCopy);
		// From here the recognizer drags the copy, not the original view, which has been removed
		// from its parent.
		mRecognizer.setActive(tileCopy);
		
		// Position the copy relative to the drag layer
		Point offsets = mRecognizer.getOffset();
		// Pointer position plus the recognizer's drag offset, made relative to the drag layer's
		// left and top.
		int posX = (int)event.getRawX() + offsets.x - mDragLayer.getLeft();
		int posY = (int)event.getRawY() + offsets.y - mDragLayer.getTop();
		mRecognizer.setActiveLocation(posX, posY);
		
		tileCopy.invalidate();	
	}

	@Override
	public boolean onDrop(View source, View dragView, MotionEvent event) {
		if(dragView.getParent() != mTileRack) {
			if(dragView.getParent() == mDragLayer) {
				dragView.setPadding(0, 0, 0, 0);
			}
			
			// If the drop point is on the left half of the rack, insert it into the left spot (0),
			// otherwise append it on the right.
			int rackHalfWidth = mTileRack.getWidth()/2;
			// Compares raw screen X with half the rack width; a width of 400 puts x 150 at index 0
			// and x 250 at the end.
			boolean insertLeft = ((int) event.getRawX() < rackHalfWidth);
			
			if(dragView.getParent() != null) {
				((ViewGroup) dragView.getParent()).removeView(dragView);
			}
			
			try {
				if(insertLeft) {
					mTileRack.addView(dragView, 0);
				} else {
					mTileRack.addView(dragView);
				}
			} catch (IllegalStateException e) {
				Log.w(TAG, "Detected too many tiles in rack, resetting...", e);
				// If something went wrong during drag/drop, we may have too many
				// tiles in the array, so perform a reset to get back to sane state...
				mDragDropTileRackHandler.resetTileRack();
				// Returns true after a reset so the drop counts as handled.
				return true;
			}
		}
		
		// Covers both a view just inserted and one already in the rack after sliding.
		if(dragView.getParent() == mTileRack) {
			TileView tileView = (TileView) dragView;
			tileView.setAlpha(255);
			
			TileDrawable tileDrawable = tileView.getDrawable();
			// Wildcard tiles lose their text when returned to the rack.
			if(tileDrawable.isWildcard()) {
				tileDrawable.setText(null);
			}
			
			// Rack tiles use the plain tile background, where board cells use the light one.
			Drawable tileBg = mTileRack.getResources().getDrawable(R.drawable.tile);
			tileBg.setBounds(0, 0, tileBg.getIntrinsicWidth(), tileBg.getIntrinsicHeight());
			
			tileDrawable.setIcon(tileBg);
			return true;
		}
		
		return false;
	}

	@Override
	public void onDragCancel(View source, View dragView, MotionEvent event) {
		// no-op
	}
}
