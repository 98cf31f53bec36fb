/*
 * Builds filter and sort criteria for the pvp_statistics_history table and runs them as a
 * ContentResolver query. Each filter or sort method records a condition or ordering term through
 * an AbstractSelection helper and returns this same object, so calls can be chained and the
 * criteria build up on one instance. The query overloads read that accumulated state through
 * uri(), sel(), args() and order() at the moment they run, so every filter and sort call must come
 * before the query call it is meant to affect. A non-null resolver result comes back wrapped in a
 * PvpStatisticsHistoryCursor; a null result is returned as null.
 */
package com.bralerix.games.wordsmith.provider.pvpstatisticshistory;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractSelection;

import java.util.Date;

/**
 * AbstractSelection takes this class itself as its type argument. Every public builder method
 * below ends in return this, so a chain such as new
 * PvpStatisticsHistorySelection().playerId(p).orderByHistoryDate(true) keeps adding to one object
 * and never creates a copy. Reusing an instance after a query therefore keeps all earlier
 * conditions, and a fresh instance is needed to start an unrelated query.
 */
public class PvpStatisticsHistorySelection extends AbstractSelection<PvpStatisticsHistorySelection> {
    /**
     * Overrides the base-class hook with this table's content URI. The query methods pass uri(),
     * not this value directly, to the resolver, so the URI the base class derives from this one is
     * what the provider receives. Changing the constant in PvpStatisticsHistoryColumns moves every
     * query built here to the new URI.
     */
    @Override
    protected Uri baseUri() {
        return PvpStatisticsHistoryColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A <code>PvpStatisticsHistoryCursor</code> object, which is positioned before the first entry, or null.
     */
    public PvpStatisticsHistoryCursor query(ContentResolver contentResolver, String[] projection) {
        // The five arguments follow the ContentResolver.query order of URI, projection, selection,
        // selection arguments and sort order. sel(), args() and order() are read now, so they
        // reflect every filter and sort call made on this object before this line, and calls made
        // after it do not change the cursor already returned.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // ContentResolver.query can return null instead of a cursor, for example when no provider
        // handles the URI. Wrapping null would produce a cursor object with nothing inside it, so
        // null is passed straight back and callers must check for it before reading rows.
        if (cursor == null) {
            return null;
        }
        // The raw Cursor is handed to the typed wrapper without being read or moved. Like any
        // Cursor, the returned object should be closed by the caller once rows have been read,
        // since this method keeps no reference to it and cannot close it.
        return new PvpStatisticsHistoryCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null)}.
     */
    public PvpStatisticsHistoryCursor query(ContentResolver contentResolver) {
        // A null projection asks the provider for every column of the table, which the javadoc
        // above marks as the costly case; callers that only need a few values should use the
        // two-argument form with an explicit column list.
        return query(contentResolver, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param context The context to use for the query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A <code>PvpStatisticsHistoryCursor</code> object, which is positioned before the first entry, or null.
     */
    public PvpStatisticsHistoryCursor query(Context context, String[] projection) {
        // Same call as the ContentResolver overload, except that the resolver is fetched from the
        // context on each call. The context is only used for that lookup and is not stored, so
        // this object holds no reference to it once the method returns.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) {
            return null;
        }
        // The null check above guarantees the wrapper only ever receives a live cursor; the caller
        // becomes responsible for closing it.
        return new PvpStatisticsHistoryCursor(cursor);
    }
    /**
     * Equivalent of calling {@code query(context, null)}.
     */
    public PvpStatisticsHistoryCursor query(Context context) {
        // Delegates with a null projection, so this form also asks for all columns and carries the
        // same cost note as the ContentResolver variant.
        return query(context, null);
    }


    /**
     * The id column is written with the table prefix, pvp_statistics_history._id, while every
     * other column in this class is written bare. Renaming the table requires changing this string
     * and the matching one in orderById. The primitive long varargs are turned into an Object
     * array by toObjectArray before reaching addEquals; id(4L, 9L) hands a two-element array to
     * the helper.
     */
    public PvpStatisticsHistorySelection id(long... value) {
        addEquals("pvp_statistics_history._id", toObjectArray(value));
        return this;
    }

    /**
     * Takes the same long varargs and prefixed column as id, but routes them to addNotEquals.
     * Because the array is built from primitives, a null id cannot be passed here at all.
     */
    public PvpStatisticsHistorySelection idNot(long... value) {
        addNotEquals("pvp_statistics_history._id", toObjectArray(value));
        return this;
    }

    /**
     * Uses the same table-prefixed column as the id filters. The boolean is handed unchanged to
     * orderBy; passing true selects descending order, false ascending.
     */
    public PvpStatisticsHistorySelection orderById(boolean desc) {
        orderBy("pvp_statistics_history._id", desc);
        return this;
    }

    /**
     * Reaches orderBy through orderById(false), while the other no-argument orderBy methods in
     * this class call orderBy directly with false; both routes end in the same orderBy call.
     */
    public PvpStatisticsHistorySelection orderById() {
        return orderById(false);
    }

    /**
     * Date values are passed to addEquals as they are, with no toObjectArray step, so any
     * conversion of a Date into the stored column form happens inside the base class.
     * historyDate(d1, d2) hands a two-element Date array to the helper.
     */
    public PvpStatisticsHistorySelection historyDate(Date... value) {
        addEquals("history_date", value);
        return this;
    }

    /**
     * Only a Date-based exclusion exists for history_date; a caller holding an epoch long must
     * wrap it in a Date first, because no long-based Not overload is defined for this column.
     */
    public PvpStatisticsHistorySelection historyDateNot(Date... value) {
        addNotEquals("history_date", value);
        return this;
    }

    /**
     * Takes primitive long values and boxes them through toObjectArray, unlike the Long overloads
     * on the other date columns below. Calling historyDate() with no arguments does not compile,
     * since both the Date and long varargs overloads match an empty argument list and neither is
     * more specific.
     */
    public PvpStatisticsHistorySelection historyDate(long... value) {
        addEquals("history_date", toObjectArray(value));
        return this;
    }

    /**
     * Each date bound takes exactly one Date. To select a window, chain two calls, for example
     * historyDateAfterEq(start).historyDateBefore(end), which adds two separate conditions on
     * history_date.
     */
    public PvpStatisticsHistorySelection historyDateAfter(Date value) {
        addGreaterThan("history_date", value);
        return this;
    }

    /**
     * Differs from historyDateAfter only in the helper it calls, addGreaterThanOrEquals instead of
     * addGreaterThan, so whether a row dated exactly at the bound is kept depends on which of the
     * two is used.
     */
    public PvpStatisticsHistorySelection historyDateAfterEq(Date value) {
        addGreaterThanOrEquals("history_date", value);
        return this;
    }

    /**
     * Upper bound on history_date; the single Date goes to addLessThan without any conversion in
     * this class.
     */
    public PvpStatisticsHistorySelection historyDateBefore(Date value) {
        addLessThan("history_date", value);
        return this;
    }

    /**
     * Inclusive counterpart chosen by helper name: addLessThanOrEquals receives the Date
     * unchanged.
     */
    public PvpStatisticsHistorySelection historyDateBeforeEq(Date value) {
        addLessThanOrEquals("history_date", value);
        return this;
    }

    /**
     * Sort direction is the only argument; the column name is fixed, so sorting history_date by a
     * computed expression is not possible through this method.
     */
    public PvpStatisticsHistorySelection orderByHistoryDate(boolean desc) {
        orderBy("history_date", desc);
        return this;
    }

    /**
     * Same as orderByHistoryDate(false).
     */
    public PvpStatisticsHistorySelection orderByHistoryDate() {
        orderBy("history_date", false);
        return this;
    }

    /**
     * String values need no boxing, so the varargs array goes to addEquals directly, unlike the
     * numeric columns which pass through toObjectArray. playerId("p1", "p2") hands a two-element
     * String array to the helper.
     */
    public PvpStatisticsHistorySelection playerId(String... value) {
        addEquals("player_id", value);
        return this;
    }

    /**
     * Exclusion counterpart for player_id, taking any number of values in one call rather than
     * needing one call per value.
     */
    public PvpStatisticsHistorySelection playerIdNot(String... value) {
        addNotEquals("player_id", value);
        return this;
    }

    /**
     * Each of the four text matchers on player_id, Like, Contains, StartsWith and EndsWith, sends
     * the strings to a different base-class helper; how a value becomes a pattern is decided
     * there, not here, so callers should not add their own wildcard characters without checking
     * that helper.
     */
    public PvpStatisticsHistorySelection playerIdLike(String... value) {
        addLike("player_id", value);
        return this;
    }

    /**
     * Routes player_id fragments to addContains; the strings are passed unchanged.
     */
    public PvpStatisticsHistorySelection playerIdContains(String... value) {
        addContains("player_id", value);
        return this;
    }

    /**
     * Routes player_id fragments to addStartsWith unchanged.
     */
    public PvpStatisticsHistorySelection playerIdStartsWith(String... value) {
        addStartsWith("player_id", value);
        return this;
    }

    /**
     * Routes player_id fragments to addEndsWith unchanged.
     */
    public PvpStatisticsHistorySelection playerIdEndsWith(String... value) {
        addEndsWith("player_id", value);
        return this;
    }

    /**
     * Sorting on player_id compares stored text, so ordering follows whatever collation the
     * provider's database applies to that column.
     */
    public PvpStatisticsHistorySelection orderByPlayerId(boolean desc) {
        orderBy("player_id", desc);
        return this;
    }

    /**
     * Same as orderByPlayerId(false).
     */
    public PvpStatisticsHistorySelection orderByPlayerId() {
        orderBy("player_id", false);
        return this;
    }

    /**
     * Targets opponent_player_id, a separate column from player_id. Chaining
     * playerId("a").opponentPlayerId("b") adds one condition on each column rather than matching
     * either column against both values.
     */
    public PvpStatisticsHistorySelection opponentPlayerId(String... value) {
        addEquals("opponent_player_id", value);
        return this;
    }

    /**
     * Exclusion filter on opponent_player_id, with the same varargs shape as opponentPlayerId.
     */
    public PvpStatisticsHistorySelection opponentPlayerIdNot(String... value) {
        addNotEquals("opponent_player_id", value);
        return this;
    }

    /**
     * Pattern text for opponent_player_id goes to addLike unchanged; pattern syntax is the base
     * class's concern.
     */
    public PvpStatisticsHistorySelection opponentPlayerIdLike(String... value) {
        addLike("opponent_player_id", value);
        return this;
    }

    /**
     * Routes fragments to addContains on opponent_player_id.
     */
    public PvpStatisticsHistorySelection opponentPlayerIdContains(String... value) {
        addContains("opponent_player_id", value);
        return this;
    }

    /**
     * Routes prefixes to addStartsWith on opponent_player_id.
     */
    public PvpStatisticsHistorySelection opponentPlayerIdStartsWith(String... value) {
        addStartsWith("opponent_player_id", value);
        return this;
    }

    /**
     * Routes suffixes to addEndsWith on opponent_player_id.
     */
    public PvpStatisticsHistorySelection opponentPlayerIdEndsWith(String... value) {
        addEndsWith("opponent_player_id", value);
        return this;
    }

    /**
     * Passing true gives descending order on opponent_player_id, false ascending.
     */
    public PvpStatisticsHistorySelection orderByOpponentPlayerId(boolean desc) {
        orderBy("opponent_player_id", desc);
        return this;
    }

    /**
     * Same as orderByOpponentPlayerId(false).
     */
    public PvpStatisticsHistorySelection orderByOpponentPlayerId() {
        orderBy("opponent_player_id", false);
        return this;
    }

    /**
     * The int varargs are boxed by toObjectArray before addEquals sees them. wins(3, 5) becomes a
     * two-element Object array for the wins column; wins() with no arguments compiles here, since
     * there is only one wins varargs overload, and yields an empty array whose handling is left to
     * the base class.
     */
    public PvpStatisticsHistorySelection wins(int... value) {
        addEquals("wins", toObjectArray(value));
        return this;
    }

    /**
     * Exclusion version of wins, boxed the same way through toObjectArray.
     */
    public PvpStatisticsHistorySelection winsNot(int... value) {
        addNotEquals("wins", toObjectArray(value));
        return this;
    }

    /**
     * Range filters take exactly one int and pass it straight to the helper without toObjectArray.
     * Chaining winsGt(10).winsLt(20) adds two conditions on wins, which is how a bounded range is
     * expressed.
     */
    public PvpStatisticsHistorySelection winsGt(int value) {
        addGreaterThan("wins", value);
        return this;
    }

    /**
     * Same shape as winsGt; only the helper differs, addGreaterThanOrEquals.
     */
    public PvpStatisticsHistorySelection winsGtEq(int value) {
        addGreaterThanOrEquals("wins", value);
        return this;
    }

    /**
     * Upper bound on wins, passed to addLessThan.
     */
    public PvpStatisticsHistorySelection winsLt(int value) {
        addLessThan("wins", value);
        return this;
    }

    /**
     * Upper bound on wins, passed to addLessThanOrEquals.
     */
    public PvpStatisticsHistorySelection winsLtEq(int value) {
        addLessThanOrEquals("wins", value);
        return this;
    }

    /**
     * orderByWins(true) passes desc as true, so the highest wins values should come first; the
     * flag is forwarded untouched.
     */
    public PvpStatisticsHistorySelection orderByWins(boolean desc) {
        orderBy("wins", desc);
        return this;
    }

    /**
     * Same as orderByWins(false).
     */
    public PvpStatisticsHistorySelection orderByWins() {
        orderBy("wins", false);
        return this;
    }

    /**
     * Same eight-method shape as wins, applied to the losses column; int values go through
     * toObjectArray for the varargs forms.
     */
    public PvpStatisticsHistorySelection losses(int... value) {
        addEquals("losses", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection lossesNot(int... value) {
        addNotEquals("losses", toObjectArray(value));
        return this;
    }

    /**
     * The single-value bounds on losses skip toObjectArray; combining lossesGtEq(1) with losses(0)
     * on one selection adds both conditions, and the two cannot both hold for one row's losses
     * value.
     */
    public PvpStatisticsHistorySelection lossesGt(int value) {
        addGreaterThan("losses", value);
        return this;
    }

    public PvpStatisticsHistorySelection lossesGtEq(int value) {
        addGreaterThanOrEquals("losses", value);
        return this;
    }

    public PvpStatisticsHistorySelection lossesLt(int value) {
        addLessThan("losses", value);
        return this;
    }

    public PvpStatisticsHistorySelection lossesLtEq(int value) {
        addLessThanOrEquals("losses", value);
        return this;
    }

    /**
     * Sort on losses; desc is forwarded as given.
     */
    public PvpStatisticsHistorySelection orderByLosses(boolean desc) {
        orderBy("losses", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByLosses() {
        orderBy("losses", false);
        return this;
    }

    /**
     * Equality filter on ties, boxed through toObjectArray like the other int counters.
     */
    public PvpStatisticsHistorySelection ties(int... value) {
        addEquals("ties", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection tiesNot(int... value) {
        addNotEquals("ties", toObjectArray(value));
        return this;
    }

    /**
     * Bounds on ties take one int each; chain two calls for a closed range.
     */
    public PvpStatisticsHistorySelection tiesGt(int value) {
        addGreaterThan("ties", value);
        return this;
    }

    public PvpStatisticsHistorySelection tiesGtEq(int value) {
        addGreaterThanOrEquals("ties", value);
        return this;
    }

    public PvpStatisticsHistorySelection tiesLt(int value) {
        addLessThan("ties", value);
        return this;
    }

    public PvpStatisticsHistorySelection tiesLtEq(int value) {
        addLessThanOrEquals("ties", value);
        return this;
    }

    /**
     * Sort on ties; the no-argument form below fixes desc to false.
     */
    public PvpStatisticsHistorySelection orderByTies(boolean desc) {
        orderBy("ties", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTies() {
        orderBy("ties", false);
        return this;
    }

    /**
     * Equality filter on resigns; resigns(0) matches by value zero, which is a real value here and
     * not a missing one, since int cannot be null.
     */
    public PvpStatisticsHistorySelection resigns(int... value) {
        addEquals("resigns", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection resignsNot(int... value) {
        addNotEquals("resigns", toObjectArray(value));
        return this;
    }

    /**
     * Single-value bounds on resigns, forwarded without boxing in this class.
     */
    public PvpStatisticsHistorySelection resignsGt(int value) {
        addGreaterThan("resigns", value);
        return this;
    }

    public PvpStatisticsHistorySelection resignsGtEq(int value) {
        addGreaterThanOrEquals("resigns", value);
        return this;
    }

    public PvpStatisticsHistorySelection resignsLt(int value) {
        addLessThan("resigns", value);
        return this;
    }

    public PvpStatisticsHistorySelection resignsLtEq(int value) {
        addLessThanOrEquals("resigns", value);
        return this;
    }

    /**
     * Sort on resigns with the direction flag forwarded.
     */
    public PvpStatisticsHistorySelection orderByResigns(boolean desc) {
        orderBy("resigns", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByResigns() {
        orderBy("resigns", false);
        return this;
    }

    /**
     * Filters on tournament_wins, a column distinct from wins; the two are never combined by this
     * class.
     */
    public PvpStatisticsHistorySelection tournamentWins(int... value) {
        addEquals("tournament_wins", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection tournamentWinsNot(int... value) {
        addNotEquals("tournament_wins", toObjectArray(value));
        return this;
    }

    /**
     * Bounds on tournament_wins follow the same one-value rule as the other counters.
     */
    public PvpStatisticsHistorySelection tournamentWinsGt(int value) {
        addGreaterThan("tournament_wins", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentWinsGtEq(int value) {
        addGreaterThanOrEquals("tournament_wins", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentWinsLt(int value) {
        addLessThan("tournament_wins", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentWinsLtEq(int value) {
        addLessThanOrEquals("tournament_wins", value);
        return this;
    }

    /**
     * Sort on tournament_wins.
     */
    public PvpStatisticsHistorySelection orderByTournamentWins(boolean desc) {
        orderBy("tournament_wins", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTournamentWins() {
        orderBy("tournament_wins", false);
        return this;
    }

    /**
     * Filters on tournament_losses, separate from losses, with int values boxed by toObjectArray.
     */
    public PvpStatisticsHistorySelection tournamentLosses(int... value) {
        addEquals("tournament_losses", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection tournamentLossesNot(int... value) {
        addNotEquals("tournament_losses", toObjectArray(value));
        return this;
    }

    /**
     * Bounds on tournament_losses, each taking a single int.
     */
    public PvpStatisticsHistorySelection tournamentLossesGt(int value) {
        addGreaterThan("tournament_losses", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentLossesGtEq(int value) {
        addGreaterThanOrEquals("tournament_losses", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentLossesLt(int value) {
        addLessThan("tournament_losses", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentLossesLtEq(int value) {
        addLessThanOrEquals("tournament_losses", value);
        return this;
    }

    /**
     * Sort on tournament_losses.
     */
    public PvpStatisticsHistorySelection orderByTournamentLosses(boolean desc) {
        orderBy("tournament_losses", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTournamentLosses() {
        orderBy("tournament_losses", false);
        return this;
    }

    /**
     * Filters on tournament_match_wins, a third wins-style column alongside wins and
     * tournament_wins.
     */
    public PvpStatisticsHistorySelection tournamentMatchWins(int... value) {
        addEquals("tournament_match_wins", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection tournamentMatchWinsNot(int... value) {
        addNotEquals("tournament_match_wins", toObjectArray(value));
        return this;
    }

    /**
     * Bounds on tournament_match_wins pass a single int straight to the helpers.
     */
    public PvpStatisticsHistorySelection tournamentMatchWinsGt(int value) {
        addGreaterThan("tournament_match_wins", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentMatchWinsGtEq(int value) {
        addGreaterThanOrEquals("tournament_match_wins", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentMatchWinsLt(int value) {
        addLessThan("tournament_match_wins", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentMatchWinsLtEq(int value) {
        addLessThanOrEquals("tournament_match_wins", value);
        return this;
    }

    /**
     * Sort on tournament_match_wins.
     */
    public PvpStatisticsHistorySelection orderByTournamentMatchWins(boolean desc) {
        orderBy("tournament_match_wins", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTournamentMatchWins() {
        orderBy("tournament_match_wins", false);
        return this;
    }

    /**
     * Filters on tournament_match_losses with boxed int values.
     */
    public PvpStatisticsHistorySelection tournamentMatchLosses(int... value) {
        addEquals("tournament_match_losses", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection tournamentMatchLossesNot(int... value) {
        addNotEquals("tournament_match_losses", toObjectArray(value));
        return this;
    }

    /**
     * Bounds on tournament_match_losses, one int per call.
     */
    public PvpStatisticsHistorySelection tournamentMatchLossesGt(int value) {
        addGreaterThan("tournament_match_losses", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentMatchLossesGtEq(int value) {
        addGreaterThanOrEquals("tournament_match_losses", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentMatchLossesLt(int value) {
        addLessThan("tournament_match_losses", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentMatchLossesLtEq(int value) {
        addLessThanOrEquals("tournament_match_losses", value);
        return this;
    }

    /**
     * Sort on tournament_match_losses.
     */
    public PvpStatisticsHistorySelection orderByTournamentMatchLosses(boolean desc) {
        orderBy("tournament_match_losses", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTournamentMatchLosses() {
        orderBy("tournament_match_losses", false);
        return this;
    }

    /**
     * The only float column here. The float varargs go through toObjectArray; a double literal
     * does not convert implicitly, so callers must write strengthRating(1.5f), not
     * strengthRating(1.5). Equality compares the exact float values handed over, so a value that
     * was rounded differently before storage will not match.
     */
    public PvpStatisticsHistorySelection strengthRating(float... value) {
        addEquals("strength_rating", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection strengthRatingNot(float... value) {
        addNotEquals("strength_rating", toObjectArray(value));
        return this;
    }

    /**
     * Range bounds take one float; for rating windows a pair such as
     * strengthRatingGtEq(1200f).strengthRatingLt(1400f) is the usual choice over equality, since
     * it does not depend on exact float representation.
     */
    public PvpStatisticsHistorySelection strengthRatingGt(float value) {
        addGreaterThan("strength_rating", value);
        return this;
    }

    public PvpStatisticsHistorySelection strengthRatingGtEq(float value) {
        addGreaterThanOrEquals("strength_rating", value);
        return this;
    }

    public PvpStatisticsHistorySelection strengthRatingLt(float value) {
        addLessThan("strength_rating", value);
        return this;
    }

    public PvpStatisticsHistorySelection strengthRatingLtEq(float value) {
        addLessThanOrEquals("strength_rating", value);
        return this;
    }

    /**
     * Sort on strength_rating; the flag is forwarded unchanged.
     */
    public PvpStatisticsHistorySelection orderByStrengthRating(boolean desc) {
        orderBy("strength_rating", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByStrengthRating() {
        orderBy("strength_rating", false);
        return this;
    }

    /**
     * Equality filter on highest_scoring_game_score, int values boxed by toObjectArray.
     */
    public PvpStatisticsHistorySelection highestScoringGameScore(int... value) {
        addEquals("highest_scoring_game_score", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringGameScoreNot(int... value) {
        addNotEquals("highest_scoring_game_score", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on highest_scoring_game_score.
     */
    public PvpStatisticsHistorySelection highestScoringGameScoreGt(int value) {
        addGreaterThan("highest_scoring_game_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringGameScoreGtEq(int value) {
        addGreaterThanOrEquals("highest_scoring_game_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringGameScoreLt(int value) {
        addLessThan("highest_scoring_game_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringGameScoreLtEq(int value) {
        addLessThanOrEquals("highest_scoring_game_score", value);
        return this;
    }

    /**
     * Sort on highest_scoring_game_score.
     */
    public PvpStatisticsHistorySelection orderByHighestScoringGameScore(boolean desc) {
        orderBy("highest_scoring_game_score", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByHighestScoringGameScore() {
        orderBy("highest_scoring_game_score", false);
        return this;
    }

    /**
     * Date values for highest_scoring_game_date reach addEquals without conversion here, as with
     * history_date.
     */
    public PvpStatisticsHistorySelection highestScoringGameDate(Date... value) {
        addEquals("highest_scoring_game_date", value);
        return this;
    }

    /**
     * Only a Date-based exclusion exists; there is no Long-based Not overload for this column.
     */
    public PvpStatisticsHistorySelection highestScoringGameDateNot(Date... value) {
        addNotEquals("highest_scoring_game_date", value);
        return this;
    }

    /**
     * Unlike historyDate(long...), this overload takes boxed Long values, so the array goes
     * straight to addEquals with no toObjectArray step. A call with no arguments is ambiguous
     * between this and the Date overload and does not compile.
     */
    public PvpStatisticsHistorySelection highestScoringGameDate(Long... value) {
        addEquals("highest_scoring_game_date", value);
        return this;
    }

    /**
     * Lower bound on highest_scoring_game_date; takes one Date, not a Long.
     */
    public PvpStatisticsHistorySelection highestScoringGameDateAfter(Date value) {
        addGreaterThan("highest_scoring_game_date", value);
        return this;
    }

    /**
     * Inclusive-named lower bound; the Date goes to addGreaterThanOrEquals.
     */
    public PvpStatisticsHistorySelection highestScoringGameDateAfterEq(Date value) {
        addGreaterThanOrEquals("highest_scoring_game_date", value);
        return this;
    }

    /**
     * Upper bound on highest_scoring_game_date through addLessThan.
     */
    public PvpStatisticsHistorySelection highestScoringGameDateBefore(Date value) {
        addLessThan("highest_scoring_game_date", value);
        return this;
    }

    /**
     * Upper bound through addLessThanOrEquals.
     */
    public PvpStatisticsHistorySelection highestScoringGameDateBeforeEq(Date value) {
        addLessThanOrEquals("highest_scoring_game_date", value);
        return this;
    }

    /**
     * Sort on highest_scoring_game_date.
     */
    public PvpStatisticsHistorySelection orderByHighestScoringGameDate(boolean desc) {
        orderBy("highest_scoring_game_date", desc);
        return this;
    }

    /**
     * Same as orderByHighestScoringGameDate(false).
     */
    public PvpStatisticsHistorySelection orderByHighestScoringGameDate() {
        orderBy("highest_scoring_game_date", false);
        return this;
    }

    /**
     * Text filter on highest_scoring_word_word; the doubled Word in the method name mirrors the
     * column name exactly, so the two must be renamed together.
     */
    public PvpStatisticsHistorySelection highestScoringWordWord(String... value) {
        addEquals("highest_scoring_word_word", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringWordWordNot(String... value) {
        addNotEquals("highest_scoring_word_word", value);
        return this;
    }

    /**
     * The Like, Contains, StartsWith and EndsWith variants for highest_scoring_word_word each call
     * their own base helper with the strings unchanged.
     */
    public PvpStatisticsHistorySelection highestScoringWordWordLike(String... value) {
        addLike("highest_scoring_word_word", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringWordWordContains(String... value) {
        addContains("highest_scoring_word_word", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringWordWordStartsWith(String... value) {
        addStartsWith("highest_scoring_word_word", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringWordWordEndsWith(String... value) {
        addEndsWith("highest_scoring_word_word", value);
        return this;
    }

    /**
     * Sort on highest_scoring_word_word, compared as text by the provider's database.
     */
    public PvpStatisticsHistorySelection orderByHighestScoringWordWord(boolean desc) {
        orderBy("highest_scoring_word_word", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByHighestScoringWordWord() {
        orderBy("highest_scoring_word_word", false);
        return this;
    }

    /**
     * Equality on highest_scoring_word_score, boxed int values.
     */
    public PvpStatisticsHistorySelection highestScoringWordScore(int... value) {
        addEquals("highest_scoring_word_score", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringWordScoreNot(int... value) {
        addNotEquals("highest_scoring_word_score", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on highest_scoring_word_score.
     */
    public PvpStatisticsHistorySelection highestScoringWordScoreGt(int value) {
        addGreaterThan("highest_scoring_word_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringWordScoreGtEq(int value) {
        addGreaterThanOrEquals("highest_scoring_word_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringWordScoreLt(int value) {
        addLessThan("highest_scoring_word_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringWordScoreLtEq(int value) {
        addLessThanOrEquals("highest_scoring_word_score", value);
        return this;
    }

    /**
     * Sort on highest_scoring_word_score.
     */
    public PvpStatisticsHistorySelection orderByHighestScoringWordScore(boolean desc) {
        orderBy("highest_scoring_word_score", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByHighestScoringWordScore() {
        orderBy("highest_scoring_word_score", false);
        return this;
    }

    /**
     * Date equality on highest_scoring_word_date, passed without conversion.
     */
    public PvpStatisticsHistorySelection highestScoringWordDate(Date... value) {
        addEquals("highest_scoring_word_date", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringWordDateNot(Date... value) {
        addNotEquals("highest_scoring_word_date", value);
        return this;
    }

    /**
     * Boxed Long overload for highest_scoring_word_date, sent to addEquals as is; empty calls are
     * ambiguous with the Date overload.
     */
    public PvpStatisticsHistorySelection highestScoringWordDate(Long... value) {
        addEquals("highest_scoring_word_date", value);
        return this;
    }

    /**
     * Date bounds on highest_scoring_word_date take one Date each; chain After and Before for a
     * window.
     */
    public PvpStatisticsHistorySelection highestScoringWordDateAfter(Date value) {
        addGreaterThan("highest_scoring_word_date", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringWordDateAfterEq(Date value) {
        addGreaterThanOrEquals("highest_scoring_word_date", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringWordDateBefore(Date value) {
        addLessThan("highest_scoring_word_date", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringWordDateBeforeEq(Date value) {
        addLessThanOrEquals("highest_scoring_word_date", value);
        return this;
    }

    /**
     * Sort on highest_scoring_word_date.
     */
    public PvpStatisticsHistorySelection orderByHighestScoringWordDate(boolean desc) {
        orderBy("highest_scoring_word_date", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByHighestScoringWordDate() {
        orderBy("highest_scoring_word_date", false);
        return this;
    }

    /**
     * Text equality on highest_scoring_bingo_word; Strings need no boxing, so the array is
     * forwarded directly.
     */
    public PvpStatisticsHistorySelection highestScoringBingoWord(String... value) {
        addEquals("highest_scoring_bingo_word", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringBingoWordNot(String... value) {
        addNotEquals("highest_scoring_bingo_word", value);
        return this;
    }

    /**
     * Pattern and fragment matchers on highest_scoring_bingo_word, each with its own base helper.
     */
    public PvpStatisticsHistorySelection highestScoringBingoWordLike(String... value) {
        addLike("highest_scoring_bingo_word", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringBingoWordContains(String... value) {
        addContains("highest_scoring_bingo_word", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringBingoWordStartsWith(String... value) {
        addStartsWith("highest_scoring_bingo_word", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringBingoWordEndsWith(String... value) {
        addEndsWith("highest_scoring_bingo_word", value);
        return this;
    }

    /**
     * Sort on highest_scoring_bingo_word.
     */
    public PvpStatisticsHistorySelection orderByHighestScoringBingoWord(boolean desc) {
        orderBy("highest_scoring_bingo_word", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByHighestScoringBingoWord() {
        orderBy("highest_scoring_bingo_word", false);
        return this;
    }

    /**
     * Equality on highest_scoring_bingo_score via toObjectArray.
     */
    public PvpStatisticsHistorySelection highestScoringBingoScore(int... value) {
        addEquals("highest_scoring_bingo_score", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringBingoScoreNot(int... value) {
        addNotEquals("highest_scoring_bingo_score", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on highest_scoring_bingo_score.
     */
    public PvpStatisticsHistorySelection highestScoringBingoScoreGt(int value) {
        addGreaterThan("highest_scoring_bingo_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringBingoScoreGtEq(int value) {
        addGreaterThanOrEquals("highest_scoring_bingo_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringBingoScoreLt(int value) {
        addLessThan("highest_scoring_bingo_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringBingoScoreLtEq(int value) {
        addLessThanOrEquals("highest_scoring_bingo_score", value);
        return this;
    }

    /**
     * Sort on highest_scoring_bingo_score.
     */
    public PvpStatisticsHistorySelection orderByHighestScoringBingoScore(boolean desc) {
        orderBy("highest_scoring_bingo_score", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByHighestScoringBingoScore() {
        orderBy("highest_scoring_bingo_score", false);
        return this;
    }

    /**
     * Date equality on highest_scoring_bingo_date.
     */
    public PvpStatisticsHistorySelection highestScoringBingoDate(Date... value) {
        addEquals("highest_scoring_bingo_date", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringBingoDateNot(Date... value) {
        addNotEquals("highest_scoring_bingo_date", value);
        return this;
    }

    /**
     * Boxed Long overload for highest_scoring_bingo_date; like the other Long overloads it
     * bypasses toObjectArray.
     */
    public PvpStatisticsHistorySelection highestScoringBingoDate(Long... value) {
        addEquals("highest_scoring_bingo_date", value);
        return this;
    }

    /**
     * Bounds on highest_scoring_bingo_date accept only Date, so an epoch long must be wrapped in a
     * Date first.
     */
    public PvpStatisticsHistorySelection highestScoringBingoDateAfter(Date value) {
        addGreaterThan("highest_scoring_bingo_date", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringBingoDateAfterEq(Date value) {
        addGreaterThanOrEquals("highest_scoring_bingo_date", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringBingoDateBefore(Date value) {
        addLessThan("highest_scoring_bingo_date", value);
        return this;
    }

    public PvpStatisticsHistorySelection highestScoringBingoDateBeforeEq(Date value) {
        addLessThanOrEquals("highest_scoring_bingo_date", value);
        return this;
    }

    /**
     * Sort on highest_scoring_bingo_date.
     */
    public PvpStatisticsHistorySelection orderByHighestScoringBingoDate(boolean desc) {
        orderBy("highest_scoring_bingo_date", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByHighestScoringBingoDate() {
        orderBy("highest_scoring_bingo_date", false);
        return this;
    }

    /**
     * Equality on passes, int values boxed through toObjectArray.
     */
    public PvpStatisticsHistorySelection passes(int... value) {
        addEquals("passes", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection passesNot(int... value) {
        addNotEquals("passes", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on passes.
     */
    public PvpStatisticsHistorySelection passesGt(int value) {
        addGreaterThan("passes", value);
        return this;
    }

    public PvpStatisticsHistorySelection passesGtEq(int value) {
        addGreaterThanOrEquals("passes", value);
        return this;
    }

    public PvpStatisticsHistorySelection passesLt(int value) {
        addLessThan("passes", value);
        return this;
    }

    public PvpStatisticsHistorySelection passesLtEq(int value) {
        addLessThanOrEquals("passes", value);
        return this;
    }

    /**
     * Sort on passes.
     */
    public PvpStatisticsHistorySelection orderByPasses(boolean desc) {
        orderBy("passes", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByPasses() {
        orderBy("passes", false);
        return this;
    }

    /**
     * Equality on swaps; this column is separate from tiles_swapped further down.
     */
    public PvpStatisticsHistorySelection swaps(int... value) {
        addEquals("swaps", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection swapsNot(int... value) {
        addNotEquals("swaps", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on swaps.
     */
    public PvpStatisticsHistorySelection swapsGt(int value) {
        addGreaterThan("swaps", value);
        return this;
    }

    public PvpStatisticsHistorySelection swapsGtEq(int value) {
        addGreaterThanOrEquals("swaps", value);
        return this;
    }

    public PvpStatisticsHistorySelection swapsLt(int value) {
        addLessThan("swaps", value);
        return this;
    }

    public PvpStatisticsHistorySelection swapsLtEq(int value) {
        addLessThanOrEquals("swaps", value);
        return this;
    }

    /**
     * Sort on swaps.
     */
    public PvpStatisticsHistorySelection orderBySwaps(boolean desc) {
        orderBy("swaps", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderBySwaps() {
        orderBy("swaps", false);
        return this;
    }

    /**
     * Equality on invalid_words with boxed int values.
     */
    public PvpStatisticsHistorySelection invalidWords(int... value) {
        addEquals("invalid_words", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection invalidWordsNot(int... value) {
        addNotEquals("invalid_words", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on invalid_words.
     */
    public PvpStatisticsHistorySelection invalidWordsGt(int value) {
        addGreaterThan("invalid_words", value);
        return this;
    }

    public PvpStatisticsHistorySelection invalidWordsGtEq(int value) {
        addGreaterThanOrEquals("invalid_words", value);
        return this;
    }

    public PvpStatisticsHistorySelection invalidWordsLt(int value) {
        addLessThan("invalid_words", value);
        return this;
    }

    public PvpStatisticsHistorySelection invalidWordsLtEq(int value) {
        addLessThanOrEquals("invalid_words", value);
        return this;
    }

    /**
     * Sort on invalid_words.
     */
    public PvpStatisticsHistorySelection orderByInvalidWords(boolean desc) {
        orderBy("invalid_words", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByInvalidWords() {
        orderBy("invalid_words", false);
        return this;
    }

    /**
     * Equality on turn_losses, a column distinct from losses and from turns.
     */
    public PvpStatisticsHistorySelection turnLosses(int... value) {
        addEquals("turn_losses", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection turnLossesNot(int... value) {
        addNotEquals("turn_losses", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on turn_losses.
     */
    public PvpStatisticsHistorySelection turnLossesGt(int value) {
        addGreaterThan("turn_losses", value);
        return this;
    }

    public PvpStatisticsHistorySelection turnLossesGtEq(int value) {
        addGreaterThanOrEquals("turn_losses", value);
        return this;
    }

    public PvpStatisticsHistorySelection turnLossesLt(int value) {
        addLessThan("turn_losses", value);
        return this;
    }

    public PvpStatisticsHistorySelection turnLossesLtEq(int value) {
        addLessThanOrEquals("turn_losses", value);
        return this;
    }

    /**
     * Sort on turn_losses.
     */
    public PvpStatisticsHistorySelection orderByTurnLosses(boolean desc) {
        orderBy("turn_losses", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTurnLosses() {
        orderBy("turn_losses", false);
        return this;
    }

    /**
     * Equality on bingos; counts here are int, while similarly named totals further down, such as
     * words_played, use long.
     */
    public PvpStatisticsHistorySelection bingos(int... value) {
        addEquals("bingos", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection bingosNot(int... value) {
        addNotEquals("bingos", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on bingos.
     */
    public PvpStatisticsHistorySelection bingosGt(int value) {
        addGreaterThan("bingos", value);
        return this;
    }

    public PvpStatisticsHistorySelection bingosGtEq(int value) {
        addGreaterThanOrEquals("bingos", value);
        return this;
    }

    public PvpStatisticsHistorySelection bingosLt(int value) {
        addLessThan("bingos", value);
        return this;
    }

    public PvpStatisticsHistorySelection bingosLtEq(int value) {
        addLessThanOrEquals("bingos", value);
        return this;
    }

    /**
     * Sort on bingos.
     */
    public PvpStatisticsHistorySelection orderByBingos(boolean desc) {
        orderBy("bingos", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByBingos() {
        orderBy("bingos", false);
        return this;
    }

    /**
     * Equality on games_completed with boxed int values.
     */
    public PvpStatisticsHistorySelection gamesCompleted(int... value) {
        addEquals("games_completed", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection gamesCompletedNot(int... value) {
        addNotEquals("games_completed", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on games_completed.
     */
    public PvpStatisticsHistorySelection gamesCompletedGt(int value) {
        addGreaterThan("games_completed", value);
        return this;
    }

    public PvpStatisticsHistorySelection gamesCompletedGtEq(int value) {
        addGreaterThanOrEquals("games_completed", value);
        return this;
    }

    public PvpStatisticsHistorySelection gamesCompletedLt(int value) {
        addLessThan("games_completed", value);
        return this;
    }

    public PvpStatisticsHistorySelection gamesCompletedLtEq(int value) {
        addLessThanOrEquals("games_completed", value);
        return this;
    }

    /**
     * Sort on games_completed.
     */
    public PvpStatisticsHistorySelection orderByGamesCompleted(boolean desc) {
        orderBy("games_completed", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByGamesCompleted() {
        orderBy("games_completed", false);
        return this;
    }

    /**
     * Equality on tournaments_completed; note the plural tournaments here versus tournament_ in
     * the other tournament columns.
     */
    public PvpStatisticsHistorySelection tournamentsCompleted(int... value) {
        addEquals("tournaments_completed", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection tournamentsCompletedNot(int... value) {
        addNotEquals("tournaments_completed", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on tournaments_completed.
     */
    public PvpStatisticsHistorySelection tournamentsCompletedGt(int value) {
        addGreaterThan("tournaments_completed", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentsCompletedGtEq(int value) {
        addGreaterThanOrEquals("tournaments_completed", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentsCompletedLt(int value) {
        addLessThan("tournaments_completed", value);
        return this;
    }

    public PvpStatisticsHistorySelection tournamentsCompletedLtEq(int value) {
        addLessThanOrEquals("tournaments_completed", value);
        return this;
    }

    /**
     * Sort on tournaments_completed.
     */
    public PvpStatisticsHistorySelection orderByTournamentsCompleted(boolean desc) {
        orderBy("tournaments_completed", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTournamentsCompleted() {
        orderBy("tournaments_completed", false);
        return this;
    }

    /**
     * Equality on moves, an int column separate from turns, which is long.
     */
    public PvpStatisticsHistorySelection moves(int... value) {
        addEquals("moves", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection movesNot(int... value) {
        addNotEquals("moves", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on moves.
     */
    public PvpStatisticsHistorySelection movesGt(int value) {
        addGreaterThan("moves", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesGtEq(int value) {
        addGreaterThanOrEquals("moves", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesLt(int value) {
        addLessThan("moves", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesLtEq(int value) {
        addLessThanOrEquals("moves", value);
        return this;
    }

    /**
     * Sort on moves.
     */
    public PvpStatisticsHistorySelection orderByMoves(boolean desc) {
        orderBy("moves", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByMoves() {
        orderBy("moves", false);
        return this;
    }

    /**
     * Equality on win_streak with boxed int values.
     */
    public PvpStatisticsHistorySelection winStreak(int... value) {
        addEquals("win_streak", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection winStreakNot(int... value) {
        addNotEquals("win_streak", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on win_streak.
     */
    public PvpStatisticsHistorySelection winStreakGt(int value) {
        addGreaterThan("win_streak", value);
        return this;
    }

    public PvpStatisticsHistorySelection winStreakGtEq(int value) {
        addGreaterThanOrEquals("win_streak", value);
        return this;
    }

    public PvpStatisticsHistorySelection winStreakLt(int value) {
        addLessThan("win_streak", value);
        return this;
    }

    public PvpStatisticsHistorySelection winStreakLtEq(int value) {
        addLessThanOrEquals("win_streak", value);
        return this;
    }

    /**
     * Sort on win_streak.
     */
    public PvpStatisticsHistorySelection orderByWinStreak(boolean desc) {
        orderBy("win_streak", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWinStreak() {
        orderBy("win_streak", false);
        return this;
    }

    /**
     * Equality on longest_win_streak, distinct from win_streak; the two are filtered
     * independently.
     */
    public PvpStatisticsHistorySelection longestWinStreak(int... value) {
        addEquals("longest_win_streak", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection longestWinStreakNot(int... value) {
        addNotEquals("longest_win_streak", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on longest_win_streak.
     */
    public PvpStatisticsHistorySelection longestWinStreakGt(int value) {
        addGreaterThan("longest_win_streak", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWinStreakGtEq(int value) {
        addGreaterThanOrEquals("longest_win_streak", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWinStreakLt(int value) {
        addLessThan("longest_win_streak", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWinStreakLtEq(int value) {
        addLessThanOrEquals("longest_win_streak", value);
        return this;
    }

    /**
     * Sort on longest_win_streak.
     */
    public PvpStatisticsHistorySelection orderByLongestWinStreak(boolean desc) {
        orderBy("longest_win_streak", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByLongestWinStreak() {
        orderBy("longest_win_streak", false);
        return this;
    }

    /**
     * Fourteen word-length columns, word_length2 through word_length15, each get the same eight
     * methods. The column string has no underscore before the digits, so wordLength2 maps to
     * word_length2 and wordLength10 to word_length10; a column added later must follow that
     * spelling.
     */
    public PvpStatisticsHistorySelection wordLength2(int... value) {
        addEquals("word_length2", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength2Not(int... value) {
        addNotEquals("word_length2", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length2, forwarded without boxing.
     */
    public PvpStatisticsHistorySelection wordLength2Gt(int value) {
        addGreaterThan("word_length2", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength2GtEq(int value) {
        addGreaterThanOrEquals("word_length2", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength2Lt(int value) {
        addLessThan("word_length2", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength2LtEq(int value) {
        addLessThanOrEquals("word_length2", value);
        return this;
    }

    /**
     * Sort on word_length2.
     */
    public PvpStatisticsHistorySelection orderByWordLength2(boolean desc) {
        orderBy("word_length2", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength2() {
        orderBy("word_length2", false);
        return this;
    }

    /**
     * Equality on word_length3 with boxed int values.
     */
    public PvpStatisticsHistorySelection wordLength3(int... value) {
        addEquals("word_length3", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength3Not(int... value) {
        addNotEquals("word_length3", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length3.
     */
    public PvpStatisticsHistorySelection wordLength3Gt(int value) {
        addGreaterThan("word_length3", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength3GtEq(int value) {
        addGreaterThanOrEquals("word_length3", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength3Lt(int value) {
        addLessThan("word_length3", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength3LtEq(int value) {
        addLessThanOrEquals("word_length3", value);
        return this;
    }

    /**
     * Sort on word_length3.
     */
    public PvpStatisticsHistorySelection orderByWordLength3(boolean desc) {
        orderBy("word_length3", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength3() {
        orderBy("word_length3", false);
        return this;
    }

    /**
     * Equality on word_length4.
     */
    public PvpStatisticsHistorySelection wordLength4(int... value) {
        addEquals("word_length4", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength4Not(int... value) {
        addNotEquals("word_length4", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length4.
     */
    public PvpStatisticsHistorySelection wordLength4Gt(int value) {
        addGreaterThan("word_length4", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength4GtEq(int value) {
        addGreaterThanOrEquals("word_length4", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength4Lt(int value) {
        addLessThan("word_length4", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength4LtEq(int value) {
        addLessThanOrEquals("word_length4", value);
        return this;
    }

    /**
     * Sort on word_length4.
     */
    public PvpStatisticsHistorySelection orderByWordLength4(boolean desc) {
        orderBy("word_length4", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength4() {
        orderBy("word_length4", false);
        return this;
    }

    /**
     * Equality on word_length5.
     */
    public PvpStatisticsHistorySelection wordLength5(int... value) {
        addEquals("word_length5", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength5Not(int... value) {
        addNotEquals("word_length5", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length5.
     */
    public PvpStatisticsHistorySelection wordLength5Gt(int value) {
        addGreaterThan("word_length5", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength5GtEq(int value) {
        addGreaterThanOrEquals("word_length5", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength5Lt(int value) {
        addLessThan("word_length5", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength5LtEq(int value) {
        addLessThanOrEquals("word_length5", value);
        return this;
    }

    /**
     * Sort on word_length5.
     */
    public PvpStatisticsHistorySelection orderByWordLength5(boolean desc) {
        orderBy("word_length5", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength5() {
        orderBy("word_length5", false);
        return this;
    }

    /**
     * Equality on word_length6.
     */
    public PvpStatisticsHistorySelection wordLength6(int... value) {
        addEquals("word_length6", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength6Not(int... value) {
        addNotEquals("word_length6", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length6.
     */
    public PvpStatisticsHistorySelection wordLength6Gt(int value) {
        addGreaterThan("word_length6", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength6GtEq(int value) {
        addGreaterThanOrEquals("word_length6", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength6Lt(int value) {
        addLessThan("word_length6", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength6LtEq(int value) {
        addLessThanOrEquals("word_length6", value);
        return this;
    }

    /**
     * Sort on word_length6.
     */
    public PvpStatisticsHistorySelection orderByWordLength6(boolean desc) {
        orderBy("word_length6", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength6() {
        orderBy("word_length6", false);
        return this;
    }

    /**
     * Equality on word_length7.
     */
    public PvpStatisticsHistorySelection wordLength7(int... value) {
        addEquals("word_length7", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength7Not(int... value) {
        addNotEquals("word_length7", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length7.
     */
    public PvpStatisticsHistorySelection wordLength7Gt(int value) {
        addGreaterThan("word_length7", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength7GtEq(int value) {
        addGreaterThanOrEquals("word_length7", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength7Lt(int value) {
        addLessThan("word_length7", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength7LtEq(int value) {
        addLessThanOrEquals("word_length7", value);
        return this;
    }

    /**
     * Sort on word_length7.
     */
    public PvpStatisticsHistorySelection orderByWordLength7(boolean desc) {
        orderBy("word_length7", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength7() {
        orderBy("word_length7", false);
        return this;
    }

    /**
     * Equality on word_length8.
     */
    public PvpStatisticsHistorySelection wordLength8(int... value) {
        addEquals("word_length8", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength8Not(int... value) {
        addNotEquals("word_length8", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length8.
     */
    public PvpStatisticsHistorySelection wordLength8Gt(int value) {
        addGreaterThan("word_length8", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength8GtEq(int value) {
        addGreaterThanOrEquals("word_length8", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength8Lt(int value) {
        addLessThan("word_length8", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength8LtEq(int value) {
        addLessThanOrEquals("word_length8", value);
        return this;
    }

    /**
     * Sort on word_length8.
     */
    public PvpStatisticsHistorySelection orderByWordLength8(boolean desc) {
        orderBy("word_length8", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength8() {
        orderBy("word_length8", false);
        return this;
    }

    /**
     * Equality on word_length9.
     */
    public PvpStatisticsHistorySelection wordLength9(int... value) {
        addEquals("word_length9", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength9Not(int... value) {
        addNotEquals("word_length9", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length9.
     */
    public PvpStatisticsHistorySelection wordLength9Gt(int value) {
        addGreaterThan("word_length9", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength9GtEq(int value) {
        addGreaterThanOrEquals("word_length9", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength9Lt(int value) {
        addLessThan("word_length9", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength9LtEq(int value) {
        addLessThanOrEquals("word_length9", value);
        return this;
    }

    /**
     * Sort on word_length9.
     */
    public PvpStatisticsHistorySelection orderByWordLength9(boolean desc) {
        orderBy("word_length9", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength9() {
        orderBy("word_length9", false);
        return this;
    }

    /**
     * Equality on word_length10; the two-digit suffix is written straight after the word, as
     * word_length10.
     */
    public PvpStatisticsHistorySelection wordLength10(int... value) {
        addEquals("word_length10", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength10Not(int... value) {
        addNotEquals("word_length10", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length10.
     */
    public PvpStatisticsHistorySelection wordLength10Gt(int value) {
        addGreaterThan("word_length10", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength10GtEq(int value) {
        addGreaterThanOrEquals("word_length10", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength10Lt(int value) {
        addLessThan("word_length10", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength10LtEq(int value) {
        addLessThanOrEquals("word_length10", value);
        return this;
    }

    /**
     * Sort on word_length10.
     */
    public PvpStatisticsHistorySelection orderByWordLength10(boolean desc) {
        orderBy("word_length10", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength10() {
        orderBy("word_length10", false);
        return this;
    }

    /**
     * Equality on word_length11.
     */
    public PvpStatisticsHistorySelection wordLength11(int... value) {
        addEquals("word_length11", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength11Not(int... value) {
        addNotEquals("word_length11", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length11.
     */
    public PvpStatisticsHistorySelection wordLength11Gt(int value) {
        addGreaterThan("word_length11", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength11GtEq(int value) {
        addGreaterThanOrEquals("word_length11", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength11Lt(int value) {
        addLessThan("word_length11", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength11LtEq(int value) {
        addLessThanOrEquals("word_length11", value);
        return this;
    }

    /**
     * Sort on word_length11.
     */
    public PvpStatisticsHistorySelection orderByWordLength11(boolean desc) {
        orderBy("word_length11", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength11() {
        orderBy("word_length11", false);
        return this;
    }

    /**
     * Equality on word_length12.
     */
    public PvpStatisticsHistorySelection wordLength12(int... value) {
        addEquals("word_length12", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength12Not(int... value) {
        addNotEquals("word_length12", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length12.
     */
    public PvpStatisticsHistorySelection wordLength12Gt(int value) {
        addGreaterThan("word_length12", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength12GtEq(int value) {
        addGreaterThanOrEquals("word_length12", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength12Lt(int value) {
        addLessThan("word_length12", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength12LtEq(int value) {
        addLessThanOrEquals("word_length12", value);
        return this;
    }

    /**
     * Sort on word_length12.
     */
    public PvpStatisticsHistorySelection orderByWordLength12(boolean desc) {
        orderBy("word_length12", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength12() {
        orderBy("word_length12", false);
        return this;
    }

    /**
     * Equality on word_length13.
     */
    public PvpStatisticsHistorySelection wordLength13(int... value) {
        addEquals("word_length13", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength13Not(int... value) {
        addNotEquals("word_length13", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length13.
     */
    public PvpStatisticsHistorySelection wordLength13Gt(int value) {
        addGreaterThan("word_length13", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength13GtEq(int value) {
        addGreaterThanOrEquals("word_length13", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength13Lt(int value) {
        addLessThan("word_length13", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength13LtEq(int value) {
        addLessThanOrEquals("word_length13", value);
        return this;
    }

    /**
     * Sort on word_length13.
     */
    public PvpStatisticsHistorySelection orderByWordLength13(boolean desc) {
        orderBy("word_length13", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength13() {
        orderBy("word_length13", false);
        return this;
    }

    /**
     * Equality on word_length14.
     */
    public PvpStatisticsHistorySelection wordLength14(int... value) {
        addEquals("word_length14", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength14Not(int... value) {
        addNotEquals("word_length14", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length14.
     */
    public PvpStatisticsHistorySelection wordLength14Gt(int value) {
        addGreaterThan("word_length14", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength14GtEq(int value) {
        addGreaterThanOrEquals("word_length14", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength14Lt(int value) {
        addLessThan("word_length14", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength14LtEq(int value) {
        addLessThanOrEquals("word_length14", value);
        return this;
    }

    /**
     * Sort on word_length14.
     */
    public PvpStatisticsHistorySelection orderByWordLength14(boolean desc) {
        orderBy("word_length14", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength14() {
        orderBy("word_length14", false);
        return this;
    }

    /**
     * Equality on word_length15, the last of the word-length columns.
     */
    public PvpStatisticsHistorySelection wordLength15(int... value) {
        addEquals("word_length15", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordLength15Not(int... value) {
        addNotEquals("word_length15", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on word_length15.
     */
    public PvpStatisticsHistorySelection wordLength15Gt(int value) {
        addGreaterThan("word_length15", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength15GtEq(int value) {
        addGreaterThanOrEquals("word_length15", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength15Lt(int value) {
        addLessThan("word_length15", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordLength15LtEq(int value) {
        addLessThanOrEquals("word_length15", value);
        return this;
    }

    /**
     * Sort on word_length15.
     */
    public PvpStatisticsHistorySelection orderByWordLength15(boolean desc) {
        orderBy("word_length15", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordLength15() {
        orderBy("word_length15", false);
        return this;
    }

    /**
     * words_played is one of the long columns, so the varargs are long and boxed through
     * toObjectArray. Int arguments widen automatically, so wordsPlayed(100, 200) compiles and
     * becomes a two-element array of long values.
     */
    public PvpStatisticsHistorySelection wordsPlayed(long... value) {
        addEquals("words_played", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection wordsPlayedNot(long... value) {
        addNotEquals("words_played", toObjectArray(value));
        return this;
    }

    /**
     * Bounds take one long; an int literal such as wordsPlayedGt(1000) widens to long before
     * reaching addGreaterThan.
     */
    public PvpStatisticsHistorySelection wordsPlayedGt(long value) {
        addGreaterThan("words_played", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordsPlayedGtEq(long value) {
        addGreaterThanOrEquals("words_played", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordsPlayedLt(long value) {
        addLessThan("words_played", value);
        return this;
    }

    public PvpStatisticsHistorySelection wordsPlayedLtEq(long value) {
        addLessThanOrEquals("words_played", value);
        return this;
    }

    /**
     * Sort on words_played.
     */
    public PvpStatisticsHistorySelection orderByWordsPlayed(boolean desc) {
        orderBy("words_played", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByWordsPlayed() {
        orderBy("words_played", false);
        return this;
    }

    /**
     * Equality on turns with long values, boxed through toObjectArray.
     */
    public PvpStatisticsHistorySelection turns(long... value) {
        addEquals("turns", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection turnsNot(long... value) {
        addNotEquals("turns", toObjectArray(value));
        return this;
    }

    /**
     * One-value long bounds on turns.
     */
    public PvpStatisticsHistorySelection turnsGt(long value) {
        addGreaterThan("turns", value);
        return this;
    }

    public PvpStatisticsHistorySelection turnsGtEq(long value) {
        addGreaterThanOrEquals("turns", value);
        return this;
    }

    public PvpStatisticsHistorySelection turnsLt(long value) {
        addLessThan("turns", value);
        return this;
    }

    public PvpStatisticsHistorySelection turnsLtEq(long value) {
        addLessThanOrEquals("turns", value);
        return this;
    }

    /**
     * Sort on turns.
     */
    public PvpStatisticsHistorySelection orderByTurns(boolean desc) {
        orderBy("turns", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTurns() {
        orderBy("turns", false);
        return this;
    }

    /**
     * Equality on total_points, long values boxed through toObjectArray.
     */
    public PvpStatisticsHistorySelection totalPoints(long... value) {
        addEquals("total_points", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection totalPointsNot(long... value) {
        addNotEquals("total_points", toObjectArray(value));
        return this;
    }

    /**
     * One-value long bounds on total_points; totalPointsGtEq(5000).totalPointsLt(10000) adds two
     * conditions on the column.
     */
    public PvpStatisticsHistorySelection totalPointsGt(long value) {
        addGreaterThan("total_points", value);
        return this;
    }

    public PvpStatisticsHistorySelection totalPointsGtEq(long value) {
        addGreaterThanOrEquals("total_points", value);
        return this;
    }

    public PvpStatisticsHistorySelection totalPointsLt(long value) {
        addLessThan("total_points", value);
        return this;
    }

    public PvpStatisticsHistorySelection totalPointsLtEq(long value) {
        addLessThanOrEquals("total_points", value);
        return this;
    }

    /**
     * Sort on total_points.
     */
    public PvpStatisticsHistorySelection orderByTotalPoints(boolean desc) {
        orderBy("total_points", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTotalPoints() {
        orderBy("total_points", false);
        return this;
    }

    /**
     * Equality on tiles_played with long values.
     */
    public PvpStatisticsHistorySelection tilesPlayed(long... value) {
        addEquals("tiles_played", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection tilesPlayedNot(long... value) {
        addNotEquals("tiles_played", toObjectArray(value));
        return this;
    }

    /**
     * One-value long bounds on tiles_played.
     */
    public PvpStatisticsHistorySelection tilesPlayedGt(long value) {
        addGreaterThan("tiles_played", value);
        return this;
    }

    public PvpStatisticsHistorySelection tilesPlayedGtEq(long value) {
        addGreaterThanOrEquals("tiles_played", value);
        return this;
    }

    public PvpStatisticsHistorySelection tilesPlayedLt(long value) {
        addLessThan("tiles_played", value);
        return this;
    }

    public PvpStatisticsHistorySelection tilesPlayedLtEq(long value) {
        addLessThanOrEquals("tiles_played", value);
        return this;
    }

    /**
     * Sort on tiles_played.
     */
    public PvpStatisticsHistorySelection orderByTilesPlayed(boolean desc) {
        orderBy("tiles_played", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTilesPlayed() {
        orderBy("tiles_played", false);
        return this;
    }

    /**
     * Equality on tiles_swapped with long values; separate from the int swaps column.
     */
    public PvpStatisticsHistorySelection tilesSwapped(long... value) {
        addEquals("tiles_swapped", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection tilesSwappedNot(long... value) {
        addNotEquals("tiles_swapped", toObjectArray(value));
        return this;
    }

    /**
     * One-value long bounds on tiles_swapped.
     */
    public PvpStatisticsHistorySelection tilesSwappedGt(long value) {
        addGreaterThan("tiles_swapped", value);
        return this;
    }

    public PvpStatisticsHistorySelection tilesSwappedGtEq(long value) {
        addGreaterThanOrEquals("tiles_swapped", value);
        return this;
    }

    public PvpStatisticsHistorySelection tilesSwappedLt(long value) {
        addLessThan("tiles_swapped", value);
        return this;
    }

    public PvpStatisticsHistorySelection tilesSwappedLtEq(long value) {
        addLessThanOrEquals("tiles_swapped", value);
        return this;
    }

    /**
     * Sort on tiles_swapped.
     */
    public PvpStatisticsHistorySelection orderByTilesSwapped(boolean desc) {
        orderBy("tiles_swapped", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTilesSwapped() {
        orderBy("tiles_swapped", false);
        return this;
    }

    /**
     * avg_game_score is filtered with int values, so fractional averages cannot be passed to these
     * methods; avgGameScore(42) hands a single boxed value to addEquals.
     */
    public PvpStatisticsHistorySelection avgGameScore(int... value) {
        addEquals("avg_game_score", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection avgGameScoreNot(int... value) {
        addNotEquals("avg_game_score", toObjectArray(value));
        return this;
    }

    /**
     * One-value int bounds on avg_game_score; a range such as
     * avgGameScoreGtEq(40).avgGameScoreLt(50) is expressed with two calls.
     */
    public PvpStatisticsHistorySelection avgGameScoreGt(int value) {
        addGreaterThan("avg_game_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection avgGameScoreGtEq(int value) {
        addGreaterThanOrEquals("avg_game_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection avgGameScoreLt(int value) {
        addLessThan("avg_game_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection avgGameScoreLtEq(int value) {
        addLessThanOrEquals("avg_game_score", value);
        return this;
    }

    /**
     * Sort on avg_game_score.
     */
    public PvpStatisticsHistorySelection orderByAvgGameScore(boolean desc) {
        orderBy("avg_game_score", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByAvgGameScore() {
        orderBy("avg_game_score", false);
        return this;
    }

    /**
     * Equality on avg_play_score, also int-typed here.
     */
    public PvpStatisticsHistorySelection avgPlayScore(int... value) {
        addEquals("avg_play_score", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection avgPlayScoreNot(int... value) {
        addNotEquals("avg_play_score", toObjectArray(value));
        return this;
    }

    /**
     * One-value int bounds on avg_play_score.
     */
    public PvpStatisticsHistorySelection avgPlayScoreGt(int value) {
        addGreaterThan("avg_play_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection avgPlayScoreGtEq(int value) {
        addGreaterThanOrEquals("avg_play_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection avgPlayScoreLt(int value) {
        addLessThan("avg_play_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection avgPlayScoreLtEq(int value) {
        addLessThanOrEquals("avg_play_score", value);
        return this;
    }

    /**
     * Sort on avg_play_score.
     */
    public PvpStatisticsHistorySelection orderByAvgPlayScore(boolean desc) {
        orderBy("avg_play_score", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByAvgPlayScore() {
        orderBy("avg_play_score", false);
        return this;
    }

    /**
     * The threshold is part of the column name, moves_above30, with no underscore before the
     * digits; the four movesAbove groups differ only in that suffix (30, 50, 100, 200).
     */
    public PvpStatisticsHistorySelection movesAbove30(int... value) {
        addEquals("moves_above30", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove30Not(int... value) {
        addNotEquals("moves_above30", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on moves_above30.
     */
    public PvpStatisticsHistorySelection movesAbove30Gt(int value) {
        addGreaterThan("moves_above30", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove30GtEq(int value) {
        addGreaterThanOrEquals("moves_above30", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove30Lt(int value) {
        addLessThan("moves_above30", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove30LtEq(int value) {
        addLessThanOrEquals("moves_above30", value);
        return this;
    }

    /**
     * Sort on moves_above30.
     */
    public PvpStatisticsHistorySelection orderByMovesAbove30(boolean desc) {
        orderBy("moves_above30", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByMovesAbove30() {
        orderBy("moves_above30", false);
        return this;
    }

    /**
     * Equality on moves_above50.
     */
    public PvpStatisticsHistorySelection movesAbove50(int... value) {
        addEquals("moves_above50", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove50Not(int... value) {
        addNotEquals("moves_above50", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on moves_above50.
     */
    public PvpStatisticsHistorySelection movesAbove50Gt(int value) {
        addGreaterThan("moves_above50", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove50GtEq(int value) {
        addGreaterThanOrEquals("moves_above50", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove50Lt(int value) {
        addLessThan("moves_above50", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove50LtEq(int value) {
        addLessThanOrEquals("moves_above50", value);
        return this;
    }

    /**
     * Sort on moves_above50.
     */
    public PvpStatisticsHistorySelection orderByMovesAbove50(boolean desc) {
        orderBy("moves_above50", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByMovesAbove50() {
        orderBy("moves_above50", false);
        return this;
    }

    /**
     * Equality on moves_above100.
     */
    public PvpStatisticsHistorySelection movesAbove100(int... value) {
        addEquals("moves_above100", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove100Not(int... value) {
        addNotEquals("moves_above100", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on moves_above100.
     */
    public PvpStatisticsHistorySelection movesAbove100Gt(int value) {
        addGreaterThan("moves_above100", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove100GtEq(int value) {
        addGreaterThanOrEquals("moves_above100", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove100Lt(int value) {
        addLessThan("moves_above100", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove100LtEq(int value) {
        addLessThanOrEquals("moves_above100", value);
        return this;
    }

    /**
     * Sort on moves_above100.
     */
    public PvpStatisticsHistorySelection orderByMovesAbove100(boolean desc) {
        orderBy("moves_above100", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByMovesAbove100() {
        orderBy("moves_above100", false);
        return this;
    }

    /**
     * Equality on moves_above200.
     */
    public PvpStatisticsHistorySelection movesAbove200(int... value) {
        addEquals("moves_above200", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove200Not(int... value) {
        addNotEquals("moves_above200", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on moves_above200.
     */
    public PvpStatisticsHistorySelection movesAbove200Gt(int value) {
        addGreaterThan("moves_above200", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove200GtEq(int value) {
        addGreaterThanOrEquals("moves_above200", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove200Lt(int value) {
        addLessThan("moves_above200", value);
        return this;
    }

    public PvpStatisticsHistorySelection movesAbove200LtEq(int value) {
        addLessThanOrEquals("moves_above200", value);
        return this;
    }

    /**
     * Sort on moves_above200.
     */
    public PvpStatisticsHistorySelection orderByMovesAbove200(boolean desc) {
        orderBy("moves_above200", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByMovesAbove200() {
        orderBy("moves_above200", false);
        return this;
    }

    /**
     * Equality on jqxz_word_count with int values boxed by toObjectArray; the method name
     * camel-cases the column name directly.
     */
    public PvpStatisticsHistorySelection jqxzWordCount(int... value) {
        addEquals("jqxz_word_count", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection jqxzWordCountNot(int... value) {
        addNotEquals("jqxz_word_count", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on jqxz_word_count.
     */
    public PvpStatisticsHistorySelection jqxzWordCountGt(int value) {
        addGreaterThan("jqxz_word_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection jqxzWordCountGtEq(int value) {
        addGreaterThanOrEquals("jqxz_word_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection jqxzWordCountLt(int value) {
        addLessThan("jqxz_word_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection jqxzWordCountLtEq(int value) {
        addLessThanOrEquals("jqxz_word_count", value);
        return this;
    }

    /**
     * Sort on jqxz_word_count.
     */
    public PvpStatisticsHistorySelection orderByJqxzWordCount(boolean desc) {
        orderBy("jqxz_word_count", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByJqxzWordCount() {
        orderBy("jqxz_word_count", false);
        return this;
    }

    /**
     * Equality on longest_word_score, kept apart from highest_scoring_word_score; the two columns
     * are filtered separately.
     */
    public PvpStatisticsHistorySelection longestWordScore(int... value) {
        addEquals("longest_word_score", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection longestWordScoreNot(int... value) {
        addNotEquals("longest_word_score", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on longest_word_score.
     */
    public PvpStatisticsHistorySelection longestWordScoreGt(int value) {
        addGreaterThan("longest_word_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWordScoreGtEq(int value) {
        addGreaterThanOrEquals("longest_word_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWordScoreLt(int value) {
        addLessThan("longest_word_score", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWordScoreLtEq(int value) {
        addLessThanOrEquals("longest_word_score", value);
        return this;
    }

    /**
     * Sort on longest_word_score.
     */
    public PvpStatisticsHistorySelection orderByLongestWordScore(boolean desc) {
        orderBy("longest_word_score", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByLongestWordScore() {
        orderBy("longest_word_score", false);
        return this;
    }

    /**
     * Text equality on longest_word_word, forwarded without conversion; the doubled Word follows
     * the column name.
     */
    public PvpStatisticsHistorySelection longestWordWord(String... value) {
        addEquals("longest_word_word", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWordWordNot(String... value) {
        addNotEquals("longest_word_word", value);
        return this;
    }

    /**
     * Pattern and fragment matchers on longest_word_word, each routed to its own base helper with
     * the strings unchanged.
     */
    public PvpStatisticsHistorySelection longestWordWordLike(String... value) {
        addLike("longest_word_word", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWordWordContains(String... value) {
        addContains("longest_word_word", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWordWordStartsWith(String... value) {
        addStartsWith("longest_word_word", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWordWordEndsWith(String... value) {
        addEndsWith("longest_word_word", value);
        return this;
    }

    /**
     * Sort on longest_word_word.
     */
    public PvpStatisticsHistorySelection orderByLongestWordWord(boolean desc) {
        orderBy("longest_word_word", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByLongestWordWord() {
        orderBy("longest_word_word", false);
        return this;
    }

    /**
     * Date equality on longest_word_date.
     */
    public PvpStatisticsHistorySelection longestWordDate(Date... value) {
        addEquals("longest_word_date", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWordDateNot(Date... value) {
        addNotEquals("longest_word_date", value);
        return this;
    }

    /**
     * Boxed Long overload for longest_word_date, passed straight to addEquals; a call with no
     * arguments is ambiguous with the Date overload.
     */
    public PvpStatisticsHistorySelection longestWordDate(Long... value) {
        addEquals("longest_word_date", value);
        return this;
    }

    /**
     * Date bounds on longest_word_date take one Date each.
     */
    public PvpStatisticsHistorySelection longestWordDateAfter(Date value) {
        addGreaterThan("longest_word_date", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWordDateAfterEq(Date value) {
        addGreaterThanOrEquals("longest_word_date", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWordDateBefore(Date value) {
        addLessThan("longest_word_date", value);
        return this;
    }

    public PvpStatisticsHistorySelection longestWordDateBeforeEq(Date value) {
        addLessThanOrEquals("longest_word_date", value);
        return this;
    }

    /**
     * Sort on longest_word_date.
     */
    public PvpStatisticsHistorySelection orderByLongestWordDate(boolean desc) {
        orderBy("longest_word_date", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByLongestWordDate() {
        orderBy("longest_word_date", false);
        return this;
    }

    /**
     * Equality on star_play_count with boxed int values.
     */
    public PvpStatisticsHistorySelection starPlayCount(int... value) {
        addEquals("star_play_count", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection starPlayCountNot(int... value) {
        addNotEquals("star_play_count", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on star_play_count.
     */
    public PvpStatisticsHistorySelection starPlayCountGt(int value) {
        addGreaterThan("star_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection starPlayCountGtEq(int value) {
        addGreaterThanOrEquals("star_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection starPlayCountLt(int value) {
        addLessThan("star_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection starPlayCountLtEq(int value) {
        addLessThanOrEquals("star_play_count", value);
        return this;
    }

    /**
     * Sort on star_play_count.
     */
    public PvpStatisticsHistorySelection orderByStarPlayCount(boolean desc) {
        orderBy("star_play_count", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByStarPlayCount() {
        orderBy("star_play_count", false);
        return this;
    }

    /**
     * The dl, dw, tl and tw play-count columns share one shape; each name maps to its own column
     * with _play_count appended, so dlPlayCount targets dl_play_count.
     */
    public PvpStatisticsHistorySelection dlPlayCount(int... value) {
        addEquals("dl_play_count", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection dlPlayCountNot(int... value) {
        addNotEquals("dl_play_count", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on dl_play_count.
     */
    public PvpStatisticsHistorySelection dlPlayCountGt(int value) {
        addGreaterThan("dl_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection dlPlayCountGtEq(int value) {
        addGreaterThanOrEquals("dl_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection dlPlayCountLt(int value) {
        addLessThan("dl_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection dlPlayCountLtEq(int value) {
        addLessThanOrEquals("dl_play_count", value);
        return this;
    }

    /**
     * Sort on dl_play_count.
     */
    public PvpStatisticsHistorySelection orderByDlPlayCount(boolean desc) {
        orderBy("dl_play_count", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByDlPlayCount() {
        orderBy("dl_play_count", false);
        return this;
    }

    /**
     * Equality on dw_play_count.
     */
    public PvpStatisticsHistorySelection dwPlayCount(int... value) {
        addEquals("dw_play_count", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection dwPlayCountNot(int... value) {
        addNotEquals("dw_play_count", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on dw_play_count.
     */
    public PvpStatisticsHistorySelection dwPlayCountGt(int value) {
        addGreaterThan("dw_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection dwPlayCountGtEq(int value) {
        addGreaterThanOrEquals("dw_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection dwPlayCountLt(int value) {
        addLessThan("dw_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection dwPlayCountLtEq(int value) {
        addLessThanOrEquals("dw_play_count", value);
        return this;
    }

    /**
     * Sort on dw_play_count.
     */
    public PvpStatisticsHistorySelection orderByDwPlayCount(boolean desc) {
        orderBy("dw_play_count", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByDwPlayCount() {
        orderBy("dw_play_count", false);
        return this;
    }

    /**
     * Equality on tl_play_count.
     */
    public PvpStatisticsHistorySelection tlPlayCount(int... value) {
        addEquals("tl_play_count", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection tlPlayCountNot(int... value) {
        addNotEquals("tl_play_count", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on tl_play_count.
     */
    public PvpStatisticsHistorySelection tlPlayCountGt(int value) {
        addGreaterThan("tl_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection tlPlayCountGtEq(int value) {
        addGreaterThanOrEquals("tl_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection tlPlayCountLt(int value) {
        addLessThan("tl_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection tlPlayCountLtEq(int value) {
        addLessThanOrEquals("tl_play_count", value);
        return this;
    }

    /**
     * Sort on tl_play_count.
     */
    public PvpStatisticsHistorySelection orderByTlPlayCount(boolean desc) {
        orderBy("tl_play_count", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTlPlayCount() {
        orderBy("tl_play_count", false);
        return this;
    }

    /**
     * Equality on tw_play_count.
     */
    public PvpStatisticsHistorySelection twPlayCount(int... value) {
        addEquals("tw_play_count", toObjectArray(value));
        return this;
    }

    public PvpStatisticsHistorySelection twPlayCountNot(int... value) {
        addNotEquals("tw_play_count", toObjectArray(value));
        return this;
    }

    /**
     * One-value bounds on tw_play_count.
     */
    public PvpStatisticsHistorySelection twPlayCountGt(int value) {
        addGreaterThan("tw_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection twPlayCountGtEq(int value) {
        addGreaterThanOrEquals("tw_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection twPlayCountLt(int value) {
        addLessThan("tw_play_count", value);
        return this;
    }

    public PvpStatisticsHistorySelection twPlayCountLtEq(int value) {
        addLessThanOrEquals("tw_play_count", value);
        return this;
    }

    /**
     * Sort on tw_play_count.
     */
    public PvpStatisticsHistorySelection orderByTwPlayCount(boolean desc) {
        orderBy("tw_play_count", desc);
        return this;
    }

    public PvpStatisticsHistorySelection orderByTwPlayCount() {
        orderBy("tw_play_count", false);
        return this;
    }

    /**
     * etag is a text column, so its filters take Strings and need no boxing; etag("x") hands a
     * one-element String array to addEquals.
     */
    public PvpStatisticsHistorySelection etag(String... value) {
        addEquals("etag", value);
        return this;
    }

    /**
     * Exclusion on etag, taking any number of values in a single call.
     */
    public PvpStatisticsHistorySelection etagNot(String... value) {
        addNotEquals("etag", value);
        return this;
    }

    /**
     * Pattern and fragment matchers on etag route to addLike, addContains, addStartsWith and
     * addEndsWith in turn, each receiving the strings unchanged.
     */
    public PvpStatisticsHistorySelection etagLike(String... value) {
        addLike("etag", value);
        return this;
    }

    public PvpStatisticsHistorySelection etagContains(String... value) {
        addContains("etag", value);
        return this;
    }

    public PvpStatisticsHistorySelection etagStartsWith(String... value) {
        addStartsWith("etag", value);
        return this;
    }

    public PvpStatisticsHistorySelection etagEndsWith(String... value) {
        addEndsWith("etag", value);
        return this;
    }

    /**
     * Sort on etag, compared as text by the provider's database.
     */
    public PvpStatisticsHistorySelection orderByEtag(boolean desc) {
        orderBy("etag", desc);
        return this;
    }

    /**
     * Same as orderByEtag(false); it is the last sort method, and like all the others it returns
     * this so it can still be followed by query.
     */
    public PvpStatisticsHistorySelection orderByEtag() {
        orderBy("etag", false);
        return this;
    }
}
