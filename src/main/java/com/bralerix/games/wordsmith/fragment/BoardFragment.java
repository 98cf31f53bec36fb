/*
 * Shows one game's board, tile rack, scoreboard and move buttons, and turns the player's taps and
 * drags into game actions. A CursorLoader reads the game row into a GameModel, and each game load
 * restarts a second loader for the players' names. onDataChanged then rebuilds the scoreboard, the
 * committed Board and the rack, keeping tiles placed but not yet submitted where they still fit.
 * Moves, swaps, resigns and game ends go out through action classes, and their results come back
 * as broadcasts that the BroadcastDispatcher routes to the onWordPlayed, onLostTurn and onSwapPass
 * handlers. Two clocks measure time spent viewing the board and add it to per-game stats in the
 * content provider.
 */
package com.bralerix.games.wordsmith.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.bralerix.android.dnd.DragRecognizer;
import com.bralerix.android.dnd.DragSource;
import com.bralerix.android.dnd.DropTarget;
import com.bralerix.android.media.SoundEffectPlayer;
import com.bralerix.android.util.BroadcastDispatcher;
import com.bralerix.android.util.Clock;
import com.bralerix.android.util.Log;
import com.bralerix.android.util.PropertyUtils;
import com.bralerix.games.wordsmith.MoveType;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsConstants;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.activity.actions.CheckShowInterstitialAdAction;
import com.bralerix.games.wordsmith.activity.actions.RefreshGameAction;
import com.bralerix.games.wordsmith.core.AcceptAllDictionary;
import com.bralerix.games.wordsmith.core.Board;
import com.bralerix.games.wordsmith.core.BoardSerializer;
import com.bralerix.games.wordsmith.core.Dictionary;
import com.bralerix.games.wordsmith.core.GameException;
import com.bralerix.games.wordsmith.core.PlayableMove;
import com.bralerix.games.wordsmith.core.Rules;
import com.bralerix.games.wordsmith.core.Scoring;
import com.bralerix.games.wordsmith.core.Span;
import com.bralerix.games.wordsmith.core.StandardRules;
import com.bralerix.games.wordsmith.core.StandardScoring;
import com.bralerix.games.wordsmith.core.Tile;
import com.bralerix.games.wordsmith.core.Word;
import com.bralerix.games.wordsmith.dnd.CellDragSource;
import com.bralerix.games.wordsmith.dnd.CellDropTarget;
import com.bralerix.games.wordsmith.dnd.DragDropController;
import com.bralerix.games.wordsmith.dnd.DragDropTileRackHandler;
import com.bralerix.games.wordsmith.dnd.TileRackDragSource;
import com.bralerix.games.wordsmith.dnd.TileRackDropTarget;
import com.bralerix.games.wordsmith.facebook.FacebookUtil;
import com.bralerix.games.wordsmith.fragment.actions.CaptureImageAction;
import com.bralerix.games.wordsmith.fragment.actions.CheckDirtyGameAction;
import com.bralerix.games.wordsmith.fragment.actions.EndGameAction;
import com.bralerix.games.wordsmith.fragment.actions.ResignGameAction;
import com.bralerix.games.wordsmith.fragment.actions.ReturnTilesAction;
import com.bralerix.games.wordsmith.fragment.actions.SubmitMoveAction;
import com.bralerix.games.wordsmith.fragment.actions.SwapPassAction;
import com.bralerix.games.wordsmith.fragment.actions.SwapTilesAction;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.GameType;
import com.bralerix.games.wordsmith.model.PlayerModel;
import com.bralerix.games.wordsmith.model.PlayerRef;
import com.bralerix.games.wordsmith.model.PlayerStateModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.support.PlayerData;
import com.bralerix.games.wordsmith.support.ProgressManager;
import com.bralerix.games.wordsmith.support.ScoreboardViewSupport;
import com.bralerix.games.wordsmith.tasks.FacebookPublishWordTask;
import com.bralerix.games.wordsmith.view.BoardScrollView;
import com.bralerix.games.wordsmith.view.BoardView;
import com.bralerix.games.wordsmith.view.Cell;
import com.bralerix.games.wordsmith.view.TileDrawable;
import com.bralerix.games.wordsmith.view.TileRackView;
import com.bralerix.games.wordsmith.view.TileView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Works as the board controller for the drag-and-drop classes and as the wildcard dialog's
 * listener. The same instance also receives both loaders' callbacks, telling them apart by loader
 * id.
 */
