/*
 * Places a BoardScrollView holding a BoardView in a 360 px frame and loads a core Board. Two
 * frozen tiles (a blank among them) come from the board, and a transient tile is put straight on a
 * cell. It then checks zoom fitting, cell lookup and bounds, tile state, native rendering,
 * reloading, and how touches become taps, drags or pans. touch and touchAt turn board positions
 * into viewport coordinates and dispatch real MotionEvents to the scroll view, so every touch goes
 * through the scroll view's own routing.
 */
package com.bralerix.games.wordsmith.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bralerix.android.dnd.DragRecognizer;
import com.bralerix.android.dnd.DragSource;
import com.bralerix.android.dnd.DropTarget;
import com.bralerix.android.dnd.OnDragListener;
import com.bralerix.android.dnd.OnDropListener;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.core.Board;
import com.bralerix.games.wordsmith.core.Span;
import com.bralerix.games.wordsmith.core.StandardScoring;
import com.bralerix.games.wordsmith.core.Tile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardViewTest {

	private Activity activity;
	private BoardScrollView scrollView;
	private BoardView board;
	/**
	 * Listener events in order, compared as one string.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		scrollView = new BoardScrollView(activity);
		board = new BoardView(activity);
		scrollView.addView(board);
		// As the board fragment does when no zoom level was kept.
		scrollView.setPreferredZoom(0f);
		// The board is 15 tiles of 48 px; a 360 px view shows it whole at zoom 0.5.
		root.addView(scrollView, new FrameLayout.LayoutParams(360, 360));
		activity.setContentView(root);
		// Idling the main looper runs layout, so the fitted zoom is set before any test reads it.
		shadowOf(Looper.getMainLooper()).idle();

		// The fourth argument makes z a blank. Both tiles come from the board and end up frozen;
		// the E set on (8,8) afterwards is the one transient tile.
		Board core = new Board();
		core.addTile(new Tile('q', 8, 9));
		core.addTile(new Tile('z', 8, 10, true));
		board.setBoard(core, new StandardScoring(), null);
		board.getCell(8, 8).setForeground(tile("E", 1));
	}

	private TileDrawable tile(String letter, int points) {
		TileDrawable tile = new TileDrawable(activity);
		tile.setIcon(activity.getResources().getDrawable(R.drawable.tile_light));
		tile.setText(letter);
		tile.setPoints(points);
		return tile;
	}

	/** A touch at the centre of the cell, moved by dx on the screen. */
	private void touch(int action, int row, int col, int dx) {
		// The cell's centre in board coordinates goes through the scroll view's zoom and scroll
		// into its viewport, then moves dx across.
		Rect cell = board.getCellBounds(board.getCell(row, col));
		touchAt(action, scrollView.viewToViewportX(cell.centerX()) + dx,
				scrollView.viewToViewportY(cell.centerY()));
	}

	/** A touch at (x, y) of the scroll view, as the screen reports it. */
	private void touchAt(int action, float x, float y) {
		// The event is built at screen position, then offset back, so getX and getY are local to
		// the scroll view while the raw coordinates keep the screen position.
		Rect screen = new Rect();
		scrollView.getGlobalVisibleRect(screen);
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
				screen.left + x, screen.top + y, 0);
		e.offsetLocation(-screen.left, -screen.top);
		scrollView.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void showsTheBoardFittedAndFindsItsCells() {
		// 15 × 48 = 720 px of board in a 360 px view gives 0.5. The cell width stays 48 because it
		// is unscaled.
		assertEquals(0.5f, scrollView.getZoom(), 0.001f);
		assertEquals(48, board.getCellWidth());
		scrollView.setPreferredZoom(0.75f);
		assertEquals(0.75f, scrollView.getZoom(), 0.001f);

		// 48 × 7 + 5 = 341 and 48 × 7 + 40 = 376 both fall in the eighth 48 px band, so the cell
		// is (8,8). Its bounds run from 336 to 384.
		Cell cell = board.getCellAt(48 * 7 + 5, 48 * 7 + 40);
		assertEquals(8, cell.getRow());
		assertEquals(8, cell.getCol());
		assertEquals(new Rect(336, 336, 384, 384), board.getCellBounds(cell));
		// A negative coordinate, or one at 720 (past the last cell), finds no cell.
		assertNull(board.getCellAt(-1, 10));
		assertNull(board.getCellAt(10, 48 * 15));

		// The board's tiles are frozen, with their points (none for a blank); the tile placed
		// this turn is the one transient cell.
		TileDrawable q = (TileDrawable) board.getCell(8, 9).getForeground();
		assertTrue(board.getCell(8, 9).isFrozen());
		assertEquals("Q", q.getText());
		// StandardScoring gives Q 10 points, and the blank has 0.
		assertEquals(10, q.getPoints());
		assertEquals(0, ((TileDrawable) board.getCell(8, 10).getForeground()).getPoints());
		// q, z and E occupy cells, but only E was placed this turn.
		assertEquals(3, board.getOccupiedCells().size());
		assertEquals(1, board.getTransientCells().size());
		assertEquals(2, board.getCellSpan(new Span("h:8:9:10")).size());

		board.setTileHighlight(new Span("h:8:9:10"));
		board.setScorePreview(8, 10, 20, true);
		// 720 × 720 holds the unscaled board.
		Bitmap out = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
		board.draw(new Canvas(out));
		// A triple word corner, a plain cell, and a tile over the centre square.
		assertEquals(Color.rgb(0xE5, 0x39, 0x35), out.getPixel(2, 2));
		assertEquals(Color.rgb(0xEF, 0xEB, 0xE0), out.getPixel(48 + 24, 5));
		assertNotEquals(Color.rgb(0xF4, 0x8F, 0xB1), out.getPixel(336 + 5, 336 + 5));
	}

	@Test
	public void reloadKeepsTransientTilesOnlyWhereTheBoardIsOpen() throws Exception {
		// A second transient tile goes on (9,8). The reload passes both transient cells, but the
		// new board has x on (8,8), so E is dropped, A stays, and the old q on (8,9) is cleared.
		board.getCell(9, 8).setForeground(tile("A", 1));
		Board core = new Board();
		core.addTile(new Tile('x', 8, 8));

		board.setBoard(core, new StandardScoring(), board.getTransientCells());

		assertEquals("X", ((TileDrawable) board.getCell(8, 8).getForeground()).getText());
		assertTrue(board.getCell(8, 8).isFrozen());
		assertEquals(1, board.getTransientCells().size());
		assertSame(board.getCell(9, 8), board.getTransientCells().get(0));
		assertNull(board.getCell(8, 9).getForeground());
	}

	@Test
	public void dragsThisTurnsTileTapsCellsAndPansElsewhere() {
		// The root FrameLayout serves as the drag layer.
		FrameLayout dragLayer = (FrameLayout) scrollView.getParent();
		DragRecognizer recognizer = new DragRecognizer(dragLayer);
		DragSource source = new DragSource();
		DropTarget target = new DropTarget();
		recognizer.setDragSource(source);
		recognizer.setDropTarget(target);
		// Stand-ins for the board's drag source and drop target, which need the rack's TileView.
		source.register(board, new OnDragListener() {
			public View onStartDrag(View v, MotionEvent e, Point offset) {
				Cell cell = board.getCellAt(scrollView.viewportToViewX((int) e.getX()),
						scrollView.viewportToViewY((int) e.getY()));
				calls.add("picked up " + cell);
				return new View(activity);
			}
			public void onDrop(View v, View dragView, MotionEvent e) { calls.add("completed"); }
			public void onDragCancel(View v, View dragView, MotionEvent e) { calls.add("cancelled"); }
		});
		target.register(board, new OnDropListener() {
			public void onDragEnter(View v, View dragView, MotionEvent e) { }
			public void onDrag(View v, View dragView, MotionEvent e) { }
			public void onDragExit(View v, View dragView, MotionEvent e) { }
			public boolean onDrop(View v, View dragView, MotionEvent e) {
				calls.add("dropped " + board.getCellAt(scrollView.viewportToViewX((int) e.getX()),
						scrollView.viewportToViewY((int) e.getY())));
				return true;
			}
			public void onDragCancel(View v, View dragView, MotionEvent e) { }
		});
		scrollView.setDragRecognizer(recognizer);
		board.setOnCellClickListener(new BoardView.OnCellClickListener() {
			public void onClick(Cell cell) { calls.add("tap " + cell); }
		});
		// A tile that stays put is tapped, not dragged.
		touch(MotionEvent.ACTION_DOWN, 8, 8, 0);
		touch(MotionEvent.ACTION_UP, 8, 8, 0);
		assertEquals("[tap Cell(8,8)]", calls.toString());
		calls.clear();

		// A move from the transient E at (8,8) to (8,11) turns the touch into a drag. The source
		// reports pick-up, the target drop, and the source completion, in that order.
		touch(MotionEvent.ACTION_DOWN, 8, 8, 0);
		touch(MotionEvent.ACTION_MOVE, 8, 11, 0);
		touch(MotionEvent.ACTION_UP, 8, 11, 0);
		assertEquals("[picked up Cell(8,8), dropped Cell(8,11), completed]", calls.toString());
		calls.clear();

		// A frozen tile is not lifted: the touch pans the zoomed board.
		scrollView.setZoom(1f);
		// At zoom 1 the 720 px board is wider than the 360 px view, so it can scroll.
		int scrollX = scrollView.getScrollX();
		Rect q = board.getCellBounds(board.getCell(8, 9));
		int x = scrollView.viewToViewportX(q.centerX());
		int y = scrollView.viewToViewportY(q.centerY());
		// Two 40 px moves left from the frozen q: no listener fires, and the scroll position
		// changes.
		touchAt(MotionEvent.ACTION_DOWN, x, y);
		touchAt(MotionEvent.ACTION_MOVE, x - 40, y);
		touchAt(MotionEvent.ACTION_MOVE, x - 80, y);
		touchAt(MotionEvent.ACTION_UP, x - 80, y);
		assertTrue(calls.isEmpty());
		assertFalse(scrollX == scrollView.getScrollX());
	}
}
