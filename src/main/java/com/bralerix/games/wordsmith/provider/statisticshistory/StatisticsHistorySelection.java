/*
 * Builds filter and sort conditions for the statistics_history content provider table and runs
 * them as a query. Each filter or ordering method hands a literal column name and its arguments to
 * a helper inherited from AbstractSelection, then returns this same object, so calls chain and
 * build up state on one instance. The query overloads read that state through uri(), sel(), args()
 * and order() and wrap the Cursor they get back in a StatisticsHistoryCursor. Conditions must be
 * added before query is called, because a query only sees the calls made up to that point.
 * Primitive varargs are boxed with toObjectArray before they are passed on, while Date, Long and
 * String arrays go through unchanged.
 */
package com.bralerix.games.wordsmith.provider.statisticshistory;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractSelection;

import java.util.Date;

/**
 * Selection for the {@code statistics_history} table.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class StatisticsHistorySelection extends AbstractSelection<StatisticsHistorySelection> {

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code StatisticsHistoryCursor} object, which is positioned before the first entry, or null.
     */
    public StatisticsHistoryCursor query(ContentResolver contentResolver, String[] projection) {
        // The URI, selection text, selection arguments and sort order are all read at this moment,
        // so the cursor reflects every builder call made on this instance so far and none made
        // afterwards.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // ContentResolver.query may return null instead of a cursor; that null is passed back
        // rather than wrapped, so callers must tell a null result apart from an empty cursor with
        // zero rows.
        if (cursor == null) return null;
        // Only a non-null cursor reaches this line, so the wrapper is never built around null from
        // this path.
        return new StatisticsHistoryCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code StatisticsHistoryCursor} object, which is positioned before the first entry, or null.
     */
    public StatisticsHistoryCursor query(ContentResolver contentResolver) {
        // The null literal selects query(ContentResolver, String[]) because the static type of the
        // first argument decides between the two-argument overloads. Adding another two-argument
        // overload whose second parameter is a reference type would make this call ambiguous.
        return query(contentResolver, null);
    }


    /**
     * Query the content resolver of the given context using this selection.
     *
     * @param context    The context to use for the query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code StatisticsHistoryCursor} object, which is positioned before the first entry, or null.
     */
    public StatisticsHistoryCursor query(Context context, String[] projection) {
        // Does the same work as the ContentResolver overload but first fetches the resolver from
        // the context; the two bodies are separate copies, so any change to the query arguments
        // has to be made in both places.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        // As in the resolver overload, a null cursor goes back to the caller unwrapped.
        if (cursor == null) return null;
        return new StatisticsHistoryCursor(cursor);
    }

    /**
     * Query the content resolver of the given context using this selection.
     *
     * @param context The context to use for the query.
     * @return A {@code StatisticsHistoryCursor} object, which is positioned before the first entry, or null.
     */
    public StatisticsHistoryCursor query(Context context) {
        // The static type Context sends this null to query(Context, String[]) and not to the
        // resolver overload, so the projection is null and every column is requested.
        return query(context, null);
    }


    // Supplies StatisticsHistoryColumns.CONTENT_URI to AbstractSelection through its baseUri hook;
    // this override is the only place the selection names which provider URI it targets.
    @Override
    protected Uri baseUri() {
        return StatisticsHistoryColumns.CONTENT_URI;
    }

    // Matches rows by primary key. A long[] is not an Object[], unlike the String and Date arrays
    // passed directly elsewhere, so toObjectArray boxes each value first. The column carries its
    // table prefix, which keeps the condition tied to this table's _id even if the query source
    // also exposes another _id column. For example, id(4, 9) passes statistics_history._id and the
    // boxed values 4 and 9 to addEquals.
    public StatisticsHistorySelection id(long... value) {
        addEquals("statistics_history._id", toObjectArray(value));
        return this;
    }

    // Same qualified column and boxing as id, but the values go to addNotEquals. Calling both
    // id(4, 9) and idNot(4) on one instance adds two separate conditions, and AbstractSelection
    // decides how they combine.
    public StatisticsHistorySelection idNot(long... value) {
        addNotEquals("statistics_history._id", toObjectArray(value));
        return this;
    }

    // Sort keys build up through orderBy, so the order in which orderBy methods are called on one
    // instance is the order in which their columns are handed over. A desc of true asks for
    // descending order on the qualified _id column.
    public StatisticsHistorySelection orderById(boolean desc) {
        orderBy("statistics_history._id", desc);
        return this;
    }

    // Delegates to orderById(false), the ascending form. The other no-argument orderBy methods
    // reach the same call by passing false to orderBy directly.
    public StatisticsHistorySelection orderById() {
        return orderById(false);
    }

    // history_date accepts Date objects here and primitive longs in the overload below. Because
    // Date[] and long[] are unrelated array types, historyDate() with no arguments matches both
    // overloads and does not compile, so at least one value must be given.
    public StatisticsHistorySelection historyDate(Date... value) {
        addEquals("history_date", value);
        return this;
    }

    // The negated match on history_date exists only in a Date form, and the Date array is handed
    // to addNotEquals as it is.
    public StatisticsHistorySelection historyDateNot(Date... value) {
        addNotEquals("history_date", value);
        return this;
    }

    // Boxes each long to Long before addEquals, unlike the later date columns whose Long...
    // overloads receive values that are already boxed. historyDate(0L) and historyDate(new
    // Date(0)) therefore reach addEquals with different object types, and addEquals decides how
    // each becomes a query argument.
    public StatisticsHistorySelection historyDate(long... value) {
        addEquals("history_date", toObjectArray(value));
        return this;
    }

    // Range bounds take a single Date, not varargs, so a date window needs two chained calls, for
    // example historyDateAfterEq(start).historyDateBefore(end), each adding its own condition.
    public StatisticsHistorySelection historyDateAfter(Date value) {
        addGreaterThan("history_date", value);
        return this;
    }

    // Differs from historyDateAfter only in the helper it calls, addGreaterThanOrEquals instead of
    // addGreaterThan; a null Date is passed on without a check here.
    public StatisticsHistorySelection historyDateAfterEq(Date value) {
        addGreaterThanOrEquals("history_date", value);
        return this;
    }

    // Upper bound counterpart of historyDateAfter, routed to addLessThan.
    public StatisticsHistorySelection historyDateBefore(Date value) {
        addLessThan("history_date", value);
        return this;
    }

    // The inclusive upper bound goes to addLessThanOrEquals; pairing it with historyDateAfterEq
    // gives a window that names both ends with the OrEquals helpers.
    public StatisticsHistorySelection historyDateBeforeEq(Date value) {
        addLessThanOrEquals("history_date", value);
        return this;
    }

    // Sorting by history_date uses the unqualified column name, unlike the _id ordering, which
    // names its table.
    public StatisticsHistorySelection orderByHistoryDate(boolean desc) {
        orderBy("history_date", desc);
        return this;
    }

    public StatisticsHistorySelection orderByHistoryDate() {
        orderBy("history_date", false);
        return this;
    }

    // A String[] already is an object array, so the caller's array goes to addEquals without
    // conversion. playerId("a", "b") hands over both strings in one call, where chaining two
    // playerId calls would add two separate conditions.
    public StatisticsHistorySelection playerId(String... value) {
        addEquals("player_id", value);
        return this;
    }

    // The negated form hands the same strings to addNotEquals.
    public StatisticsHistorySelection playerIdNot(String... value) {
        addNotEquals("player_id", value);
        return this;
    }

    // playerIdLike forwards its strings to addLike exactly as given, so any pattern characters
    // must already be in them. This class adds no wildcards itself.
    public StatisticsHistorySelection playerIdLike(String... value) {
        addLike("player_id", value);
        return this;
    }

    // Contains, StartsWith and EndsWith differ from each other only in which base helper receives
    // the unchanged strings; playerIdContains("x") and playerIdStartsWith("x") send the same "x"
    // to different helpers.
    public StatisticsHistorySelection playerIdContains(String... value) {
        addContains("player_id", value);
        return this;
    }

    public StatisticsHistorySelection playerIdStartsWith(String... value) {
        addStartsWith("player_id", value);
        return this;
    }

    // Last of the pattern forms for player_id, routed to addEndsWith.
    public StatisticsHistorySelection playerIdEndsWith(String... value) {
        addEndsWith("player_id", value);
        return this;
    }

    // Sorts rows on the text column player_id; with desc false the no-argument form below produces
    // the same call.
    public StatisticsHistorySelection orderByPlayerId(boolean desc) {
        orderBy("player_id", desc);
        return this;
    }

    public StatisticsHistorySelection orderByPlayerId() {
        orderBy("player_id", false);
        return this;
    }

    // Integer counters such as wins share one pattern: the equality pair takes int varargs boxed
    // by toObjectArray, and each range method takes one int. For example, wins(0, 1) passes
    // Integer 0 and Integer 1 to addEquals.
    public StatisticsHistorySelection wins(int... value) {
        addEquals("wins", toObjectArray(value));
        return this;
    }

    // Negated equality on wins, with the same boxing as wins, routed to addNotEquals.
    public StatisticsHistorySelection winsNot(int... value) {
        addNotEquals("wins", toObjectArray(value));
        return this;
    }

    // A closed range needs two chained calls, for example winsGtEq(5).winsLtEq(10), which adds one
    // lower and one upper condition to the selection.
    public StatisticsHistorySelection winsGt(int value) {
        addGreaterThan("wins", value);
        return this;
    }

    // Differs from winsGt only in calling addGreaterThanOrEquals.
    public StatisticsHistorySelection winsGtEq(int value) {
        addGreaterThanOrEquals("wins", value);
        return this;
    }

    // Lt and LtEq differ only in the helper called, addLessThan versus addLessThanOrEquals;
    // winsLt(3) passes 3 to addLessThan.
    public StatisticsHistorySelection winsLt(int value) {
        addLessThan("wins", value);
        return this;
    }

    public StatisticsHistorySelection winsLtEq(int value) {
        addLessThanOrEquals("wins", value);
        return this;
    }

    // Descending order on wins when desc is true; combined with a wins filter on the same
    // instance, the filter and the ordering are stored separately and both reach the query.
    public StatisticsHistorySelection orderByWins(boolean desc) {
        orderBy("wins", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWins() {
        orderBy("wins", false);
        return this;
    }

    // Equality on losses boxes ints as wins does. Since the parameters are int, a filter value
    // larger than Integer.MAX_VALUE cannot be passed here.
    public StatisticsHistorySelection losses(int... value) {
        addEquals("losses", toObjectArray(value));
        return this;
    }

    // lossesNot(0) sends one boxed Integer to addNotEquals.
    public StatisticsHistorySelection lossesNot(int... value) {
        addNotEquals("losses", toObjectArray(value));
        return this;
    }

    // lossesGt(2) passes column losses and value 2 to addGreaterThan.
    public StatisticsHistorySelection lossesGt(int value) {
        addGreaterThan("losses", value);
        return this;
    }

    public StatisticsHistorySelection lossesGtEq(int value) {
        addGreaterThanOrEquals("losses", value);
        return this;
    }

    // The strict upper bound for losses; lossesLtEq is the variant that calls addLessThanOrEquals.
    public StatisticsHistorySelection lossesLt(int value) {
        addLessThan("losses", value);
        return this;
    }

    public StatisticsHistorySelection lossesLtEq(int value) {
        addLessThanOrEquals("losses", value);
        return this;
    }

    // Ascending is the default in the no-argument form that follows.
    public StatisticsHistorySelection orderByLosses(boolean desc) {
        orderBy("losses", desc);
        return this;
    }

    public StatisticsHistorySelection orderByLosses() {
        orderBy("losses", false);
        return this;
    }

    // ties() with no values hands addEquals whatever toObjectArray makes of an empty int array;
    // what an empty list means is decided by that helper.
    public StatisticsHistorySelection ties(int... value) {
        addEquals("ties", toObjectArray(value));
        return this;
    }

    // Negated equality on ties, routed to addNotEquals with the values boxed first.
    public StatisticsHistorySelection tiesNot(int... value) {
        addNotEquals("ties", toObjectArray(value));
        return this;
    }

    // tiesGt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection tiesGt(int value) {
        addGreaterThan("ties", value);
        return this;
    }

    public StatisticsHistorySelection tiesGtEq(int value) {
        addGreaterThanOrEquals("ties", value);
        return this;
    }

    // tiesLt and tiesLtEq take one int each; an argument of type long does not compile here
    // without a cast.
    public StatisticsHistorySelection tiesLt(int value) {
        addLessThan("ties", value);
        return this;
    }

    public StatisticsHistorySelection tiesLtEq(int value) {
        addLessThanOrEquals("ties", value);
        return this;
    }

    // The boolean picks descending order on ties when true.
    public StatisticsHistorySelection orderByTies(boolean desc) {
        orderBy("ties", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTies() {
        orderBy("ties", false);
        return this;
    }

    // resigns(1, 2, 3) boxes the three ints into one array for a single addEquals call.
    public StatisticsHistorySelection resigns(int... value) {
        addEquals("resigns", toObjectArray(value));
        return this;
    }

    // resignsNot(0) hands addNotEquals one boxed value; together with a resigns call on the same
    // instance, both conditions stay in the selection.
    public StatisticsHistorySelection resignsNot(int... value) {
        addNotEquals("resigns", toObjectArray(value));
        return this;
    }

    // resignsGt(5) sends column resigns and value 5 to addGreaterThan.
    public StatisticsHistorySelection resignsGt(int value) {
        addGreaterThan("resigns", value);
        return this;
    }

    public StatisticsHistorySelection resignsGtEq(int value) {
        addGreaterThanOrEquals("resigns", value);
        return this;
    }

    // Upper bound on resigns, routed to addLessThan.
    public StatisticsHistorySelection resignsLt(int value) {
        addLessThan("resigns", value);
        return this;
    }

    public StatisticsHistorySelection resignsLtEq(int value) {
        addLessThanOrEquals("resigns", value);
        return this;
    }

    // Sorting on resigns; repeated orderBy calls on one instance each hand their column to orderBy
    // in call order.
    public StatisticsHistorySelection orderByResigns(boolean desc) {
        orderBy("resigns", desc);
        return this;
    }

    public StatisticsHistorySelection orderByResigns() {
        orderBy("resigns", false);
        return this;
    }

    // Each column name is a string literal, so a typo in one is not caught by the compiler and
    // only shows up when the provider runs the query. Equality here boxes ints for the
    // tournament_wins column.
    public StatisticsHistorySelection tournamentWins(int... value) {
        addEquals("tournament_wins", toObjectArray(value));
        return this;
    }

    // Negated equality on tournament_wins, routed to addNotEquals.
    public StatisticsHistorySelection tournamentWinsNot(int... value) {
        addNotEquals("tournament_wins", toObjectArray(value));
        return this;
    }

    // tournamentWinsGt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection tournamentWinsGt(int value) {
        addGreaterThan("tournament_wins", value);
        return this;
    }

    public StatisticsHistorySelection tournamentWinsGtEq(int value) {
        addGreaterThanOrEquals("tournament_wins", value);
        return this;
    }

    // The strict upper bound on tournament_wins; the LtEq form below it calls addLessThanOrEquals.
    public StatisticsHistorySelection tournamentWinsLt(int value) {
        addLessThan("tournament_wins", value);
        return this;
    }

    public StatisticsHistorySelection tournamentWinsLtEq(int value) {
        addLessThanOrEquals("tournament_wins", value);
        return this;
    }

    // Sorting on tournament_wins, descending when desc is true.
    public StatisticsHistorySelection orderByTournamentWins(boolean desc) {
        orderBy("tournament_wins", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTournamentWins() {
        orderBy("tournament_wins", false);
        return this;
    }

    // tournament_losses follows the int counter pattern; tournamentLosses(2) boxes 2 to an Integer
    // for addEquals.
    public StatisticsHistorySelection tournamentLosses(int... value) {
        addEquals("tournament_losses", toObjectArray(value));
        return this;
    }

    // Negated equality on tournament_losses with the same boxing.
    public StatisticsHistorySelection tournamentLossesNot(int... value) {
        addNotEquals("tournament_losses", toObjectArray(value));
        return this;
    }

    // tournamentLossesGt(1) passes 1 to addGreaterThan.
    public StatisticsHistorySelection tournamentLossesGt(int value) {
        addGreaterThan("tournament_losses", value);
        return this;
    }

    public StatisticsHistorySelection tournamentLossesGtEq(int value) {
        addGreaterThanOrEquals("tournament_losses", value);
        return this;
    }

    // Upper bound on tournament_losses, routed to addLessThan.
    public StatisticsHistorySelection tournamentLossesLt(int value) {
        addLessThan("tournament_losses", value);
        return this;
    }

    public StatisticsHistorySelection tournamentLossesLtEq(int value) {
        addLessThanOrEquals("tournament_losses", value);
        return this;
    }

    // Sorting on tournament_losses; passing false gives the same call as the no-argument form.
    public StatisticsHistorySelection orderByTournamentLosses(boolean desc) {
        orderBy("tournament_losses", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTournamentLosses() {
        orderBy("tournament_losses", false);
        return this;
    }

    // Equality on tournament_match_wins; tournamentMatchWins(3, 4) passes two boxed Integers to
    // addEquals.
    public StatisticsHistorySelection tournamentMatchWins(int... value) {
        addEquals("tournament_match_wins", toObjectArray(value));
        return this;
    }

    // Negated equality on tournament_match_wins, boxed the same way.
    public StatisticsHistorySelection tournamentMatchWinsNot(int... value) {
        addNotEquals("tournament_match_wins", toObjectArray(value));
        return this;
    }

    // Lower bound on tournament_match_wins; the GtEq form below calls addGreaterThanOrEquals
    // instead of addGreaterThan.
    public StatisticsHistorySelection tournamentMatchWinsGt(int value) {
        addGreaterThan("tournament_match_wins", value);
        return this;
    }

    public StatisticsHistorySelection tournamentMatchWinsGtEq(int value) {
        addGreaterThanOrEquals("tournament_match_wins", value);
        return this;
    }

    // tournamentMatchWinsLt(10) passes 10 to addLessThan.
    public StatisticsHistorySelection tournamentMatchWinsLt(int value) {
        addLessThan("tournament_match_wins", value);
        return this;
    }

    public StatisticsHistorySelection tournamentMatchWinsLtEq(int value) {
        addLessThanOrEquals("tournament_match_wins", value);
        return this;
    }

    // Sorting on tournament_match_wins, descending when desc is true.
    public StatisticsHistorySelection orderByTournamentMatchWins(boolean desc) {
        orderBy("tournament_match_wins", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTournamentMatchWins() {
        orderBy("tournament_match_wins", false);
        return this;
    }

    // Equality on tournament_match_losses with ints boxed by toObjectArray.
    public StatisticsHistorySelection tournamentMatchLosses(int... value) {
        addEquals("tournament_match_losses", toObjectArray(value));
        return this;
    }

    // Negated equality on tournament_match_losses, routed to addNotEquals.
    public StatisticsHistorySelection tournamentMatchLossesNot(int... value) {
        addNotEquals("tournament_match_losses", toObjectArray(value));
        return this;
    }

    // tournamentMatchLossesGt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection tournamentMatchLossesGt(int value) {
        addGreaterThan("tournament_match_losses", value);
        return this;
    }

    public StatisticsHistorySelection tournamentMatchLossesGtEq(int value) {
        addGreaterThanOrEquals("tournament_match_losses", value);
        return this;
    }

    // Upper bound on tournament_match_losses; LtEq is the variant that calls addLessThanOrEquals.
    public StatisticsHistorySelection tournamentMatchLossesLt(int value) {
        addLessThan("tournament_match_losses", value);
        return this;
    }

    public StatisticsHistorySelection tournamentMatchLossesLtEq(int value) {
        addLessThanOrEquals("tournament_match_losses", value);
        return this;
    }

    // Sorting on tournament_match_losses, descending when desc is true.
    public StatisticsHistorySelection orderByTournamentMatchLosses(boolean desc) {
        orderBy("tournament_match_losses", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTournamentMatchLosses() {
        orderBy("tournament_match_losses", false);
        return this;
    }

    // strength_rating is the only float column: the varargs floats are boxed to Float by
    // toObjectArray. A literal such as 1500.5f is exact in binary but 0.1f is not, so an equality
    // filter receives exactly the float the caller wrote, with its rounding.
    public StatisticsHistorySelection strengthRating(float... value) {
        addEquals("strength_rating", toObjectArray(value));
        return this;
    }

    // Negated equality on strength_rating, using the same Float boxing.
    public StatisticsHistorySelection strengthRatingNot(float... value) {
        addNotEquals("strength_rating", toObjectArray(value));
        return this;
    }

    // Takes one float, and an int argument such as 1200 widens to 1200.0f at the call;
    // strengthRatingGt(1200) therefore compiles and passes 1200.0f to addGreaterThan.
    public StatisticsHistorySelection strengthRatingGt(float value) {
        addGreaterThan("strength_rating", value);
        return this;
    }

    public StatisticsHistorySelection strengthRatingGtEq(float value) {
        addGreaterThanOrEquals("strength_rating", value);
        return this;
    }

    // Upper bound on strength_rating, routed to addLessThan; a double argument such as 1500.0 does
    // not compile without a cast to float.
    public StatisticsHistorySelection strengthRatingLt(float value) {
        addLessThan("strength_rating", value);
        return this;
    }

    public StatisticsHistorySelection strengthRatingLtEq(float value) {
        addLessThanOrEquals("strength_rating", value);
        return this;
    }

    // Sorting on strength_rating, descending when desc is true.
    public StatisticsHistorySelection orderByStrengthRating(boolean desc) {
        orderBy("strength_rating", desc);
        return this;
    }

    public StatisticsHistorySelection orderByStrengthRating() {
        orderBy("strength_rating", false);
        return this;
    }

    // Equality on highest_scoring_game_score with ints boxed for addEquals.
    public StatisticsHistorySelection highestScoringGameScore(int... value) {
        addEquals("highest_scoring_game_score", toObjectArray(value));
        return this;
    }

    // Negated equality on highest_scoring_game_score, boxed the same way.
    public StatisticsHistorySelection highestScoringGameScoreNot(int... value) {
        addNotEquals("highest_scoring_game_score", toObjectArray(value));
        return this;
    }

    // highestScoringGameScoreGt(300) passes 300 to addGreaterThan.
    public StatisticsHistorySelection highestScoringGameScoreGt(int value) {
        addGreaterThan("highest_scoring_game_score", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringGameScoreGtEq(int value) {
        addGreaterThanOrEquals("highest_scoring_game_score", value);
        return this;
    }

    // Upper bound on highest_scoring_game_score; the LtEq form below calls addLessThanOrEquals.
    public StatisticsHistorySelection highestScoringGameScoreLt(int value) {
        addLessThan("highest_scoring_game_score", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringGameScoreLtEq(int value) {
        addLessThanOrEquals("highest_scoring_game_score", value);
        return this;
    }

    // Sorting on highest_scoring_game_score, descending when desc is true.
    public StatisticsHistorySelection orderByHighestScoringGameScore(boolean desc) {
        orderBy("highest_scoring_game_score", desc);
        return this;
    }

    public StatisticsHistorySelection orderByHighestScoringGameScore() {
        orderBy("highest_scoring_game_score", false);
        return this;
    }

    // Dates for highest_scoring_game_date go to addEquals as given; the numeric overload two
    // methods below takes Long... rather than long..., unlike the one for history_date.
    public StatisticsHistorySelection highestScoringGameDate(Date... value) {
        addEquals("highest_scoring_game_date", value);
        return this;
    }

    // Only a Date form exists for the negated match on this column.
    public StatisticsHistorySelection highestScoringGameDateNot(Date... value) {
        addNotEquals("highest_scoring_game_date", value);
        return this;
    }

    // The values arrive already boxed, so no toObjectArray call is needed, and a plain long such
    // as 5L is autoboxed by the varargs call. With both Date... and Long... overloads present,
    // highestScoringGameDate() and highestScoringGameDate(null) match both and do not compile.
    public StatisticsHistorySelection highestScoringGameDate(Long... value) {
        addEquals("highest_scoring_game_date", value);
        return this;
    }

    // Lower bound on highest_scoring_game_date as a single Date; the AfterEq form below calls
    // addGreaterThanOrEquals instead of addGreaterThan.
    public StatisticsHistorySelection highestScoringGameDateAfter(Date value) {
        addGreaterThan("highest_scoring_game_date", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringGameDateAfterEq(Date value) {
        addGreaterThanOrEquals("highest_scoring_game_date", value);
        return this;
    }

    // Upper bound on highest_scoring_game_date, routed to addLessThan; BeforeEq calls
    // addLessThanOrEquals.
    public StatisticsHistorySelection highestScoringGameDateBefore(Date value) {
        addLessThan("highest_scoring_game_date", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringGameDateBeforeEq(Date value) {
        addLessThanOrEquals("highest_scoring_game_date", value);
        return this;
    }

    // Sorting on highest_scoring_game_date, descending when desc is true.
    public StatisticsHistorySelection orderByHighestScoringGameDate(boolean desc) {
        orderBy("highest_scoring_game_date", desc);
        return this;
    }

    public StatisticsHistorySelection orderByHighestScoringGameDate() {
        orderBy("highest_scoring_game_date", false);
        return this;
    }

    // highest_scoring_word_word is a text column with the same six filters as player_id; the
    // string array goes to addEquals unchanged.
    public StatisticsHistorySelection highestScoringWordWord(String... value) {
        addEquals("highest_scoring_word_word", value);
        return this;
    }

    // Negated match on highest_scoring_word_word, routed to addNotEquals.
    public StatisticsHistorySelection highestScoringWordWordNot(String... value) {
        addNotEquals("highest_scoring_word_word", value);
        return this;
    }

    // Strings go to addLike exactly as passed, so the caller supplies any pattern characters.
    public StatisticsHistorySelection highestScoringWordWordLike(String... value) {
        addLike("highest_scoring_word_word", value);
        return this;
    }

    // Contains, StartsWith and EndsWith pass the same unchanged strings to three different base
    // helpers.
    public StatisticsHistorySelection highestScoringWordWordContains(String... value) {
        addContains("highest_scoring_word_word", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringWordWordStartsWith(String... value) {
        addStartsWith("highest_scoring_word_word", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringWordWordEndsWith(String... value) {
        addEndsWith("highest_scoring_word_word", value);
        return this;
    }

    // Sorting on highest_scoring_word_word, descending when desc is true.
    public StatisticsHistorySelection orderByHighestScoringWordWord(boolean desc) {
        orderBy("highest_scoring_word_word", desc);
        return this;
    }

    public StatisticsHistorySelection orderByHighestScoringWordWord() {
        orderBy("highest_scoring_word_word", false);
        return this;
    }

    // Equality on highest_scoring_word_score with ints boxed for addEquals.
    public StatisticsHistorySelection highestScoringWordScore(int... value) {
        addEquals("highest_scoring_word_score", toObjectArray(value));
        return this;
    }

    // Negated equality on highest_scoring_word_score, boxed the same way.
    public StatisticsHistorySelection highestScoringWordScoreNot(int... value) {
        addNotEquals("highest_scoring_word_score", toObjectArray(value));
        return this;
    }

    // highestScoringWordScoreGt(50) passes 50 to addGreaterThan.
    public StatisticsHistorySelection highestScoringWordScoreGt(int value) {
        addGreaterThan("highest_scoring_word_score", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringWordScoreGtEq(int value) {
        addGreaterThanOrEquals("highest_scoring_word_score", value);
        return this;
    }

    // Upper bound on highest_scoring_word_score; the LtEq form below calls addLessThanOrEquals.
    public StatisticsHistorySelection highestScoringWordScoreLt(int value) {
        addLessThan("highest_scoring_word_score", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringWordScoreLtEq(int value) {
        addLessThanOrEquals("highest_scoring_word_score", value);
        return this;
    }

    // Sorting on highest_scoring_word_score, descending when desc is true.
    public StatisticsHistorySelection orderByHighestScoringWordScore(boolean desc) {
        orderBy("highest_scoring_word_score", desc);
        return this;
    }

    public StatisticsHistorySelection orderByHighestScoringWordScore() {
        orderBy("highest_scoring_word_score", false);
        return this;
    }

    // Date equality on highest_scoring_word_date; the Long... overload below has the same
    // no-argument and lone-null ambiguity as highestScoringGameDate.
    public StatisticsHistorySelection highestScoringWordDate(Date... value) {
        addEquals("highest_scoring_word_date", value);
        return this;
    }

    // Negated match on highest_scoring_word_date, accepted as Date only.
    public StatisticsHistorySelection highestScoringWordDateNot(Date... value) {
        addNotEquals("highest_scoring_word_date", value);
        return this;
    }

    // Boxed Long values are passed straight to addEquals without conversion.
    public StatisticsHistorySelection highestScoringWordDate(Long... value) {
        addEquals("highest_scoring_word_date", value);
        return this;
    }

    // Lower bound on highest_scoring_word_date as a single Date; AfterEq calls
    // addGreaterThanOrEquals.
    public StatisticsHistorySelection highestScoringWordDateAfter(Date value) {
        addGreaterThan("highest_scoring_word_date", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringWordDateAfterEq(Date value) {
        addGreaterThanOrEquals("highest_scoring_word_date", value);
        return this;
    }

    // Upper bound on highest_scoring_word_date, routed to addLessThan.
    public StatisticsHistorySelection highestScoringWordDateBefore(Date value) {
        addLessThan("highest_scoring_word_date", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringWordDateBeforeEq(Date value) {
        addLessThanOrEquals("highest_scoring_word_date", value);
        return this;
    }

    // Sorting on highest_scoring_word_date, descending when desc is true.
    public StatisticsHistorySelection orderByHighestScoringWordDate(boolean desc) {
        orderBy("highest_scoring_word_date", desc);
        return this;
    }

    public StatisticsHistorySelection orderByHighestScoringWordDate() {
        orderBy("highest_scoring_word_date", false);
        return this;
    }

    // Text filters on highest_scoring_bingo_word forward the caller's String array unchanged.
    public StatisticsHistorySelection highestScoringBingoWord(String... value) {
        addEquals("highest_scoring_bingo_word", value);
        return this;
    }

    // Negated match on highest_scoring_bingo_word, routed to addNotEquals.
    public StatisticsHistorySelection highestScoringBingoWordNot(String... value) {
        addNotEquals("highest_scoring_bingo_word", value);
        return this;
    }

    // highestScoringBingoWordLike(p) sends p to addLike exactly as written.
    public StatisticsHistorySelection highestScoringBingoWordLike(String... value) {
        addLike("highest_scoring_bingo_word", value);
        return this;
    }

    // The pattern helpers receive the bare strings; this class never wraps them.
    public StatisticsHistorySelection highestScoringBingoWordContains(String... value) {
        addContains("highest_scoring_bingo_word", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringBingoWordStartsWith(String... value) {
        addStartsWith("highest_scoring_bingo_word", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringBingoWordEndsWith(String... value) {
        addEndsWith("highest_scoring_bingo_word", value);
        return this;
    }

    // Sorting on highest_scoring_bingo_word, descending when desc is true.
    public StatisticsHistorySelection orderByHighestScoringBingoWord(boolean desc) {
        orderBy("highest_scoring_bingo_word", desc);
        return this;
    }

    public StatisticsHistorySelection orderByHighestScoringBingoWord() {
        orderBy("highest_scoring_bingo_word", false);
        return this;
    }

    // Equality on highest_scoring_bingo_score with ints boxed for addEquals.
    public StatisticsHistorySelection highestScoringBingoScore(int... value) {
        addEquals("highest_scoring_bingo_score", toObjectArray(value));
        return this;
    }

    // Negated equality on highest_scoring_bingo_score, boxed the same way.
    public StatisticsHistorySelection highestScoringBingoScoreNot(int... value) {
        addNotEquals("highest_scoring_bingo_score", toObjectArray(value));
        return this;
    }

    // highestScoringBingoScoreGt(60) passes 60 to addGreaterThan.
    public StatisticsHistorySelection highestScoringBingoScoreGt(int value) {
        addGreaterThan("highest_scoring_bingo_score", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringBingoScoreGtEq(int value) {
        addGreaterThanOrEquals("highest_scoring_bingo_score", value);
        return this;
    }

    // Upper bound on highest_scoring_bingo_score; the LtEq form below calls addLessThanOrEquals.
    public StatisticsHistorySelection highestScoringBingoScoreLt(int value) {
        addLessThan("highest_scoring_bingo_score", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringBingoScoreLtEq(int value) {
        addLessThanOrEquals("highest_scoring_bingo_score", value);
        return this;
    }

    // Sorting on highest_scoring_bingo_score, descending when desc is true.
    public StatisticsHistorySelection orderByHighestScoringBingoScore(boolean desc) {
        orderBy("highest_scoring_bingo_score", desc);
        return this;
    }

    public StatisticsHistorySelection orderByHighestScoringBingoScore() {
        orderBy("highest_scoring_bingo_score", false);
        return this;
    }

    // Date equality on highest_scoring_bingo_date, with the Date array passed unchanged.
    public StatisticsHistorySelection highestScoringBingoDate(Date... value) {
        addEquals("highest_scoring_bingo_date", value);
        return this;
    }

    // Negated match on highest_scoring_bingo_date, accepted as Date only.
    public StatisticsHistorySelection highestScoringBingoDateNot(Date... value) {
        addNotEquals("highest_scoring_bingo_date", value);
        return this;
    }

    // Long values for highest_scoring_bingo_date are already boxed and skip toObjectArray.
    public StatisticsHistorySelection highestScoringBingoDate(Long... value) {
        addEquals("highest_scoring_bingo_date", value);
        return this;
    }

    // Lower bound on highest_scoring_bingo_date; AfterEq calls addGreaterThanOrEquals instead.
    public StatisticsHistorySelection highestScoringBingoDateAfter(Date value) {
        addGreaterThan("highest_scoring_bingo_date", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringBingoDateAfterEq(Date value) {
        addGreaterThanOrEquals("highest_scoring_bingo_date", value);
        return this;
    }

    // Upper bound on highest_scoring_bingo_date, routed to addLessThan.
    public StatisticsHistorySelection highestScoringBingoDateBefore(Date value) {
        addLessThan("highest_scoring_bingo_date", value);
        return this;
    }

    public StatisticsHistorySelection highestScoringBingoDateBeforeEq(Date value) {
        addLessThanOrEquals("highest_scoring_bingo_date", value);
        return this;
    }

    // Sorting on highest_scoring_bingo_date, descending when desc is true.
    public StatisticsHistorySelection orderByHighestScoringBingoDate(boolean desc) {
        orderBy("highest_scoring_bingo_date", desc);
        return this;
    }

    public StatisticsHistorySelection orderByHighestScoringBingoDate() {
        orderBy("highest_scoring_bingo_date", false);
        return this;
    }

    // passes(0) boxes 0 and hands column passes to addEquals; the method name matches the column,
    // not any action on the game.
    public StatisticsHistorySelection passes(int... value) {
        addEquals("passes", toObjectArray(value));
        return this;
    }

    // Negated equality on passes, with the same boxing.
    public StatisticsHistorySelection passesNot(int... value) {
        addNotEquals("passes", toObjectArray(value));
        return this;
    }

    // passesGt(3) passes 3 to addGreaterThan.
    public StatisticsHistorySelection passesGt(int value) {
        addGreaterThan("passes", value);
        return this;
    }

    public StatisticsHistorySelection passesGtEq(int value) {
        addGreaterThanOrEquals("passes", value);
        return this;
    }

    // Upper bound on passes; passesLtEq calls addLessThanOrEquals.
    public StatisticsHistorySelection passesLt(int value) {
        addLessThan("passes", value);
        return this;
    }

    public StatisticsHistorySelection passesLtEq(int value) {
        addLessThanOrEquals("passes", value);
        return this;
    }

    // Sorting on passes, descending when desc is true.
    public StatisticsHistorySelection orderByPasses(boolean desc) {
        orderBy("passes", desc);
        return this;
    }

    public StatisticsHistorySelection orderByPasses() {
        orderBy("passes", false);
        return this;
    }

    // Equality on swaps with ints boxed for addEquals.
    public StatisticsHistorySelection swaps(int... value) {
        addEquals("swaps", toObjectArray(value));
        return this;
    }

    // Negated equality on swaps, boxed the same way.
    public StatisticsHistorySelection swapsNot(int... value) {
        addNotEquals("swaps", toObjectArray(value));
        return this;
    }

    // swapsGt(1) passes 1 to addGreaterThan.
    public StatisticsHistorySelection swapsGt(int value) {
        addGreaterThan("swaps", value);
        return this;
    }

    public StatisticsHistorySelection swapsGtEq(int value) {
        addGreaterThanOrEquals("swaps", value);
        return this;
    }

    // Upper bound on swaps, routed to addLessThan.
    public StatisticsHistorySelection swapsLt(int value) {
        addLessThan("swaps", value);
        return this;
    }

    public StatisticsHistorySelection swapsLtEq(int value) {
        addLessThanOrEquals("swaps", value);
        return this;
    }

    // Sorting on swaps, descending when desc is true.
    public StatisticsHistorySelection orderBySwaps(boolean desc) {
        orderBy("swaps", desc);
        return this;
    }

    public StatisticsHistorySelection orderBySwaps() {
        orderBy("swaps", false);
        return this;
    }

    // Equality on invalid_words with ints boxed for addEquals.
    public StatisticsHistorySelection invalidWords(int... value) {
        addEquals("invalid_words", toObjectArray(value));
        return this;
    }

    // Negated equality on invalid_words, boxed the same way.
    public StatisticsHistorySelection invalidWordsNot(int... value) {
        addNotEquals("invalid_words", toObjectArray(value));
        return this;
    }

    // invalidWordsGt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection invalidWordsGt(int value) {
        addGreaterThan("invalid_words", value);
        return this;
    }

    public StatisticsHistorySelection invalidWordsGtEq(int value) {
        addGreaterThanOrEquals("invalid_words", value);
        return this;
    }

    // Upper bound on invalid_words; the LtEq form below calls addLessThanOrEquals.
    public StatisticsHistorySelection invalidWordsLt(int value) {
        addLessThan("invalid_words", value);
        return this;
    }

    public StatisticsHistorySelection invalidWordsLtEq(int value) {
        addLessThanOrEquals("invalid_words", value);
        return this;
    }

    // Sorting on invalid_words, descending when desc is true.
    public StatisticsHistorySelection orderByInvalidWords(boolean desc) {
        orderBy("invalid_words", desc);
        return this;
    }

    public StatisticsHistorySelection orderByInvalidWords() {
        orderBy("invalid_words", false);
        return this;
    }

    // Equality on turn_losses, a column separate from losses, with ints boxed for addEquals.
    public StatisticsHistorySelection turnLosses(int... value) {
        addEquals("turn_losses", toObjectArray(value));
        return this;
    }

    // Negated equality on turn_losses, boxed the same way.
    public StatisticsHistorySelection turnLossesNot(int... value) {
        addNotEquals("turn_losses", toObjectArray(value));
        return this;
    }

    // turnLossesGt(2) passes 2 to addGreaterThan.
    public StatisticsHistorySelection turnLossesGt(int value) {
        addGreaterThan("turn_losses", value);
        return this;
    }

    public StatisticsHistorySelection turnLossesGtEq(int value) {
        addGreaterThanOrEquals("turn_losses", value);
        return this;
    }

    // Upper bound on turn_losses, routed to addLessThan.
    public StatisticsHistorySelection turnLossesLt(int value) {
        addLessThan("turn_losses", value);
        return this;
    }

    public StatisticsHistorySelection turnLossesLtEq(int value) {
        addLessThanOrEquals("turn_losses", value);
        return this;
    }

    // Sorting on turn_losses, descending when desc is true.
    public StatisticsHistorySelection orderByTurnLosses(boolean desc) {
        orderBy("turn_losses", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTurnLosses() {
        orderBy("turn_losses", false);
        return this;
    }

    // Equality on bingos with ints boxed for addEquals.
    public StatisticsHistorySelection bingos(int... value) {
        addEquals("bingos", toObjectArray(value));
        return this;
    }

    // Negated equality on bingos, boxed the same way.
    public StatisticsHistorySelection bingosNot(int... value) {
        addNotEquals("bingos", toObjectArray(value));
        return this;
    }

    // bingosGt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection bingosGt(int value) {
        addGreaterThan("bingos", value);
        return this;
    }

    public StatisticsHistorySelection bingosGtEq(int value) {
        addGreaterThanOrEquals("bingos", value);
        return this;
    }

    // Upper bound on bingos; the LtEq form below calls addLessThanOrEquals.
    public StatisticsHistorySelection bingosLt(int value) {
        addLessThan("bingos", value);
        return this;
    }

    public StatisticsHistorySelection bingosLtEq(int value) {
        addLessThanOrEquals("bingos", value);
        return this;
    }

    // Sorting on bingos, descending when desc is true.
    public StatisticsHistorySelection orderByBingos(boolean desc) {
        orderBy("bingos", desc);
        return this;
    }

    public StatisticsHistorySelection orderByBingos() {
        orderBy("bingos", false);
        return this;
    }

    // Equality on games_completed with ints boxed for addEquals.
    public StatisticsHistorySelection gamesCompleted(int... value) {
        addEquals("games_completed", toObjectArray(value));
        return this;
    }

    // Negated equality on games_completed, boxed the same way.
    public StatisticsHistorySelection gamesCompletedNot(int... value) {
        addNotEquals("games_completed", toObjectArray(value));
        return this;
    }

    // gamesCompletedGt(10) passes 10 to addGreaterThan.
    public StatisticsHistorySelection gamesCompletedGt(int value) {
        addGreaterThan("games_completed", value);
        return this;
    }

    public StatisticsHistorySelection gamesCompletedGtEq(int value) {
        addGreaterThanOrEquals("games_completed", value);
        return this;
    }

    // Upper bound on games_completed, routed to addLessThan.
    public StatisticsHistorySelection gamesCompletedLt(int value) {
        addLessThan("games_completed", value);
        return this;
    }

    public StatisticsHistorySelection gamesCompletedLtEq(int value) {
        addLessThanOrEquals("games_completed", value);
        return this;
    }

    // Sorting on games_completed, descending when desc is true.
    public StatisticsHistorySelection orderByGamesCompleted(boolean desc) {
        orderBy("games_completed", desc);
        return this;
    }

    public StatisticsHistorySelection orderByGamesCompleted() {
        orderBy("games_completed", false);
        return this;
    }

    // Equality on tournaments_completed, distinct from the tournament win and loss columns above.
    public StatisticsHistorySelection tournamentsCompleted(int... value) {
        addEquals("tournaments_completed", toObjectArray(value));
        return this;
    }

    // Negated equality on tournaments_completed, boxed the same way.
    public StatisticsHistorySelection tournamentsCompletedNot(int... value) {
        addNotEquals("tournaments_completed", toObjectArray(value));
        return this;
    }

    // tournamentsCompletedGt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection tournamentsCompletedGt(int value) {
        addGreaterThan("tournaments_completed", value);
        return this;
    }

    public StatisticsHistorySelection tournamentsCompletedGtEq(int value) {
        addGreaterThanOrEquals("tournaments_completed", value);
        return this;
    }

    // Upper bound on tournaments_completed; the LtEq form below calls addLessThanOrEquals.
    public StatisticsHistorySelection tournamentsCompletedLt(int value) {
        addLessThan("tournaments_completed", value);
        return this;
    }

    public StatisticsHistorySelection tournamentsCompletedLtEq(int value) {
        addLessThanOrEquals("tournaments_completed", value);
        return this;
    }

    // Sorting on tournaments_completed, descending when desc is true.
    public StatisticsHistorySelection orderByTournamentsCompleted(boolean desc) {
        orderBy("tournaments_completed", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTournamentsCompleted() {
        orderBy("tournaments_completed", false);
        return this;
    }

    // moves is stored as an int column filter, unlike turns further down, which takes long.
    public StatisticsHistorySelection moves(int... value) {
        addEquals("moves", toObjectArray(value));
        return this;
    }

    // Negated equality on moves, with ints boxed for addNotEquals.
    public StatisticsHistorySelection movesNot(int... value) {
        addNotEquals("moves", toObjectArray(value));
        return this;
    }

    // movesGt(100) passes 100 to addGreaterThan.
    public StatisticsHistorySelection movesGt(int value) {
        addGreaterThan("moves", value);
        return this;
    }

    public StatisticsHistorySelection movesGtEq(int value) {
        addGreaterThanOrEquals("moves", value);
        return this;
    }

    // Upper bound on moves, routed to addLessThan.
    public StatisticsHistorySelection movesLt(int value) {
        addLessThan("moves", value);
        return this;
    }

    public StatisticsHistorySelection movesLtEq(int value) {
        addLessThanOrEquals("moves", value);
        return this;
    }

    // Sorting on moves, descending when desc is true.
    public StatisticsHistorySelection orderByMoves(boolean desc) {
        orderBy("moves", desc);
        return this;
    }

    public StatisticsHistorySelection orderByMoves() {
        orderBy("moves", false);
        return this;
    }

    // Equality on win_streak with ints boxed for addEquals.
    public StatisticsHistorySelection winStreak(int... value) {
        addEquals("win_streak", toObjectArray(value));
        return this;
    }

    // Negated equality on win_streak, boxed the same way.
    public StatisticsHistorySelection winStreakNot(int... value) {
        addNotEquals("win_streak", toObjectArray(value));
        return this;
    }

    // winStreakGt(2) passes 2 to addGreaterThan.
    public StatisticsHistorySelection winStreakGt(int value) {
        addGreaterThan("win_streak", value);
        return this;
    }

    public StatisticsHistorySelection winStreakGtEq(int value) {
        addGreaterThanOrEquals("win_streak", value);
        return this;
    }

    // Upper bound on win_streak; the LtEq form below calls addLessThanOrEquals.
    public StatisticsHistorySelection winStreakLt(int value) {
        addLessThan("win_streak", value);
        return this;
    }

    public StatisticsHistorySelection winStreakLtEq(int value) {
        addLessThanOrEquals("win_streak", value);
        return this;
    }

    // Sorting on win_streak, descending when desc is true.
    public StatisticsHistorySelection orderByWinStreak(boolean desc) {
        orderBy("win_streak", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWinStreak() {
        orderBy("win_streak", false);
        return this;
    }

    // longest_win_streak is a separate column from win_streak; this class does not relate the two
    // values.
    public StatisticsHistorySelection longestWinStreak(int... value) {
        addEquals("longest_win_streak", toObjectArray(value));
        return this;
    }

    // Negated equality on longest_win_streak, boxed the same way.
    public StatisticsHistorySelection longestWinStreakNot(int... value) {
        addNotEquals("longest_win_streak", toObjectArray(value));
        return this;
    }

    // longestWinStreakGt(5) passes 5 to addGreaterThan.
    public StatisticsHistorySelection longestWinStreakGt(int value) {
        addGreaterThan("longest_win_streak", value);
        return this;
    }

    public StatisticsHistorySelection longestWinStreakGtEq(int value) {
        addGreaterThanOrEquals("longest_win_streak", value);
        return this;
    }

    // Upper bound on longest_win_streak, routed to addLessThan.
    public StatisticsHistorySelection longestWinStreakLt(int value) {
        addLessThan("longest_win_streak", value);
        return this;
    }

    public StatisticsHistorySelection longestWinStreakLtEq(int value) {
        addLessThanOrEquals("longest_win_streak", value);
        return this;
    }

    // Sorting on longest_win_streak, descending when desc is true.
    public StatisticsHistorySelection orderByLongestWinStreak(boolean desc) {
        orderBy("longest_win_streak", desc);
        return this;
    }

    public StatisticsHistorySelection orderByLongestWinStreak() {
        orderBy("longest_win_streak", false);
        return this;
    }

    // word_length2 through word_length15 are fourteen parallel columns with identical eight-method
    // blocks in which only the column literal changes, so a new length column means copying a
    // whole block with its own literal.
    public StatisticsHistorySelection wordLength2(int... value) {
        addEquals("word_length2", toObjectArray(value));
        return this;
    }

    // Negated equality on word_length2, with ints boxed for addNotEquals.
    public StatisticsHistorySelection wordLength2Not(int... value) {
        addNotEquals("word_length2", toObjectArray(value));
        return this;
    }

    // wordLength2Gt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection wordLength2Gt(int value) {
        addGreaterThan("word_length2", value);
        return this;
    }

    public StatisticsHistorySelection wordLength2GtEq(int value) {
        addGreaterThanOrEquals("word_length2", value);
        return this;
    }

    public StatisticsHistorySelection wordLength2Lt(int value) {
        addLessThan("word_length2", value);
        return this;
    }

    public StatisticsHistorySelection wordLength2LtEq(int value) {
        addLessThanOrEquals("word_length2", value);
        return this;
    }

    // Sorting on word_length2, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength2(boolean desc) {
        orderBy("word_length2", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength2() {
        orderBy("word_length2", false);
        return this;
    }

    // The same block for word_length3; wordLength3(1, 2) boxes both ints for addEquals.
    public StatisticsHistorySelection wordLength3(int... value) {
        addEquals("word_length3", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength3Not(int... value) {
        addNotEquals("word_length3", toObjectArray(value));
        return this;
    }

    // wordLength3Gt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection wordLength3Gt(int value) {
        addGreaterThan("word_length3", value);
        return this;
    }

    public StatisticsHistorySelection wordLength3GtEq(int value) {
        addGreaterThanOrEquals("word_length3", value);
        return this;
    }

    public StatisticsHistorySelection wordLength3Lt(int value) {
        addLessThan("word_length3", value);
        return this;
    }

    public StatisticsHistorySelection wordLength3LtEq(int value) {
        addLessThanOrEquals("word_length3", value);
        return this;
    }

    // Sorting on word_length3, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength3(boolean desc) {
        orderBy("word_length3", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength3() {
        orderBy("word_length3", false);
        return this;
    }

    // The same block for word_length4, with equality values boxed by toObjectArray.
    public StatisticsHistorySelection wordLength4(int... value) {
        addEquals("word_length4", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength4Not(int... value) {
        addNotEquals("word_length4", toObjectArray(value));
        return this;
    }

    // wordLength4Gt(4) passes 4 to addGreaterThan.
    public StatisticsHistorySelection wordLength4Gt(int value) {
        addGreaterThan("word_length4", value);
        return this;
    }

    public StatisticsHistorySelection wordLength4GtEq(int value) {
        addGreaterThanOrEquals("word_length4", value);
        return this;
    }

    public StatisticsHistorySelection wordLength4Lt(int value) {
        addLessThan("word_length4", value);
        return this;
    }

    public StatisticsHistorySelection wordLength4LtEq(int value) {
        addLessThanOrEquals("word_length4", value);
        return this;
    }

    // Sorting on word_length4, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength4(boolean desc) {
        orderBy("word_length4", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength4() {
        orderBy("word_length4", false);
        return this;
    }

    // The same block for word_length5; the column literal is the only difference from its
    // neighbours.
    public StatisticsHistorySelection wordLength5(int... value) {
        addEquals("word_length5", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength5Not(int... value) {
        addNotEquals("word_length5", toObjectArray(value));
        return this;
    }

    // wordLength5GtEq is the inclusive variant, calling addGreaterThanOrEquals.
    public StatisticsHistorySelection wordLength5Gt(int value) {
        addGreaterThan("word_length5", value);
        return this;
    }

    public StatisticsHistorySelection wordLength5GtEq(int value) {
        addGreaterThanOrEquals("word_length5", value);
        return this;
    }

    public StatisticsHistorySelection wordLength5Lt(int value) {
        addLessThan("word_length5", value);
        return this;
    }

    public StatisticsHistorySelection wordLength5LtEq(int value) {
        addLessThanOrEquals("word_length5", value);
        return this;
    }

    // Sorting on word_length5, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength5(boolean desc) {
        orderBy("word_length5", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength5() {
        orderBy("word_length5", false);
        return this;
    }

    // The same block for word_length6, with int varargs boxed for addEquals.
    public StatisticsHistorySelection wordLength6(int... value) {
        addEquals("word_length6", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength6Not(int... value) {
        addNotEquals("word_length6", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength6Gt(int value) {
        addGreaterThan("word_length6", value);
        return this;
    }

    public StatisticsHistorySelection wordLength6GtEq(int value) {
        addGreaterThanOrEquals("word_length6", value);
        return this;
    }

    // wordLength6Lt(10) passes 10 to addLessThan.
    public StatisticsHistorySelection wordLength6Lt(int value) {
        addLessThan("word_length6", value);
        return this;
    }

    public StatisticsHistorySelection wordLength6LtEq(int value) {
        addLessThanOrEquals("word_length6", value);
        return this;
    }

    // Sorting on word_length6, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength6(boolean desc) {
        orderBy("word_length6", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength6() {
        orderBy("word_length6", false);
        return this;
    }

    // The same block for word_length7; wordLength7Not(0) sends one boxed value to addNotEquals.
    public StatisticsHistorySelection wordLength7(int... value) {
        addEquals("word_length7", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength7Not(int... value) {
        addNotEquals("word_length7", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength7Gt(int value) {
        addGreaterThan("word_length7", value);
        return this;
    }

    public StatisticsHistorySelection wordLength7GtEq(int value) {
        addGreaterThanOrEquals("word_length7", value);
        return this;
    }

    // Upper bound on word_length7, routed to addLessThan.
    public StatisticsHistorySelection wordLength7Lt(int value) {
        addLessThan("word_length7", value);
        return this;
    }

    public StatisticsHistorySelection wordLength7LtEq(int value) {
        addLessThanOrEquals("word_length7", value);
        return this;
    }

    // Sorting on word_length7, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength7(boolean desc) {
        orderBy("word_length7", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength7() {
        orderBy("word_length7", false);
        return this;
    }

    // The same block for word_length8, with equality values boxed first.
    public StatisticsHistorySelection wordLength8(int... value) {
        addEquals("word_length8", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength8Not(int... value) {
        addNotEquals("word_length8", toObjectArray(value));
        return this;
    }

    // wordLength8Gt(1) passes 1 to addGreaterThan.
    public StatisticsHistorySelection wordLength8Gt(int value) {
        addGreaterThan("word_length8", value);
        return this;
    }

    public StatisticsHistorySelection wordLength8GtEq(int value) {
        addGreaterThanOrEquals("word_length8", value);
        return this;
    }

    public StatisticsHistorySelection wordLength8Lt(int value) {
        addLessThan("word_length8", value);
        return this;
    }

    public StatisticsHistorySelection wordLength8LtEq(int value) {
        addLessThanOrEquals("word_length8", value);
        return this;
    }

    // Sorting on word_length8, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength8(boolean desc) {
        orderBy("word_length8", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength8() {
        orderBy("word_length8", false);
        return this;
    }

    // The same block for word_length9; every bound takes one int and no varargs.
    public StatisticsHistorySelection wordLength9(int... value) {
        addEquals("word_length9", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength9Not(int... value) {
        addNotEquals("word_length9", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength9Gt(int value) {
        addGreaterThan("word_length9", value);
        return this;
    }

    public StatisticsHistorySelection wordLength9GtEq(int value) {
        addGreaterThanOrEquals("word_length9", value);
        return this;
    }

    // Upper bound on word_length9; the LtEq form below calls addLessThanOrEquals.
    public StatisticsHistorySelection wordLength9Lt(int value) {
        addLessThan("word_length9", value);
        return this;
    }

    public StatisticsHistorySelection wordLength9LtEq(int value) {
        addLessThanOrEquals("word_length9", value);
        return this;
    }

    // Sorting on word_length9, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength9(boolean desc) {
        orderBy("word_length9", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength9() {
        orderBy("word_length9", false);
        return this;
    }

    // The same block for word_length10, with int varargs boxed for addEquals.
    public StatisticsHistorySelection wordLength10(int... value) {
        addEquals("word_length10", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength10Not(int... value) {
        addNotEquals("word_length10", toObjectArray(value));
        return this;
    }

    // wordLength10Gt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection wordLength10Gt(int value) {
        addGreaterThan("word_length10", value);
        return this;
    }

    public StatisticsHistorySelection wordLength10GtEq(int value) {
        addGreaterThanOrEquals("word_length10", value);
        return this;
    }

    public StatisticsHistorySelection wordLength10Lt(int value) {
        addLessThan("word_length10", value);
        return this;
    }

    public StatisticsHistorySelection wordLength10LtEq(int value) {
        addLessThanOrEquals("word_length10", value);
        return this;
    }

    // Sorting on word_length10, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength10(boolean desc) {
        orderBy("word_length10", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength10() {
        orderBy("word_length10", false);
        return this;
    }

    // The same block for word_length11; the literal must match the table's column name exactly.
    public StatisticsHistorySelection wordLength11(int... value) {
        addEquals("word_length11", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength11Not(int... value) {
        addNotEquals("word_length11", toObjectArray(value));
        return this;
    }

    // wordLength11Gt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection wordLength11Gt(int value) {
        addGreaterThan("word_length11", value);
        return this;
    }

    public StatisticsHistorySelection wordLength11GtEq(int value) {
        addGreaterThanOrEquals("word_length11", value);
        return this;
    }

    public StatisticsHistorySelection wordLength11Lt(int value) {
        addLessThan("word_length11", value);
        return this;
    }

    public StatisticsHistorySelection wordLength11LtEq(int value) {
        addLessThanOrEquals("word_length11", value);
        return this;
    }

    // Sorting on word_length11, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength11(boolean desc) {
        orderBy("word_length11", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength11() {
        orderBy("word_length11", false);
        return this;
    }

    // The same block for word_length12, with equality values boxed first.
    public StatisticsHistorySelection wordLength12(int... value) {
        addEquals("word_length12", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength12Not(int... value) {
        addNotEquals("word_length12", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength12Gt(int value) {
        addGreaterThan("word_length12", value);
        return this;
    }

    public StatisticsHistorySelection wordLength12GtEq(int value) {
        addGreaterThanOrEquals("word_length12", value);
        return this;
    }

    // Upper bound on word_length12, routed to addLessThan.
    public StatisticsHistorySelection wordLength12Lt(int value) {
        addLessThan("word_length12", value);
        return this;
    }

    public StatisticsHistorySelection wordLength12LtEq(int value) {
        addLessThanOrEquals("word_length12", value);
        return this;
    }

    // Sorting on word_length12, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength12(boolean desc) {
        orderBy("word_length12", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength12() {
        orderBy("word_length12", false);
        return this;
    }

    // The same block for word_length13; wordLength13(0) boxes 0 for addEquals.
    public StatisticsHistorySelection wordLength13(int... value) {
        addEquals("word_length13", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength13Not(int... value) {
        addNotEquals("word_length13", toObjectArray(value));
        return this;
    }

    // wordLength13Gt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection wordLength13Gt(int value) {
        addGreaterThan("word_length13", value);
        return this;
    }

    public StatisticsHistorySelection wordLength13GtEq(int value) {
        addGreaterThanOrEquals("word_length13", value);
        return this;
    }

    public StatisticsHistorySelection wordLength13Lt(int value) {
        addLessThan("word_length13", value);
        return this;
    }

    public StatisticsHistorySelection wordLength13LtEq(int value) {
        addLessThanOrEquals("word_length13", value);
        return this;
    }

    // Sorting on word_length13, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength13(boolean desc) {
        orderBy("word_length13", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength13() {
        orderBy("word_length13", false);
        return this;
    }

    // The same block for word_length14, with int varargs boxed for addEquals.
    public StatisticsHistorySelection wordLength14(int... value) {
        addEquals("word_length14", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength14Not(int... value) {
        addNotEquals("word_length14", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength14Gt(int value) {
        addGreaterThan("word_length14", value);
        return this;
    }

    public StatisticsHistorySelection wordLength14GtEq(int value) {
        addGreaterThanOrEquals("word_length14", value);
        return this;
    }

    // Upper bound on word_length14; LtEq calls addLessThanOrEquals.
    public StatisticsHistorySelection wordLength14Lt(int value) {
        addLessThan("word_length14", value);
        return this;
    }

    public StatisticsHistorySelection wordLength14LtEq(int value) {
        addLessThanOrEquals("word_length14", value);
        return this;
    }

    // Sorting on word_length14, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength14(boolean desc) {
        orderBy("word_length14", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength14() {
        orderBy("word_length14", false);
        return this;
    }

    // The last of the fourteen length blocks, for word_length15.
    public StatisticsHistorySelection wordLength15(int... value) {
        addEquals("word_length15", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection wordLength15Not(int... value) {
        addNotEquals("word_length15", toObjectArray(value));
        return this;
    }

    // wordLength15Gt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection wordLength15Gt(int value) {
        addGreaterThan("word_length15", value);
        return this;
    }

    public StatisticsHistorySelection wordLength15GtEq(int value) {
        addGreaterThanOrEquals("word_length15", value);
        return this;
    }

    public StatisticsHistorySelection wordLength15Lt(int value) {
        addLessThan("word_length15", value);
        return this;
    }

    public StatisticsHistorySelection wordLength15LtEq(int value) {
        addLessThanOrEquals("word_length15", value);
        return this;
    }

    // Sorting on word_length15, descending when desc is true.
    public StatisticsHistorySelection orderByWordLength15(boolean desc) {
        orderBy("word_length15", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordLength15() {
        orderBy("word_length15", false);
        return this;
    }

    // words_played and the four columns after it take long instead of int, so values beyond
    // Integer.MAX_VALUE such as 3000000000L can be given; toObjectArray boxes them to Long.
    public StatisticsHistorySelection wordsPlayed(long... value) {
        addEquals("words_played", toObjectArray(value));
        return this;
    }

    // Negated equality on words_played with long values boxed to Long.
    public StatisticsHistorySelection wordsPlayedNot(long... value) {
        addNotEquals("words_played", toObjectArray(value));
        return this;
    }

    // Takes one long, and an int argument widens to long at the call, so wordsPlayedGt(100)
    // compiles and passes 100L.
    public StatisticsHistorySelection wordsPlayedGt(long value) {
        addGreaterThan("words_played", value);
        return this;
    }

    public StatisticsHistorySelection wordsPlayedGtEq(long value) {
        addGreaterThanOrEquals("words_played", value);
        return this;
    }

    // Upper bound on words_played, routed to addLessThan.
    public StatisticsHistorySelection wordsPlayedLt(long value) {
        addLessThan("words_played", value);
        return this;
    }

    public StatisticsHistorySelection wordsPlayedLtEq(long value) {
        addLessThanOrEquals("words_played", value);
        return this;
    }

    // Sorting on words_played, descending when desc is true.
    public StatisticsHistorySelection orderByWordsPlayed(boolean desc) {
        orderBy("words_played", desc);
        return this;
    }

    public StatisticsHistorySelection orderByWordsPlayed() {
        orderBy("words_played", false);
        return this;
    }

    // turns takes long values, unlike the int-typed moves and turn_losses filters above.
    public StatisticsHistorySelection turns(long... value) {
        addEquals("turns", toObjectArray(value));
        return this;
    }

    // Negated equality on turns, with longs boxed to Long.
    public StatisticsHistorySelection turnsNot(long... value) {
        addNotEquals("turns", toObjectArray(value));
        return this;
    }

    // turnsGt(50L) passes 50L to addGreaterThan.
    public StatisticsHistorySelection turnsGt(long value) {
        addGreaterThan("turns", value);
        return this;
    }

    public StatisticsHistorySelection turnsGtEq(long value) {
        addGreaterThanOrEquals("turns", value);
        return this;
    }

    // Upper bound on turns; the LtEq form below calls addLessThanOrEquals.
    public StatisticsHistorySelection turnsLt(long value) {
        addLessThan("turns", value);
        return this;
    }

    public StatisticsHistorySelection turnsLtEq(long value) {
        addLessThanOrEquals("turns", value);
        return this;
    }

    // Sorting on turns, descending when desc is true.
    public StatisticsHistorySelection orderByTurns(boolean desc) {
        orderBy("turns", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTurns() {
        orderBy("turns", false);
        return this;
    }

    // total_points takes long varargs, boxed to Long for addEquals.
    public StatisticsHistorySelection totalPoints(long... value) {
        addEquals("total_points", toObjectArray(value));
        return this;
    }

    // Negated equality on total_points, boxed the same way.
    public StatisticsHistorySelection totalPointsNot(long... value) {
        addNotEquals("total_points", toObjectArray(value));
        return this;
    }

    // totalPointsGt(10000L) passes 10000L to addGreaterThan.
    public StatisticsHistorySelection totalPointsGt(long value) {
        addGreaterThan("total_points", value);
        return this;
    }

    public StatisticsHistorySelection totalPointsGtEq(long value) {
        addGreaterThanOrEquals("total_points", value);
        return this;
    }

    // Upper bound on total_points, routed to addLessThan.
    public StatisticsHistorySelection totalPointsLt(long value) {
        addLessThan("total_points", value);
        return this;
    }

    public StatisticsHistorySelection totalPointsLtEq(long value) {
        addLessThanOrEquals("total_points", value);
        return this;
    }

    // Sorting on total_points, descending when desc is true.
    public StatisticsHistorySelection orderByTotalPoints(boolean desc) {
        orderBy("total_points", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTotalPoints() {
        orderBy("total_points", false);
        return this;
    }

    // tiles_played takes long varargs, boxed to Long for addEquals.
    public StatisticsHistorySelection tilesPlayed(long... value) {
        addEquals("tiles_played", toObjectArray(value));
        return this;
    }

    // Negated equality on tiles_played, boxed the same way.
    public StatisticsHistorySelection tilesPlayedNot(long... value) {
        addNotEquals("tiles_played", toObjectArray(value));
        return this;
    }

    // tilesPlayedGt(7L) passes 7L to addGreaterThan.
    public StatisticsHistorySelection tilesPlayedGt(long value) {
        addGreaterThan("tiles_played", value);
        return this;
    }

    public StatisticsHistorySelection tilesPlayedGtEq(long value) {
        addGreaterThanOrEquals("tiles_played", value);
        return this;
    }

    // Upper bound on tiles_played; the LtEq form below calls addLessThanOrEquals.
    public StatisticsHistorySelection tilesPlayedLt(long value) {
        addLessThan("tiles_played", value);
        return this;
    }

    public StatisticsHistorySelection tilesPlayedLtEq(long value) {
        addLessThanOrEquals("tiles_played", value);
        return this;
    }

    // Sorting on tiles_played, descending when desc is true.
    public StatisticsHistorySelection orderByTilesPlayed(boolean desc) {
        orderBy("tiles_played", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTilesPlayed() {
        orderBy("tiles_played", false);
        return this;
    }

    // tiles_swapped is the last long-typed column, separate from the int-typed swaps column above.
    public StatisticsHistorySelection tilesSwapped(long... value) {
        addEquals("tiles_swapped", toObjectArray(value));
        return this;
    }

    // Negated equality on tiles_swapped, with longs boxed to Long.
    public StatisticsHistorySelection tilesSwappedNot(long... value) {
        addNotEquals("tiles_swapped", toObjectArray(value));
        return this;
    }

    // tilesSwappedGt(0L) passes 0L to addGreaterThan.
    public StatisticsHistorySelection tilesSwappedGt(long value) {
        addGreaterThan("tiles_swapped", value);
        return this;
    }

    public StatisticsHistorySelection tilesSwappedGtEq(long value) {
        addGreaterThanOrEquals("tiles_swapped", value);
        return this;
    }

    // Upper bound on tiles_swapped, routed to addLessThan.
    public StatisticsHistorySelection tilesSwappedLt(long value) {
        addLessThan("tiles_swapped", value);
        return this;
    }

    public StatisticsHistorySelection tilesSwappedLtEq(long value) {
        addLessThanOrEquals("tiles_swapped", value);
        return this;
    }

    // Sorting on tiles_swapped, descending when desc is true.
    public StatisticsHistorySelection orderByTilesSwapped(boolean desc) {
        orderBy("tiles_swapped", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTilesSwapped() {
        orderBy("tiles_swapped", false);
        return this;
    }

    // Filters on avg_game_score take int only, so a fractional bound such as 12.5 does not compile
    // and the caller must pick an int value.
    public StatisticsHistorySelection avgGameScore(int... value) {
        addEquals("avg_game_score", toObjectArray(value));
        return this;
    }

    // Negated equality on avg_game_score, with ints boxed for addNotEquals.
    public StatisticsHistorySelection avgGameScoreNot(int... value) {
        addNotEquals("avg_game_score", toObjectArray(value));
        return this;
    }

    // avgGameScoreGt(300) passes 300 to addGreaterThan.
    public StatisticsHistorySelection avgGameScoreGt(int value) {
        addGreaterThan("avg_game_score", value);
        return this;
    }

    public StatisticsHistorySelection avgGameScoreGtEq(int value) {
        addGreaterThanOrEquals("avg_game_score", value);
        return this;
    }

    // Upper bound on avg_game_score; the LtEq form below calls addLessThanOrEquals.
    public StatisticsHistorySelection avgGameScoreLt(int value) {
        addLessThan("avg_game_score", value);
        return this;
    }

    public StatisticsHistorySelection avgGameScoreLtEq(int value) {
        addLessThanOrEquals("avg_game_score", value);
        return this;
    }

    // Sorting on avg_game_score, descending when desc is true.
    public StatisticsHistorySelection orderByAvgGameScore(boolean desc) {
        orderBy("avg_game_score", desc);
        return this;
    }

    public StatisticsHistorySelection orderByAvgGameScore() {
        orderBy("avg_game_score", false);
        return this;
    }

    // avg_play_score is int-typed like avg_game_score, with equality values boxed for addEquals.
    public StatisticsHistorySelection avgPlayScore(int... value) {
        addEquals("avg_play_score", toObjectArray(value));
        return this;
    }

    // Negated equality on avg_play_score, boxed the same way.
    public StatisticsHistorySelection avgPlayScoreNot(int... value) {
        addNotEquals("avg_play_score", toObjectArray(value));
        return this;
    }

    // avgPlayScoreGt(20) passes 20 to addGreaterThan.
    public StatisticsHistorySelection avgPlayScoreGt(int value) {
        addGreaterThan("avg_play_score", value);
        return this;
    }

    public StatisticsHistorySelection avgPlayScoreGtEq(int value) {
        addGreaterThanOrEquals("avg_play_score", value);
        return this;
    }

    // Upper bound on avg_play_score, routed to addLessThan.
    public StatisticsHistorySelection avgPlayScoreLt(int value) {
        addLessThan("avg_play_score", value);
        return this;
    }

    public StatisticsHistorySelection avgPlayScoreLtEq(int value) {
        addLessThanOrEquals("avg_play_score", value);
        return this;
    }

    // Sorting on avg_play_score, descending when desc is true.
    public StatisticsHistorySelection orderByAvgPlayScore(boolean desc) {
        orderBy("avg_play_score", desc);
        return this;
    }

    public StatisticsHistorySelection orderByAvgPlayScore() {
        orderBy("avg_play_score", false);
        return this;
    }

    // The number in moves_above30 is part of the column name, not an argument; movesAbove30(4)
    // filters that column for the boxed value 4.
    public StatisticsHistorySelection movesAbove30(int... value) {
        addEquals("moves_above30", toObjectArray(value));
        return this;
    }

    // Negated equality on moves_above30, boxed the same way.
    public StatisticsHistorySelection movesAbove30Not(int... value) {
        addNotEquals("moves_above30", toObjectArray(value));
        return this;
    }

    // movesAbove30Gt(2) compares the moves_above30 column against 2 through addGreaterThan.
    public StatisticsHistorySelection movesAbove30Gt(int value) {
        addGreaterThan("moves_above30", value);
        return this;
    }

    public StatisticsHistorySelection movesAbove30GtEq(int value) {
        addGreaterThanOrEquals("moves_above30", value);
        return this;
    }

    // Upper bound on moves_above30; LtEq calls addLessThanOrEquals.
    public StatisticsHistorySelection movesAbove30Lt(int value) {
        addLessThan("moves_above30", value);
        return this;
    }

    public StatisticsHistorySelection movesAbove30LtEq(int value) {
        addLessThanOrEquals("moves_above30", value);
        return this;
    }

    // Sorting on moves_above30, descending when desc is true.
    public StatisticsHistorySelection orderByMovesAbove30(boolean desc) {
        orderBy("moves_above30", desc);
        return this;
    }

    public StatisticsHistorySelection orderByMovesAbove30() {
        orderBy("moves_above30", false);
        return this;
    }

    // moves_above50 is its own column with the same eight methods as moves_above30.
    public StatisticsHistorySelection movesAbove50(int... value) {
        addEquals("moves_above50", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection movesAbove50Not(int... value) {
        addNotEquals("moves_above50", toObjectArray(value));
        return this;
    }

    // movesAbove50Gt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection movesAbove50Gt(int value) {
        addGreaterThan("moves_above50", value);
        return this;
    }

    public StatisticsHistorySelection movesAbove50GtEq(int value) {
        addGreaterThanOrEquals("moves_above50", value);
        return this;
    }

    // Upper bound on moves_above50, routed to addLessThan.
    public StatisticsHistorySelection movesAbove50Lt(int value) {
        addLessThan("moves_above50", value);
        return this;
    }

    public StatisticsHistorySelection movesAbove50LtEq(int value) {
        addLessThanOrEquals("moves_above50", value);
        return this;
    }

    // Sorting on moves_above50, descending when desc is true.
    public StatisticsHistorySelection orderByMovesAbove50(boolean desc) {
        orderBy("moves_above50", desc);
        return this;
    }

    public StatisticsHistorySelection orderByMovesAbove50() {
        orderBy("moves_above50", false);
        return this;
    }

    // moves_above100 follows the same int pattern, with equality values boxed for addEquals.
    public StatisticsHistorySelection movesAbove100(int... value) {
        addEquals("moves_above100", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection movesAbove100Not(int... value) {
        addNotEquals("moves_above100", toObjectArray(value));
        return this;
    }

    // movesAbove100Gt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection movesAbove100Gt(int value) {
        addGreaterThan("moves_above100", value);
        return this;
    }

    public StatisticsHistorySelection movesAbove100GtEq(int value) {
        addGreaterThanOrEquals("moves_above100", value);
        return this;
    }

    // Upper bound on moves_above100; the LtEq form below calls addLessThanOrEquals.
    public StatisticsHistorySelection movesAbove100Lt(int value) {
        addLessThan("moves_above100", value);
        return this;
    }

    public StatisticsHistorySelection movesAbove100LtEq(int value) {
        addLessThanOrEquals("moves_above100", value);
        return this;
    }

    // Sorting on moves_above100, descending when desc is true.
    public StatisticsHistorySelection orderByMovesAbove100(boolean desc) {
        orderBy("moves_above100", desc);
        return this;
    }

    public StatisticsHistorySelection orderByMovesAbove100() {
        orderBy("moves_above100", false);
        return this;
    }

    // moves_above200 is the last of the four threshold-named columns.
    public StatisticsHistorySelection movesAbove200(int... value) {
        addEquals("moves_above200", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection movesAbove200Not(int... value) {
        addNotEquals("moves_above200", toObjectArray(value));
        return this;
    }

    // movesAbove200Gt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection movesAbove200Gt(int value) {
        addGreaterThan("moves_above200", value);
        return this;
    }

    public StatisticsHistorySelection movesAbove200GtEq(int value) {
        addGreaterThanOrEquals("moves_above200", value);
        return this;
    }

    // Upper bound on moves_above200, routed to addLessThan.
    public StatisticsHistorySelection movesAbove200Lt(int value) {
        addLessThan("moves_above200", value);
        return this;
    }

    public StatisticsHistorySelection movesAbove200LtEq(int value) {
        addLessThanOrEquals("moves_above200", value);
        return this;
    }

    // Sorting on moves_above200, descending when desc is true.
    public StatisticsHistorySelection orderByMovesAbove200(boolean desc) {
        orderBy("moves_above200", desc);
        return this;
    }

    public StatisticsHistorySelection orderByMovesAbove200() {
        orderBy("moves_above200", false);
        return this;
    }

    // jqxz_word_count keeps its name as written; jqxzWordCount(1, 2) boxes both ints for
    // addEquals.
    public StatisticsHistorySelection jqxzWordCount(int... value) {
        addEquals("jqxz_word_count", toObjectArray(value));
        return this;
    }

    // Negated equality on jqxz_word_count, boxed the same way.
    public StatisticsHistorySelection jqxzWordCountNot(int... value) {
        addNotEquals("jqxz_word_count", toObjectArray(value));
        return this;
    }

    // jqxzWordCountGt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection jqxzWordCountGt(int value) {
        addGreaterThan("jqxz_word_count", value);
        return this;
    }

    public StatisticsHistorySelection jqxzWordCountGtEq(int value) {
        addGreaterThanOrEquals("jqxz_word_count", value);
        return this;
    }

    // Upper bound on jqxz_word_count; LtEq calls addLessThanOrEquals.
    public StatisticsHistorySelection jqxzWordCountLt(int value) {
        addLessThan("jqxz_word_count", value);
        return this;
    }

    public StatisticsHistorySelection jqxzWordCountLtEq(int value) {
        addLessThanOrEquals("jqxz_word_count", value);
        return this;
    }

    // Sorting on jqxz_word_count, descending when desc is true.
    public StatisticsHistorySelection orderByJqxzWordCount(boolean desc) {
        orderBy("jqxz_word_count", desc);
        return this;
    }

    public StatisticsHistorySelection orderByJqxzWordCount() {
        orderBy("jqxz_word_count", false);
        return this;
    }

    // longest_word_score is an int column paired by name with the text and date columns that
    // follow, though this class filters each one on its own.
    public StatisticsHistorySelection longestWordScore(int... value) {
        addEquals("longest_word_score", toObjectArray(value));
        return this;
    }

    // Negated equality on longest_word_score, with ints boxed for addNotEquals.
    public StatisticsHistorySelection longestWordScoreNot(int... value) {
        addNotEquals("longest_word_score", toObjectArray(value));
        return this;
    }

    // longestWordScoreGt(40) passes 40 to addGreaterThan.
    public StatisticsHistorySelection longestWordScoreGt(int value) {
        addGreaterThan("longest_word_score", value);
        return this;
    }

    public StatisticsHistorySelection longestWordScoreGtEq(int value) {
        addGreaterThanOrEquals("longest_word_score", value);
        return this;
    }

    // Upper bound on longest_word_score, routed to addLessThan.
    public StatisticsHistorySelection longestWordScoreLt(int value) {
        addLessThan("longest_word_score", value);
        return this;
    }

    public StatisticsHistorySelection longestWordScoreLtEq(int value) {
        addLessThanOrEquals("longest_word_score", value);
        return this;
    }

    // Sorting on longest_word_score, descending when desc is true.
    public StatisticsHistorySelection orderByLongestWordScore(boolean desc) {
        orderBy("longest_word_score", desc);
        return this;
    }

    public StatisticsHistorySelection orderByLongestWordScore() {
        orderBy("longest_word_score", false);
        return this;
    }

    // Text filters on longest_word_word forward the caller's String array unchanged.
    public StatisticsHistorySelection longestWordWord(String... value) {
        addEquals("longest_word_word", value);
        return this;
    }

    // Negated match on longest_word_word, routed to addNotEquals.
    public StatisticsHistorySelection longestWordWordNot(String... value) {
        addNotEquals("longest_word_word", value);
        return this;
    }

    // longestWordWordLike(p) sends p to addLike exactly as written, so the caller supplies any
    // pattern characters.
    public StatisticsHistorySelection longestWordWordLike(String... value) {
        addLike("longest_word_word", value);
        return this;
    }

    // The three remaining pattern methods differ only in which base helper receives the unchanged
    // strings.
    public StatisticsHistorySelection longestWordWordContains(String... value) {
        addContains("longest_word_word", value);
        return this;
    }

    public StatisticsHistorySelection longestWordWordStartsWith(String... value) {
        addStartsWith("longest_word_word", value);
        return this;
    }

    public StatisticsHistorySelection longestWordWordEndsWith(String... value) {
        addEndsWith("longest_word_word", value);
        return this;
    }

    // Sorting on longest_word_word, descending when desc is true.
    public StatisticsHistorySelection orderByLongestWordWord(boolean desc) {
        orderBy("longest_word_word", desc);
        return this;
    }

    public StatisticsHistorySelection orderByLongestWordWord() {
        orderBy("longest_word_word", false);
        return this;
    }

    // Date equality on longest_word_date; as with the other Long... date columns, a call with no
    // arguments or a lone null is ambiguous between the overloads.
    public StatisticsHistorySelection longestWordDate(Date... value) {
        addEquals("longest_word_date", value);
        return this;
    }

    // Negated match on longest_word_date, accepted as Date only.
    public StatisticsHistorySelection longestWordDateNot(Date... value) {
        addNotEquals("longest_word_date", value);
        return this;
    }

    // Already-boxed Long values go to addEquals without toObjectArray.
    public StatisticsHistorySelection longestWordDate(Long... value) {
        addEquals("longest_word_date", value);
        return this;
    }

    // Lower bound on longest_word_date as a single Date; AfterEq calls addGreaterThanOrEquals.
    public StatisticsHistorySelection longestWordDateAfter(Date value) {
        addGreaterThan("longest_word_date", value);
        return this;
    }

    public StatisticsHistorySelection longestWordDateAfterEq(Date value) {
        addGreaterThanOrEquals("longest_word_date", value);
        return this;
    }

    // Upper bound on longest_word_date, routed to addLessThan.
    public StatisticsHistorySelection longestWordDateBefore(Date value) {
        addLessThan("longest_word_date", value);
        return this;
    }

    public StatisticsHistorySelection longestWordDateBeforeEq(Date value) {
        addLessThanOrEquals("longest_word_date", value);
        return this;
    }

    // Sorting on longest_word_date, descending when desc is true.
    public StatisticsHistorySelection orderByLongestWordDate(boolean desc) {
        orderBy("longest_word_date", desc);
        return this;
    }

    public StatisticsHistorySelection orderByLongestWordDate() {
        orderBy("longest_word_date", false);
        return this;
    }

    // star_play_count and the four play_count columns after it share the int counter pattern.
    public StatisticsHistorySelection starPlayCount(int... value) {
        addEquals("star_play_count", toObjectArray(value));
        return this;
    }

    // Negated equality on star_play_count, with ints boxed for addNotEquals.
    public StatisticsHistorySelection starPlayCountNot(int... value) {
        addNotEquals("star_play_count", toObjectArray(value));
        return this;
    }

    // starPlayCountGt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection starPlayCountGt(int value) {
        addGreaterThan("star_play_count", value);
        return this;
    }

    public StatisticsHistorySelection starPlayCountGtEq(int value) {
        addGreaterThanOrEquals("star_play_count", value);
        return this;
    }

    // Upper bound on star_play_count; LtEq calls addLessThanOrEquals.
    public StatisticsHistorySelection starPlayCountLt(int value) {
        addLessThan("star_play_count", value);
        return this;
    }

    public StatisticsHistorySelection starPlayCountLtEq(int value) {
        addLessThanOrEquals("star_play_count", value);
        return this;
    }

    // Sorting on star_play_count, descending when desc is true.
    public StatisticsHistorySelection orderByStarPlayCount(boolean desc) {
        orderBy("star_play_count", desc);
        return this;
    }

    public StatisticsHistorySelection orderByStarPlayCount() {
        orderBy("star_play_count", false);
        return this;
    }

    // dl_play_count keeps its name as written; dlPlayCount(3) boxes 3 for addEquals.
    public StatisticsHistorySelection dlPlayCount(int... value) {
        addEquals("dl_play_count", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection dlPlayCountNot(int... value) {
        addNotEquals("dl_play_count", toObjectArray(value));
        return this;
    }

    // dlPlayCountGt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection dlPlayCountGt(int value) {
        addGreaterThan("dl_play_count", value);
        return this;
    }

    public StatisticsHistorySelection dlPlayCountGtEq(int value) {
        addGreaterThanOrEquals("dl_play_count", value);
        return this;
    }

    // Upper bound on dl_play_count, routed to addLessThan.
    public StatisticsHistorySelection dlPlayCountLt(int value) {
        addLessThan("dl_play_count", value);
        return this;
    }

    public StatisticsHistorySelection dlPlayCountLtEq(int value) {
        addLessThanOrEquals("dl_play_count", value);
        return this;
    }

    // Sorting on dl_play_count, descending when desc is true.
    public StatisticsHistorySelection orderByDlPlayCount(boolean desc) {
        orderBy("dl_play_count", desc);
        return this;
    }

    public StatisticsHistorySelection orderByDlPlayCount() {
        orderBy("dl_play_count", false);
        return this;
    }

    // Equality on dw_play_count with ints boxed for addEquals.
    public StatisticsHistorySelection dwPlayCount(int... value) {
        addEquals("dw_play_count", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection dwPlayCountNot(int... value) {
        addNotEquals("dw_play_count", toObjectArray(value));
        return this;
    }

    // dwPlayCountGt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection dwPlayCountGt(int value) {
        addGreaterThan("dw_play_count", value);
        return this;
    }

    public StatisticsHistorySelection dwPlayCountGtEq(int value) {
        addGreaterThanOrEquals("dw_play_count", value);
        return this;
    }

    // Upper bound on dw_play_count; LtEq calls addLessThanOrEquals.
    public StatisticsHistorySelection dwPlayCountLt(int value) {
        addLessThan("dw_play_count", value);
        return this;
    }

    public StatisticsHistorySelection dwPlayCountLtEq(int value) {
        addLessThanOrEquals("dw_play_count", value);
        return this;
    }

    // Sorting on dw_play_count, descending when desc is true.
    public StatisticsHistorySelection orderByDwPlayCount(boolean desc) {
        orderBy("dw_play_count", desc);
        return this;
    }

    public StatisticsHistorySelection orderByDwPlayCount() {
        orderBy("dw_play_count", false);
        return this;
    }

    // Equality on tl_play_count with ints boxed for addEquals.
    public StatisticsHistorySelection tlPlayCount(int... value) {
        addEquals("tl_play_count", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection tlPlayCountNot(int... value) {
        addNotEquals("tl_play_count", toObjectArray(value));
        return this;
    }

    // tlPlayCountGt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection tlPlayCountGt(int value) {
        addGreaterThan("tl_play_count", value);
        return this;
    }

    public StatisticsHistorySelection tlPlayCountGtEq(int value) {
        addGreaterThanOrEquals("tl_play_count", value);
        return this;
    }

    // Upper bound on tl_play_count, routed to addLessThan.
    public StatisticsHistorySelection tlPlayCountLt(int value) {
        addLessThan("tl_play_count", value);
        return this;
    }

    public StatisticsHistorySelection tlPlayCountLtEq(int value) {
        addLessThanOrEquals("tl_play_count", value);
        return this;
    }

    // Sorting on tl_play_count, descending when desc is true.
    public StatisticsHistorySelection orderByTlPlayCount(boolean desc) {
        orderBy("tl_play_count", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTlPlayCount() {
        orderBy("tl_play_count", false);
        return this;
    }

    // Equality on tw_play_count, the last int counter, with values boxed for addEquals.
    public StatisticsHistorySelection twPlayCount(int... value) {
        addEquals("tw_play_count", toObjectArray(value));
        return this;
    }

    public StatisticsHistorySelection twPlayCountNot(int... value) {
        addNotEquals("tw_play_count", toObjectArray(value));
        return this;
    }

    // twPlayCountGt(0) passes 0 to addGreaterThan.
    public StatisticsHistorySelection twPlayCountGt(int value) {
        addGreaterThan("tw_play_count", value);
        return this;
    }

    public StatisticsHistorySelection twPlayCountGtEq(int value) {
        addGreaterThanOrEquals("tw_play_count", value);
        return this;
    }

    // Upper bound on tw_play_count; LtEq calls addLessThanOrEquals.
    public StatisticsHistorySelection twPlayCountLt(int value) {
        addLessThan("tw_play_count", value);
        return this;
    }

    public StatisticsHistorySelection twPlayCountLtEq(int value) {
        addLessThanOrEquals("tw_play_count", value);
        return this;
    }

    // Sorting on tw_play_count, descending when desc is true.
    public StatisticsHistorySelection orderByTwPlayCount(boolean desc) {
        orderBy("tw_play_count", desc);
        return this;
    }

    public StatisticsHistorySelection orderByTwPlayCount() {
        orderBy("tw_play_count", false);
        return this;
    }

    // etag is a text column with the same six filters as player_id; etag("a") passes the
    // one-element array to addEquals unchanged.
    public StatisticsHistorySelection etag(String... value) {
        addEquals("etag", value);
        return this;
    }

    // Negated match on etag, routed to addNotEquals.
    public StatisticsHistorySelection etagNot(String... value) {
        addNotEquals("etag", value);
        return this;
    }

    // etagLike(p) forwards p unchanged to addLike, so any pattern characters must come from the
    // caller.
    public StatisticsHistorySelection etagLike(String... value) {
        addLike("etag", value);
        return this;
    }

    // etagContains, etagStartsWith and etagEndsWith add no wildcards; each hands its strings to a
    // different base helper.
    public StatisticsHistorySelection etagContains(String... value) {
        addContains("etag", value);
        return this;
    }

    public StatisticsHistorySelection etagStartsWith(String... value) {
        addStartsWith("etag", value);
        return this;
    }

    public StatisticsHistorySelection etagEndsWith(String... value) {
        addEndsWith("etag", value);
        return this;
    }

    // Sorting on etag, descending when desc is true.
    public StatisticsHistorySelection orderByEtag(boolean desc) {
        orderBy("etag", desc);
        return this;
    }

    // The final ordering method, ascending on etag; like every builder method it returns this for
    // further chaining before query.
    public StatisticsHistorySelection orderByEtag() {
        orderBy("etag", false);
        return this;
    }
}
