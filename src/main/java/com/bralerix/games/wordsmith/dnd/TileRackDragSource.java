/*
 * Lets the player pick up a tile from the rack. onStartDrag hit-tests the rack's children and
 * returns the touched child itself as the drag view, remembering its index and layout params.
 * onDragCancel puts that same view back at its old index; if the rack refuses it, it asks the
 * handler to reset the rack. onDrop does nothing here.
 */
package com.bralerix.games.wordsmith.dnd;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralerix.android.dnd.OnDragListener;
import com.bralerix.android.media.SoundEffectPlayer;
import com.bralerix.games.wordsmith.view.TileRackView;
import com.bralerix.games.wordsmith.view.TileView;

public class TileRackDragSource implements OnDragListener {
	private static final String TAG = "TileRackDragSrc";
	
	protected ViewGroup mDragLayer;
	
	protected TileRackView mTileRack;

	protected int mActiveWidth;
	
	protected int mInitialIndex;
	
	protected ViewGroup.LayoutParams mLayoutParams;
	
	protected int mDragAlpha = 255;
	
	protected SoundEffectPlayer mSoundPlayer;
	
	protected DragDropTileRackHandler mDragDropTileRackHandler;
	
	public TileRackDragSource(
		DragDropTileRackHandler dragDropHandler,
		ViewGroup dragLayer, 
		TileRackView tileRackView,
		SoundEffectPlayer soundPlayer) {
		
		mDragLayer = dragLayer;
		mTileRack = tileRackView;
		mSoundPlayer = soundPlayer;
		mDragDropTileRackHandler = dragDropHandler;
	}

	public View onStartDrag(View source, MotionEvent event, Point dragViewOffset) {
		Rect viewRect = new Rect();
		// These coordinates are compared with the children's hit rects, which are in the rack's
		// own coordinates, so the event must be relative to the rack.
		int localX = (int) event.getX();
		int localY = (int) event.getY();
		
		for(int i = 0; i < mTileRack.getChildCount(); i++) {
			View child = mTileRack.getChildAt(i);
			child.getHitRect(viewRect);
			
			if(viewRect.contains(localX, localY)) {
				mInitialIndex = i;
				mActiveWidth = child.getWidth();				
				// The offset runs from the touch point to the tile's top-left, so the tile keeps
				// its position under the finger.
				dragViewOffset.x = (int)child.getLeft() - localX;
				dragViewOffset.y = (int)child.getTop() - localY;
				
				if(child instanceof TileView) {
					((TileView) child).setAlpha(mDragAlpha);
				}
				
				// Store layout params in case we need to re-add view to rack
				mLayoutParams = child.getLayoutParams();
				
				return child;
			}
		}

		return null;
	}

	public void onDrop(View source, View dragView, MotionEvent event) {
		// no-op
	}

	public void onDragCancel(View source, View dragView, MotionEvent event) {
		// Clears padding and detaches the view from whatever parent holds it during the drag, then
		// restores full opacity before re-adding it.
		dragView.setPadding(0, 0, 0, 0);
		
		if(dragView.getParent() != null) {
			((ViewGroup) dragView.getParent()).removeView(dragView);
		}
		
		if(dragView instanceof TileView) {
			((TileView) dragView).setAlpha(255);
		}
		
        try {
		// Reinserts the view at the index it was lifted from, with its saved layout params.
		mTileRack.addView(dragView, mInitialIndex, mLayoutParams);
		} catch(IllegalStateException e) {
			Log.w(TAG, "Detected too many tiles in rack, resetting...", e);
			// If something went wrong during drag/drop, we may have too many
			// tiles in the array, so perform a reset to get back to sane state...
			mDragDropTileRackHandler.resetTileRack();
		}
		dragView.requestLayout();
	}

	public int getDragAlpha() {
		return mDragAlpha;
	}

	public void setDragAlpha(int dragAlpha) {
		mDragAlpha = dragAlpha;
	}
}
