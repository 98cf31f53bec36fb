package com.bralerix.games.wordsmith.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.ScorePreviewDrawable;
import com.bralerix.games.wordsmith.core.Board;
import com.bralerix.games.wordsmith.core.Scoring;
import com.bralerix.games.wordsmith.core.Span;
import com.bralerix.games.wordsmith.core.Tile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The 15x15 board: its cells with their premiums and tiles, the last move's highlight and the
 * score preview of the move being made. It is the one child of a BoardScrollView, which pans and
 * zooms it and hands its touches to the drag recognizer; cell coordinates are this view's own.
 */
public class BoardView extends View {

	/**
	 * Told of a tap on a cell, with or without a tile.
	 */
	public interface OnCellClickListener {
		void onClick(Cell cell);
	}

	private static final int SIZE = Board.MAX_LENGTH;
	private static final int HIGHLIGHT_COLOR = Color.rgb(0xFF, 0x8F, 0x00);

	/**
	 * Indexed from 0 as [row - 1][col - 1]; cells and Board are numbered from 1.
	 */
	private final Cell[][] mCells = new Cell[SIZE][SIZE];
	private Board mBoard = new Board();

	private int mCellWidth;
	private int mCellHeight;

	private Span mTileHighlight;
	private ScorePreviewDrawable mScorePreview;
	private int mScorePreviewRow;
	private int mScorePreviewCol;
	private boolean mScorePreviewHorizontal;

	private boolean mScrollOnLayout = true;
	private OnCellClickListener mOnCellClickListener;

	private final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BoardView(Context context) {
		super(context);
		init();
	}

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		for (int row = 1; row <= SIZE; row++) {
			for (int col = 1; col <= SIZE; col++) {
				final Cell cell = new Cell(row, col, mBoard.getAward(row, col));
				// Lets a cell's invalidation redraw this view; verifyDrawable accepts any Cell.
				cell.setCallback(this);
				mCells[row - 1][col - 1] = cell;
			}
		}
		mHighlightPaint.setStyle(Paint.Style.STROKE);
		mHighlightPaint.setColor(HIGHLIGHT_COLOR);
		// A 3 dp outline: 6 px at density 2.
		mHighlightPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Each cell is as large as a tile, so the whole board is 15 tiles wide and high; the scroll
	 * view scales it to the screen.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The tile drawable's intrinsic width sets the cell size: a 70 px tile gives 15 * 70 =
		// 1050 px, plus padding.
		final int tile = getResources().getDrawable(R.drawable.tile).getIntrinsicWidth();
		final int size = SIZE * tile + getPaddingLeft() + getPaddingRight();
		// Width and height both use the horizontal padding, so the wanted size is square before
		// resolveSize.
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Integer division: w = 1000 gives 66 px cells and leaves 10 px at the right edge outside
		// every cell.
		mCellWidth = w / SIZE;
		mCellHeight = h / SIZE;
		for (Cell[] row : mCells) {
			for (Cell cell : row) {
				final int left = (cell.getCol() - 1) * mCellWidth;
				final int top = (cell.getRow() - 1) * mCellHeight;
				cell.setBounds(left, top, left + mCellWidth, top + mCellHeight);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Cell[] row : mCells) {
			for (Cell cell : row) {
				cell.draw(canvas);
			}
		}

		if (mTileHighlight != null) {
			final Rect bounds = getSpanBounds(mTileHighlight);
			if (bounds != null) {
				canvas.drawRect(bounds, mHighlightPaint);
			}
		}

		if (mScorePreview != null) {
			// Placed on every draw, so it follows the cell bounds after a size change. The
			// preview's row and column must be on the board.
			positionScorePreview();
			mScorePreview.draw(canvas);
		}
	}

	/**
	 * The preview sits just past the primary word's last tile: to its right for a word across,
	 * below it for a word down.
	 */
	private void positionScorePreview() {
		final Rect cell = getCell(mScorePreviewRow, mScorePreviewCol).getBounds();
		int width = mScorePreview.getIntrinsicWidth();
		int height = mScorePreview.getIntrinsicHeight();
		// Without an intrinsic size, the preview takes one cell's size.
		if (width <= 0 || height <= 0) {
			width = mCellWidth;
			height = mCellHeight;
		}
		final int left = mScorePreviewHorizontal ? cell.right : cell.centerX() - width / 2;
		final int top = mScorePreviewHorizontal ? cell.centerY() - height / 2 : cell.bottom;
		mScorePreview.setBounds(left, top, left + width, top + height);
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets the cells and the score preview invalidate this view.
		return who instanceof Cell || who == mScorePreview || super.verifyDrawable(who);
	}

	/**
	 * Shows the board's tiles as frozen cells and empties the other cells, except that the given
	 * transient cells keep their tiles where the board leaves them open.
	 */
	public void setBoard(Board board, Scoring scoring, List<Cell> transientCells) {
		// Taken before the loop, because cell.clear() below drops each cell's foreground.
		final Map<Cell, Drawable> kept = new HashMap<Cell, Drawable>();
		if (transientCells != null) {
			for (Cell cell : transientCells) {
				kept.put(cell, cell.getForeground());
			}
		}

		mBoard = board;
		for (Cell[] row : mCells) {
			for (Cell cell : row) {
				cell.clear();
				final Tile tile = board.getTile(cell.getRow(), cell.getCol());
				if (tile != null) {
					final TileDrawable drawable = new TileDrawable(getContext());
					drawable.setIcon(getResources().getDrawable(R.drawable.tile));
					drawable.setText(String.valueOf(Character.toUpperCase(tile.getLetter())));
					drawable.setWildcard(tile.isWildcard());
					// A blank scores 0 whatever letter it stands for.
					drawable.setPoints(tile.isWildcard() ? 0 : scoring.getLetterPoints(tile.getLetter()));
					cell.setForeground(drawable);
					cell.setFrozen(true);
				}
				else if (kept.get(cell) != null) {
					cell.setForeground(kept.get(cell));
				}
			}
		}
		invalidate();
	}

