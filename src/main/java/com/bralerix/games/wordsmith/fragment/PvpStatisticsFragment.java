/*
 * Shows a head-to-head comparison of two players: each side's name and picture, then rows of
 * statistics. One side's statistics are the player's record against the opponent, and the other
 * side's are the opponent's record against the player. Four cursor loaders query the content
 * provider, two for player rows and two for the two directions of statistics. Each finished or
 * reset load replaces one field and calls refresh, which rebuilds the whole screen from whatever
 * is loaded at that moment. The screen shows a progress bar until both statistics cursors exist,
 * an insufficient-data message if either of them is empty, and the statistics otherwise.
 */
package com.bralerix.games.wordsmith.fragment;

import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.imagefx.CircleTransformation;
import com.bralerix.games.wordsmith.model.PlayerModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.provider.pvpstatistics.PvpStatisticsCursor;
import com.bralerix.games.wordsmith.provider.pvpstatistics.PvpStatisticsSelection;
import com.bralerix.games.wordsmith.support.StatsFormat;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class PvpStatisticsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	public static final String ARG_PLAYER_ID = "playerId";
	public static final String ARG_OPPONENT_ID = "opponentId";

	/**
	 * Loader IDs. onCreateLoader, onLoadFinished and onLoaderReset route on these values, so each
	 * one must be distinct.
	 */
	private static final int STATS1_LOADER = 1;
	private static final int STATS2_LOADER = 2;
	private static final int PLAYER1_LOADER = 3;
	private static final int PLAYER2_LOADER = 4;

    /**
     * One transformation instance is shared by both player pictures.
     */
    private CircleTransformation mCircleTransformation = new CircleTransformation();
	private String mPlayerId;
	private String mOpponentId;
	private View mContentView;
	private ScrollView mScrollView;
	private ProgressBar mProgressView;
	private TextView mInsufficientDataView;
	/**
	 * The latest loader results. Null means the data has not been delivered yet or its loader was
	 * reset.
	 */
	private PvpStatisticsCursor mStatsCursor1;
	private PvpStatisticsCursor mStatsCursor2;
	private PlayerModel mPlayerModel1;
	private PlayerModel mPlayerModel2;


	/**
	 * The framework recreates fragments through this empty constructor, so the player IDs must
	 * come from the arguments set by newInstance.
	 */
	public PvpStatisticsFragment() {
    }

	public static PvpStatisticsFragment newInstance(String playerId, String opponentId) {
		PvpStatisticsFragment fragment = new PvpStatisticsFragment();
	    Bundle args = new Bundle();
	    args.putString(ARG_PLAYER_ID, playerId);
	    args.putString(ARG_OPPONENT_ID, opponentId);
	    fragment.setArguments(args);
	    return fragment;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPlayerId = getArguments().getString(ARG_PLAYER_ID);
            mOpponentId = getArguments().getString(ARG_OPPONENT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pvp_statistics, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The views are looked up only once the fragment's view exists. The first refresh then
        // runs with nothing loaded, which shows the progress bar and two headers with the default
        // picture.
        mContentView = getView().findViewById(R.id.content_view);
		mScrollView = (ScrollView) getView().findViewById(R.id.scroll_view);
		mProgressView = (ProgressBar) getView().findViewById(R.id.progress);
		mInsufficientDataView = (TextView) getView().findViewById(R.id.insufficient_data);
        refresh();
        // initLoader reuses an existing loader with the same ID, for example after a configuration
        // change, and delivers that loader's last result again instead of starting a new query.
        getLoaderManager().initLoader(PLAYER1_LOADER, null, this);
        getLoaderManager().initLoader(PLAYER2_LOADER, null, this);
        getLoaderManager().initLoader(STATS1_LOADER, null, this);
        getLoaderManager().initLoader(STATS2_LOADER, null, this);
    }

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id==PLAYER1_LOADER) {
	    	// A player row is addressed by appending the ID to the players URI. Only the name and
	    	// picture columns are requested, and these are what PlayerModel reads in refresh.
	    	Uri uri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, mPlayerId);
	    	return new CursorLoader(getActivity(),
		            uri,
		            new String[]{"player_name", "picture_url"},
		            null,
		            null,
		            null);
		}
		else if (id==PLAYER2_LOADER) {
			Uri uri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, mOpponentId);
	    	return new CursorLoader(getActivity(),
		            uri,
		            new String[]{"player_name", "picture_url"},
		            null,
		            null,
		            null);
		}
		else {
			final PvpStatisticsSelection where = new PvpStatisticsSelection();
			// STATS1 asks for the player's record against the opponent, and any other ID reaching
			// this branch asks for the reverse. Each cursor therefore holds one side of the
			// matchup.
			if (id==STATS1_LOADER) where.playerId(mPlayerId).and().opponentPlayerId(mOpponentId);
			else where.playerId(mOpponentId).and().opponentPlayerId(mPlayerId);
			// A null projection returns every column. The selection string and its arguments come
			// from the same helper that built the URI.
			return new CursorLoader(getActivity(), where.uri(), null, where.sel(), where.args(), null);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		final int id = loader.getId();
		if (id==STATS1_LOADER) {
			// On an empty cursor moveToFirst fails and isAfterLast reports true, which refresh
			// treats as insufficient data.
			mStatsCursor1 = new PvpStatisticsCursor(cursor);
			mStatsCursor1.moveToFirst();
		}
		else if (id==STATS2_LOADER) {
			mStatsCursor2 = new PvpStatisticsCursor(cursor);
			mStatsCursor2.moveToFirst();
		}
		else if (id==PLAYER1_LOADER) {
			mPlayerModel1 = new PlayerModel(cursor);
			// If the player has no row, the field goes back to null, so the header shows no name
			// and the default picture.
			if (!mPlayerModel1.moveToFirst()) mPlayerModel1 = null;
		}
		else if (id==PLAYER2_LOADER) {
			mPlayerModel2 = new PlayerModel(cursor);
			if (!mPlayerModel2.moveToFirst()) mPlayerModel2 = null;
		}
		// Every delivery triggers a full redraw, so the order in which the four loaders finish
		// does not matter.
		refresh();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		final int id = loader.getId();
		// The reset cursor is no longer usable, so its reference is dropped before refresh can
		// read it.
		if (id==STATS1_LOADER) mStatsCursor1 = null;
		else if (id==STATS2_LOADER) mStatsCursor2 = null;
		else if (id==PLAYER1_LOADER) mPlayerModel1 = null;
		else if (id==PLAYER2_LOADER) mPlayerModel2 = null;
		refresh();
	}

	private void refresh() {
		// Returns early if the view is gone or the child views have not been looked up yet.
		if (null == getView() || null == mContentView) return;
		final Resources res = getResources();
		// A statistics result for only one direction still counts as missing, so the progress bar
		// stays up.
		final boolean hasStats = null!=mStatsCursor1 && null!=mStatsCursor2;

		if (null!=mPlayerModel1) setPlayerHeader(R.id.player1_header, mPlayerModel1.getPlayerName(), mPlayerModel1.getPictureUrl());
		else setPlayerHeader(R.id.player1_header, null, null);
		if (null!=mPlayerModel2) setPlayerHeader(R.id.player2_header, mPlayerModel2.getPlayerName(), mPlayerModel2.getPictureUrl());
		else setPlayerHeader(R.id.player2_header, null, null);
		
		// Example: both cursors are loaded, but STATS2 returned no rows. hasStats is true,
		// mStatsCursor2.isAfterLast() is true, and so only the insufficient-data message is shown.
		if (!hasStats || mStatsCursor1.isAfterLast() || mStatsCursor2.isAfterLast()) {
			if (hasStats) {
				mScrollView.setVisibility(View.GONE);
				mInsufficientDataView.setVisibility(View.VISIBLE);
				mProgressView.setVisibility(View.GONE);
			}
			else {
				mScrollView.setVisibility(View.GONE);
				mInsufficientDataView.setVisibility(View.GONE);
				mProgressView.setVisibility(View.VISIBLE);
			}
			return;
		}

		mScrollView.setVisibility(View.VISIBLE);
		mInsufficientDataView.setVisibility(View.GONE);
		mProgressView.setVisibility(View.GONE);

		// Each row shows the player's value in the player1 frame and the opponent's value in the
		// player2 frame, with one shared label between them.
		setPvpTextValue(R.id.wins,  StatsFormat.formatNumber(mStatsCursor1.getWins()), res.getText(R.string.profile_label_wins), StatsFormat.formatNumber(mStatsCursor2.getWins()));
		setPvpTextValue(R.id.losses,  StatsFormat.formatNumber(mStatsCursor1.getLosses()), res.getText(R.string.profile_label_losses), StatsFormat.formatNumber(mStatsCursor2.getLosses()));
		setPvpTextValue(R.id.ties,  StatsFormat.formatNumber(mStatsCursor1.getTies()), res.getText(R.string.profile_label_ties), StatsFormat.formatNumber(mStatsCursor2.getTies()));
		setPvpTextValue(R.id.bingos,  StatsFormat.formatNumber(mStatsCursor1.getBingos()), res.getText(R.string.profile_label_bingos), StatsFormat.formatNumber(mStatsCursor2.getBingos()));
		setPvpTextValue(R.id.avg_game_score,  StatsFormat.formatNumber(mStatsCursor1.getAvgGameScore()), res.getText(R.string.profile_label_average_game_score), StatsFormat.formatNumber(mStatsCursor2.getAvgGameScore()));
		setPvpTextValue(R.id.avg_play_score,  StatsFormat.formatNumber(mStatsCursor1.getAvgPlayScore()), res.getText(R.string.profile_label_average_play_score), StatsFormat.formatNumber(mStatsCursor2.getAvgPlayScore()));
		setPvpTextValue(R.id.highest_scoring_game, StatsFormat.formatNumber(mStatsCursor1.getHighestScoringGameScore()), res.getText(R.string.profile_label_highest_scoring_game), StatsFormat.formatNumber(mStatsCursor2.getHighestScoringGameScore()));
		// Word rows show a date, a word and a score for each side instead of a single number.
		setPvpWordValue(R.id.highest_scoring_word, mStatsCursor1.getHighestScoringWordDate(), mStatsCursor1.getHighestScoringWordWord(), mStatsCursor1.getHighestScoringWordScore(), res.getText(R.string.profile_label_best_word), mStatsCursor2.getHighestScoringWordDate(), mStatsCursor2.getHighestScoringWordWord(), mStatsCursor2.getHighestScoringWordScore());
		setPvpWordValue(R.id.highest_scoring_bingo, mStatsCursor1.getHighestScoringBingoDate(), mStatsCursor1.getHighestScoringBingoWord(), mStatsCursor1.getHighestScoringBingoScore(), res.getText(R.string.profile_label_highest_scoring_bingo), mStatsCursor2.getHighestScoringBingoDate(), mStatsCursor2.getHighestScoringBingoWord(), mStatsCursor2.getHighestScoringBingoScore());
		setPvpWordValue(R.id.longest_word, mStatsCursor1.getLongestWordDate(), mStatsCursor1.getLongestWordWord(), mStatsCursor1.getLongestWordScore(), res.getText(R.string.profile_label_longest_word), mStatsCursor2.getLongestWordDate(), mStatsCursor2.getLongestWordWord(), mStatsCursor2.getLongestWordScore());
		setPvpTextValue(R.id.tiles_played,  StatsFormat.formatNumber(mStatsCursor1.getTilesPlayed()), res.getText(R.string.profile_label_tiles_played), StatsFormat.formatNumber(mStatsCursor2.getTilesPlayed()));
	}
	
	private void setPlayerHeader(int viewId, String playerName, String pictureUrl) {
		// A header view missing from the layout is skipped.
		View view = mContentView.findViewById(viewId);
		if (null != view) {
			TextView playerNameView = (TextView) view.findViewById(R.id.player_name);
			ImageView playerPictureView = (ImageView) view.findViewById(R.id.player_picture);
			playerNameView.setText(playerName);
			// The picture loads asynchronously. The default picture is shown while it loads and if
			// loading fails, and fit() waits for the view's size before loading the image scaled
			// to it.
			Picasso.get()
	        	.load(pictureUrl)
				.placeholder(R.drawable.default_profile_picture)
				.error(R.drawable.default_profile_picture)
				.transform(mCircleTransformation)
				.fit()
	        	.into(playerPictureView);
        }
	}
	
	private void setPvpWordValue(int viewId, Date date1, String word1, int score1, CharSequence title, Date date2, String word2, int score2) {
		View pvpView = mContentView.findViewById(viewId);
		if (null != pvpView) {
			setWordValue(pvpView, R.id.player1, date1, word1, score1);
			setWordValue(pvpView, R.id.player2, date2, word2, score2);
			TextView pvpLabel = (TextView) pvpView.findViewById(R.id.pvp_label);
			pvpLabel.setText(title);
		}
	}
	
	/**
	 * Fills one side of a word row. A null word means there is no record, so a dash is shown and
	 * the date is cleared. The score uses INVISIBLE rather than GONE, so it keeps its space in the
	 * layout.
	 */
	private void setWordValue(View frameView, int frameViewId, Date date, String word, int score) {
		View view = frameView.findViewById(frameViewId);
		if (null != view) {
			TextView wordView = (TextView) view.findViewById(R.id.text_word);
			TextView scoreView = (TextView) view.findViewById(R.id.text_score);
			TextView dateView = (TextView) view.findViewById(R.id.text_date);
			if (null != word) {
				// toUpperCase uses the default locale.
				wordView.setText(word.toUpperCase());
				dateView.setText(StatsFormat.formatDate(date));
				scoreView.setText(StatsFormat.formatNumber(score));
				scoreView.setVisibility(View.VISIBLE);
			}
			else {
				wordView.setText(getText(R.string.dash));
				dateView.setText("");
				scoreView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Passes null for both per-side titles, so the value frames show only their values beneath the
	 * shared label.
	 */
	private void setPvpTextValue(int viewId, String value1, CharSequence title, String value2) {
		setPvpTextValue(viewId, null, value1, title, null, value2);
	}

	private void setPvpTextValue(int viewId, CharSequence title1, String value1, CharSequence title, CharSequence title2, String value2) {
		View pvpView = mContentView.findViewById(viewId);
		if (null != pvpView) {
			setTextValue(pvpView, R.id.player1, title1, value1);
			setTextValue(pvpView, R.id.player2, title2, value2);
			TextView pvpLabel = (TextView) pvpView.findViewById(R.id.pvp_label);
			pvpLabel.setText(title);
		}
	}
	
	private void setTextValue(View frameView, int frameViewId, CharSequence title, String value) {
		setTextValue(frameView, frameViewId, title, value, null);
	}
	
	private void setTextValue(View frameView, int frameViewId, CharSequence title, String value, CharSequence units) {
		View view = frameView.findViewById(frameViewId);
		if (null != view) {
			TextView titleView = (TextView) view.findViewById(R.id.text_title);
			TextView valueView = (TextView) view.findViewById(R.id.text_value);
			TextView unitsView = (TextView) view.findViewById(R.id.text_units);
			titleView.setText(title);
			// A null title hides the title view entirely instead of leaving an empty line.
			titleView.setVisibility((null!=title)?View.VISIBLE:View.GONE);
			valueView.setText(value);
			// A frame may have no units view. Every call in this class passes null units, so a
			// units view, where one exists, is hidden.
			if (null != unitsView) {
				unitsView.setText(units);
				unitsView.setVisibility((null!=units)?View.VISIBLE:View.GONE);
			}
		}
	}
}