public class BoardFragment extends Fragment
	implements LoaderManager.LoaderCallbacks<Cursor>, DragDropController, BoardController,
	WildcardChooserDialogFragment.WildcardChooserListener, DragDropTileRackHandler {

	private static final String TAG = "BoardFragment";

	/**
	 * Id of the loader that reads the single game row at mGameUri.
	 */
	private static final int GAME_LOADER = 1;
	/**
	 * Id of the loader that reads the player rows. It is restarted after each game load, because
	 * its query is built from that game's player ids.
	 */
	private static final int PLAYER_LOADER = 2;

	/**
	 * Request code handed to SwapTilesAction. It is matched in onActivityResult to pick out the
	 * swap result from other results, such as the Facebook login.
	 */
	private static final int SWAP_REQUEST = 1;

	/**
	 * One of these is chosen at random for each shuffle. initSounds preloads all of them, so play
	 * only triggers sounds that are already loaded.
	 */
	private static final int[] SHUFFLE_SOUNDS = {
		R.raw.swish1, R.raw.swish2, R.raw.swish3
	};

	/**
	 * Indexed by player count minus two: index 0 is a two-player game and index 2 a four-player
	 * game. Counts outside 2 to 4 have no entry.
	 */
	private static final int[] SCORES_LAYOUT = {
		R.layout.board_scores_player2,
		R.layout.board_scores_player3,
		R.layout.board_scores_player4
	};

	/**
	 * Same indexing as SCORES_LAYOUT. These are used when mCompactLayout is set.
	 */
	private static final int[] SCORES_COMPACT_LAYOUT = {
		R.layout.board_scores_player2_compact,
		R.layout.board_scores_player3_compact,
		R.layout.board_scores_player4_compact
	};

	/**
	 * Lets the host activity follow the fragment's life: onBoardFragmentLoaded fires at the end of
	 * onActivityCreated, onGameLoaded after every data change, and onGameEnded when the game
	 * finishes.
	 */
	public interface Callback {
		void onBoardFragmentLoaded();
		void onGameLoaded();
		void onGameEnded();
	}

	private static class EmptyCallback implements Callback {
		@Override
		public void onBoardFragmentLoaded() {}

		@Override
		public void onGameLoaded() {}

		@Override
		public void onGameEnded() {}
	}

	private static final Callback sEmptyCallback = new EmptyCallback();

	/**
	 * Handler() binds to the looper of the thread that constructs the fragment. It is used to
	 * defer the game-ended callback, the dirty-game check and the scroll to the last play until
	 * the current call has returned.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Only used to pick a shuffle sound.
	 */
	private final Random mRandom = new Random();

	private BoardScrollView mScrollView;
	private BoardView mBoardView;
	private TileRackView mTileRack;

	private ScoreboardViewSupport mScoreboard;
	private ViewGroup mAdViewContainer;
	private ViewGroup mPlayerScoresView;
	private ViewGroup mDragLayer;
	private ImageButton mPlayButton;
	private ImageButton mSwapButton;
	private ImageButton mReturnTilesButton;
	private ImageButton mShuffleButton;

	private SoundEffectPlayer mSoundPlayer;

	/**
	 * The scoring, rules and dictionary are fixed defaults set in onActivityCreated. mBoard holds
	 * only the committed tiles read from the game model and is what createMove validates against.
	 */
	private Scoring mScoring;
	private Rules mRules;
	private Board mBoard;
	private Dictionary mDictionary;

	/**
	 * Routes touches on the board and rack to the registered drag sources and drop targets. It is
	 * cancelled before submitting, swapping, returning tiles or pausing, so no drag is left half
	 * done.
	 */
	private DragRecognizer mDragRecognizer;
	private ImageView mDropTargetView;

	/**
	 * Created in onStart and unregistered in onStop, so broadcasts are only handled while the
	 * fragment is started.
	 */
	private BroadcastDispatcher mDispatcher;
	private GameModel mGameModel;
	/**
	 * Taken from the fragment arguments, or else from the activity intent. onResume can replace it
	 * when the intent points to another game.
	 */
	private Uri mGameUri;

	private SharedPreferences mPrefs;
	private CheckShowInterstitialAdAction mInterstitialAction;
	private BannerAdFragment mBannerAdFragment;
	/**
	 * Set in onCreateView. It chooses both the fragment layout with the ad container and the
	 * compact scoreboard layouts.
	 */
	private boolean mCompactLayout;

	/**
	 * Receives forwarded activity results so the Facebook login started in publishFacebookWord can
	 * complete.
	 */
	private CallbackManager mCallbackManager;
	private Callback mCallback = sEmptyCallback;

	/**
	 * Maps player id to name and picture. It is null until the player loader finishes and is
	 * cleared on every game reload, so readers must allow for null.
	 */
	private Map<String, PlayerData> mPlayerNameMap;
	private boolean mScorePreviewEnabled = true;
	/**
	 * One-shot flag: refreshHighlight clears it the first time it runs, so the board scrolls to
	 * the last play only once after creation.
	 */
	private boolean mScrollToLastPlay;

	/**
	 * Measures total time spent viewing the board. saveStats adds it to the game's stat_view_board
	 * column.
	 */
	private Clock mViewBoardClock = new Clock();
	/**
	 * Runs only while the game is on the local player's turn. It is saved to stat_view_board_turn.
	 */
	private Clock mViewBoardTurnClock = new Clock();
	/**
	 * Keeps onDataChanged from posting onGameEnded more than once per fragment instance, even
	 * though finished games are reloaded many times.
	 */
	private boolean mCheckGameEnded = true;

	public BoardFragment() {
		// setup defaults
		mScrollToLastPlay = true;
	}

	/**
	 * Depends on mPrefs, which onCreate assigns; onCreate always runs before onCreateView. The
	 * compact layout with ads is used only when the banner preference (default true) is on and ads
	 * are enabled for this context.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		mCompactLayout = mPrefs.getBoolean("ads_board_banner_enabled", true)
				&& WordsUtils.isAdsEnabled(inflater.getContext());

		View view = null;
		if (mCompactLayout) {
			view = inflater
					.inflate(R.layout.fragment_board_with_ads, container, false);
		} else {
			view = inflater
					.inflate(R.layout.fragment_board, container, false);
		}

		mBoardView = (BoardView) view.findViewById(R.id.board);
		// The layout must nest the BoardView directly inside a BoardScrollView, because this cast
		// and the ones in onPause and initDragDrop rely on it.
		mScrollView = (BoardScrollView) mBoardView.getParent();

		// do we need to restore retained zoom level?
		if (mPrefs.getBoolean("retainZoomLevelEnabled", false)) {
			// The zoom level is written in onPause. The 0f default applies only when no zoom has
			// been saved yet.
			float zoomLevel = mPrefs.getFloat("zoomLevel", 0f);
			mScrollView.setPreferredZoom(zoomLevel);
		}

		return view;
	}

	/**
	 * A null uri stores no "gameUri" argument. onActivityCreated then falls back to the activity
	 * intent's data, and onResume may follow later intent changes.
	 */
	public static BoardFragment newInstance(Uri uri) {
		final BoardFragment fragment = new BoardFragment();
		final Bundle args = new Bundle();
		if (uri != null) {
			args.putString("gameUri", uri.toString());
		}
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// call old fashioned onCreateOptionsMenu
		setHasOptionsMenu(true);

		mCallbackManager = CallbackManager.Factory.create();

		// The same preferences file is read for layout, zoom, score preview, highlight and
		// Facebook settings throughout the fragment.
		mPrefs = getActivity()
				.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

		final Bundle args = getArguments();
		if (args != null) {
			final String value = args.getString("gameUri");
			if (value != null) {
				mGameUri = Uri.parse(value);
			}
		}

		// Read once here, so a change to this setting takes effect only when a new fragment is
		// created.
		mScorePreviewEnabled = mPrefs.getBoolean("scorePreviewEnabled", true);
		// An empty board lets createMove and isFirstPlay work before the first game load replaces
		// it.
		mBoard = new Board();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The order below matters: the views and logic objects must exist before initSounds and
		// initDragDrop, which pass mSoundPlayer and mTileRack to the drag classes. The state
		// restore must follow initDragDrop, so setEnabled can reach the drag recognizer.
		final AppCompatActivity activity = (AppCompatActivity) getActivity();
		final View view = getView();

		// ad container
		mAdViewContainer = (ViewGroup) view.findViewById(R.id.ad_container);

		// grab our references
		mPlayButton = (ImageButton) view.findViewById(R.id.play_button);
		mSwapButton = (ImageButton) view.findViewById(R.id.swap_button);
		mReturnTilesButton = (ImageButton) view.findViewById(R.id.clear_button);
		mShuffleButton = (ImageButton) view.findViewById(R.id.shuffle_button);
		mPlayerScoresView = (ViewGroup) view.findViewById(R.id.player_scores);

		// setup listeners
		mPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { submitMove(); }
		});

		mSwapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { swap(); }
		});

		mReturnTilesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { returnTiles(); }
		});

		mShuffleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { shuffle(); }
		});

		// setup the scoreboard support
		mScoreboard = new ScoreboardViewSupport(activity, activity.getWindow().getDecorView());

		// allow volume control for music
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// register the callback for this activity, if it is a callback
		if (activity instanceof Callback) {
			mCallback = (Callback) activity;
		}

		// Tapping a wildcard placed this turn, which is therefore not frozen, reopens the chooser
		// so its letter can be changed.
		mBoardView.setOnCellClickListener(new BoardView.OnCellClickListener() {
			@Override
			public void onClick(Cell cell) {
				final TileDrawable tile = (TileDrawable) cell.getForeground();
				if (!cell.isFrozen() && tile != null && tile.isWildcard()) {
					onChooseWildcard(cell);
				}
			}
		});

		// find the tile rack
		mTileRack = (TileRackView) activity.findViewById(R.id.tile_rack);

		// setup game logic defaults
		mScoring = new StandardScoring();
		mDictionary = new AcceptAllDictionary();
		mRules = new StandardRules(mScoring);

		if (mGameUri == null) {
			mGameUri = activity.getIntent().getData();
		}

		// initialize various functionality
		initSounds();
		initDragDrop();
		initAds();

		// restore previous state
		if (savedInstanceState != null) {
			onRestoreInstanceState(savedInstanceState);
		}

		// always scroll to last play when the activity is created
		mScrollToLastPlay = true;

		// load game now
		if (mGameUri != null) {
			// initLoader reuses an existing loader, so after a configuration change the last
			// cursor is delivered again rather than queried anew.
			getLoaderManager().initLoader(GAME_LOADER, null, this);
		}

		mCallback.onBoardFragmentLoaded();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// commitAllowingStateLoss is used because the activity's state may already be saved when
		// onDestroy runs, and a plain commit would throw then.
		if (mBannerAdFragment != null) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.beginTransaction().remove(mBannerAdFragment).commitAllowingStateLoss();
			mBannerAdFragment = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Releases the ad action and sound pool once the fragment leaves its activity. Later
		// handlers check mSoundPlayer for null for this reason.
		if (mInterstitialAction != null) {
			mInterstitialAction.destroy();
			mInterstitialAction = null;
		}

		if (mSoundPlayer != null) {
			mSoundPlayer.release();
			mSoundPlayer = null;
		}

		mTileRack = null;
		// Points back to the no-op callback, so callbacks arriving after detach do not reach the
		// old activity.
		mCallback = sEmptyCallback;
	}

	@Override
	public void onStart() {
		super.onStart();

		// One receiver is shared by every success and error broadcast below, so the progress
		// indicator closes whichever way an action ends.
		final BroadcastReceiver dismissProgress = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				dismissProgress();
			}
		};

		// setup broadcast dispatcher
		mDispatcher = new BroadcastDispatcher();
		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.WORD_PLAYED",
				new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onWordPlayed(intent);
			}
		});

		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.LOST_TURN", new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onLostTurn(intent);
			}
		});

		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.INVALID_WORD", new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onInvalidWord(intent);
			}
		});

		// Passed, resigned and ended moves share one receiver with swapper set to false. Swaps use
		// a separate receiver that passes true.
		final BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onSwapPass(intent, false);
			}
		};

		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.PASSED", receiver);
		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.RESIGNED", receiver);
		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.ENDED", receiver);

		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.SWAPPED_TILES",
				new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onSwapPass(intent, true);
			}
		});

		// register to dismiss progress when an action finishes
		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.SUBMIT_MOVE_SUCCESS", dismissProgress);
		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.SUBMIT_MOVE_ERROR", dismissProgress);

		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.LOAD_GAME_SUCCESS", dismissProgress);
		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.LOAD_GAME_ERROR", dismissProgress);

		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.SWAP_PASS_SUCCESS", dismissProgress);
		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.SWAP_PASS_ERROR", dismissProgress);

		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.RESIGN_GAME_SUCCESS", dismissProgress);
		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.RESIGN_GAME_ERROR", dismissProgress);

		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.END_GAME_SUCCESS", dismissProgress);
		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.END_GAME_ERROR", dismissProgress);

		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.CHECK_MESSAGES_SUCCESS", dismissProgress);
		mDispatcher.registerReceiver("com.bralerix.games.wordsmith.CHECK_MESSAGES_ERROR", dismissProgress);

		// register receiver
		getActivity().registerReceiver(mDispatcher, mDispatcher.getFilter());

		// refresh buttons
		refreshButtons();
	}

	@Override
	public void onStop() {
		super.onStop();

		// unregister the broadcast dispatcher
		getActivity().unregisterReceiver(mDispatcher);
	}

	/**
	 * Dismiss progress.
	 */
	protected void dismissProgress() {
		final FragmentActivity activity = getActivity();

		if (activity instanceof ProgressManager) {
			final ProgressManager pm = (ProgressManager) activity;
			pm.dismissProgress();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// save the tile order
		saveTileOrder();

		// cancel drag recognizer
		mDragRecognizer.cancel();

		// store view settings
		final BoardScrollView scrollView = (BoardScrollView)
				mBoardView.getParent();
		// commit writes the preference synchronously, so the zoom is stored before the fragment
		// goes further into the background.
		mPrefs.edit().putFloat("zoomLevel", scrollView.getZoom()).commit();

		// Saves the accumulated viewing time, then resets both clocks. onResume starts them again.
		stopStatTimers();

		// dismiss progress
		dismissProgress();
	}

	@Override
	public void onResume() {
		super.onResume();

		// make sure we are loading the latest data
		final Uri uri = getActivity().getIntent().getData();
		final Bundle args = getArguments();
		if (uri != null && !uri.equals(mGameUri)
				&& (args == null || args.getString("gameUri") == null)) {
			mGameUri = uri;
			getLoaderManager().restartLoader(GAME_LOADER, null, this);
		}

		// start the fragment clock and possibly the "my turn" clock
		startStatTimers();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the board view's enabled flag, so a finished game stays locked after recreation.
		outState.putBoolean("enabled", isEnabled());

		// store scroll position
		outState.putInt("scrollX", mScrollView.getScrollX());
		outState.putInt("scrollY", mScrollView.getScrollY());

		// store the current clocks
		outState.putSerializable("viewBoardClock", mViewBoardClock);
		outState.putSerializable("viewBoardTurnClock", mViewBoardTurnClock);

		// save rack contents and visibility
		outState.putBoolean("rackVisible", isRackVisible());
		outState.putString("rackTiles", mTileRack.getTiles());

		// save cell tile information
		final List<Cell> cells = mBoardView.getOccupiedCells();
		// Each occupied cell is saved under numbered keys plus a count. For two cells the keys are
		// "0.row" to "0.wildcard", then "1.row" to "1.wildcard", and "count" is 2.
		if (!cells.isEmpty()) {
			final Bundle fragmentState = new Bundle();
			for (int i = 0; i < cells.size(); i++) {
				Cell cell = cells.get(i);
				TileDrawable tile = (TileDrawable) cell.getForeground();
				fragmentState.putInt(i + ".row", cell.getRow());
				fragmentState.putInt(i + ".col", cell.getCol());
				fragmentState.putBoolean(i + ".frozen", cell.isFrozen());
				// Stores the tile's letter form, which onRestoreInstanceState turns back into
				// display text with letterToText.
				fragmentState.putChar(i + ".letter", WordsUtils.textToLetter(tile.getText()));
				fragmentState.putBoolean(i + ".wildcard", tile.isWildcard());
			}
			fragmentState.putInt("count", cells.size());

			// store cells bundle into state bundle
			outState.putBundle("cells", fragmentState);
		}
	}

	protected void onRestoreInstanceState(Bundle state) {
		setEnabled(state.getBoolean("enabled", true));

		// restore scroll position
		final int scrollX = state.getInt("scrollX");
		final int scrollY = state.getInt("scrollY");
		mScrollView.scrollTo(scrollX, scrollY);
		// Called right after restoring the scroll offsets, so the board view does not scroll again
		// on its next layout.
		mBoardView.setScrollOnLayout(false);

		// restore clocks if possible
		final Clock viewBoardClock = (Clock)
				state.getSerializable("viewBoardClock");
		if (viewBoardClock != null) {
			mViewBoardClock = viewBoardClock;
		}

		final Clock viewBoardTurnClock = (Clock)
				state.getSerializable("viewBoardTurnClock");
		if (viewBoardTurnClock != null) {
			mViewBoardTurnClock = viewBoardTurnClock;
		}

		// restore tile rack
		setRackVisible(state.getBoolean("rackVisible", true));

		try {
			// setTiles throws IllegalStateException when the string holds more tiles than the rack
			// can take. The catch then rebuilds the rack from the player's stored tiles.
			mTileRack.setTiles(state.getString("rackTiles"), mScoring);
		}
		catch (IllegalStateException e) {
			Log.e(TAG, "Detected too many tiles in the tile rack, resetting.", e);

			// reset the tile rack
			resetTileRack();
		}

		// restore cell tile information
		final Bundle cellsState = state.getBundle("cells");
		// Restores each saved cell's tile drawable. The cell's frozen flag selects the darker
		// committed tile icon or the light icon of a tile placed this turn.
		if (cellsState != null && mBoard != null && mBoardView != null) {
			final int count = cellsState.getInt("count");
			for (int i = 0; i < count; i++) {
				final int row = cellsState.getInt(i + ".row");
				final int col = cellsState.getInt(i + ".col");
				final Cell cell = mBoardView.getCell(row, col);

				final boolean frozen = cellsState.getBoolean(i + ".frozen");
				cell.setFrozen(frozen);

				final Drawable icon = getResources()
						.getDrawable(frozen ? R.drawable.tile : R.drawable.tile_light);

				// create a tile drawable and copy from the cell bundle
				final TileDrawable drawable = new TileDrawable(getActivity());
				drawable.setIcon(icon);
				final char letter = cellsState.getChar(i + ".letter");
				drawable.setText(WordsUtils.letterToText(letter));
				drawable.setWildcard(cellsState.getBoolean(i + ".wildcard"));
				// Wildcards get no letter points.
				if (!drawable.isWildcard()) {
					drawable.setPoints(mScoring.getLetterPoints(letter));
				}

				drawable.setBounds(cell.getBounds());
				cell.setForeground(drawable);
				cell.invalidateSelf();

				// if the cell is frozen we need to add it to our wip board
				if (cell.isFrozen()) {
					final Tile tile = new Tile(letter, row, col);
					try {
						mBoard.addTile(tile);
					}
					catch (GameException e) {
						if (Log.isLoggable(TAG, android.util.Log.VERBOSE)) {
							Log.v(TAG, "Unable to add a tile to the board during restore. " + tile);
						}
					}
				}
			}
		}
	}

	/**
	 * Pause the various stat timers.
	 */
	private void stopStatTimers() {
		// saveStats runs before the reset, so the time measured so far is added to the stored
		// totals rather than lost.
		saveStats();
		mViewBoardClock.reset();
		mViewBoardTurnClock.reset();
	}

	/**
	 * Start the various stat timers.
	 */
	private void startStatTimers() {
		// The view clock always starts. The turn clock runs only when the local player holds the
		// turn of a game that is not over; when the player id is null, it is left as it was.
		mViewBoardClock.start();

		if (mGameModel != null) {
			final WordsmithApplication app = (WordsmithApplication)
					getActivity().getApplication();
			final String playerId = app.getPlayerId();
			if (playerId != null) {
				final boolean playerTurn = playerId.equals(
						mGameModel.getTurnPlayerId()) && !mGameModel.isGameOver();
				if (playerTurn) {
					mViewBoardTurnClock.start();
				}
				else {
					mViewBoardTurnClock.reset();
				}
			}
		}
	}

	/**
	 * Save the current tile ordering.
	 */
	protected void saveTileOrder() {
		// Saves the player's tiles in the order they are now shown: the rack tiles followed by the
		// letters placed on the board this turn, with '?' for a wildcard. For example, a stored
		// "abcde?" with "cab" in the rack and e, d and a wildcard on the board becomes "cabed?".
		if (mGameModel != null) {

			final PlayerStateModel state;
			mGameModel.getTurnPlayerStateModel();

			// In pass-and-play the whole device belongs to the turn player, so that player's rack
			// is saved. Otherwise the local player's rack is saved.
			if (mGameModel.getGameType() == GameType.passAndPlay) {
				state = mGameModel.getTurnPlayerStateModel();
			}
			else {
				final WordsmithApplication app =
						(WordsmithApplication) getActivity().getApplication();
				final String playerId = app.getPlayerId();
				state = mGameModel.getPlayerState(playerId);
			}

			if (state != null) {
				final StringBuilder str = new StringBuilder();
				str.append(mTileRack.getTiles());
				// With an empty rack nothing is saved, even if every tile is on the board.
				if (str.length() > 0) {
					final List<Cell> cells = mBoardView.getTransientCells();
					for (Cell cell : cells) {
						final TileDrawable tile = (TileDrawable) cell.getForeground();
						if (tile.isWildcard()) {
							// wildcard tile
							str.append('?');
						}
						else {
							str.append(WordsUtils.textToLetter(tile.getText()));
						}
					}

					String current = state.getTiles();
					if (current == null) {
						current = "";
					}

					final String newTiles = str.toString();
					if (!PropertyUtils.equals(current, newTiles)) {
						// if these two strings are two permutations of the same rack
						if (WordsUtils.tilesAreSame(current, newTiles)) {
							state.setTiles(newTiles);

							// persist the new order in the provider
							mGameModel.update(getActivity().getContentResolver(), mGameUri);
						}
					}
				}
			}
		}
	}

	protected void onInvalidWord(Intent intent) {
		if (getActivity() == null) {
			Log.i(TAG, "No activity attached.");
			return;
		}

		// The invalid-play sound plays even when the broadcast is for another game. Only the toast
		// is limited to the game shown here.
		if (mSoundPlayer != null) {
			mSoundPlayer.play(R.raw.invalid_play); // the invalid play sound
		}

		final Uri uri = intent.getParcelableExtra("gameUri");
		if (uri != null && uri.equals(mGameUri)) {
			final int duration = Toast.LENGTH_LONG;
			final CharSequence message = getText(R.string.error_invalid_play);

			Toast.makeText(getActivity(), message, duration).show();
		}
		else {
			Log.i(TAG, "Receive onInvalidWord for different game. " + uri);
		}
	}

	protected void onLostTurn(Intent intent) {
		if (getActivity() == null) {
			Log.i(TAG, "No activity attached.");
			return;
		}

		if (mSoundPlayer != null) {
			mSoundPlayer.play(R.raw.invalid_play); // the invalid play sound
		}

		final Uri uri = intent.getParcelableExtra("gameUri");
		if (uri != null && uri.equals(mGameUri)) {
			// In pass-and-play the rack is hidden and the tiles returned before the next player
			// takes the device, so the next player does not see the previous rack.
			if (mGameModel.getGameType() == GameType.passAndPlay) {
				// switch to new player, lost turn case
				setRackVisible(false);
				returnTiles();
			}

			final MoveType moveType = (MoveType)
					intent.getSerializableExtra("moveType");

			final boolean gameOver = intent.getBooleanExtra("gameOver", false);
			// A finished or resigned game goes straight to the end state. Any other lost turn
			// shows a dialog, which in pass-and-play switches to the new turn player.
			if (gameOver || moveType == MoveType.resigned) {
				returnTiles(); // return any tiles
				onGameEnded();
			}
			else {
				// show the lost turn dialog
				final String playerId = intent.getStringExtra("turnPlayerId");
				showLostTurnDialog(playerId);
			}

			refreshScorePreview();
			refreshButtons();
			onTurnCompleted();
		}
		else {
			Log.i(TAG, "Receive onLostTurn for different game. " + uri);
		}
	}

	protected void onWordPlayed(Intent intent) {
		if (getActivity() == null) {
			Log.i(TAG, "No activity attached.");
			return;
		}

		if (mSoundPlayer != null) {
			mSoundPlayer.play(R.raw.word_played); // the word played sound
		}

		final Uri uri = intent.getParcelableExtra("gameUri");
		if (uri != null && uri.equals(mGameUri)) {
			final String playedWord = intent.getStringExtra("word");
			final boolean gameOver = intent.getBooleanExtra("gameOver", false);
			// A game that ended on this word skips the per-turn notice and disables the board
			// through onGameEnded.
			if (gameOver) {
				onGameEnded();
			}
			else {
				onTurnCompleted();

				// play completed, notify the user
				final int score = intent.getIntExtra("score", 0);
				final String word = intent.getStringExtra("word");
				final String playerId = intent.getStringExtra("turnPlayerId");

				if (mGameModel.getGameType() == GameType.passAndPlay) {
					// switch to new player, played word case
					setRackVisible(false);
					returnTiles();
					showPassAndPlayWordPlayedDialog(playerId, word, score);
				}
				else {
					// Index 0 picks the singular message for a score of exactly 1, and index 1 the
					// plural for every other score, including 0.
					final int index = score == 1 ? 0 : 1;

					final Resources res = getResources();
					final String msg = WordsUtils.getTextMulti(res, R.array.move_submitted,
							index, playedWord.toUpperCase(), score);

					final int duration = Toast.LENGTH_LONG;
					Toast.makeText(getActivity(), msg, duration).show();

					// not a pass and play we can go on
					onTurnCompletedDialogsDismissed();
				}

				refreshScorePreview();
				refreshButtons();

				final WordsmithApplication app = (WordsmithApplication)
						getActivity().getApplication();

				if (app.isFacebookLinked() &&
						mPrefs.getBoolean("facebook_publish_words", true)) {
					// check if we want to publish to facebook
					final int facebookMinWordLength = mPrefs.getInt(
							"facebook_publish_word_min_length", 0); // def to 0
					final int facebookMinScore = mPrefs.getInt(
							"facebook_publish_word_min_score", 0); // def to 0
					// Both thresholds default to 0, so with no preferences set every word played
					// in a linked account is published.
					if (word.length() >= facebookMinWordLength &&
							score >= facebookMinScore) {
						publishFacebookWord(word, score);
					}
				}
			}
		}
		else {
			Log.i(TAG, "Receive onWordPlayed for different game. " + uri);
		}
	}

	/**
	 * The build flag can switch the feature off entirely. When the publish permissions are already
	 * granted, the publish task goes straight to the application's executor. Otherwise a login
	 * callback is registered first and then the permission request starts. The result comes back
	 * through onActivityResult to mCallbackManager, and only onSuccess submits the same task.
	 */
	private void publishFacebookWord(String word, int score) {
		// check if the build supports this feature
		final Resources res = getResources();
		if (!res.getBoolean(R.bool.facebook_publish_actions_enabled)) {
			android.util.Log.d(TAG, "Facebook publish actions are disabled.");
			return;
		}

		// publish the word
		if (FacebookUtil.hasPermissions(WordsConstants.FACEBOOK_PUBLISH_PERMISSIONS)) {
			final WordsmithApplication app = (WordsmithApplication)
					getActivity().getApplication();

			final FacebookPublishWordTask task = new FacebookPublishWordTask(
					getActivity(), mGameUri, word, score);

			app.getExecutorService().submit(task);
		}
		else {
			// request publish permissions, then publish
			LoginManager.getInstance().registerCallback(mCallbackManager,
					new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult result) {
					final WordsmithApplication app = (WordsmithApplication)
							getActivity().getApplication();

					final FacebookPublishWordTask task = new FacebookPublishWordTask(
							getActivity(), mGameUri, word, score);

					app.getExecutorService().submit(task);
				}

				@Override
				public void onCancel() { }

				@Override
				public void onError(FacebookException e) { }
			});

			LoginManager.getInstance().logInWithPublishPermissions(this,
					Arrays.asList(WordsConstants.FACEBOOK_PUBLISH_PERMISSIONS));
		}
	}

	protected void onSwapPass(Intent intent, boolean swapper) {
		if (getActivity() == null) {
			Log.i(TAG, "No activity attached.");
			return;
		}

		if (mSoundPlayer != null) {
			// the word played sound
			mSoundPlayer.play(R.raw.word_played);
		}

		final Uri uri = intent.getParcelableExtra("gameUri");
		if (uri != null && uri.equals(mGameUri)) {
			// onTurnCompleted runs before the end check here, so an ad is prepared even for the
			// move that ends the game.
			onTurnCompleted();

			final boolean gameOver = intent.getBooleanExtra("gameOver", false);
			final int passes = intent.getIntExtra("passesRemaining", 0);
			final MoveType moveType = (MoveType)
					intent.getSerializableExtra("moveType");
			final String playerId = intent.getStringExtra("turnPlayerId");

			if (gameOver || moveType == MoveType.resigned) {
				onGameEnded();
			}
			else {
				if (mGameModel.getGameType() == GameType.passAndPlay) {
					// switch to new player, swap/pass case
					setRackVisible(false);
					returnTiles();
					showPassAndPlayMovePassedDialog(playerId, passes);
				}
				else {
					// not a pass and play we can go on
					final Resources res = getResources();
					// Picks the singular message when exactly one pass remains, and the plural
					// otherwise.
					final int index = passes == 1 ? 0 : 1;
					final String msg = WordsUtils.getTextMulti(res, R.array.pass_submitted,
							index, passes);

					final int duration = Toast.LENGTH_LONG;
					Toast.makeText(getActivity(), msg, duration).show();
					onTurnCompletedDialogsDismissed();
				}

				refreshScorePreview();
			}
		}
		else {
			Log.i(TAG, "Receive onSwapPass for different game. " + uri);
		}
	}

	/**
	 * Locks the board, rack and dragging before telling the host activity.
	 */
	private void onGameEnded() {
		setEnabled(false);
		mCallback.onGameEnded();
	}

	/**
	 * Returns null when no game is loaded or the game has no tournament.
	 */
	public Uri getTournamentUri() {
		if (mGameModel != null) {
			String tournamentId = mGameModel.getTournamentId();
			if (tournamentId != null) {
				return Uri.withAppendedPath(
						WordsStore.Tournaments.CONTENT_URI, tournamentId);
			}
		}

		return null;
	}

	public List<String> getPlayerIds() {
		if (mGameModel != null) {
			return mGameModel.getPlayerIds();
		}

		return null;
	}

	/**
	 * Returns 0 when no game is loaded.
	 */
	public int getTurnTimeLimit() {
		if (mGameModel != null) {
			return mGameModel.getTurnDuration();
		}

		return 0;
	}

	public boolean isPassAndPlay() {
		return mGameModel != null &&
			mGameModel.getGameType() ==	GameType.passAndPlay;
	}

	public boolean isGameLoaded() {
		return mGameModel != null;
	}

	/**
	 * Counts a game that is not loaded as over, so callers do not offer moves before loading.
	 */
	public boolean isGameOver() {
		if (mGameModel != null) {
			return mGameModel.isGameOver();
		}

		return true;
	}

	/**
	 * Returns -1 as the not-loaded marker.
	 */
	public int getNumberOfPlayers() {
		if (mGameModel != null) {
			return mGameModel.getNumberOfPlayers();
		}

		return -1;
	}

	/**
	 * Needs a loaded game model. Only other players that have an entry in mPlayerNameMap are
	 * included, so the list is empty until the player loader has finished.
	 */
	public List<PlayerRef> getOpponentNames() {
		final WordsmithApplication app = (WordsmithApplication)
				getActivity().getApplication();
		final String playerId = app.getPlayerId();
		final List<PlayerRef> names = new ArrayList<PlayerRef>();
		for (PlayerStateModel playerState : mGameModel.getPlayerStates()) {
			if (!playerState.getPlayerId().equals(playerId)) {
				// for every other player with a known name
				PlayerData playerData = null;
				if (mPlayerNameMap != null) {
					playerData = mPlayerNameMap.get(playerState.getPlayerId());
				}
				if (playerData != null) {
					names.add(new PlayerRef(playerData.getPlayerName(),
							playerState.getPlayerId(), PlayerRef.RefType.id));
				}
			}
		}

		return names;
	}

	/**
	 * Called the moment the turn is completed.
	 */
	public void onTurnCompleted() {
		// Paired with onTurnCompletedDialogsDismissed: the ad is prepared as soon as the turn ends
		// and shown only after the turn dialogs close.
		prepareInterstitialAd();
	}

	/**
	 * Called once the dialogs for the turn completion have been dismissed.
	 */
	public void onTurnCompletedDialogsDismissed() {
		showInterstitialAd();
	}

	/**
	 * Prepare a new interstitial ad, discarding any previous one.
	 */
	protected void prepareInterstitialAd() {
		// The earlier action is destroyed first, so only one interstitial is pending at a time.
		if (mInterstitialAction != null) {
			mInterstitialAction.destroy();
		}

		final WordsmithApplication app = (WordsmithApplication) getActivity().getApplication();
		if (app.isAdSupported()) {
			mInterstitialAction = new CheckShowInterstitialAdAction();

			mInterstitialAction.prepare(getActivity(), 3);
		}
	}

	/**
	 * Show the interstitial ad, if one was prepared.
	 */
	protected void showInterstitialAd() {
		if (mInterstitialAction != null) {
			mInterstitialAction.show();
		}
	}

	/**
	 * Show the pass & play dialog.
	 * @param playerId
	 */
	protected void showPassAndPlayMovePassedDialog(String playerId, int passes) {
		final ContentResolver resolver = getActivity().getContentResolver();
		final String playerName = WordsUtils.getPlayerName(resolver, playerId);

		// Index 0 picks the singular message when exactly one pass remains, and index 1 the plural
		// otherwise.
		final int index = passes == 1 ? 0 : 1;
		final Resources res = getResources();

		final String msg = WordsUtils.getTextMulti(res, R.array.passplay_pass_submitted,
				index, passes, playerName);

		final MessageWithImageDialogFragment dialog =
				MessageWithImageDialogFragment.newInstance(
						getString(R.string.pass_and_play_dialog_title),
						msg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 // Confirming the dialog hands the device to the new player: that player's rack is
				 // rebuilt and shown, and only then may the ad appear.
				 switchToTurnPlayer(); // switch to the current turn player
				onTurnCompletedDialogsDismissed();
			}
		});
		dialog.show(getFragmentManager(), "passAndPlayDialog");
	}

	/**
	 * Show the pass & play dialog.
	 * @param playerId
	 */
	protected void showPassAndPlayWordPlayedDialog(String playerId, String playedWord, int score) {
		final ContentResolver resolver = getActivity().getContentResolver();
		final String playerName = WordsUtils.getPlayerName(resolver, playerId);

		// Same singular/plural choice as the other messages: index 0 only for a score of 1.
		final int index = score == 1 ? 0 : 1;
		final Resources res = getResources();

		final String msg = WordsUtils.getTextMulti(res, R.array.passplay_move_submitted,
				index, playedWord.toUpperCase(), score, playerName);

		final MessageWithImageDialogFragment dialog =
				MessageWithImageDialogFragment.newInstance(
						getString(R.string.pass_and_play_dialog_title),
						msg, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 switchToTurnPlayer(); // switch to the current turn player
				onTurnCompletedDialogsDismissed();
			}
		});
		dialog.show(getFragmentManager(), "passAndPlayDialog");
	}

	/**
	 * Show the lost turn dialog.
	 * @param turnPlayerId
	 */
	protected void showLostTurnDialog(String turnPlayerId) {
		final String title = getString(R.string.lost_turn_dialog_title);
		final String message;
		// Only pass-and-play names the player who now holds the turn, read from the provider.
		// Other games show a generic lost-turn message.
		if (mGameModel.getGameType() == GameType.passAndPlay) {
			final ContentResolver r = getActivity().getContentResolver();
			final String playerName = WordsUtils.getPlayerName(r, turnPlayerId);
			final Resources res = getResources();

			message = WordsUtils.getText(res, R.string.passplay_lost_turn, playerName).toString();
		}
		else {
			message = getString(R.string.lost_turn);
		}

		final MessageWithImageDialogFragment dialog =
				MessageWithImageDialogFragment.newInstance(
						title, message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mGameModel.getGameType() == GameType.passAndPlay) {
					switchToTurnPlayer(); // switch to the current turn player
				}

				onTurnCompletedDialogsDismissed();
			}
		});
		dialog.show(getFragmentManager(), "lostTurnDialog");
	}

	/**
	 * Switch to whoever is the current turn player.
	 */
	public void switchToTurnPlayer() {
		// regenerate the tile rack for the player
		resetTileRack(true, mBoard);

		setRackVisible(true);
	}

	/**
	 * Sets the tile rack visibility.
	 * @param flag
	 */
	public void setRackVisible(boolean flag) {
		// show/hide the tile rack
		if (mTileRack != null) {
			mTileRack.setVisibility(flag ? View.VISIBLE : View.GONE);
		}
	}

	public boolean isRackVisible() {
		return mTileRack != null && mTileRack.getVisibility() == View.VISIBLE;
	}

	/**
	 * Sets whether or not this fragment is enabled.
	 * @param flag
	 */
	public void setEnabled(boolean flag) {
		// Turns off the board, rack and drag recognizer together. isEnabled reads only the board
		// view, so the board's flag stands for all three.
		mBoardView.setEnabled(flag);
		if (mTileRack != null) {
			mTileRack.setEnabled(flag);
		}
		if (mDragRecognizer != null) {
			mDragRecognizer.setEnabled(flag);
		}
	}

	public boolean isEnabled() {
		return mBoardView.isEnabled();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		// The game loader queries the single game row at mGameUri with every column.
		if (loaderId == GAME_LOADER) {
			final FragmentActivity activity = getActivity();
			return new CursorLoader(activity, mGameUri, null, null, null, null);
		}
		else { // PLAYER_LOADER
			// Builds one "player_id=?" clause per player joined by " or ", with the ids as bound
			// arguments. For players A and B the selection is "player_id=? or player_id=?" with
			// arguments [A, B]. This branch needs mGameModel, which is set before this loader is
			// restarted.
			StringBuilder where = new StringBuilder();
			final List<String> whereArgs = new ArrayList<String>();
			for (String playerId : mGameModel.getPlayerIds(false)) {
				if (where.length() > 0) {
					where.append(" or ");
				}
				where.append("player_id");
				where.append("=?");
				whereArgs.add(String.valueOf(playerId));
			}

			return new CursorLoader(getActivity(),
					WordsStore.Players.CONTENT_URI, new String[] {
					"player_id",
					"player_name",
					"picture_url",
				}, where.toString(), whereArgs.toArray(new String[whereArgs.size()]), null);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		final int loaderId = loader.getId();
		// Captured before the game branch may replace mGameModel. In the player branch it is the
		// current game model, used to name imaginary players.
		final GameModel previousGameModel = mGameModel;

		if (loaderId == GAME_LOADER) {
			mPlayerNameMap = null; // invalidate player names
			// the game loader just finished
			mGameModel = null;
			// An empty cursor leaves the model null, and onDataChanged then clears and disables
			// the board.
			if (data.moveToFirst()) {
				mGameModel = new GameModel(data);
			}

			onDataChanged();
			refreshButtons();

			if (mGameModel != null) {
				// game has changed, reload players based on ids
				getLoaderManager().restartLoader(PLAYER_LOADER, null, this);
			}
		}

		else if (loaderId == PLAYER_LOADER) {
			mPlayerNameMap = new HashMap<String, PlayerData>();
			if (previousGameModel != null) {
				// build imaginary players for player names
				for (String playerId : previousGameModel.getPlayerIds()) {
					if (WordsUtils.isImaginaryPlayer(playerId)) {
						PlayerData player = new PlayerData();
						player.setPlayerId(playerId);
						player.setPlayerName(
								WordsUtils.parseImaginaryPlayerName(playerId));
						mPlayerNameMap.put(player.getPlayerId(), player);
					}
				}
			}

			// build real players based on player ids
			final PlayerModel model = new PlayerModel(data);
			if (model.moveToFirst()) {
				// build our map
				do {
					PlayerData playerData = new PlayerData();
					playerData.setPlayerId(model.getPlayerId());
					playerData.setPlayerName(model.getPlayerName());
					playerData.setPictureUrl(model.getPictureUrl());
					mPlayerNameMap.put(playerData.getPlayerId(), playerData);
				}
				while (model.moveToNext());
			}

			// set the player name map
			mScoreboard.swapPlayerNameMap(mPlayerNameMap);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		final int loaderId = loader.getId();
		// Drops every reference to the loader's data once its cursor is being released.
		if (loaderId == GAME_LOADER) {
			mGameModel = null;
			mScoreboard.swapGameModel(null);
		}
		else if (loaderId == PLAYER_LOADER) {
			mPlayerNameMap = null;
			mScoreboard.swapPlayerNameMap(null);
		}

		refreshButtons();
	}

	/**
	 * Called when data is first loaded or reloaded.
	 */
	protected void onDataChanged() {
		if (Log.isLoggable(TAG, android.util.Log.INFO)) {
			Log.i(TAG, "onDataChanged");
		}

		if (mGameModel != null) {
			// Order matters: the scoreboard is rebuilt before the board is loaded, and
			// loadBoard(false) keeps any tiles the player placed this turn that still fit the new
			// board.
			rebuildScoreboard();
			loadBoard(false);
			setEnabled(!mGameModel.isGameOver());

			// check to see if the game ended
			if (mCheckGameEnded && mGameModel.isGameOver()) {
				mCheckGameEnded = false;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onGameEnded();
					}
				});
			}
		}
		else {
			mBoardView.clear();
			setEnabled(false);
		}

		refreshScorePreview();
		refreshHighlight();
		refreshButtons();

		// mark as read if we haven't done so yet
		markAsRead();

		// refresh the options menu for the new game state
		getActivity().supportInvalidateOptionsMenu();

		mCallback.onGameLoaded();
	}

	/**
	 *  Mark the game as read if it hasn't been read yet.
	 */
	private void markAsRead() {
		// Updates the provider only when the game is still unread, so a reload does not write
		// again.
		if (mGameModel != null && mGameModel.getStatus() == WordsStore.Games.Status.STATUS_UNREAD) {
			mGameModel.setStatus(WordsStore.Games.Status.STATUS_READ);
			mGameModel.update(getActivity().getContentResolver(), mGameUri);
		}
	}

	/**
	 * Joins the bounds of every cell in the span and smoothly centres the scroll view on the
	 * middle of that rectangle.
	 */
	private void scrollToSpan(Span span) {
		if (span != null) {
			Rect bounds = null;
			for (Cell cell : mBoardView.getCellSpan(span)) {
				Rect cellBounds = mBoardView.getCellBounds(cell);
				if (bounds == null) {
					bounds = new Rect(cellBounds);
				}
				else {
					bounds.union(cellBounds);
				}
			}

			mScrollView.smoothCenterOn(bounds.centerX(), bounds.centerY());
		}
	}

	private void rebuildScoreboard() {
		mPlayerScoresView.removeAllViews();

		final int numPlayers = mGameModel.getNumberOfPlayers();

		final int layout;
		if (mCompactLayout) {
			// The layout index is the player count minus two. For example, a three-player game
			// uses index 1, the three-player scores layout.
			layout = SCORES_COMPACT_LAYOUT[numPlayers - 2];
		}
		else {
			layout = SCORES_LAYOUT[numPlayers - 2];
		}

		getLayoutInflater(null).inflate(layout, mPlayerScoresView, true);
		// A new ScoreboardViewSupport is needed because the score views were just replaced. The
		// name map is applied again; it may still be null until the player loader finishes.
		mScoreboard = new ScoreboardViewSupport(
				getActivity(), getActivity().getWindow().getDecorView());
		mScoreboard.swapGameModel(mGameModel);
		mScoreboard.swapPlayerNameMap(mPlayerNameMap);
	}

	/**
	 * Logs the committed board at verbose level, one line per row from 1 to MAX_LENGTH, with each
	 * tile's letter or '-' for an empty square.
	 */
	public void printBoard() {
		if (Log.isLoggable(TAG, android.util.Log.VERBOSE)) {
			StringBuilder str = new StringBuilder();
			str.append("Board:\n");
			if (mBoard != null) {
				for (int row = 1; row <= Board.MAX_LENGTH; row++) {
					str.append(String.format("%2d", row));
					for (int col = 1; col <= Board.MAX_LENGTH; col++) {
						Tile tile = mBoard.getTile(row, col);
						if (tile != null) {
							str.append(tile.getLetter());
						}
						else {
							str.append('-');
						}
					}
					str.append('\n');
				}
			}

			Log.v(TAG, str.toString());
		}
	}

	/**
	 * Like printBoard, but logs the drawn cells, so the tiles placed this turn appear as well.
	 */
	public void printCells() {
		if (Log.isLoggable(TAG, android.util.Log.VERBOSE)) {
			StringBuilder str = new StringBuilder();
			str.append("Cells:\n");
			for (int row = 1; row <= Board.MAX_LENGTH; row++) {
				str.append(String.format("%2d", row));
				for (int col = 1; col <= Board.MAX_LENGTH; col++) {
					TileDrawable tile = (TileDrawable)
						mBoardView.getCell(row, col).getForeground();
					if (tile != null) {
						str.append(tile.getText());
					}
					else {
						str.append('-');
					}
				}
				str.append('\n');
			}

			Log.v(TAG, str.toString());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.board_fragment, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (getActivity() == null) {
			return;
		}

		// refresh menu according to the state of the game
		final WordsmithApplication app = (WordsmithApplication)
				getActivity().getApplication();

		PlayerStateModel playerState = null;
		boolean loaded = false;
		boolean gameOver = false;
		boolean endAllowed = false;

		if (mGameModel != null) {
			loaded = true;
			gameOver = mGameModel.isGameOver();
			endAllowed = WordsUtils.isEndGameAllowed(getActivity(),
					mGameModel);
			playerState = mGameModel.getPlayerState(app.getPlayerId());
		}

		// show menu options as appropriate
		final MenuItem resignGameItem = menu.findItem(R.id.resign_game);
		if (resignGameItem != null) {
			// Resign and End Game are never visible together: End Game replaces Resign once
			// isEndGameAllowed says so. Both need a loaded game that is not over and that includes
			// the local player.
			resignGameItem.setVisible(loaded && (!gameOver && !endAllowed) && playerState != null);
		}

		final MenuItem endGameItem = menu.findItem(R.id.end_game);
		if (endGameItem != null) {
			endGameItem.setVisible(loaded && (!gameOver && endAllowed) && playerState != null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();

		// handle button activities
		if (id == R.id.end_game) {
			endGame();
			return true;
		}
		else if (id == R.id.resign_game) {
			resignGame();
			return true;
		}
		else if (id == R.id.share_image) {
			shareImage();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Initialize drag drop infrastructure.
	 */
	private void initDragDrop() {
		// The drag layer comes from the activity layout and draws the tile that is being dragged.
		mDragLayer = (ViewGroup) getActivity().findViewById(R.id.drag_layer);

		// create target view
		mDropTargetView = new ImageView(getActivity());
		mDropTargetView.setImageResource(R.drawable.drop_target);

		// setup drag recognizer
		mDragRecognizer = new DragRecognizer(mDragLayer);

		// setup base drop target
		final DropTarget droptarget = new DropTarget();
		final DragSource dragsource = new DragSource();
		mDragRecognizer.setDragSource(dragsource);
		mDragRecognizer.setDropTarget(droptarget);

		// drag source and drop target for the board
		final CellDragSource cellsource = new CellDragSource(this, mSoundPlayer);
		final CellDropTarget celltarget = new CellDropTarget(getActivity(), this,
				mDragLayer, mBoardView, mDropTargetView, mSoundPlayer);

		// 192 of 255 lets the board show through a dragged tile.
		cellsource.setDragAlpha(192);

		// drag source for the tile rack
		final TileRackDragSource rackSource = new TileRackDragSource(this,
				mDragLayer, mTileRack, mSoundPlayer);
		final TileRackDropTarget rackTarget = new TileRackDropTarget(this,
				mDragRecognizer, mDragLayer, mTileRack, mSoundPlayer);

		rackSource.setDragAlpha(192);

		// register items with drag recognizer
		dragsource.register(mBoardView, cellsource);

		// need to set this so the board scroll view can cancel dragging
		BoardScrollView scrollView = (BoardScrollView) mBoardView.getParent();
		// Lets the board scroll view cancel a drag that is in progress, which it does through this
		// recognizer.
		scrollView.setDragRecognizer(mDragRecognizer);

		droptarget.register(mBoardView, celltarget);

		dragsource.register(mTileRack, rackSource);
		droptarget.register(mTileRack, rackTarget);

		// The rack receives its touches through the recognizer.
		mTileRack.setOnTouchListener(mDragRecognizer);
	}

	private void initSounds() {
		mSoundPlayer = WordsUtils.createSoundEffectPlayer(
				getActivity(), 4, 3, 0);

		mSoundPlayer.loadSound(R.raw.invalid_play, 1);
		mSoundPlayer.loadSound(R.raw.word_played, 1);

		for (int i = 0; i < SHUFFLE_SOUNDS.length; i++) {
			mSoundPlayer.loadSound(SHUFFLE_SOUNDS[i], 1);
		}
	}

	/**
	 * Load the board using the model. Resets the tile rack.
	 * @param returnTransientTiles
	 */
	private void loadBoard(boolean returnTransientTiles) {
		if (Log.isLoggable(TAG, android.util.Log.INFO)) {
			Log.i(TAG, "Loading board returnTransientTiles=" + returnTransientTiles);
		}

		final String board = mGameModel.getBoard();
		if (board != null) {
			mBoard = new BoardSerializer().readFrom(board);

			// Runs before setBoard, so cells that no longer fit are cleared before the remaining
			// transient cells are laid over the new board.
			resetTileRack(returnTransientTiles, mBoard);

			// retrieve the old cells
			final List<Cell> cells = mBoardView.getTransientCells();
			mBoardView.setBoard(mBoard, mScoring, cells);
		}

		// Posted, so CheckDirtyGameAction runs after the board has been redrawn. It is skipped
		// when the game or the activity is gone by then.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mGameModel != null) {
					final FragmentActivity activity = getActivity();
					if (activity != null) {
						final CheckDirtyGameAction action =
								new CheckDirtyGameAction();
						action.execute(activity, mGameUri, mGameModel);
					}
				}
			}
		});
	}

	/**
	 * Recovery reset: every tile placed this turn is removed from the board, and the rack is
	 * filled straight from the stored tiles of the player who owns the device. It needs a loaded
	 * game model.
	 */
	@Override
	public void resetTileRack() {
		final PlayerStateModel playerState;
		if (mGameModel.getGameType() == GameType.passAndPlay) {
			playerState = mGameModel.getTurnPlayerStateModel();
		}
		else {
			final WordsmithApplication app =
					(WordsmithApplication) getActivity().getApplication();
			final String playerId = app.getPlayerId();
			playerState = mGameModel.getPlayerState(playerId);
		}

		mBoardView.clearTransientCells();
		mTileRack.setTiles(playerState.getTiles(), mScoring);
	}

	/**
	 * @param returnTransientTiles
	 */
	protected void resetTileRack(boolean returnTransientTiles, Board board) {
		final StringBuilder str = new StringBuilder();
		mGameModel.getTurnPlayerStateModel();
		PlayerStateModel playerState;

		if (mGameModel.getGameType() == GameType.passAndPlay) {
			playerState = mGameModel.getTurnPlayerStateModel();
		}
		else {
			final WordsmithApplication app =
					(WordsmithApplication) getActivity().getApplication();
			final String playerId = app.getPlayerId();
			playerState = mGameModel.getPlayerState(playerId);
		}

		if (playerState != null && playerState.getTiles() != null) {
			str.append(playerState.getTiles());
		}

		final List<Cell> cells = mBoardView.getTransientCells();
		for (Cell cell : cells) {

			final int row = cell.getRow();
			final int col = cell.getCol();

			// only process cells vacant in the new board
			if (board.isCellOpen(row, col)) {
				final TileDrawable tile = (TileDrawable) cell.getForeground();
				if (!returnTransientTiles) {
					int index;
					if (tile.isWildcard()) {
						index = str.indexOf(Character.toString('?'));
					}
					else {
						// Compared in lower case, because the stored tile string is matched in
						// lower case.
						index = str.indexOf(tile.getText().toLowerCase());
					}

					if (index != -1) {
						str.setCharAt(index, ' ');
					}
					else {
						// Remove cell from our state, this shouldn't happen
						cell.clear();
					}
				}
				else {
					cell.clear();
				}
			}
		}

		// set tiles in the tile rack
		try {
			// Strips the crossed-off spaces. An overflowing rack falls back to clearing every
			// placed tile and showing the stored tiles as they are.
			mTileRack.setTiles(str.toString().replaceAll(" ", ""), mScoring);
		}
		catch (IllegalStateException e) {
			Log.e(TAG, "Detected too many tiles in the tile rack, resetting.", e); // always attempt to recover

			// reset the tile rack
			mBoardView.clearTransientCells();
			mTileRack.setTiles(playerState.getTiles(), mScoring);
		}
	}

	@Override
	public void onDragStarted() {
		// The preview is hidden while a tile is in motion and redrawn by the drop, completion and
		// cancel callbacks that follow.
		hideScorePreview();
	}

	@Override
	public void onDropStarted() {
		refreshScorePreview();
		refreshButtons();
	}

	@Override
	public void onDragCompleted() {
		refreshScorePreview();
		refreshButtons();
	}

	@Override
	public void onDropSuccess(Cell cell) {
		// if the tile is not yet assigned, launch the wildcard chooser
		final TileDrawable tile = (TileDrawable) cell.getForeground();
		// A wildcard still without a letter has just been dropped from the rack, so the player
		// must now choose its letter.
		if (tile.isWildcard() && tile.getText() == null) {
			onChooseWildcard(cell);
		}

		refreshScorePreview();
		refreshButtons();
	}

	@Override
	public void onDragCancel() {
		refreshScorePreview();
		refreshButtons();
	}

	public void onChooseWildcard(Cell cell) {
		// Looked up by tag so repeated taps never stack two choosers. The row and column in its
		// arguments tell the listener methods which cell to update.
		final FragmentManager fm = getFragmentManager();
		WildcardChooserDialogFragment dialog = (WildcardChooserDialogFragment)
				fm.findFragmentByTag("wildcardChooser");
		if (dialog == null) {
			dialog = WildcardChooserDialogFragment.newInstance();

			// assign row/col to dialog
			dialog.getArguments().putInt("row", cell.getRow());
			dialog.getArguments().putInt("col", cell.getCol());

			dialog.setWildcardChooserListener(this);
			dialog.show(getFragmentManager(), "wildcardChooser");
		}
		else {
			// reassign row/col to dialog, and this fragment as its listener (a dialog restored
			// after a rotation has none)
			dialog.getArguments().putInt("row", cell.getRow());
			dialog.getArguments().putInt("col", cell.getCol());
			dialog.setWildcardChooserListener(this);
		}
	}

	@Override
	public void onWildcardAssigned(WildcardChooserDialogFragment dialog,
			char letter) {
		// The -1 defaults mean no cell was recorded, in which case nothing changes.
		int row = dialog.getArguments().getInt("row", -1);
		int col = dialog.getArguments().getInt("col", -1);
		if (row != -1 && col != -1) {
			// assign a letter to a wildcard tile drawable
			Cell cell = mBoardView.getCell(row, col);
			if (cell != null) {
				TileDrawable tile = (TileDrawable) cell.getForeground();
				if (tile != null) {
					tile.setText(WordsUtils.letterToText(letter));
				}
			}

			// repaint the board
			mBoardView.invalidate();
		}
	}

	@Override
	public void onWildcardCancel(WildcardChooserDialogFragment dialog) {
		int row = dialog.getArguments().getInt("row", -1);
		int col = dialog.getArguments().getInt("col", -1);
		if (row != -1 && col != -1) {
			// remove wildcard tile from the board view and put it back
			// in the tile rack where it started
			Cell cell = mBoardView.getCell(row, col);
			if (cell != null) {
				TileDrawable tile = (TileDrawable) cell.getForeground();
				// Only a wildcard still without a letter is taken back. It returns to the rack as
				// a new TileView with the same points and wildcard flag, and its cell is emptied.
				if (tile != null && tile.getText() == null) {
					TileView tileView = new TileView(getActivity());
					tileView.setLetter(WordsUtils.textToLetter(tile.getText()));
					tileView.setPoints(tile.getPoints());
					tileView.setWildcard(tile.isWildcard());
					cell.setForeground(null);

					try {
						// addView throws IllegalStateException when the rack is full. The catch
						// then rebuilds the whole rack from stored state.
						mTileRack.addView(tileView);
					}
					catch (IllegalStateException e) {
						Log.w(TAG, "Detected too many tiles in rack, resetting...", e);

						// reset the tile rack here
						resetTileRack();
					}

					refreshScorePreview();
					refreshButtons();

					mBoardView.invalidate();
				}
			}
		}
	}

	public void shareImage() {
		// Captures the board view as an image and offers it to any app that accepts ACTION_SEND
		// with that image type.
		final CaptureImageAction action = new CaptureImageAction();
		action.capture(mBoardView, new CaptureImageAction.OnCaptureListener() {
			@Override
			public void onCaptureImage(Uri uri, String mimeType) {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType(mimeType);
				intent.putExtra(Intent.EXTRA_STREAM, uri);

				// allow the user to choose an intent
				startActivity(Intent.createChooser(intent, "Share via"));
			}
			@Override
			public void onError() {
				Toast.makeText(getActivity(), "#Error capturing image.", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public PlayableMove createMove() {
		// produce a move representing what is on the board
		final List<Cell> cells = mBoardView.getTransientCells();

		final int size = cells.size();
		final Tile[] tiles = new Tile[size];
		for (int i = 0; i < size; i++) {
			final Cell cell = cells.get(i);
			final TileDrawable tileDrawable = (TileDrawable) cell.getForeground();
			final char text = WordsUtils.textToLetter(tileDrawable.getText());
			final Tile tile = new Tile(Character.toLowerCase(text),
					cell.getRow(), cell.getCol(), tileDrawable.isWildcard());
			tiles[i] = tile;
		}

		// build move for the rules engine for a "play" event
		if (mBoard != null) {
			try {
				// The rules engine checks the placement against the committed board. Because the
				// dictionary accepts any word, only placement and scoring rules apply. A
				// GameException means the tiles do not form a playable move, and null is returned.
				return mRules.getPlayableMove(mBoard, mDictionary, tiles);
			}
			catch (GameException e) {
				// not a playable move
			}
		}

		return null;
	}

	@Override
	public boolean isFirstPlay() {
		// Reads the committed board, so tiles placed this turn do not count.
		return mBoard.isFirstPlay();
	}

	@Override
	public Uri getGameUri() {
		return mGameUri;
	}

	@Override
	public GameModel getGameModel() {
		return mGameModel;
	}

	public void hideScorePreview() {
		if (mScorePreviewEnabled) {
			mBoardView.clearScorePreview();
		}
	}

	@Override
	public void refreshScorePreview() {
		if (!mScorePreviewEnabled) {
			return;
		}

		// The preview shows the move's total score at the last tile of its primary word, oriented
		// along that word. Any failing step, such as no playable move, no loaded game, a finished
		// game or no primary word, clears the preview instead.
		final PlayableMove move = createMove();
		if (move != null) {
			if (mGameModel != null && !mGameModel.isGameOver()) {
				final Word primaryWord = move.getPrimaryWord();
				final Tile lastTile = primaryWord != null ?
						primaryWord.getLastTile() : null;
				if (lastTile != null) {
					final int row = lastTile.getRow();
					final int col = lastTile.getCol();
					final int score = move.getTotalScore();
					final boolean horzPlacement = primaryWord.isHorizontal();

					mBoardView.setScorePreview(row, col, score, horzPlacement);
					return;
				}
			}
		}

		mBoardView.clearScorePreview();
	}

	protected void initAds() {
		// Only the ad layout has an ad container. With the plain layout no banner is created, and
		// onDestroy has nothing to remove.
		if (mAdViewContainer == null) {
			return;
		}

		mBannerAdFragment = BannerAdFragment.newInstance(BoardFragment.this.getActivity(), 1);
		FragmentManager fm = this.getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.ad_container, mBannerAdFragment);
		ft.commit();
	}

	public void refreshButtons() {
		final WordsmithApplication app = (WordsmithApplication)
				getActivity().getApplication();
		final String playerId = app.getPlayerId();

		// refresh the state of our buttons
		boolean enabled = false;
		boolean tilesOnBoard = false;
		boolean gameOver = true;

		if (mGameModel != null) {
			gameOver = mGameModel.isGameOver();
			tilesOnBoard = hasTilesOnBoard();
			// A loaded game that does not include the local player is treated as over, so every
			// button is disabled.
			final PlayerStateModel state = mGameModel.getPlayerState(playerId);
			if (state == null) {
				gameOver = true;
			}

			// Play and swap are allowed on the local player's turn, or at any time in
			// pass-and-play, and only while the game is not over.
			enabled = playerId != null &&
					(playerId.equals(mGameModel.getTurnPlayerId()) ||
						mGameModel.getGameType() == GameType.passAndPlay) && !gameOver;
		}

		if (mPlayButton != null) {
			mPlayButton.setEnabled(enabled);
			// Exactly one of Play and Swap is visible at a time: Play once a tile is on the board,
			// Swap while the board has none of this turn's tiles.
			mPlayButton.setVisibility(tilesOnBoard ? View.VISIBLE : View.INVISIBLE);
		}

		if (mSwapButton != null) {
			mSwapButton.setEnabled(enabled);
			mSwapButton.setVisibility(tilesOnBoard ? View.INVISIBLE : View.VISIBLE);
		}

		if (mReturnTilesButton != null) {
			mReturnTilesButton.setEnabled(!gameOver);
		}

		if (mShuffleButton != null) {
			mShuffleButton.setEnabled(!gameOver);
		}
	}

	public void refreshHighlight() {
		if (mGameModel == null) {
			return; // game not yet loaded
		}

		Span span = null;
		PlayerStateModel state = null;

		state = mGameModel.getLastPlayerStateModel();
		if (state != null) {
			final MoveType moveType = state.getLastMoveType();
			// Only a last move of type play has a location to highlight. Swaps, passes and
			// resignations leave the span null, which clears the highlight.
			if (moveType == MoveType.play) {
				final String location = state.getLastMoveLocation();
				if (location != null) {
					span = new Span(location);
				}
			}
		}

		// set the tile highlight to match the last play (only if a play occurred)
		if (mPrefs.getBoolean("tileHighlightEnabled", true)) {
			mBoardView.setTileHighlight(span);
		}

		if (mScrollToLastPlay) {
			// ensure that we only attempt to scroll once
			mScrollToLastPlay = false;

			// scroll to the last play
			if (span != null) {
				final Span centerOn = span;
				// The scroll runs 300 ms later through the handler and centres on the last play.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollToSpan(centerOn);
					}
				}, 300);
			}
		}
	}

	public void submitMove() {
		// cancel drag recognizer
		mDragRecognizer.cancel();

		// The action builds the move through this fragment as the board controller. Its result
		// comes back as the WORD_PLAYED, LOST_TURN or INVALID_WORD broadcasts.
		new SubmitMoveAction(this).execute(getActivity());
	}

	public void swap() {
		// cancel drag recognizer
		mDragRecognizer.cancel();

		// Opens the tile chooser for the swap. The chosen tiles come back in onActivityResult
		// under SWAP_REQUEST.
		new SwapTilesAction().execute(
				getActivity(), this, mGameUri, mGameModel, SWAP_REQUEST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded first, so the Facebook login started in publishFacebookWord
		// can finish.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);

		if (requestCode == SWAP_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				// only save the stats if we have a successful swap
				saveStats();

				// grab the selected tile string
				if (mGameModel != null) {
					final String selected = data.getStringExtra("selected");

					final SwapPassAction action = new SwapPassAction();
					action.execute(getActivity(), mGameUri, selected, mGameModel.getTurnPlayerId());
				}
			}
		}
	}

	/**
	 * Reads the stored totals, adds the time each clock has built up (which also clears the clock)
	 * and writes back only the columns that changed. For example, a stored 120 plus 30 on the view
	 * clock writes 150. Nothing is written without a game uri or once the game is over.
	 */
	private void saveStats() {
		// stats are not saved once the game is over
		if (mGameUri == null || (mGameModel != null && mGameModel.isGameOver())) {
			return;
		}

		String viewBoardStat = "stat_view_board";
		String viewBoardTurnStat = "stat_view_board_turn";

		int viewBoardClockValue = 0;
		int viewBoardTurnClockValue = 0;

		final Cursor cursor = getActivity().getContentResolver().query(
				mGameUri, new String[] { viewBoardStat, viewBoardTurnStat }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				viewBoardClockValue = cursor.getInt(0);
				viewBoardTurnClockValue = cursor.getInt(1);
			}
		}
		finally {
			cursor.close();
		}

		final ContentValues values = new ContentValues();
		if (mViewBoardClock.hasTime()) {
			viewBoardClockValue += mViewBoardClock.getTimeAndClear();
			values.put(viewBoardStat, viewBoardClockValue);
		}

		if (mViewBoardTurnClock.hasTime()) {
			viewBoardTurnClockValue += mViewBoardTurnClock.getTimeAndClear();
			values.put(viewBoardTurnStat, viewBoardTurnClockValue);
		}

		if (values.size() > 0) {
			getActivity().getContentResolver().update(mGameUri, values, null, null);
		}
	}

	public void returnTiles() {
		// reset our state (return everything to rack)
		mDragRecognizer.cancel();
		try {
			// ReturnTilesAction moves every placed tile back into the rack. A rack overflow falls
			// back to a full reset from stored state.
			new ReturnTilesAction().execute(this, mBoardView, mTileRack);
		}
		catch (IllegalStateException e) {
			Log.e(TAG, "Detected too many tiles in the tile rack, resetting.", e); // always attempt to recover

			// reset the tile rack
			resetTileRack();
		}

		refreshScorePreview();
		refreshButtons();
	}

	/**
	 * Shuffle the tiles in the tile rack.
	 */
	public void shuffle() {
		if (mSoundPlayer != null) {
			// nextInt returns 0 to 2 here, one index per shuffle sound.
			final int index = mRandom.nextInt(SHUFFLE_SOUNDS.length);
			final int resID = SHUFFLE_SOUNDS[index];
			mSoundPlayer.play(resID);
		}

		// shuffle the tile rack
		mTileRack.shuffle();
	}

	public void resignGame() {
		// Saved before resigning, because once the game is over saveStats no longer records time.
		saveStats();

		new ResignGameAction().execute(
				getActivity(), mGameUri, getString(R.string.resign_game_confirm_message));
	}

	public void endGame() {
		// Saved before ending the game, for the same reason as in resignGame.
		saveStats();

		new EndGameAction().execute(
				getActivity(), mGameUri, getString(R.string.end_game_confirm_message));
	}

	public void refreshGame() {
		new RefreshGameAction().refreshGame(getActivity(), mGameUri);
	}

	public boolean hasTilesOnBoard() {
		// Transient cells are the tiles placed this turn but not yet submitted.
		return !mBoardView.getTransientCells().isEmpty();
	}

	/**
	 * @return the callback
	 */
	public Callback getCallback() {
		return mCallback;
	}

	/**
	 * @param callback the callback to set
	 */
	public void setCallback(Callback callback) {
		// onActivityCreated replaces this value when the host activity implements Callback, and
		// onDetach resets it to the no-op callback.
		this.mCallback = callback;
	}
}