	public Board getBoard() {
		return mBoard;
	}

	/**
	 * Empties every cell and takes away the highlight and the preview.
	 */
	public void clear() {
		mBoard = new Board();
		for (Cell[] row : mCells) {
			for (Cell cell : row) {
				cell.clear();
			}
		}
		mTileHighlight = null;
		mScorePreview = null;
		invalidate();
	}

	public void clearTransientCells() {
		// Frozen cells keep their tiles.
		for (Cell cell : getTransientCells()) {
			cell.clear();
		}
		invalidate();
	}

	/**
	 * The cell at (row, col), both from 1, or null off the board.
	 */
	public Cell getCell(int row, int col) {
		if (row < 1 || row > SIZE || col < 1 || col > SIZE) {
			return null;
		}
		return mCells[row - 1][col - 1];
	}

	/**
	 * The cell under the point (x, y) of this view, or null off the board.
	 */
	public Cell getCellAt(float x, float y) {
		// Negatives are checked first because (int) truncates toward zero, which would put -0.5 in
		// the first cell.
		if (x < 0 || y < 0 || mCellWidth <= 0 || mCellHeight <= 0) {
			return null;
		}
		// With 70 px cells, (150, 20) gives row 1, column 3. A point past the last cell gets null
		// from getCell.
		return getCell((int) (y / mCellHeight) + 1, (int) (x / mCellWidth) + 1);
	}

	public Rect getCellBounds(Cell cell) {
		// A copy, so the caller cannot move the cell.
		return new Rect(cell.getBounds());
	}

	public int getCellWidth() {
		return mCellWidth;
	}

	public int getCellHeight() {
		return mCellHeight;
	}

	/**
	 * The cells the span covers, in order, leaving out any off the board.
	 */
	public List<Cell> getCellSpan(Span span) {
		final List<Cell> cells = new ArrayList<Cell>();
		// Both ends of the range are included.
		for (int i = span.getRangeStart(); i <= span.getRangeEnd(); i++) {
			final Cell cell = span.isHorizontal()
					? getCell(span.getOffset(), i) : getCell(i, span.getOffset());
			if (cell != null) {
				cells.add(cell);
			}
		}
		return cells;
	}

	private Rect getSpanBounds(Span span) {
		// Stays null when no cell of the span is on the board; onDraw then draws no outline.
		Rect bounds = null;
		for (Cell cell : getCellSpan(span)) {
			if (bounds == null) {
				bounds = new Rect(cell.getBounds());
			}
			else {
				bounds.union(cell.getBounds());
			}
		}
		return bounds;
	}

	/**
	 * The cells that hold a tile, row by row.
	 */
	public List<Cell> getOccupiedCells() {
		final List<Cell> cells = new ArrayList<Cell>();
		for (Cell[] row : mCells) {
			for (Cell cell : row) {
				if (cell.getForeground() != null) {
					cells.add(cell);
				}
			}
		}
		return cells;
	}

	/**
	 * The cells that hold a tile placed this turn, row by row.
	 */
	public List<Cell> getTransientCells() {
		final List<Cell> cells = new ArrayList<Cell>();
		for (Cell cell : getOccupiedCells()) {
			if (!cell.isFrozen()) {
				cells.add(cell);
			}
		}
		return cells;
	}

	public void setScorePreview(int row, int col, int score, boolean horizontal) {
		mScorePreview = new ScorePreviewDrawable(getContext(), score, horizontal);
		mScorePreview.setCallback(this);
		mScorePreviewRow = row;
		mScorePreviewCol = col;
		mScorePreviewHorizontal = horizontal;
		invalidate();
	}

	public void clearScorePreview() {
		if (mScorePreview != null) {
			mScorePreview.setCallback(null);
			mScorePreview = null;
			invalidate();
		}
	}

	/**
	 * Outlines the cells of the span (the last move), or nothing for null.
	 */
	public void setTileHighlight(Span span) {
		mTileHighlight = span;
		invalidate();
	}

	public boolean isScrollOnLayout() {
		return mScrollOnLayout;
	}

	/**
	 * False keeps the scroll view from centring the board on its next layout.
	 */
	public void setScrollOnLayout(boolean scrollOnLayout) {
		mScrollOnLayout = scrollOnLayout;
	}

	public void setOnCellClickListener(OnCellClickListener listener) {
		mOnCellClickListener = listener;
	}

	/**
	 * Reports a tap at (x, y) of this view to the listener, when it falls on a cell.
	 */
	boolean performCellClick(float x, float y) {
		final Cell cell = getCellAt(x, y);
		// A disabled board reports no taps.
		if (cell == null || mOnCellClickListener == null || !isEnabled()) {
			return false;
		}
		mOnCellClickListener.onClick(cell);
		return true;
	}
}
