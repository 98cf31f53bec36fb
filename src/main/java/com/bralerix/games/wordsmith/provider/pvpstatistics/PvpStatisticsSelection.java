/*
 * Builds a filter and sort order over the pvp statistics table one column at a time, then runs it
 * through an Android ContentResolver. Each filter and order method passes a column name and the
 * caller's values to a helper inherited from AbstractSelection and returns this. Calls therefore
 * chain, and the criteria collect in the base class instance. The query overloads read that state
 * through uri(), sel(), args() and order() when they run, so every filter and order call must come
 * before query. A non-null result is wrapped in a PvpStatisticsCursor.
 */
package com.bralerix.games.wordsmith.provider.pvpstatistics;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractSelection;

import java.util.Date;

/**
 * Passing its own type to AbstractSelection lets every method here return this as
 * PvpStatisticsSelection, so a chain keeps access to all the column methods. An instance is
 * mutable and nothing in this class clears its criteria, so reusing one object for a second query
 * carries the earlier filters and sort keys along.
 */
public class PvpStatisticsSelection extends AbstractSelection<PvpStatisticsSelection> {
    /**
     * Overrides the base class hook that names the content URI for this table. The query methods
     * below never read it directly; they pass the base class's uri() instead.
     */
    @Override
    protected Uri baseUri() {
        return PvpStatisticsColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A <code>PvpStatisticsCursor</code> object, which is positioned before the first entry, or null.
     */
    public PvpStatisticsCursor query(ContentResolver contentResolver, String[] projection) {
        // Every argument except the projection comes from state built up by earlier chained calls.
        // uri() is the target, sel() and args() are the selection and its bound arguments, and
        // order() is the sort order, in the order ContentResolver.query expects them.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // ContentResolver.query may return null. In that case null is passed back unwrapped, so
        // callers must check for it before reading rows.
        if (cursor == null) return null;
        // The wrapper is handed to the caller, who owns it from here and should close it when
        // done, as with any cursor obtained from a ContentResolver.
        return new PvpStatisticsCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A <code>PvpStatisticsCursor</code> object, which is positioned before the first entry, or null.
     */
    public PvpStatisticsCursor query(ContentResolver contentResolver) {
        // Delegates with a null projection, so each returned row carries every column the provider
        // supplies.
        return query(contentResolver, null);
    }

    /**
     * Query the context's content resolver using this selection.
     *
     * @param context The context to use for the query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A <code>PvpStatisticsCursor</code> object, which is positioned before the first entry, or null.
     */
    public PvpStatisticsCursor query(Context context, String[] projection) {
        // Repeats the ContentResolver overload's body instead of delegating to it. Any change to
        // how the query is assembled must therefore be made in both methods to keep them in step.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        // With the delegating overloads included, a null from the resolver reaches the caller as
        // null from all four query methods.
        if (cursor == null) return null;
        return new PvpStatisticsCursor(cursor);
    }

    /**
     * Query the context's content resolver using this selection.
     *
     * @param context The context to use for the query.
     * @return A <code>PvpStatisticsCursor</code> object, which is positioned before the first entry, or null.
     */
    public PvpStatisticsCursor query(Context context) {
        // The context is used only to obtain its ContentResolver. The projection is null, so all
        // columns come back.
        return query(context, null);
    }


    /**
     * The column name carries the table prefix, unlike every other column in this class. That
     * keeps it unambiguous in any SQL that names more than one table with an _id column.
     */
    public PvpStatisticsSelection id(long... value) {
        // toObjectArray turns the primitive long[] into an object array for the base class helper.
        // String and Date arrays elsewhere skip this step because they are object arrays already.
        // Calling id() with no arguments still hands over an empty array.
        addEquals("pvp_statistics._id", toObjectArray(value));
        return this;
    }

    /**
     * Negated counterpart of id. It uses the same qualified column and the same conversion, but
     * goes to addNotEquals.
     */
    public PvpStatisticsSelection idNot(long... value) {
        addNotEquals("pvp_statistics._id", toObjectArray(value));
        return this;
    }

    /**
     * A desc of true asks for descending order. Both the flag and the qualified column name go to
     * the base class orderBy.
     */
    public PvpStatisticsSelection orderById(boolean desc) {
        orderBy("pvp_statistics._id", desc);
        return this;
    }

    /**
     * Ascending shortcut. Unlike the other no-argument order methods, it delegates to its boolean
     * overload instead of calling orderBy directly, which has the same effect.
     */
    public PvpStatisticsSelection orderById() {
        return orderById(false);
    }

    /**
     * String columns such as player_id take the varargs array as it is, with no conversion.
     */
    public PvpStatisticsSelection playerId(String... value) {
        // Several values, as in playerId("a", "b"), travel together in one array to a single
        // addEquals call rather than becoming separate calls.
        addEquals("player_id", value);
        return this;
    }

    /**
     * Excludes the listed player ids. It has the same array handling as playerId, so the values
     * arrive together in one addNotEquals call.
     */
    public PvpStatisticsSelection playerIdNot(String... value) {
        addNotEquals("player_id", value);
        return this;
    }

    /**
     * The caller writes the whole LIKE pattern, including any % or _ wildcards. The Contains,
     * StartsWith and EndsWith methods below take a bare value and hand it to their own base class
     * helpers.
     */
    public PvpStatisticsSelection playerIdLike(String... value) {
        addLike("player_id", value);
        return this;
    }

    /**
     * Substring match on player_id. Pass the text without wildcards; building the pattern is left
     * to addContains.
     */
    public PvpStatisticsSelection playerIdContains(String... value) {
        addContains("player_id", value);
        return this;
    }

    /**
     * Prefix match. The value goes unchanged to addStartsWith.
     */
    public PvpStatisticsSelection playerIdStartsWith(String... value) {
        addStartsWith("player_id", value);
        return this;
    }

    /**
     * Suffix match. The value goes unchanged to addEndsWith.
     */
    public PvpStatisticsSelection playerIdEndsWith(String... value) {
        addEndsWith("player_id", value);
        return this;
    }

    /**
     * Sorts on player_id. The desc flag is forwarded unchanged.
     */
    public PvpStatisticsSelection orderByPlayerId(boolean desc) {
        orderBy("player_id", desc);
        return this;
    }

    /**
     * Passes false, giving ascending order on player_id.
     */
    public PvpStatisticsSelection orderByPlayerId() {
        orderBy("player_id", false);
        return this;
    }

    /**
     * Id of the player against whom the matches were played
     */
    public PvpStatisticsSelection opponentPlayerId(String... value) {
        // Gives the opponent column the same equality matcher as player_id, so a chain can filter
        // on both sides of a pairing.
        addEquals("opponent_player_id", value);
        return this;
    }

    /**
     * Excludes rows whose opponent id is among the given values.
     */
    public PvpStatisticsSelection opponentPlayerIdNot(String... value) {
        addNotEquals("opponent_player_id", value);
        return this;
    }

    /**
     * As with playerIdLike, the wildcards belong in the caller's pattern.
     */
    public PvpStatisticsSelection opponentPlayerIdLike(String... value) {
        addLike("opponent_player_id", value);
        return this;
    }

    /**
     * Substring match on the opponent id via addContains.
     */
    public PvpStatisticsSelection opponentPlayerIdContains(String... value) {
        addContains("opponent_player_id", value);
        return this;
    }

    /**
     * Prefix match on the opponent id.
     */
    public PvpStatisticsSelection opponentPlayerIdStartsWith(String... value) {
        addStartsWith("opponent_player_id", value);
        return this;
    }

    /**
     * Suffix match on the opponent id.
     */
    public PvpStatisticsSelection opponentPlayerIdEndsWith(String... value) {
        addEndsWith("opponent_player_id", value);
        return this;
    }

    /**
     * Sorts on opponent_player_id, descending when desc is true.
     */
    public PvpStatisticsSelection orderByOpponentPlayerId(boolean desc) {
        orderBy("opponent_player_id", desc);
        return this;
    }

    /**
     * Ascending sort on opponent_player_id.
     */
    public PvpStatisticsSelection orderByOpponentPlayerId() {
        orderBy("opponent_player_id", false);
        return this;
    }

    /**
     * Number of games player won against `opponent_player_id`
     */
    public PvpStatisticsSelection wins(int... value) {
        // Integer counters such as wins go through an int[] overload of toObjectArray. That
        // overload is separate from the long[] one used for _id, and it yields an object array the
        // base class helper accepts.
        addEquals("wins", toObjectArray(value));
        return this;
    }

    /**
     * Excludes rows whose wins equal any listed value. For example, winsNot(0) leaves only rows
     * with at least one recorded win count other than zero.
     */
    public PvpStatisticsSelection winsNot(int... value) {
        addNotEquals("wins", toObjectArray(value));
        return this;
    }

    /**
     * Range filters take a single value rather than varargs. For example, winsGt(3) keeps rows
     * whose wins are 4 or more. Each range call adds its own criterion, so winsGt(2) followed by
     * winsLt(10) adds two.
     */
    public PvpStatisticsSelection winsGt(int value) {
        addGreaterThan("wins", value);
        return this;
    }

    /**
     * winsGtEq(3) also keeps rows with exactly 3 wins, which is the only difference from
     * winsGt(3).
     */
    public PvpStatisticsSelection winsGtEq(int value) {
        addGreaterThanOrEquals("wins", value);
        return this;
    }

    /**
     * winsLt(1) keeps rows whose wins are 0 or lower.
     */
    public PvpStatisticsSelection winsLt(int value) {
        addLessThan("wins", value);
        return this;
    }

    /**
     * Inclusive upper bound. For example, winsLtEq(5) keeps 5 as well as everything below it.
     */
    public PvpStatisticsSelection winsLtEq(int value) {
        addLessThanOrEquals("wins", value);
        return this;
    }

    /**
     * Sorts on the wins count; desc of true puts the highest first.
     */
    public PvpStatisticsSelection orderByWins(boolean desc) {
        orderBy("wins", desc);
        return this;
    }

    /**
     * Ascending sort on wins, lowest first.
     */
    public PvpStatisticsSelection orderByWins() {
        orderBy("wins", false);
        return this;
    }

    /**
     * Number of games player lost against `opponent_player_id`
     */
    public PvpStatisticsSelection losses(int... value) {
        // Same int conversion as wins, applied to the losses column.
        addEquals("losses", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection lossesNot(int... value) {
        addNotEquals("losses", toObjectArray(value));
        return this;
    }

    /**
     * lossesGt(0) selects rows with at least one recorded loss.
     */
    public PvpStatisticsSelection lossesGt(int value) {
        addGreaterThan("losses", value);
        return this;
    }

    public PvpStatisticsSelection lossesGtEq(int value) {
        addGreaterThanOrEquals("losses", value);
        return this;
    }

    /**
     * Strict upper bound. For example, lossesLt(2) keeps 0 and 1.
     */
    public PvpStatisticsSelection lossesLt(int value) {
        addLessThan("losses", value);
        return this;
    }

    public PvpStatisticsSelection lossesLtEq(int value) {
        addLessThanOrEquals("losses", value);
        return this;
    }

    /**
     * Sorts by losses; true gives descending.
     */
    public PvpStatisticsSelection orderByLosses(boolean desc) {
        orderBy("losses", desc);
        return this;
    }

    public PvpStatisticsSelection orderByLosses() {
        orderBy("losses", false);
        return this;
    }

    /**
     * Number of games player tied against `opponent_player_id`
     */
    public PvpStatisticsSelection ties(int... value) {
        // Equality on ties, with the int values converted by toObjectArray.
        addEquals("ties", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection tiesNot(int... value) {
        addNotEquals("ties", toObjectArray(value));
        return this;
    }

    /**
     * tiesGt(0) keeps rows with at least one tie.
     */
    public PvpStatisticsSelection tiesGt(int value) {
        addGreaterThan("ties", value);
        return this;
    }

    public PvpStatisticsSelection tiesGtEq(int value) {
        addGreaterThanOrEquals("ties", value);
        return this;
    }

    public PvpStatisticsSelection tiesLt(int value) {
        addLessThan("ties", value);
        return this;
    }

    /**
     * Inclusive upper bound on ties.
     */
    public PvpStatisticsSelection tiesLtEq(int value) {
        addLessThanOrEquals("ties", value);
        return this;
    }

    public PvpStatisticsSelection orderByTies(boolean desc) {
        orderBy("ties", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTies() {
        orderBy("ties", false);
        return this;
    }

    /**
     * Number of games player resigned against `opponent_player_id`
     */
    public PvpStatisticsSelection resigns(int... value) {
        // Equality on the resigns column; each value listed goes in the same array.
        addEquals("resigns", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection resignsNot(int... value) {
        addNotEquals("resigns", toObjectArray(value));
        return this;
    }

    /**
     * resignsGt(n) keeps counts strictly above n.
     */
    public PvpStatisticsSelection resignsGt(int value) {
        addGreaterThan("resigns", value);
        return this;
    }

    public PvpStatisticsSelection resignsGtEq(int value) {
        addGreaterThanOrEquals("resigns", value);
        return this;
    }

    public PvpStatisticsSelection resignsLt(int value) {
        addLessThan("resigns", value);
        return this;
    }

    public PvpStatisticsSelection resignsLtEq(int value) {
        addLessThanOrEquals("resigns", value);
        return this;
    }

    /**
     * Sorts by resigns, descending when desc is true.
     */
    public PvpStatisticsSelection orderByResigns(boolean desc) {
        orderBy("resigns", desc);
        return this;
    }

    public PvpStatisticsSelection orderByResigns() {
        orderBy("resigns", false);
        return this;
    }

    /**
     * Wins in tournaments
     */
    public PvpStatisticsSelection tournamentWins(int... value) {
        // Equality filter on tournament_wins. It is a separate column from wins, so the two are
        // filtered independently.
        addEquals("tournament_wins", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection tournamentWinsNot(int... value) {
        addNotEquals("tournament_wins", toObjectArray(value));
        return this;
    }

    /**
     * tournamentWinsGt(0) keeps rows with any tournament win.
     */
    public PvpStatisticsSelection tournamentWinsGt(int value) {
        addGreaterThan("tournament_wins", value);
        return this;
    }

    public PvpStatisticsSelection tournamentWinsGtEq(int value) {
        addGreaterThanOrEquals("tournament_wins", value);
        return this;
    }

    public PvpStatisticsSelection tournamentWinsLt(int value) {
        addLessThan("tournament_wins", value);
        return this;
    }

    public PvpStatisticsSelection tournamentWinsLtEq(int value) {
        addLessThanOrEquals("tournament_wins", value);
        return this;
    }

    /**
     * Sorts on tournament_wins.
     */
    public PvpStatisticsSelection orderByTournamentWins(boolean desc) {
        orderBy("tournament_wins", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTournamentWins() {
        orderBy("tournament_wins", false);
        return this;
    }

    /**
     * Losses in tournaments
     */
    public PvpStatisticsSelection tournamentLosses(int... value) {
        // Equality on tournament_losses, using the int[] conversion.
        addEquals("tournament_losses", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection tournamentLossesNot(int... value) {
        addNotEquals("tournament_losses", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection tournamentLossesGt(int value) {
        addGreaterThan("tournament_losses", value);
        return this;
    }

    /**
     * tournamentLossesGtEq(1) selects the same rows as tournamentLossesGt(0) for whole-number
     * values.
     */
    public PvpStatisticsSelection tournamentLossesGtEq(int value) {
        addGreaterThanOrEquals("tournament_losses", value);
        return this;
    }

    public PvpStatisticsSelection tournamentLossesLt(int value) {
        addLessThan("tournament_losses", value);
        return this;
    }

    public PvpStatisticsSelection tournamentLossesLtEq(int value) {
        addLessThanOrEquals("tournament_losses", value);
        return this;
    }

    public PvpStatisticsSelection orderByTournamentLosses(boolean desc) {
        orderBy("tournament_losses", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTournamentLosses() {
        orderBy("tournament_losses", false);
        return this;
    }

    /**
     * Number of tournament matches won against `opponent_player_id`
     */
    public PvpStatisticsSelection tournamentMatchWins(int... value) {
        // Equality on tournament_match_wins. It is stored in its own column apart from
        // tournament_wins.
        addEquals("tournament_match_wins", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection tournamentMatchWinsNot(int... value) {
        addNotEquals("tournament_match_wins", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on tournament match wins.
     */
    public PvpStatisticsSelection tournamentMatchWinsGt(int value) {
        addGreaterThan("tournament_match_wins", value);
        return this;
    }

    public PvpStatisticsSelection tournamentMatchWinsGtEq(int value) {
        addGreaterThanOrEquals("tournament_match_wins", value);
        return this;
    }

    public PvpStatisticsSelection tournamentMatchWinsLt(int value) {
        addLessThan("tournament_match_wins", value);
        return this;
    }

    public PvpStatisticsSelection tournamentMatchWinsLtEq(int value) {
        addLessThanOrEquals("tournament_match_wins", value);
        return this;
    }

    public PvpStatisticsSelection orderByTournamentMatchWins(boolean desc) {
        orderBy("tournament_match_wins", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTournamentMatchWins() {
        orderBy("tournament_match_wins", false);
        return this;
    }

    /**
     * Number of tournament matches lost against `opponent_player_id`
     */
    public PvpStatisticsSelection tournamentMatchLosses(int... value) {
        // Equality on tournament_match_losses.
        addEquals("tournament_match_losses", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection tournamentMatchLossesNot(int... value) {
        addNotEquals("tournament_match_losses", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection tournamentMatchLossesGt(int value) {
        addGreaterThan("tournament_match_losses", value);
        return this;
    }

    public PvpStatisticsSelection tournamentMatchLossesGtEq(int value) {
        addGreaterThanOrEquals("tournament_match_losses", value);
        return this;
    }

    /**
     * Strict upper bound on tournament match losses.
     */
    public PvpStatisticsSelection tournamentMatchLossesLt(int value) {
        addLessThan("tournament_match_losses", value);
        return this;
    }

    public PvpStatisticsSelection tournamentMatchLossesLtEq(int value) {
        addLessThanOrEquals("tournament_match_losses", value);
        return this;
    }

    public PvpStatisticsSelection orderByTournamentMatchLosses(boolean desc) {
        orderBy("tournament_match_losses", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTournamentMatchLosses() {
        orderBy("tournament_match_losses", false);
        return this;
    }

    /**
     * Strength rating against `opponent_player_id`
     */
    public PvpStatisticsSelection strengthRating(float... value) {
        // Float values go through a float[] overload of toObjectArray, so the same equality path
        // serves a non-integer column.
        addEquals("strength_rating", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection strengthRatingNot(float... value) {
        // Excludes ratings equal to any listed float.
        addNotEquals("strength_rating", toObjectArray(value));
        return this;
    }

    /**
     * The comparison methods take a single float. For example, strengthRatingGt(1.5f) keeps
     * ratings strictly above 1.5.
     */
    public PvpStatisticsSelection strengthRatingGt(float value) {
        addGreaterThan("strength_rating", value);
        return this;
    }

    public PvpStatisticsSelection strengthRatingGtEq(float value) {
        addGreaterThanOrEquals("strength_rating", value);
        return this;
    }

    /**
     * Pair with strengthRatingGtEq to bound a band. For example, GtEq(1.0f) with Lt(2.0f) adds two
     * criteria that together describe ratings from 1.0 up to, but not including, 2.0.
     */
    public PvpStatisticsSelection strengthRatingLt(float value) {
        addLessThan("strength_rating", value);
        return this;
    }

    public PvpStatisticsSelection strengthRatingLtEq(float value) {
        addLessThanOrEquals("strength_rating", value);
        return this;
    }

    /**
     * Sorts on strength_rating, highest first when desc is true.
     */
    public PvpStatisticsSelection orderByStrengthRating(boolean desc) {
        orderBy("strength_rating", desc);
        return this;
    }

    public PvpStatisticsSelection orderByStrengthRating() {
        orderBy("strength_rating", false);
        return this;
    }

    /**
     * Player's highest game score against `opponent_player_id`
     */
    public PvpStatisticsSelection highestScoringGameScore(int... value) {
        // Equality on the highest game score, with int values converted by toObjectArray.
        addEquals("highest_scoring_game_score", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection highestScoringGameScoreNot(int... value) {
        addNotEquals("highest_scoring_game_score", toObjectArray(value));
        return this;
    }

    /**
     * highestScoringGameScoreGt(400) keeps rows whose best game score is 401 or more.
     */
    public PvpStatisticsSelection highestScoringGameScoreGt(int value) {
        addGreaterThan("highest_scoring_game_score", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringGameScoreGtEq(int value) {
        addGreaterThanOrEquals("highest_scoring_game_score", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringGameScoreLt(int value) {
        addLessThan("highest_scoring_game_score", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringGameScoreLtEq(int value) {
        addLessThanOrEquals("highest_scoring_game_score", value);
        return this;
    }

    /**
     * Sorts by best game score.
     */
    public PvpStatisticsSelection orderByHighestScoringGameScore(boolean desc) {
        orderBy("highest_scoring_game_score", desc);
        return this;
    }

    public PvpStatisticsSelection orderByHighestScoringGameScore() {
        orderBy("highest_scoring_game_score", false);
        return this;
    }

    /**
     * Date of the game in which player scored highest point total against `opponent_player_id`
     */
    public PvpStatisticsSelection highestScoringGameDate(Date... value) {
        // Date values reach addEquals as they are, since a Date array is already an object array.
        addEquals("highest_scoring_game_date", value);
        return this;
    }

    /**
     * Excludes rows whose date equals any of the listed Date values.
     */
    public PvpStatisticsSelection highestScoringGameDateNot(Date... value) {
        addNotEquals("highest_scoring_game_date", value);
        return this;
    }

    /**
     * This Long overload exists only for equality; there is no Long form of Not, After or Before.
     * Calling highestScoringGameDate() with no arguments, or with a bare null, fails to compile.
     * Both the Date... and Long... overloads apply in those cases, and neither is more specific
     * than the other.
     */
    public PvpStatisticsSelection highestScoringGameDate(Long... value) {
        addEquals("highest_scoring_game_date", value);
        return this;
    }

    /**
     * After maps to addGreaterThan, so the given instant itself is excluded. Use AfterEq to
     * include it.
     */
    public PvpStatisticsSelection highestScoringGameDateAfter(Date value) {
        addGreaterThan("highest_scoring_game_date", value);
        return this;
    }

    /**
     * Inclusive lower bound, passed to addGreaterThanOrEquals.
     */
    public PvpStatisticsSelection highestScoringGameDateAfterEq(Date value) {
        addGreaterThanOrEquals("highest_scoring_game_date", value);
        return this;
    }

    /**
     * Before maps to addLessThan, which excludes the given instant itself.
     */
    public PvpStatisticsSelection highestScoringGameDateBefore(Date value) {
        addLessThan("highest_scoring_game_date", value);
        return this;
    }

    /**
     * Inclusive upper bound, passed to addLessThanOrEquals.
     */
    public PvpStatisticsSelection highestScoringGameDateBeforeEq(Date value) {
        addLessThanOrEquals("highest_scoring_game_date", value);
        return this;
    }

    /**
     * Sorts by the date of the best-scoring game.
     */
    public PvpStatisticsSelection orderByHighestScoringGameDate(boolean desc) {
        orderBy("highest_scoring_game_date", desc);
        return this;
    }

    public PvpStatisticsSelection orderByHighestScoringGameDate() {
        orderBy("highest_scoring_game_date", false);
        return this;
    }

    /**
     * Highest scoring word in all games against `opponent_player_id`
     */
    public PvpStatisticsSelection highestScoringWordWord(String... value) {
        // The word itself is a string column and takes the same six string matchers as player_id.
        addEquals("highest_scoring_word_word", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringWordWordNot(String... value) {
        addNotEquals("highest_scoring_word_word", value);
        return this;
    }

    /**
     * The caller's pattern goes to addLike unchanged.
     */
    public PvpStatisticsSelection highestScoringWordWordLike(String... value) {
        addLike("highest_scoring_word_word", value);
        return this;
    }

    /**
     * Substring match on the recorded word.
     */
    public PvpStatisticsSelection highestScoringWordWordContains(String... value) {
        addContains("highest_scoring_word_word", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringWordWordStartsWith(String... value) {
        addStartsWith("highest_scoring_word_word", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringWordWordEndsWith(String... value) {
        addEndsWith("highest_scoring_word_word", value);
        return this;
    }

    /**
     * Sorts on the word text.
     */
    public PvpStatisticsSelection orderByHighestScoringWordWord(boolean desc) {
        orderBy("highest_scoring_word_word", desc);
        return this;
    }

    public PvpStatisticsSelection orderByHighestScoringWordWord() {
        orderBy("highest_scoring_word_word", false);
        return this;
    }

    /**
     * Score for the highest scoring word in all games against `opponent_player_id`
     */
    public PvpStatisticsSelection highestScoringWordScore(int... value) {
        // Score of that best word, filtered as an int column. It is kept separately from
        // highestScoringWordWord, so word and score are matched independently.
        addEquals("highest_scoring_word_score", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection highestScoringWordScoreNot(int... value) {
        addNotEquals("highest_scoring_word_score", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on the best word score.
     */
    public PvpStatisticsSelection highestScoringWordScoreGt(int value) {
        addGreaterThan("highest_scoring_word_score", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringWordScoreGtEq(int value) {
        addGreaterThanOrEquals("highest_scoring_word_score", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringWordScoreLt(int value) {
        addLessThan("highest_scoring_word_score", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringWordScoreLtEq(int value) {
        addLessThanOrEquals("highest_scoring_word_score", value);
        return this;
    }

    public PvpStatisticsSelection orderByHighestScoringWordScore(boolean desc) {
        orderBy("highest_scoring_word_score", desc);
        return this;
    }

    public PvpStatisticsSelection orderByHighestScoringWordScore() {
        orderBy("highest_scoring_word_score", false);
        return this;
    }

    /**
     * Date the highest scoring word was scored in a game against `opponent_player_id`
     */
    public PvpStatisticsSelection highestScoringWordDate(Date... value) {
        // Date equality for the best word, with the same Date and Long overload pair as the game
        // date.
        addEquals("highest_scoring_word_date", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringWordDateNot(Date... value) {
        addNotEquals("highest_scoring_word_date", value);
        return this;
    }

    /**
     * The Long variant has the same ambiguity as the game date: a call with no arguments or a bare
     * null does not compile.
     */
    public PvpStatisticsSelection highestScoringWordDate(Long... value) {
        addEquals("highest_scoring_word_date", value);
        return this;
    }

    /**
     * Strictly after the given date; the instant itself is excluded.
     */
    public PvpStatisticsSelection highestScoringWordDateAfter(Date value) {
        addGreaterThan("highest_scoring_word_date", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringWordDateAfterEq(Date value) {
        addGreaterThanOrEquals("highest_scoring_word_date", value);
        return this;
    }

    /**
     * Strictly before the given date.
     */
    public PvpStatisticsSelection highestScoringWordDateBefore(Date value) {
        addLessThan("highest_scoring_word_date", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringWordDateBeforeEq(Date value) {
        addLessThanOrEquals("highest_scoring_word_date", value);
        return this;
    }

    /**
     * Sorts by the best word's date.
     */
    public PvpStatisticsSelection orderByHighestScoringWordDate(boolean desc) {
        orderBy("highest_scoring_word_date", desc);
        return this;
    }

    public PvpStatisticsSelection orderByHighestScoringWordDate() {
        orderBy("highest_scoring_word_date", false);
        return this;
    }

    /**
     * Highest scoring word for a seven letter play in all games against `opponent_player_id`
     */
    public PvpStatisticsSelection highestScoringBingoWord(String... value) {
        // String matchers for the best seven-letter play's word.
        addEquals("highest_scoring_bingo_word", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringBingoWordNot(String... value) {
        addNotEquals("highest_scoring_bingo_word", value);
        return this;
    }

    /**
     * The full LIKE pattern comes from the caller.
     */
    public PvpStatisticsSelection highestScoringBingoWordLike(String... value) {
        addLike("highest_scoring_bingo_word", value);
        return this;
    }

    /**
     * Substring match on the bingo word.
     */
    public PvpStatisticsSelection highestScoringBingoWordContains(String... value) {
        addContains("highest_scoring_bingo_word", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringBingoWordStartsWith(String... value) {
        addStartsWith("highest_scoring_bingo_word", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringBingoWordEndsWith(String... value) {
        addEndsWith("highest_scoring_bingo_word", value);
        return this;
    }

    /**
     * Sorts on the bingo word text.
     */
    public PvpStatisticsSelection orderByHighestScoringBingoWord(boolean desc) {
        orderBy("highest_scoring_bingo_word", desc);
        return this;
    }

    public PvpStatisticsSelection orderByHighestScoringBingoWord() {
        orderBy("highest_scoring_bingo_word", false);
        return this;
    }

    /**
     * Score for the highest scoring seven letter play in all games against `opponent_player_id`
     */
    public PvpStatisticsSelection highestScoringBingoScore(int... value) {
        // Equality on the bingo score, converted through the int[] overload.
        addEquals("highest_scoring_bingo_score", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection highestScoringBingoScoreNot(int... value) {
        addNotEquals("highest_scoring_bingo_score", toObjectArray(value));
        return this;
    }

    /**
     * highestScoringBingoScoreGt(n) keeps scores strictly above n.
     */
    public PvpStatisticsSelection highestScoringBingoScoreGt(int value) {
        addGreaterThan("highest_scoring_bingo_score", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringBingoScoreGtEq(int value) {
        addGreaterThanOrEquals("highest_scoring_bingo_score", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringBingoScoreLt(int value) {
        addLessThan("highest_scoring_bingo_score", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringBingoScoreLtEq(int value) {
        addLessThanOrEquals("highest_scoring_bingo_score", value);
        return this;
    }

    /**
     * Sorts on the bingo score.
     */
    public PvpStatisticsSelection orderByHighestScoringBingoScore(boolean desc) {
        orderBy("highest_scoring_bingo_score", desc);
        return this;
    }

    public PvpStatisticsSelection orderByHighestScoringBingoScore() {
        orderBy("highest_scoring_bingo_score", false);
        return this;
    }

    /**
     * Date the highest scoring seven letter play was scored in a game against `opponent_player_id`
     */
    public PvpStatisticsSelection highestScoringBingoDate(Date... value) {
        // Date equality for the bingo date.
        addEquals("highest_scoring_bingo_date", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringBingoDateNot(Date... value) {
        addNotEquals("highest_scoring_bingo_date", value);
        return this;
    }

    /**
     * Long-based equality for the bingo date. As with the other date columns, a no-argument or
     * bare-null call is ambiguous and does not compile.
     */
    public PvpStatisticsSelection highestScoringBingoDate(Long... value) {
        addEquals("highest_scoring_bingo_date", value);
        return this;
    }

    /**
     * Strictly after; pair it with BeforeEq to describe a closed-open window.
     */
    public PvpStatisticsSelection highestScoringBingoDateAfter(Date value) {
        addGreaterThan("highest_scoring_bingo_date", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringBingoDateAfterEq(Date value) {
        addGreaterThanOrEquals("highest_scoring_bingo_date", value);
        return this;
    }

    public PvpStatisticsSelection highestScoringBingoDateBefore(Date value) {
        addLessThan("highest_scoring_bingo_date", value);
        return this;
    }

    /**
     * Inclusive upper bound on the bingo date.
     */
    public PvpStatisticsSelection highestScoringBingoDateBeforeEq(Date value) {
        addLessThanOrEquals("highest_scoring_bingo_date", value);
        return this;
    }

    public PvpStatisticsSelection orderByHighestScoringBingoDate(boolean desc) {
        orderBy("highest_scoring_bingo_date", desc);
        return this;
    }

    public PvpStatisticsSelection orderByHighestScoringBingoDate() {
        orderBy("highest_scoring_bingo_date", false);
        return this;
    }

    /**
     * How many turns the player passed against `opponent_player_id`
     */
    public PvpStatisticsSelection passes(int... value) {
        // Equality on the passes count.
        addEquals("passes", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection passesNot(int... value) {
        addNotEquals("passes", toObjectArray(value));
        return this;
    }

    /**
     * passesGt(0) selects rows where any pass was recorded.
     */
    public PvpStatisticsSelection passesGt(int value) {
        addGreaterThan("passes", value);
        return this;
    }

    public PvpStatisticsSelection passesGtEq(int value) {
        addGreaterThanOrEquals("passes", value);
        return this;
    }

    public PvpStatisticsSelection passesLt(int value) {
        addLessThan("passes", value);
        return this;
    }

    public PvpStatisticsSelection passesLtEq(int value) {
        addLessThanOrEquals("passes", value);
        return this;
    }

    /**
     * Sorts by passes.
     */
    public PvpStatisticsSelection orderByPasses(boolean desc) {
        orderBy("passes", desc);
        return this;
    }

    public PvpStatisticsSelection orderByPasses() {
        orderBy("passes", false);
        return this;
    }

    /**
     * How many turns the player swapped against `opponent_player_id`
     */
    public PvpStatisticsSelection swaps(int... value) {
        // Equality on the swaps count. This column is separate from tiles_swapped further down.
        addEquals("swaps", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection swapsNot(int... value) {
        addNotEquals("swaps", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on swaps.
     */
    public PvpStatisticsSelection swapsGt(int value) {
        addGreaterThan("swaps", value);
        return this;
    }

    public PvpStatisticsSelection swapsGtEq(int value) {
        addGreaterThanOrEquals("swaps", value);
        return this;
    }

    public PvpStatisticsSelection swapsLt(int value) {
        addLessThan("swaps", value);
        return this;
    }

    public PvpStatisticsSelection swapsLtEq(int value) {
        addLessThanOrEquals("swaps", value);
        return this;
    }

    public PvpStatisticsSelection orderBySwaps(boolean desc) {
        orderBy("swaps", desc);
        return this;
    }

    public PvpStatisticsSelection orderBySwaps() {
        orderBy("swaps", false);
        return this;
    }

    /**
     * How many invalid words the player played against `opponent_player_id`
     */
    public PvpStatisticsSelection invalidWords(int... value) {
        // Equality on the invalid word count.
        addEquals("invalid_words", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection invalidWordsNot(int... value) {
        addNotEquals("invalid_words", toObjectArray(value));
        return this;
    }

    /**
     * invalidWordsGt(0) finds rows with at least one invalid word recorded.
     */
    public PvpStatisticsSelection invalidWordsGt(int value) {
        addGreaterThan("invalid_words", value);
        return this;
    }

    public PvpStatisticsSelection invalidWordsGtEq(int value) {
        addGreaterThanOrEquals("invalid_words", value);
        return this;
    }

    public PvpStatisticsSelection invalidWordsLt(int value) {
        addLessThan("invalid_words", value);
        return this;
    }

    public PvpStatisticsSelection invalidWordsLtEq(int value) {
        addLessThanOrEquals("invalid_words", value);
        return this;
    }

    public PvpStatisticsSelection orderByInvalidWords(boolean desc) {
        orderBy("invalid_words", desc);
        return this;
    }

    public PvpStatisticsSelection orderByInvalidWords() {
        orderBy("invalid_words", false);
        return this;
    }

    /**
     * Number of turns lost against `opponent_player_id`
     */
    public PvpStatisticsSelection turnLosses(int... value) {
        // Equality on turn_losses.
        addEquals("turn_losses", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection turnLossesNot(int... value) {
        addNotEquals("turn_losses", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection turnLossesGt(int value) {
        addGreaterThan("turn_losses", value);
        return this;
    }

    public PvpStatisticsSelection turnLossesGtEq(int value) {
        addGreaterThanOrEquals("turn_losses", value);
        return this;
    }

    /**
     * Strict upper bound on turn losses.
     */
    public PvpStatisticsSelection turnLossesLt(int value) {
        addLessThan("turn_losses", value);
        return this;
    }

    public PvpStatisticsSelection turnLossesLtEq(int value) {
        addLessThanOrEquals("turn_losses", value);
        return this;
    }

    public PvpStatisticsSelection orderByTurnLosses(boolean desc) {
        orderBy("turn_losses", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTurnLosses() {
        orderBy("turn_losses", false);
        return this;
    }

    /**
     * Number of seven letter plays against `opponent_player_id`
     */
    public PvpStatisticsSelection bingos(int... value) {
        // Equality on the bingo count. Unlike the bingo word and score columns, this is a plain
        // tally.
        addEquals("bingos", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection bingosNot(int... value) {
        addNotEquals("bingos", toObjectArray(value));
        return this;
    }

    /**
     * bingosGtEq(1) keeps rows with at least one bingo.
     */
    public PvpStatisticsSelection bingosGt(int value) {
        addGreaterThan("bingos", value);
        return this;
    }

    public PvpStatisticsSelection bingosGtEq(int value) {
        addGreaterThanOrEquals("bingos", value);
        return this;
    }

    public PvpStatisticsSelection bingosLt(int value) {
        addLessThan("bingos", value);
        return this;
    }

    public PvpStatisticsSelection bingosLtEq(int value) {
        addLessThanOrEquals("bingos", value);
        return this;
    }

    public PvpStatisticsSelection orderByBingos(boolean desc) {
        orderBy("bingos", desc);
        return this;
    }

    public PvpStatisticsSelection orderByBingos() {
        orderBy("bingos", false);
        return this;
    }

    /**
     * Number of completed games between `opponent_player_id` and `player`
     */
    public PvpStatisticsSelection gamesCompleted(int... value) {
        // Equality on games_completed.
        addEquals("games_completed", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection gamesCompletedNot(int... value) {
        addNotEquals("games_completed", toObjectArray(value));
        return this;
    }

    /**
     * gamesCompletedGt(9) keeps rows with 10 or more completed games.
     */
    public PvpStatisticsSelection gamesCompletedGt(int value) {
        addGreaterThan("games_completed", value);
        return this;
    }

    public PvpStatisticsSelection gamesCompletedGtEq(int value) {
        addGreaterThanOrEquals("games_completed", value);
        return this;
    }

    public PvpStatisticsSelection gamesCompletedLt(int value) {
        addLessThan("games_completed", value);
        return this;
    }

    public PvpStatisticsSelection gamesCompletedLtEq(int value) {
        addLessThanOrEquals("games_completed", value);
        return this;
    }

    /**
     * Sorts by completed games.
     */
    public PvpStatisticsSelection orderByGamesCompleted(boolean desc) {
        orderBy("games_completed", desc);
        return this;
    }

    public PvpStatisticsSelection orderByGamesCompleted() {
        orderBy("games_completed", false);
        return this;
    }

    /**
     * Number of completed tournaments in which player played against `opponent_player_id`
     */
    public PvpStatisticsSelection tournamentsCompleted(int... value) {
        // Equality on tournaments_completed.
        addEquals("tournaments_completed", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection tournamentsCompletedNot(int... value) {
        addNotEquals("tournaments_completed", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on completed tournaments.
     */
    public PvpStatisticsSelection tournamentsCompletedGt(int value) {
        addGreaterThan("tournaments_completed", value);
        return this;
    }

    public PvpStatisticsSelection tournamentsCompletedGtEq(int value) {
        addGreaterThanOrEquals("tournaments_completed", value);
        return this;
    }

    public PvpStatisticsSelection tournamentsCompletedLt(int value) {
        addLessThan("tournaments_completed", value);
        return this;
    }

    public PvpStatisticsSelection tournamentsCompletedLtEq(int value) {
        addLessThanOrEquals("tournaments_completed", value);
        return this;
    }

    public PvpStatisticsSelection orderByTournamentsCompleted(boolean desc) {
        orderBy("tournaments_completed", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTournamentsCompleted() {
        orderBy("tournaments_completed", false);
        return this;
    }

    /**
     * Number of moves played against `opponent_player_id`
     */
    public PvpStatisticsSelection moves(int... value) {
        // Equality on the move count. It is an int column, unlike the long turns column later on.
        addEquals("moves", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection movesNot(int... value) {
        addNotEquals("moves", toObjectArray(value));
        return this;
    }

    /**
     * movesGt(n) keeps counts strictly above n.
     */
    public PvpStatisticsSelection movesGt(int value) {
        addGreaterThan("moves", value);
        return this;
    }

    public PvpStatisticsSelection movesGtEq(int value) {
        addGreaterThanOrEquals("moves", value);
        return this;
    }

    public PvpStatisticsSelection movesLt(int value) {
        addLessThan("moves", value);
        return this;
    }

    public PvpStatisticsSelection movesLtEq(int value) {
        addLessThanOrEquals("moves", value);
        return this;
    }

    public PvpStatisticsSelection orderByMoves(boolean desc) {
        orderBy("moves", desc);
        return this;
    }

    public PvpStatisticsSelection orderByMoves() {
        orderBy("moves", false);
        return this;
    }

    /**
     * Win streak against `opponent_player_id`
     */
    public PvpStatisticsSelection winStreak(int... value) {
        // Equality on the current win streak.
        addEquals("win_streak", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection winStreakNot(int... value) {
        addNotEquals("win_streak", toObjectArray(value));
        return this;
    }

    /**
     * winStreakGt(2) keeps rows whose current streak is 3 or longer.
     */
    public PvpStatisticsSelection winStreakGt(int value) {
        addGreaterThan("win_streak", value);
        return this;
    }

    public PvpStatisticsSelection winStreakGtEq(int value) {
        addGreaterThanOrEquals("win_streak", value);
        return this;
    }

    public PvpStatisticsSelection winStreakLt(int value) {
        addLessThan("win_streak", value);
        return this;
    }

    public PvpStatisticsSelection winStreakLtEq(int value) {
        addLessThanOrEquals("win_streak", value);
        return this;
    }

    public PvpStatisticsSelection orderByWinStreak(boolean desc) {
        orderBy("win_streak", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWinStreak() {
        orderBy("win_streak", false);
        return this;
    }

    /**
     * Longest win streak against `opponent_player_id`
     */
    public PvpStatisticsSelection longestWinStreak(int... value) {
        // Equality on the longest streak. It is stored apart from win_streak, so filters on one
        // never touch the other.
        addEquals("longest_win_streak", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection longestWinStreakNot(int... value) {
        addNotEquals("longest_win_streak", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on the longest streak.
     */
    public PvpStatisticsSelection longestWinStreakGt(int value) {
        addGreaterThan("longest_win_streak", value);
        return this;
    }

    public PvpStatisticsSelection longestWinStreakGtEq(int value) {
        addGreaterThanOrEquals("longest_win_streak", value);
        return this;
    }

    public PvpStatisticsSelection longestWinStreakLt(int value) {
        addLessThan("longest_win_streak", value);
        return this;
    }

    public PvpStatisticsSelection longestWinStreakLtEq(int value) {
        addLessThanOrEquals("longest_win_streak", value);
        return this;
    }

    /**
     * Sorts by longest streak; true puts the longest first.
     */
    public PvpStatisticsSelection orderByLongestWinStreak(boolean desc) {
        orderBy("longest_win_streak", desc);
        return this;
    }

    public PvpStatisticsSelection orderByLongestWinStreak() {
        orderBy("longest_win_streak", false);
        return this;
    }

    /**
     * Word length 2 count
     */
    public PvpStatisticsSelection wordLength2(int... value) {
        // Each word length from 2 to 15 has its own column and the same eight methods. Adding a
        // length means copying a whole block and changing the column name in all eight.
        addEquals("word_length2", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength2Not(int... value) {
        addNotEquals("word_length2", toObjectArray(value));
        return this;
    }

    /**
     * wordLength2Gt(n) keeps two-letter word counts strictly above n.
     */
    public PvpStatisticsSelection wordLength2Gt(int value) {
        addGreaterThan("word_length2", value);
        return this;
    }

    public PvpStatisticsSelection wordLength2GtEq(int value) {
        addGreaterThanOrEquals("word_length2", value);
        return this;
    }

    public PvpStatisticsSelection wordLength2Lt(int value) {
        addLessThan("word_length2", value);
        return this;
    }

    public PvpStatisticsSelection wordLength2LtEq(int value) {
        addLessThanOrEquals("word_length2", value);
        return this;
    }

    /**
     * Sorts on the two-letter word count.
     */
    public PvpStatisticsSelection orderByWordLength2(boolean desc) {
        orderBy("word_length2", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength2() {
        orderBy("word_length2", false);
        return this;
    }

    /**
     * Word length 3 count
     */
    public PvpStatisticsSelection wordLength3(int... value) {
        // Equality on the three-letter word count.
        addEquals("word_length3", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength3Not(int... value) {
        addNotEquals("word_length3", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on three-letter words.
     */
    public PvpStatisticsSelection wordLength3Gt(int value) {
        addGreaterThan("word_length3", value);
        return this;
    }

    public PvpStatisticsSelection wordLength3GtEq(int value) {
        addGreaterThanOrEquals("word_length3", value);
        return this;
    }

    public PvpStatisticsSelection wordLength3Lt(int value) {
        addLessThan("word_length3", value);
        return this;
    }

    public PvpStatisticsSelection wordLength3LtEq(int value) {
        addLessThanOrEquals("word_length3", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength3(boolean desc) {
        orderBy("word_length3", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength3() {
        orderBy("word_length3", false);
        return this;
    }

    /**
     * Word length 4 count
     */
    public PvpStatisticsSelection wordLength4(int... value) {
        // Equality on the four-letter word count.
        addEquals("word_length4", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength4Not(int... value) {
        addNotEquals("word_length4", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength4Gt(int value) {
        addGreaterThan("word_length4", value);
        return this;
    }

    public PvpStatisticsSelection wordLength4GtEq(int value) {
        addGreaterThanOrEquals("word_length4", value);
        return this;
    }

    /**
     * Strict upper bound on four-letter words.
     */
    public PvpStatisticsSelection wordLength4Lt(int value) {
        addLessThan("word_length4", value);
        return this;
    }

    public PvpStatisticsSelection wordLength4LtEq(int value) {
        addLessThanOrEquals("word_length4", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength4(boolean desc) {
        orderBy("word_length4", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength4() {
        orderBy("word_length4", false);
        return this;
    }

    /**
     * Word length 5 count
     */
    public PvpStatisticsSelection wordLength5(int... value) {
        // Equality on the five-letter word count.
        addEquals("word_length5", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength5Not(int... value) {
        addNotEquals("word_length5", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on five-letter words.
     */
    public PvpStatisticsSelection wordLength5Gt(int value) {
        addGreaterThan("word_length5", value);
        return this;
    }

    public PvpStatisticsSelection wordLength5GtEq(int value) {
        addGreaterThanOrEquals("word_length5", value);
        return this;
    }

    public PvpStatisticsSelection wordLength5Lt(int value) {
        addLessThan("word_length5", value);
        return this;
    }

    public PvpStatisticsSelection wordLength5LtEq(int value) {
        addLessThanOrEquals("word_length5", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength5(boolean desc) {
        orderBy("word_length5", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength5() {
        orderBy("word_length5", false);
        return this;
    }

    /**
     * Word length 6 count
     */
    public PvpStatisticsSelection wordLength6(int... value) {
        // Equality on the six-letter word count.
        addEquals("word_length6", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength6Not(int... value) {
        addNotEquals("word_length6", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength6Gt(int value) {
        addGreaterThan("word_length6", value);
        return this;
    }

    public PvpStatisticsSelection wordLength6GtEq(int value) {
        addGreaterThanOrEquals("word_length6", value);
        return this;
    }

    /**
     * Strict upper bound on six-letter words.
     */
    public PvpStatisticsSelection wordLength6Lt(int value) {
        addLessThan("word_length6", value);
        return this;
    }

    public PvpStatisticsSelection wordLength6LtEq(int value) {
        addLessThanOrEquals("word_length6", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength6(boolean desc) {
        orderBy("word_length6", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength6() {
        orderBy("word_length6", false);
        return this;
    }

    /**
     * Word length 7 count
     */
    public PvpStatisticsSelection wordLength7(int... value) {
        // Equality on the seven-letter word count.
        addEquals("word_length7", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength7Not(int... value) {
        addNotEquals("word_length7", toObjectArray(value));
        return this;
    }

    /**
     * wordLength7Gt(0) keeps rows with at least one seven-letter word.
     */
    public PvpStatisticsSelection wordLength7Gt(int value) {
        addGreaterThan("word_length7", value);
        return this;
    }

    public PvpStatisticsSelection wordLength7GtEq(int value) {
        addGreaterThanOrEquals("word_length7", value);
        return this;
    }

    public PvpStatisticsSelection wordLength7Lt(int value) {
        addLessThan("word_length7", value);
        return this;
    }

    public PvpStatisticsSelection wordLength7LtEq(int value) {
        addLessThanOrEquals("word_length7", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength7(boolean desc) {
        orderBy("word_length7", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength7() {
        orderBy("word_length7", false);
        return this;
    }

    /**
     * Word length 8 count
     */
    public PvpStatisticsSelection wordLength8(int... value) {
        // Equality on the eight-letter word count.
        addEquals("word_length8", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength8Not(int... value) {
        addNotEquals("word_length8", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength8Gt(int value) {
        addGreaterThan("word_length8", value);
        return this;
    }

    public PvpStatisticsSelection wordLength8GtEq(int value) {
        addGreaterThanOrEquals("word_length8", value);
        return this;
    }

    public PvpStatisticsSelection wordLength8Lt(int value) {
        addLessThan("word_length8", value);
        return this;
    }

    public PvpStatisticsSelection wordLength8LtEq(int value) {
        addLessThanOrEquals("word_length8", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength8(boolean desc) {
        orderBy("word_length8", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength8() {
        orderBy("word_length8", false);
        return this;
    }

    /**
     * Word length 9 count
     */
    public PvpStatisticsSelection wordLength9(int... value) {
        // Equality on the nine-letter word count.
        addEquals("word_length9", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength9Not(int... value) {
        addNotEquals("word_length9", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength9Gt(int value) {
        addGreaterThan("word_length9", value);
        return this;
    }

    public PvpStatisticsSelection wordLength9GtEq(int value) {
        addGreaterThanOrEquals("word_length9", value);
        return this;
    }

    public PvpStatisticsSelection wordLength9Lt(int value) {
        addLessThan("word_length9", value);
        return this;
    }

    public PvpStatisticsSelection wordLength9LtEq(int value) {
        addLessThanOrEquals("word_length9", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength9(boolean desc) {
        orderBy("word_length9", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength9() {
        orderBy("word_length9", false);
        return this;
    }

    /**
     * Word length 10 count
     */
    public PvpStatisticsSelection wordLength10(int... value) {
        // Equality on the ten-letter word count.
        addEquals("word_length10", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength10Not(int... value) {
        addNotEquals("word_length10", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength10Gt(int value) {
        addGreaterThan("word_length10", value);
        return this;
    }

    public PvpStatisticsSelection wordLength10GtEq(int value) {
        addGreaterThanOrEquals("word_length10", value);
        return this;
    }

    public PvpStatisticsSelection wordLength10Lt(int value) {
        addLessThan("word_length10", value);
        return this;
    }

    public PvpStatisticsSelection wordLength10LtEq(int value) {
        addLessThanOrEquals("word_length10", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength10(boolean desc) {
        orderBy("word_length10", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength10() {
        orderBy("word_length10", false);
        return this;
    }

    /**
     * Word length 11 count
     */
    public PvpStatisticsSelection wordLength11(int... value) {
        // Equality on the eleven-letter word count.
        addEquals("word_length11", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength11Not(int... value) {
        addNotEquals("word_length11", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength11Gt(int value) {
        addGreaterThan("word_length11", value);
        return this;
    }

    public PvpStatisticsSelection wordLength11GtEq(int value) {
        addGreaterThanOrEquals("word_length11", value);
        return this;
    }

    public PvpStatisticsSelection wordLength11Lt(int value) {
        addLessThan("word_length11", value);
        return this;
    }

    public PvpStatisticsSelection wordLength11LtEq(int value) {
        addLessThanOrEquals("word_length11", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength11(boolean desc) {
        orderBy("word_length11", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength11() {
        orderBy("word_length11", false);
        return this;
    }

    /**
     * Word length 12 count
     */
    public PvpStatisticsSelection wordLength12(int... value) {
        // Equality on the twelve-letter word count.
        addEquals("word_length12", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength12Not(int... value) {
        addNotEquals("word_length12", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength12Gt(int value) {
        addGreaterThan("word_length12", value);
        return this;
    }

    public PvpStatisticsSelection wordLength12GtEq(int value) {
        addGreaterThanOrEquals("word_length12", value);
        return this;
    }

    public PvpStatisticsSelection wordLength12Lt(int value) {
        addLessThan("word_length12", value);
        return this;
    }

    public PvpStatisticsSelection wordLength12LtEq(int value) {
        addLessThanOrEquals("word_length12", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength12(boolean desc) {
        orderBy("word_length12", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength12() {
        orderBy("word_length12", false);
        return this;
    }

    /**
     * Word length 13 count
     */
    public PvpStatisticsSelection wordLength13(int... value) {
        // Equality on the thirteen-letter word count.
        addEquals("word_length13", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength13Not(int... value) {
        addNotEquals("word_length13", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength13Gt(int value) {
        addGreaterThan("word_length13", value);
        return this;
    }

    public PvpStatisticsSelection wordLength13GtEq(int value) {
        addGreaterThanOrEquals("word_length13", value);
        return this;
    }

    public PvpStatisticsSelection wordLength13Lt(int value) {
        addLessThan("word_length13", value);
        return this;
    }

    public PvpStatisticsSelection wordLength13LtEq(int value) {
        addLessThanOrEquals("word_length13", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength13(boolean desc) {
        orderBy("word_length13", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength13() {
        orderBy("word_length13", false);
        return this;
    }

    /**
     * Word length 14 count
     */
    public PvpStatisticsSelection wordLength14(int... value) {
        // Equality on the fourteen-letter word count.
        addEquals("word_length14", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength14Not(int... value) {
        addNotEquals("word_length14", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength14Gt(int value) {
        addGreaterThan("word_length14", value);
        return this;
    }

    public PvpStatisticsSelection wordLength14GtEq(int value) {
        addGreaterThanOrEquals("word_length14", value);
        return this;
    }

    public PvpStatisticsSelection wordLength14Lt(int value) {
        addLessThan("word_length14", value);
        return this;
    }

    public PvpStatisticsSelection wordLength14LtEq(int value) {
        addLessThanOrEquals("word_length14", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength14(boolean desc) {
        orderBy("word_length14", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength14() {
        orderBy("word_length14", false);
        return this;
    }

    /**
     * Word length 15 count
     */
    public PvpStatisticsSelection wordLength15(int... value) {
        // Equality on the fifteen-letter word count, the last of the per-length columns.
        addEquals("word_length15", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength15Not(int... value) {
        addNotEquals("word_length15", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordLength15Gt(int value) {
        addGreaterThan("word_length15", value);
        return this;
    }

    public PvpStatisticsSelection wordLength15GtEq(int value) {
        addGreaterThanOrEquals("word_length15", value);
        return this;
    }

    public PvpStatisticsSelection wordLength15Lt(int value) {
        addLessThan("word_length15", value);
        return this;
    }

    public PvpStatisticsSelection wordLength15LtEq(int value) {
        addLessThanOrEquals("word_length15", value);
        return this;
    }

    /**
     * Sorts on the fifteen-letter word count.
     */
    public PvpStatisticsSelection orderByWordLength15(boolean desc) {
        orderBy("word_length15", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordLength15() {
        orderBy("word_length15", false);
        return this;
    }

    /**
     * Number of words played in matches between player and `opponent_player_id`
     */
    public PvpStatisticsSelection wordsPlayed(long... value) {
        // words_played and the four columns after it take long values rather than int, so filter
        // values beyond the int range are accepted. They are converted by the same long[] overload
        // of toObjectArray used for _id.
        addEquals("words_played", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection wordsPlayedNot(long... value) {
        addNotEquals("words_played", toObjectArray(value));
        return this;
    }

    /**
     * The comparison parameter is a long here. For example, wordsPlayedGt(1000L) keeps counts of
     * 1001 and up.
     */
    public PvpStatisticsSelection wordsPlayedGt(long value) {
        addGreaterThan("words_played", value);
        return this;
    }

    public PvpStatisticsSelection wordsPlayedGtEq(long value) {
        addGreaterThanOrEquals("words_played", value);
        return this;
    }

    public PvpStatisticsSelection wordsPlayedLt(long value) {
        addLessThan("words_played", value);
        return this;
    }

    public PvpStatisticsSelection wordsPlayedLtEq(long value) {
        addLessThanOrEquals("words_played", value);
        return this;
    }

    public PvpStatisticsSelection orderByWordsPlayed(boolean desc) {
        orderBy("words_played", desc);
        return this;
    }

    public PvpStatisticsSelection orderByWordsPlayed() {
        orderBy("words_played", false);
        return this;
    }

    /**
     * Number of turns taken in matches between player and `opponent_player_id`
     */
    public PvpStatisticsSelection turns(long... value) {
        // Long equality on the turn count.
        addEquals("turns", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection turnsNot(long... value) {
        addNotEquals("turns", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on turns, taken as a long.
     */
    public PvpStatisticsSelection turnsGt(long value) {
        addGreaterThan("turns", value);
        return this;
    }

    public PvpStatisticsSelection turnsGtEq(long value) {
        addGreaterThanOrEquals("turns", value);
        return this;
    }

    public PvpStatisticsSelection turnsLt(long value) {
        addLessThan("turns", value);
        return this;
    }

    public PvpStatisticsSelection turnsLtEq(long value) {
        addLessThanOrEquals("turns", value);
        return this;
    }

    public PvpStatisticsSelection orderByTurns(boolean desc) {
        orderBy("turns", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTurns() {
        orderBy("turns", false);
        return this;
    }

    /**
     * Total points accumulated by playing words
     */
    public PvpStatisticsSelection totalPoints(long... value) {
        // Long equality on total_points.
        addEquals("total_points", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection totalPointsNot(long... value) {
        addNotEquals("total_points", toObjectArray(value));
        return this;
    }

    /**
     * totalPointsGtEq(10000L) includes rows with exactly 10000 points.
     */
    public PvpStatisticsSelection totalPointsGt(long value) {
        addGreaterThan("total_points", value);
        return this;
    }

    public PvpStatisticsSelection totalPointsGtEq(long value) {
        addGreaterThanOrEquals("total_points", value);
        return this;
    }

    public PvpStatisticsSelection totalPointsLt(long value) {
        addLessThan("total_points", value);
        return this;
    }

    public PvpStatisticsSelection totalPointsLtEq(long value) {
        addLessThanOrEquals("total_points", value);
        return this;
    }

    /**
     * Sorts by total points, highest first when desc is true.
     */
    public PvpStatisticsSelection orderByTotalPoints(boolean desc) {
        orderBy("total_points", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTotalPoints() {
        orderBy("total_points", false);
        return this;
    }

    /**
     * Total tiles played
     */
    public PvpStatisticsSelection tilesPlayed(long... value) {
        // Long equality on tiles_played.
        addEquals("tiles_played", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection tilesPlayedNot(long... value) {
        addNotEquals("tiles_played", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on tiles played.
     */
    public PvpStatisticsSelection tilesPlayedGt(long value) {
        addGreaterThan("tiles_played", value);
        return this;
    }

    public PvpStatisticsSelection tilesPlayedGtEq(long value) {
        addGreaterThanOrEquals("tiles_played", value);
        return this;
    }

    public PvpStatisticsSelection tilesPlayedLt(long value) {
        addLessThan("tiles_played", value);
        return this;
    }

    public PvpStatisticsSelection tilesPlayedLtEq(long value) {
        addLessThanOrEquals("tiles_played", value);
        return this;
    }

    public PvpStatisticsSelection orderByTilesPlayed(boolean desc) {
        orderBy("tiles_played", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTilesPlayed() {
        orderBy("tiles_played", false);
        return this;
    }

    /**
     * Total tiles swapped
     */
    public PvpStatisticsSelection tilesSwapped(long... value) {
        // Long equality on tiles_swapped, which is separate from the int swaps column.
        addEquals("tiles_swapped", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection tilesSwappedNot(long... value) {
        addNotEquals("tiles_swapped", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on tiles swapped.
     */
    public PvpStatisticsSelection tilesSwappedGt(long value) {
        addGreaterThan("tiles_swapped", value);
        return this;
    }

    public PvpStatisticsSelection tilesSwappedGtEq(long value) {
        addGreaterThanOrEquals("tiles_swapped", value);
        return this;
    }

    public PvpStatisticsSelection tilesSwappedLt(long value) {
        addLessThan("tiles_swapped", value);
        return this;
    }

    public PvpStatisticsSelection tilesSwappedLtEq(long value) {
        addLessThanOrEquals("tiles_swapped", value);
        return this;
    }

    public PvpStatisticsSelection orderByTilesSwapped(boolean desc) {
        orderBy("tiles_swapped", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTilesSwapped() {
        orderBy("tiles_swapped", false);
        return this;
    }

    /**
     * Average game score against `opponent_player_id`
     */
    public PvpStatisticsSelection avgGameScore(int... value) {
        // The averages take int values, so a filter can only name whole numbers. For example,
        // avgGameScore(350) matches rows whose stored value equals 350.
        addEquals("avg_game_score", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection avgGameScoreNot(int... value) {
        addNotEquals("avg_game_score", toObjectArray(value));
        return this;
    }

    /**
     * For averages, a range such as avgGameScoreGtEq(300) often selects more usefully than exact
     * equality.
     */
    public PvpStatisticsSelection avgGameScoreGt(int value) {
        addGreaterThan("avg_game_score", value);
        return this;
    }

    public PvpStatisticsSelection avgGameScoreGtEq(int value) {
        addGreaterThanOrEquals("avg_game_score", value);
        return this;
    }

    public PvpStatisticsSelection avgGameScoreLt(int value) {
        addLessThan("avg_game_score", value);
        return this;
    }

    public PvpStatisticsSelection avgGameScoreLtEq(int value) {
        addLessThanOrEquals("avg_game_score", value);
        return this;
    }

    public PvpStatisticsSelection orderByAvgGameScore(boolean desc) {
        orderBy("avg_game_score", desc);
        return this;
    }

    public PvpStatisticsSelection orderByAvgGameScore() {
        orderBy("avg_game_score", false);
        return this;
    }

    /**
     * Average turn score against `opponent_player_id`
     */
    public PvpStatisticsSelection avgPlayScore(int... value) {
        // Equality on avg_play_score, again with int values.
        addEquals("avg_play_score", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection avgPlayScoreNot(int... value) {
        addNotEquals("avg_play_score", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on the average play score.
     */
    public PvpStatisticsSelection avgPlayScoreGt(int value) {
        addGreaterThan("avg_play_score", value);
        return this;
    }

    public PvpStatisticsSelection avgPlayScoreGtEq(int value) {
        addGreaterThanOrEquals("avg_play_score", value);
        return this;
    }

    public PvpStatisticsSelection avgPlayScoreLt(int value) {
        addLessThan("avg_play_score", value);
        return this;
    }

    public PvpStatisticsSelection avgPlayScoreLtEq(int value) {
        addLessThanOrEquals("avg_play_score", value);
        return this;
    }

    public PvpStatisticsSelection orderByAvgPlayScore(boolean desc) {
        orderBy("avg_play_score", desc);
        return this;
    }

    public PvpStatisticsSelection orderByAvgPlayScore() {
        orderBy("avg_play_score", false);
        return this;
    }

    /**
     * Number of moves in which 30 points or more were scored in games against `opponent_player_id`
     */
    public PvpStatisticsSelection movesAbove30(int... value) {
        // Equality on moves_above30. The thresholds 30, 50, 100 and 200 each have their own column
        // and an identical method set.
        addEquals("moves_above30", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection movesAbove30Not(int... value) {
        addNotEquals("moves_above30", toObjectArray(value));
        return this;
    }

    /**
     * movesAbove30Gt(n) keeps counts strictly above n.
     */
    public PvpStatisticsSelection movesAbove30Gt(int value) {
        addGreaterThan("moves_above30", value);
        return this;
    }

    public PvpStatisticsSelection movesAbove30GtEq(int value) {
        addGreaterThanOrEquals("moves_above30", value);
        return this;
    }

    public PvpStatisticsSelection movesAbove30Lt(int value) {
        addLessThan("moves_above30", value);
        return this;
    }

    public PvpStatisticsSelection movesAbove30LtEq(int value) {
        addLessThanOrEquals("moves_above30", value);
        return this;
    }

    public PvpStatisticsSelection orderByMovesAbove30(boolean desc) {
        orderBy("moves_above30", desc);
        return this;
    }

    public PvpStatisticsSelection orderByMovesAbove30() {
        orderBy("moves_above30", false);
        return this;
    }

    /**
     * Number of moves in which 50 points or more were scored in games against `opponent_player_id`
     */
    public PvpStatisticsSelection movesAbove50(int... value) {
        // Equality on the 50-point move count.
        addEquals("moves_above50", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection movesAbove50Not(int... value) {
        addNotEquals("moves_above50", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on the 50-point move count.
     */
    public PvpStatisticsSelection movesAbove50Gt(int value) {
        addGreaterThan("moves_above50", value);
        return this;
    }

    public PvpStatisticsSelection movesAbove50GtEq(int value) {
        addGreaterThanOrEquals("moves_above50", value);
        return this;
    }

    public PvpStatisticsSelection movesAbove50Lt(int value) {
        addLessThan("moves_above50", value);
        return this;
    }

    public PvpStatisticsSelection movesAbove50LtEq(int value) {
        addLessThanOrEquals("moves_above50", value);
        return this;
    }

    public PvpStatisticsSelection orderByMovesAbove50(boolean desc) {
        orderBy("moves_above50", desc);
        return this;
    }

    public PvpStatisticsSelection orderByMovesAbove50() {
        orderBy("moves_above50", false);
        return this;
    }

    /**
     * Number of moves in which 100 points or more were scored in games against `opponent_player_id`
     */
    public PvpStatisticsSelection movesAbove100(int... value) {
        // Equality on the 100-point move count.
        addEquals("moves_above100", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection movesAbove100Not(int... value) {
        addNotEquals("moves_above100", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on the 100-point move count.
     */
    public PvpStatisticsSelection movesAbove100Gt(int value) {
        addGreaterThan("moves_above100", value);
        return this;
    }

    public PvpStatisticsSelection movesAbove100GtEq(int value) {
        addGreaterThanOrEquals("moves_above100", value);
        return this;
    }

    public PvpStatisticsSelection movesAbove100Lt(int value) {
        addLessThan("moves_above100", value);
        return this;
    }

    public PvpStatisticsSelection movesAbove100LtEq(int value) {
        addLessThanOrEquals("moves_above100", value);
        return this;
    }

    public PvpStatisticsSelection orderByMovesAbove100(boolean desc) {
        orderBy("moves_above100", desc);
        return this;
    }

    public PvpStatisticsSelection orderByMovesAbove100() {
        orderBy("moves_above100", false);
        return this;
    }

    /**
     * Number of moves in which 200 points or more were scored in games against `opponent_player_id`
     */
    public PvpStatisticsSelection movesAbove200(int... value) {
        // Equality on the 200-point move count.
        addEquals("moves_above200", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection movesAbove200Not(int... value) {
        addNotEquals("moves_above200", toObjectArray(value));
        return this;
    }

    /**
     * movesAbove200Gt(0) keeps rows with any such move.
     */
    public PvpStatisticsSelection movesAbove200Gt(int value) {
        addGreaterThan("moves_above200", value);
        return this;
    }

    public PvpStatisticsSelection movesAbove200GtEq(int value) {
        addGreaterThanOrEquals("moves_above200", value);
        return this;
    }

    public PvpStatisticsSelection movesAbove200Lt(int value) {
        addLessThan("moves_above200", value);
        return this;
    }

    public PvpStatisticsSelection movesAbove200LtEq(int value) {
        addLessThanOrEquals("moves_above200", value);
        return this;
    }

    public PvpStatisticsSelection orderByMovesAbove200(boolean desc) {
        orderBy("moves_above200", desc);
        return this;
    }

    public PvpStatisticsSelection orderByMovesAbove200() {
        orderBy("moves_above200", false);
        return this;
    }

    /**
     * Number of words containing J, Q, X or Z
     */
    public PvpStatisticsSelection jqxzWordCount(int... value) {
        // Equality on the count of J, Q, X or Z words.
        addEquals("jqxz_word_count", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection jqxzWordCountNot(int... value) {
        addNotEquals("jqxz_word_count", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on that count.
     */
    public PvpStatisticsSelection jqxzWordCountGt(int value) {
        addGreaterThan("jqxz_word_count", value);
        return this;
    }

    public PvpStatisticsSelection jqxzWordCountGtEq(int value) {
        addGreaterThanOrEquals("jqxz_word_count", value);
        return this;
    }

    public PvpStatisticsSelection jqxzWordCountLt(int value) {
        addLessThan("jqxz_word_count", value);
        return this;
    }

    public PvpStatisticsSelection jqxzWordCountLtEq(int value) {
        addLessThanOrEquals("jqxz_word_count", value);
        return this;
    }

    public PvpStatisticsSelection orderByJqxzWordCount(boolean desc) {
        orderBy("jqxz_word_count", desc);
        return this;
    }

    public PvpStatisticsSelection orderByJqxzWordCount() {
        orderBy("jqxz_word_count", false);
        return this;
    }

    /**
     * Score of longest word ever played in a game against `opponent_player_id`
     */
    public PvpStatisticsSelection longestWordScore(int... value) {
        // Score of the longest word, filtered as int. It is stored apart from longest_word_word
        // and longest_word_date.
        addEquals("longest_word_score", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection longestWordScoreNot(int... value) {
        addNotEquals("longest_word_score", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on the longest word's score.
     */
    public PvpStatisticsSelection longestWordScoreGt(int value) {
        addGreaterThan("longest_word_score", value);
        return this;
    }

    public PvpStatisticsSelection longestWordScoreGtEq(int value) {
        addGreaterThanOrEquals("longest_word_score", value);
        return this;
    }

    public PvpStatisticsSelection longestWordScoreLt(int value) {
        addLessThan("longest_word_score", value);
        return this;
    }

    public PvpStatisticsSelection longestWordScoreLtEq(int value) {
        addLessThanOrEquals("longest_word_score", value);
        return this;
    }

    public PvpStatisticsSelection orderByLongestWordScore(boolean desc) {
        orderBy("longest_word_score", desc);
        return this;
    }

    public PvpStatisticsSelection orderByLongestWordScore() {
        orderBy("longest_word_score", false);
        return this;
    }

    /**
     * Longest word ever played in a game against `opponent_player_id`
     */
    public PvpStatisticsSelection longestWordWord(String... value) {
        // The longest word's text, with the same string matchers as the other word columns.
        addEquals("longest_word_word", value);
        return this;
    }

    public PvpStatisticsSelection longestWordWordNot(String... value) {
        addNotEquals("longest_word_word", value);
        return this;
    }

    /**
     * The full LIKE pattern comes from the caller.
     */
    public PvpStatisticsSelection longestWordWordLike(String... value) {
        addLike("longest_word_word", value);
        return this;
    }

    /**
     * Substring match on the longest word.
     */
    public PvpStatisticsSelection longestWordWordContains(String... value) {
        addContains("longest_word_word", value);
        return this;
    }

    public PvpStatisticsSelection longestWordWordStartsWith(String... value) {
        addStartsWith("longest_word_word", value);
        return this;
    }

    public PvpStatisticsSelection longestWordWordEndsWith(String... value) {
        addEndsWith("longest_word_word", value);
        return this;
    }

    /**
     * Sorts on the longest word's text.
     */
    public PvpStatisticsSelection orderByLongestWordWord(boolean desc) {
        orderBy("longest_word_word", desc);
        return this;
    }

    public PvpStatisticsSelection orderByLongestWordWord() {
        orderBy("longest_word_word", false);
        return this;
    }

    /**
     * Date the longest word was played in a game against `opponent_player_id`
     */
    public PvpStatisticsSelection longestWordDate(Date... value) {
        // Date equality for the longest word.
        addEquals("longest_word_date", value);
        return this;
    }

    public PvpStatisticsSelection longestWordDateNot(Date... value) {
        addNotEquals("longest_word_date", value);
        return this;
    }

    /**
     * Long-based equality. As with the other date columns, a no-argument or bare-null call is
     * ambiguous between the two overloads.
     */
    public PvpStatisticsSelection longestWordDate(Long... value) {
        addEquals("longest_word_date", value);
        return this;
    }

    /**
     * Strictly after the given date.
     */
    public PvpStatisticsSelection longestWordDateAfter(Date value) {
        addGreaterThan("longest_word_date", value);
        return this;
    }

    public PvpStatisticsSelection longestWordDateAfterEq(Date value) {
        addGreaterThanOrEquals("longest_word_date", value);
        return this;
    }

    /**
     * Strictly before the given date.
     */
    public PvpStatisticsSelection longestWordDateBefore(Date value) {
        addLessThan("longest_word_date", value);
        return this;
    }

    public PvpStatisticsSelection longestWordDateBeforeEq(Date value) {
        addLessThanOrEquals("longest_word_date", value);
        return this;
    }

    public PvpStatisticsSelection orderByLongestWordDate(boolean desc) {
        orderBy("longest_word_date", desc);
        return this;
    }

    public PvpStatisticsSelection orderByLongestWordDate() {
        orderBy("longest_word_date", false);
        return this;
    }

    /**
     * Star play count against `opponent_player_id`
     */
    public PvpStatisticsSelection starPlayCount(int... value) {
        // Equality on star_play_count.
        addEquals("star_play_count", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection starPlayCountNot(int... value) {
        addNotEquals("star_play_count", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on star plays.
     */
    public PvpStatisticsSelection starPlayCountGt(int value) {
        addGreaterThan("star_play_count", value);
        return this;
    }

    public PvpStatisticsSelection starPlayCountGtEq(int value) {
        addGreaterThanOrEquals("star_play_count", value);
        return this;
    }

    public PvpStatisticsSelection starPlayCountLt(int value) {
        addLessThan("star_play_count", value);
        return this;
    }

    public PvpStatisticsSelection starPlayCountLtEq(int value) {
        addLessThanOrEquals("star_play_count", value);
        return this;
    }

    public PvpStatisticsSelection orderByStarPlayCount(boolean desc) {
        orderBy("star_play_count", desc);
        return this;
    }

    public PvpStatisticsSelection orderByStarPlayCount() {
        orderBy("star_play_count", false);
        return this;
    }

    /**
     * Double letter play count against `opponent_player_id`
     */
    public PvpStatisticsSelection dlPlayCount(int... value) {
        // Equality on the double letter play count. The dl, dw, tl and tw columns each repeat the
        // same eight-method pattern.
        addEquals("dl_play_count", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection dlPlayCountNot(int... value) {
        addNotEquals("dl_play_count", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on dl plays.
     */
    public PvpStatisticsSelection dlPlayCountGt(int value) {
        addGreaterThan("dl_play_count", value);
        return this;
    }

    public PvpStatisticsSelection dlPlayCountGtEq(int value) {
        addGreaterThanOrEquals("dl_play_count", value);
        return this;
    }

    public PvpStatisticsSelection dlPlayCountLt(int value) {
        addLessThan("dl_play_count", value);
        return this;
    }

    public PvpStatisticsSelection dlPlayCountLtEq(int value) {
        addLessThanOrEquals("dl_play_count", value);
        return this;
    }

    public PvpStatisticsSelection orderByDlPlayCount(boolean desc) {
        orderBy("dl_play_count", desc);
        return this;
    }

    public PvpStatisticsSelection orderByDlPlayCount() {
        orderBy("dl_play_count", false);
        return this;
    }

    /**
     * Double word play count against `opponent_player_id`
     */
    public PvpStatisticsSelection dwPlayCount(int... value) {
        // Equality on the dw play count.
        addEquals("dw_play_count", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection dwPlayCountNot(int... value) {
        addNotEquals("dw_play_count", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on dw plays.
     */
    public PvpStatisticsSelection dwPlayCountGt(int value) {
        addGreaterThan("dw_play_count", value);
        return this;
    }

    public PvpStatisticsSelection dwPlayCountGtEq(int value) {
        addGreaterThanOrEquals("dw_play_count", value);
        return this;
    }

    public PvpStatisticsSelection dwPlayCountLt(int value) {
        addLessThan("dw_play_count", value);
        return this;
    }

    public PvpStatisticsSelection dwPlayCountLtEq(int value) {
        addLessThanOrEquals("dw_play_count", value);
        return this;
    }

    public PvpStatisticsSelection orderByDwPlayCount(boolean desc) {
        orderBy("dw_play_count", desc);
        return this;
    }

    public PvpStatisticsSelection orderByDwPlayCount() {
        orderBy("dw_play_count", false);
        return this;
    }

    /**
     * Triple letter play count against `opponent_player_id`
     */
    public PvpStatisticsSelection tlPlayCount(int... value) {
        // Equality on the tl play count.
        addEquals("tl_play_count", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection tlPlayCountNot(int... value) {
        addNotEquals("tl_play_count", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on tl plays.
     */
    public PvpStatisticsSelection tlPlayCountGt(int value) {
        addGreaterThan("tl_play_count", value);
        return this;
    }

    public PvpStatisticsSelection tlPlayCountGtEq(int value) {
        addGreaterThanOrEquals("tl_play_count", value);
        return this;
    }

    public PvpStatisticsSelection tlPlayCountLt(int value) {
        addLessThan("tl_play_count", value);
        return this;
    }

    public PvpStatisticsSelection tlPlayCountLtEq(int value) {
        addLessThanOrEquals("tl_play_count", value);
        return this;
    }

    public PvpStatisticsSelection orderByTlPlayCount(boolean desc) {
        orderBy("tl_play_count", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTlPlayCount() {
        orderBy("tl_play_count", false);
        return this;
    }

    /**
     * Triple word play count against `opponent_player_id`
     */
    public PvpStatisticsSelection twPlayCount(int... value) {
        // Equality on the tw play count.
        addEquals("tw_play_count", toObjectArray(value));
        return this;
    }

    public PvpStatisticsSelection twPlayCountNot(int... value) {
        addNotEquals("tw_play_count", toObjectArray(value));
        return this;
    }

    /**
     * Strict lower bound on tw plays.
     */
    public PvpStatisticsSelection twPlayCountGt(int value) {
        addGreaterThan("tw_play_count", value);
        return this;
    }

    public PvpStatisticsSelection twPlayCountGtEq(int value) {
        addGreaterThanOrEquals("tw_play_count", value);
        return this;
    }

    public PvpStatisticsSelection twPlayCountLt(int value) {
        addLessThan("tw_play_count", value);
        return this;
    }

    public PvpStatisticsSelection twPlayCountLtEq(int value) {
        addLessThanOrEquals("tw_play_count", value);
        return this;
    }

    public PvpStatisticsSelection orderByTwPlayCount(boolean desc) {
        orderBy("tw_play_count", desc);
        return this;
    }

    public PvpStatisticsSelection orderByTwPlayCount() {
        orderBy("tw_play_count", false);
        return this;
    }

    /**
     * Entity tag of the cached entry
     */
    public PvpStatisticsSelection etag(String... value) {
        // etag is a string column with the same six matchers as the id and word columns. Values
        // pass through without conversion.
        addEquals("etag", value);
        return this;
    }

    /**
     * Excludes rows whose etag equals any listed value.
     */
    public PvpStatisticsSelection etagNot(String... value) {
        addNotEquals("etag", value);
        return this;
    }

    /**
     * The full LIKE pattern comes from the caller.
     */
    public PvpStatisticsSelection etagLike(String... value) {
        addLike("etag", value);
        return this;
    }

    /**
     * Substring match on the etag.
     */
    public PvpStatisticsSelection etagContains(String... value) {
        addContains("etag", value);
        return this;
    }

    public PvpStatisticsSelection etagStartsWith(String... value) {
        addStartsWith("etag", value);
        return this;
    }

    public PvpStatisticsSelection etagEndsWith(String... value) {
        addEndsWith("etag", value);
        return this;
    }

    /**
     * Sorts on etag text, descending when desc is true.
     */
    public PvpStatisticsSelection orderByEtag(boolean desc) {
        orderBy("etag", desc);
        return this;
    }

    /**
     * Ascending sort on etag, the last sort key this class offers.
     */
    public PvpStatisticsSelection orderByEtag() {
        orderBy("etag", false);
        return this;
    }
}
