/*
 * Displays one player's profile and statistics, loaded as a Cursor from a content Uri passed in
 * the fragment arguments. Lifecycle order matters: onAttach picks up the host's scroll callback,
 * onCreate reads the Uri, onCreateView inflates the full or limited layout and keeps it hidden,
 * and onActivityCreated hooks the scroll listener and starts the loader. When the cursor arrives,
 * onLoadFinished wraps it in a PlayerModel and refresh fills each stat view through small setters
 * that look up a value view by id. Those setters fill title, text, word and chart widgets,
 * building bar, pie and meter chart data on the way.
 */
package com.bralerix.games.wordsmith.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.imagefx.CircleTransformation;
import com.bralerix.games.wordsmith.model.PlayerModel;
import com.bralerix.games.wordsmith.support.StatsFormat;
import com.bralerix.games.wordsmith.view.ObservableScrollView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows a player's profile and statistics.
 */
public class PlayerProfileFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Implemented by a host activity that wants the profile's scroll offset; onAttach adopts the
     * activity as the callback only when it implements this interface.
     */
    public interface Callback {
        /** Called when ScrollView scroll y new value is set
         * @param scrollY new scroll value
         */
        void onScrollYChanged(int scrollY);
    }

    /**
     * Three colors, one per meter slice built in setMeterChartValue (value, rest up to the
     * maximum, open part); the first is replaced by the caller's color when that color is nonzero.
     */
    private static final int[] METER_CHART_COLOR_RESOURCES = {
            R.color.meter_chart_color1,
            R.color.meter_chart_color2,
            R.color.meter_chart_color3,
    };

    /**
     * Five colors, one per bonus bar (DL, DW, TL, TW, Star) in the order refresh adds the bar
     * entries.
     */
    private static final int[] BAR_CHART_COLOR_RESOURCES = {
            R.color.bar_chart_color1,
            R.color.bar_chart_color2,
            R.color.bar_chart_color3,
            R.color.bar_chart_color4,
            R.color.bar_chart_color5,
    };

    /**
     * Fourteen colors, one for each word length from 2 to 15 that refresh can add to the word
     * length pie.
     */
    private static final int[] PIE_CHART_COLOR_RESOURCES = {
            R.color.pie_chart_color1,
            R.color.pie_chart_color2,
            R.color.pie_chart_color3,
            R.color.pie_chart_color4,
            R.color.pie_chart_color5,
            R.color.pie_chart_color6,
            R.color.pie_chart_color7,
            R.color.pie_chart_color8,
            R.color.pie_chart_color9,
            R.color.pie_chart_color10,
            R.color.pie_chart_color11,
            R.color.pie_chart_color12,
            R.color.pie_chart_color13,
            R.color.pie_chart_color14,
    };

    /** Empty callback */
    private static final Callback sEmptyCallback = new EmptyCallback();

    /**
     * Starts as the no-op callback and returns to it in onDetach, so the scroll listener can call
     * it without a null check.
     */
    private Callback mCallback = sEmptyCallback;

    /**
     * One transformation instance reused for every picture load in refresh.
     */
    private CircleTransformation mCircleTransformation = new CircleTransformation();

    /**
     * Root of the inflated layout; refresh does nothing while it is null and toggles its
     * visibility depending on whether a player is loaded.
     */
    private View mProfileView;
    /**
     * Null until the loader delivers a cursor with at least one row, and reset to null when the
     * cursor is empty or the loader is reset.
     */
    private PlayerModel mPlayerModel;
    /**
     * Read from the arguments in onCreate and used by onCreateLoader as the query Uri, so it must
     * be set before the loader starts.
     */
    private Uri mPlayerUri;

    /**
     * Set in onCreateView; stays null if the layout has no view with that id, in which case no
     * scroll listener is attached.
     */
    private ObservableScrollView mScrollView;

    /** Creates a new instance of PlayerProfileFragment. */
    public static PlayerProfileFragment newInstance(Uri playerUri) {
        // The Uri goes into the arguments under "playerUri", the same key onCreate reads it back
        // from.
        final PlayerProfileFragment fragment = new PlayerProfileFragment();

        final Bundle arguments = new Bundle();
        arguments.putParcelable("playerUri", playerUri);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Picks the limited layout when WordsUtils reports the free version, otherwise the full one,
     * and keeps the root hidden until refresh has a player to show.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is given the container so layout params resolve against it, but
        // attachToRoot is false because the fragment manager attaches the view itself.
        final Context appContext = container.getContext();

        if (WordsUtils.isFreeVersion(appContext)) {
            mProfileView = inflater.inflate(R.layout.fragment_player_profile_limited,
                    container, false);
        } else {
            mProfileView = inflater.inflate(R.layout.fragment_player_profile,
                    container, false);
        }
        // hide view until player loaded
        mProfileView.setVisibility(View.INVISIBLE);

        mScrollView = (ObservableScrollView) mProfileView.findViewById(R.id.scroll_view);

        return mProfileView;
    }

    /**
     * Restores the player Uri from the arguments; if the fragment has no arguments the Uri stays
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mPlayerUri = args.getParcelable("playerUri");
        }
    }

    /**
     * Runs after onCreateView, so mScrollView is already resolved when the listener is attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mScrollView != null) {
            mScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ScrollView scrollView,
                        int x, int y, int oldx, int oldy) {
                    Log.i("Profile", "onScrollChanged " + mScrollView.getScrollY());
                    // Forwards the new vertical offset to whatever callback is current, which is
                    // the no-op one when no host implements Callback.
                    mCallback.onScrollYChanged(y);
                }
            });
        }

        // Loader id 0 is the only loader here; initLoader reuses an existing loader across
        // configuration changes instead of querying again.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * A host that does not implement Callback keeps the empty callback, so scroll events are then
     * dropped.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // validate Activity implements PlayerProfileFragment.Callback interface
        if (activity instanceof PlayerProfileFragment.Callback) {
            mCallback = (PlayerProfileFragment.Callback) activity;
        }
    }

    /**
     * Dropping the activity reference on detach keeps later scroll events from reaching a detached
     * host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = sEmptyCallback;
    }

    /**
     * Queries the whole row set for the player Uri with no projection, selection or sort order.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        return new CursorLoader(getActivity(), mPlayerUri, null, null, null, null);
    }

    /**
     * The model wraps the cursor; if moveToFirst fails (no rows) the model is discarded so refresh
     * hides the profile instead of reading an empty cursor.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mPlayerModel = new PlayerModel(data);

        if (!mPlayerModel.moveToFirst()) {
            mPlayerModel = null;
        }

        refresh();
    }

    /**
     * The previous cursor is about to become invalid, so the model that wraps it is dropped and
     * the view is hidden.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mPlayerModel = null;
        refresh();
    }

    /**
     * Scrolls ScrollView to a Y position
     */
    public void setScrollY(int y) {
        mScrollView.scrollTo(mScrollView.getScrollX(), y);
    }

    /**
     * Rebuilds every stat view from mPlayerModel, or hides the root when no player is loaded. Each
     * setter looks its value view up by id and skips it when the inflated layout has none, which
     * lets one refresh serve both the full and the limited layout.
     */
    private void refresh() {
        Resources resources = getResources();

        // Skips all work when the view has not been created yet; onLoadFinished can then be
        // followed by a later refresh.
        if (mProfileView != null) {
            if (mPlayerModel != null) {
                mProfileView.setVisibility(View.VISIBLE);

                View profileHeader = mProfileView.findViewById(R.id.player_header);

                ImageView playerPictureView = (ImageView)
                        mProfileView.findViewById(R.id.player_picture);
                TextView playerNameView = (TextView) mProfileView.findViewById(R.id.player_name);
                TextView playerLocationView = (TextView)
                        mProfileView.findViewById(R.id.player_location);
                TextView playerMemberDateView = (TextView)
                        mProfileView.findViewById(R.id.player_member_date);

                playerNameView.setText(mPlayerModel.getPlayerName());

                String pictureurl = mPlayerModel.getPictureUrl();
                // The same default picture serves as placeholder and error image; fit defers the
                // load until the view has been measured, and the circle transformation is applied
                // before display.
                Picasso.get()
                        .load(pictureurl)
                        .placeholder(R.drawable.default_profile_picture)
                        .error(R.drawable.default_profile_picture)
                        .transform(mCircleTransformation)
                        .fit()
                        .into(playerPictureView);

                String playerLocation = mPlayerModel.getLocation();
                // Without a location the field is removed from the layout rather than left as an
                // empty line.
                if (playerLocation != null) {
                    playerLocationView.setText(playerLocation);
                    playerLocationView.setVisibility(View.VISIBLE);
                } else {
                    playerLocationView.setVisibility(View.GONE);
                }
                playerMemberDateView.setText(getText(R.string.member_since)
                                + " " + StatsFormat.formatDate(mPlayerModel.getMemberDate()));

                int gameWins = mPlayerModel.getWins();
                int gameTies = mPlayerModel.getTies();
                int gameLosses = mPlayerModel.getLosses();
                // Ties are passed in but the tri-state setter hides the middle column, so only
                // wins and losses show and the progress bar splits between those two.
                setTriStateValue(R.id.game_wins_ties_losses,
                        getText(R.string.profile_label_wins),
                        getText(R.string.profile_label_ties),
                        getText(R.string.profile_label_losses),
                        gameWins, gameTies, gameLosses);
                setTextValue(R.id.ties, getText(R.string.profile_label_ties),
                        StatsFormat.formatLargeNumber(mPlayerModel.getTies()));
                setTextValue(R.id.highest_scoring_game,
                        getText(R.string.profile_label_highest_scoring_game),
                        StatsFormat.formatNumber(mPlayerModel.getBestGameScore().intValue()),
                        getText(R.string.profile_label_points));
                setWordValue(R.id.highest_scoring_word,
                        getText(R.string.profile_label_best_word),
                        mPlayerModel.getBestWord(),
                        mPlayerModel.getBestWordDate(),
                        mPlayerModel.getBestWordScore());
                setTextValue(R.id.avg_game_score,
                        getText(R.string.profile_label_average_game_score),
                        StatsFormat.formatNumber(mPlayerModel.getAverageGameScore()),
                        getText(R.string.profile_label_points));
                setTextValue(R.id.avg_play_score,
                        getText(R.string.profile_label_average_play_score),
                        StatsFormat.formatNumber(mPlayerModel.getAveragePlayScore()),
                        getText(R.string.profile_label_points));
                setTextValue(R.id.games_completed,
                        getText(R.string.profile_label_games_completed),
                        StatsFormat.formatNumber(mPlayerModel.getGamesCompleted()));
                setTextValue(R.id.tournaments_completed,
                        getText(R.string.profile_label_tournaments_completed),
                        StatsFormat.formatNumber(mPlayerModel.getTournamentsCompleted()));
                setTextValue(R.id.tournaments_wins,
                        getText(R.string.profile_label_tournament_wins),
                        StatsFormat.formatNumber(mPlayerModel.getTournamentWins()));
                setTextValue(R.id.tournament_matches_wins,
                        getText(R.string.profile_label_tournament_match_wins),
                        StatsFormat.formatNumber(mPlayerModel.getTournamentMatchWins()));
                setTextValue(R.id.tournament_matches_losses,
                        getText(R.string.profile_label_tournament_match_losses),
                        StatsFormat.formatNumber(mPlayerModel.getTournamentMatchLosses()));
                setTextValue(R.id.win_streak,
                        getText(R.string.profile_label_win_streak),
                        StatsFormat.formatNumber(mPlayerModel.getWinStreak()));
                setTextValue(R.id.longest_win_streak,
                        getText(R.string.profile_label_longest_win_streak),
                        StatsFormat.formatNumber(mPlayerModel.getLongestWinStreak()));

                setTextValue(R.id.bingos, getText(R.string.profile_label_bingos),
                        StatsFormat.formatLargeNumber(mPlayerModel.getBingos()));
                setWordValue(R.id.highest_scoring_bingo,
                        getText(R.string.profile_label_highest_scoring_bingo),
                        mPlayerModel.getHighestScoringBingoWord(),
                        mPlayerModel.getHighestScoringBingoDate(),
                        mPlayerModel.getHighestScoringBingoScore());
                setTextValue(R.id.swaps, getText(R.string.profile_label_swaps),
                        StatsFormat.formatLargeNumber(mPlayerModel.getSwaps()));
                setTextValue(R.id.passes, getText(R.string.profile_label_passes),
                        StatsFormat.formatLargeNumber(mPlayerModel.getPasses()));

                setTextValue(R.id.invalid_words, getText(R.string.profile_label_invalid_words),
                        StatsFormat.formatLargeNumber(mPlayerModel.getInvalidWords()));

                setTextValue(R.id.turn_losses, getText(R.string.profile_label_turn_losses),
                        StatsFormat.formatLargeNumber(mPlayerModel.getTurnLosses()));
                setTextValue(R.id.turns, getText(R.string.profile_label_turns),
                        StatsFormat.formatLargeNumber(mPlayerModel.getTurns()));
                setTextValue(R.id.total_points, getText(R.string.profile_label_total_points),
                        StatsFormat.formatLargeNumber(mPlayerModel.getTotalPoints()));
                // Holds the sum of all non-zero counts for word lengths 2 to 15; the pie label
                // threshold below is derived from it.
                int letterCount = 0;

                ArrayList<String> wordLengthLabels = new ArrayList<String>();
                ArrayList<Entry> wordLengthDistEntries = new ArrayList<Entry>();

                // Lengths 2 to 15 give fourteen possible slices, matching the fourteen pie colors;
                // lengths with a zero count add no slice and no label.
                for (int wordLength = 2; wordLength <= 15; wordLength++) {
                    final int wordLengthCount = mPlayerModel.getWordLengthCount(wordLength);
                    if (wordLengthCount != 0) {
                        letterCount += wordLengthCount;

                        // The x index is the current list size, not the word length, so indexes
                        // stay contiguous when lengths are skipped; the label for the same slice
                        // is added right after to keep the two lists aligned.
                        wordLengthDistEntries.add(new Entry(wordLengthCount,
                                wordLengthDistEntries.size()));
                        wordLengthLabels.add(getString(R.string.profile_label_letters,
                                StatsFormat.formatNumber(wordLength)));
                    }
                }

                PieDataSet wordLengthDataSet = new PieDataSet(
                        wordLengthDistEntries, "");
                wordLengthDataSet.setColors(ColorTemplate.createColors(getResources(),
                        PIE_CHART_COLOR_RESOURCES));
                // Slices whose value is below 6% of the total are drawn without a label: with
                // counts summing to 200 the threshold is 12, so a slice of 10 shows no number.
                setPieChartValue(R.id.word_length_distribution,
                        getText(R.string.profile_label_word_length_distribution),
                        wordLengthLabels, wordLengthDataSet, 0.06f * letterCount);

                setTextValue(R.id.tiles_played, getText(R.string.profile_label_tiles_played),
                        StatsFormat.formatLargeNumber(mPlayerModel.getTilesPlayed()));
                setTextValue(R.id.tiles_swapped, getText(R.string.profile_label_tiles_swapped),
                        StatsFormat.formatLargeNumber(mPlayerModel.getTilesSwapped()));

                setWordValue(R.id.longest_word,
                        getText(R.string.profile_label_longest_word),
                        mPlayerModel.getLongestWordWord(),
                        mPlayerModel.getLongestWordDate(),
                        mPlayerModel.getLongestWordScore());
                setTextValue(R.id.jqxz_word_count, getText(R.string.profile_label_jqxz_word_count),
                        StatsFormat.formatLargeNumber(mPlayerModel.getJqxzWordCount()));

                // All three meters share one maximum, four thirds of the above-30 count; with 30
                // such moves the maximum is 40, so the above-30 meter fills three quarters of its
                // scale.
                float movesMaxValue = mPlayerModel.getMovesAbove30() * 4 / 3;
                setMeterChartValue(R.id.moves_above_30,
                        getText(R.string.profile_label_moves_above_30),
                        StatsFormat.formatLargeNumberShort(mPlayerModel.getMovesAbove30()),
                        mPlayerModel.getMovesAbove30(), movesMaxValue,
                        resources.getColor(R.color.meter_color1));
                setMeterChartValue(R.id.moves_above_50,
                        getText(R.string.profile_label_moves_above_50),
                        StatsFormat.formatLargeNumberShort(mPlayerModel.getMovesAbove50()),
                        mPlayerModel.getMovesAbove50(), movesMaxValue,
                        resources.getColor(R.color.meter_color2));
                setMeterChartValue(R.id.moves_above_100,
                        getText(R.string.profile_label_moves_above_100),
                        StatsFormat.formatLargeNumberShort(mPlayerModel.getMovesAbove100()),
                        mPlayerModel.getMovesAbove100(), movesMaxValue,
                        resources.getColor(R.color.meter_color3));

                // Labels and bar entries share the same order, so index 0 is DL through index 4
                // for Star, matching the five bar colors.
                ArrayList<String> labels = new ArrayList<String>();
                labels.add("DL");
                labels.add("DW");
                labels.add("TL");
                labels.add("TW");
                labels.add("Star");

                ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
                entries.add(new BarEntry(mPlayerModel.getDlPlayCount(), 0));
                entries.add(new BarEntry(mPlayerModel.getDwPlayCount(), 1));
                entries.add(new BarEntry(mPlayerModel.getTlPlayCount(), 2));
                entries.add(new BarEntry(mPlayerModel.getTwPlayCount(), 3));
                entries.add(new BarEntry(mPlayerModel.getStarPlayCount(), 4));

                BarDataSet dataSet = new BarDataSet(entries,"");

                setBarChartValue(R.id.bonus_counts,
                        getText(R.string.profile_label_bonus_tile_counts),
                        labels, dataSet);
            } else {
                // Keeps the layout hidden (INVISIBLE keeps its size) while there is no player, as
                // in onCreateView.
                mProfileView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows a word stat as upper-cased word, formatted date and score; when the word is null it
     * shows a dash, clears the date and hides the score while keeping its space.
     */
    private void setWordValue(int valueId, CharSequence title, String word, Date date, int score) {
        View valueView = getView().findViewById(valueId);

        if (valueView != null) {
            TextView textTitle = (TextView) valueView.findViewById(R.id.text_title);
            TextView textWord = (TextView) valueView.findViewById(R.id.text_word);
            TextView textDate = (TextView) valueView.findViewById(R.id.text_date);
            TextView textScore = (TextView) valueView.findViewById(R.id.text_score);

            textTitle.setText(title);

            if (word != null) {
                textWord.setText(word.toUpperCase());
                textDate.setText(StatsFormat.formatDate(date));
                textScore.setText(StatsFormat.formatNumber(score));
                textScore.setVisibility(View.VISIBLE);
            } else {
                textWord.setText(getText(R.string.dash));
                textDate.setText("");
                textScore.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Convenience form with no units, which makes the units view disappear.
     */
    private void setTextValue(int valueId, CharSequence title, String value) {
        setTextValue(valueId, title, value, null);
    }

    /**
     * Units, when the layout has a units view, are shown only if non-null; a null units value
     * removes the view with GONE.
     */
    private void setTextValue(int valueId, CharSequence title, String value, CharSequence units) {
        View valueView = getView().findViewById(valueId);

        if (valueView != null) {
            TextView textTitle = (TextView) valueView.findViewById(R.id.text_title);
            TextView textValue = (TextView) valueView.findViewById(R.id.text_value);
            TextView textUnits = (TextView) valueView.findViewById(R.id.text_units);

            textTitle.setText(title);
            textValue.setText(value);

            if (textUnits != null) {
                textUnits.setText(units);
                textUnits.setVisibility(units != null ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Shows two of three columns (the first and third) and a progress bar for their ratio; the
     * second title and value are hidden and value2 is not used.
     */
    private void setTriStateValue(int valueId,
                                  CharSequence title1, CharSequence title2, CharSequence title3,
                                  int value1, int value2, int value3
    ) {
        View valueView = getView().findViewById(valueId);

        if (valueView != null) {
            TextView textTitle1 = (TextView) valueView.findViewById(R.id.text_title1);
            TextView textTitle2 = (TextView) valueView.findViewById(R.id.text_title2);
            TextView textTitle3 = (TextView) valueView.findViewById(R.id.text_title3);

            TextView textValue1 = (TextView) valueView.findViewById(R.id.text_value1);
            TextView textValue2 = (TextView) valueView.findViewById(R.id.text_value2);
            TextView textValue3 = (TextView) valueView.findViewById(R.id.text_value3);

            ProgressBar progressView = (ProgressBar) valueView.findViewById(R.id.progress);

            textTitle1.setText(title1);
            textTitle2.setVisibility(View.GONE);
            textTitle3.setText(title3);
            // use full width when textTitle2 is hidden
            setLayoutWeight(textTitle1, 1);
            setLayoutWeight(textTitle3, 1);

            textValue1.setText(StatsFormat.formatNumber(value1));
            textValue2.setVisibility(View.GONE);
            textValue3.setText(StatsFormat.formatNumber(value3));
            // use full width when textValue2 is hidden
            setLayoutWeight(textValue1, 1);
            setLayoutWeight(textValue3, 1);

            // The bar's maximum is the sum of the first and third values and its progress is the
            // first; for 30 wins and 10 losses the bar shows 30 of 40.
            progressView.setMax(value1 + value3);
            progressView.setProgress(value1);
        }
    }

    /**
     * The cast requires the view's parent to be a LinearLayout; setting the params again makes the
     * view re-lay out with the new weight.
     */
    private void setLayoutWeight(View view, int weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.weight = weight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Styles a static bar chart: colors from the bar palette, a background shadow color behind
     * each bar, no touch, legend, grid, axis labels or border, and values printed above bars
     * through the large-number formatter.
     */
    private void setBarChartValue(int valueId,
                                  CharSequence title,
                                  ArrayList<String> labels,
                                  BarDataSet dataSet) {
        View valueView = getView().findViewById(valueId);

        if (valueView != null) {
            TextView textTitle = (TextView) valueView.findViewById(R.id.text_title);
            BarChart chart = (BarChart) valueView.findViewById(R.id.chart);
            textTitle.setText(title);

            dataSet.setColors(ColorTemplate.createColors(getResources(), BAR_CHART_COLOR_RESOURCES));
            dataSet.setBarShadowColor(getResources().getColor(R.color.bar_chart_background));

            // Spacing is a percentage of each bar's slot, so 30 leaves bars 70% wide.
            dataSet.setBarSpacePercent(30f);

            BarData data = new BarData(labels, dataSet);
            chart.setTouchEnabled(false);
            chart.setData(data);
            chart.setDescription("");
            chart.setDrawLegend(false);
            chart.setDrawHorizontalGrid(false);
            chart.setDrawVerticalGrid(false);
            chart.setBorderColor(Color.TRANSPARENT);
            chart.setDrawGridBackground(false);
            chart.setDrawYLabels(false);
            chart.setDrawXLabels(false);
            chart.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return StatsFormat.formatLargeNumber((int) value);
                }
            });
        }
    }

    /**
     * Fills a pie chart with a circle-form legend to the right, a small hole, value text only (no
     * x labels), and a value formatter that blanks any slice value below minValueAll.
     */
    private void setPieChartValue(int valueId,
                                  CharSequence title,
                                  ArrayList<String> labels,
                                  PieDataSet dataSet,
                                  final float minValueAll) {
        View valueView = getView().findViewById(valueId);

        if (valueView != null) {
            TextView textTitle = (TextView) valueView.findViewById(R.id.text_title);
            PieChart chart = (PieChart) valueView.findViewById(R.id.chart);
            textTitle.setText(title);

            PieData data = new PieData(labels, dataSet);
            chart.setTouchEnabled(false);
            chart.setData(data);
            chart.setDescription("");
            chart.setOffsets(0, 0, 0, 0);

            chart.setDrawLegend(true);
            Legend legend = chart.getLegend();
            legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
            legend.setForm(Legend.LegendForm.CIRCLE);

            chart.setDrawHoleEnabled(true);
            chart.setHoleRadius(20);

            chart.setTransparentCircleRadius(25);
            chart.setHoleColor(getResources().getColor(R.color.background_light));

            chart.setDrawXValues(false);
            chart.setDrawYValues(true);

            // The start angle sets where the first slice begins, at 315 degrees.
            chart.setRotationAngle(315);

            chart.setValueTextSize(8);

            chart.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Blanking rather than dropping the slice keeps it drawn with its color while
                    // only the number is hidden.
                    if (minValueAll > value) {
                        return "";
                    } else {
                        return StatsFormat.formatNumber((int) value);
                    }
                }
            });
        }
    }

    /**
     * Draws a meter as a three-slice pie: the value, the remainder up to the maximum, and an open
     * gap of one third of the maximum, which is a quarter of the full circle. The center shows
     * centerText, and valueColor, when nonzero, replaces the first palette color.
     */
    private void setMeterChartValue(int valueId,
                                    CharSequence title,
                                    String centerText,
                                    float value,
                                    float maxValue,
                                    int valueColor) {
        View valueView = getView().findViewById(valueId);

        if (valueView != null) {
            TextView textTitle = (TextView) valueView.findViewById(R.id.text_title);

            PieChart chart = (PieChart) valueView.findViewById(R.id.chart);
            textTitle.setText(title);

            // Three labels for the three slices; x values are not drawn, so they never appear.
            ArrayList<String> labels = new ArrayList<String>();
            labels.add("1");
            labels.add("2");
            labels.add("3");

            float actualValue = value;

            ArrayList<Entry> entries = new ArrayList<>();

            // A maximum of at least 1 keeps the scale non-zero when the count is 0.
            float adjustedMaxValue = Math.max(maxValue, 1);
            // A positive value is raised to at least one twentieth of the maximum so a tiny count
            // stays visible; with a maximum of 40 a value of 1 is drawn as 2. Zero stays zero.
            if (actualValue > 0) {
                // enlarge small values so they're visible
                actualValue = Math.max(actualValue, adjustedMaxValue / 20);
            }
            // The full circle equals four thirds of the maximum; for a maximum of 40 that is 53.3,
            // so the slices are the value, 40 minus the value, and 13.3 for the gap.
            float whiteSlize = adjustedMaxValue * 4 / 3;

            entries.add(new Entry(actualValue, 0)); // value
            entries.add(new Entry(adjustedMaxValue - actualValue, 1)); // rest up to the maximum
            entries.add(new Entry(whiteSlize - adjustedMaxValue, 2)); // open part of the meter

            PieDataSet dataSet = new PieDataSet(entries,null);

            ArrayList<Integer> dataSetColors = ColorTemplate.createColors(
                    getResources(), METER_CHART_COLOR_RESOURCES);

            if (valueColor != 0) {
                dataSetColors.set(0, valueColor);
            }
            dataSet.setColors(dataSetColors);

            PieData data = new PieData(labels, dataSet);
            chart.setTouchEnabled(false);
            chart.setData(data);
            chart.setDescription("");
            chart.setHoleColor(getResources().getColor(R.color.background_light));
            chart.setOffsets(0, 0, 0, 0);
            // Rotation 135 combined with the quarter-circle gap places the open part of the meter
            // at the bottom.
            chart.setRotationAngle(135);

            chart.setDrawLegend(false);

            chart.setDrawXValues(false);
            chart.setDrawYValues(false);

            chart.setCenterText(centerText);
            chart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
            // Short center text (null or up to four characters) uses size 28; longer text such as
            // five digits drops to 20 so it fits inside the hole.
            int centerFontSize = ((centerText == null) || (centerText.length() <= 4)) ? 28 : 20;
            chart.setCenterTextSize(centerFontSize);

            // The large hole turns the pie into a ring, with the transparent circle drawn just
            // outside it.
            chart.setHoleRadius(70);
            chart.setTransparentCircleRadius(75);
        }
    }

    /**
     * Null-object callback that ignores scroll changes; used whenever no host callback is
     * attached.
     */
    private static class EmptyCallback implements Callback {
        @Override
        public void onScrollYChanged(int scrollY) {
        }
    }
}
