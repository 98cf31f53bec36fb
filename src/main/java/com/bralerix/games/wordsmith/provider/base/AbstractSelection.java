/*
 * Accumulates three strings for a content-resolver call: the WHERE text with ? placeholders, the
 * matching argument list in the same order, and the ORDER BY. Each add method appends one filter,
 * wrapped in parentheses when it has several values, and pushes one argument per placeholder; null
 * values become IS NULL tests with no argument. The subclass supplies the URI, and sel(), args()
 * and order() hand the results to a query or delete.
 */
package com.bralerix.games.wordsmith.provider.base;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds the WHERE clause, its arguments and the ORDER BY of a table's Selection. Filters are not
 * joined on their own: callers put and() between them. Dates are bound as milliseconds, the form
 * the ContentValues classes store.
 */
public abstract class AbstractSelection<T extends AbstractSelection<?>> {
    /**
     * Placeholders here and entries of mSelectionArgs must stay in the same order, since the
     * resolver binds them by position.
     */
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<>();
    private final StringBuilder mOrderBy = new StringBuilder();

    protected abstract Uri baseUri();

    /**
     * Several values match any of them; a null value matches NULL.
     */
    protected void addEquals(String column, Object[] value) {
        addEach(column, value, "=?", " IS NULL", " OR ");
    }

    /**
     * Several values match none of them, so serviceStateNot(3, 8) leaves out both states.
     */
    protected void addNotEquals(String column, Object[] value) {
        addEach(column, value, "<>?", " IS NOT NULL", " AND ");
    }

    protected void addLike(String column, String[] value) {
        addLikes(column, value, "", "");
    }

    protected void addContains(String column, String[] value) {
        addLikes(column, value, "%", "%");
    }

    protected void addStartsWith(String column, String[] value) {
        addLikes(column, value, "", "%");
    }

    protected void addEndsWith(String column, String[] value) {
        addLikes(column, value, "%", "");
    }

    protected void addGreaterThan(String column, Object value) {
        addCompare(column, ">?", value);
    }

    protected void addGreaterThanOrEquals(String column, Object value) {
        addCompare(column, ">=?", value);
    }

    protected void addLessThan(String column, Object value) {
        addCompare(column, "<?", value);
    }

    protected void addLessThanOrEquals(String column, Object value) {
        addCompare(column, "<=?", value);
    }

    private void addCompare(String column, String op, Object value) {
        mSelection.append(column).append(op);
        mSelectionArgs.add(valueOf(value));
    }

    private void addLikes(String column, String[] value, String prefix, String suffix) {
        // A null array stays null so addEach writes its IS NULL test; each non-null value is
        // wrapped, so a contains filter on ab becomes the pattern %ab%.
        Object[] patterns = value == null ? null : new Object[value.length];
        for (int i = 0; patterns != null && i < value.length; i++) {
            patterns[i] = value[i] == null ? null : prefix + value[i] + suffix;
        }
        addEach(column, patterns, " LIKE ?", " IS NULL", " OR ");
    }

    /**
     * Example: addEquals("state", {3, null}) appends (state=? OR state IS NULL) and adds the
     * single argument "3"; a null or empty array appends only state IS NULL, or state IS NOT NULL
     * for the not-equals form.
     */
    private void addEach(String column, Object[] value, String op, String nullOp, String join) {
        if (value == null || value.length == 0) {
            mSelection.append(column).append(nullOp);
            return;
        }
        // The parentheses keep an OR list whole when and() puts AND beside it, since AND binds
        // tighter than OR in SQL.
        if (value.length > 1) mSelection.append('(');
        for (int i = 0; i < value.length; i++) {
            if (i > 0) mSelection.append(join);
            mSelection.append(column);
            if (value[i] == null) {
                mSelection.append(nullOp);
            } else {
                mSelection.append(op);
                mSelectionArgs.add(valueOf(value[i]));
            }
        }
        if (value.length > 1) mSelection.append(')');
    }

    private static String valueOf(Object value) {
        // Dates become their milliseconds and other values their String.valueOf text, so a null
        // compared value binds as the text null.
        if (value instanceof Date) return String.valueOf(((Date) value).getTime());
        return String.valueOf(value);
    }

    /**
     * Boxes primitive arrays so the Object[] filters can take them; a null array stays null and so
     * selects IS NULL.
     */
    protected static Object[] toObjectArray(int[] array) {
        if (array == null) return null;
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) res[i] = array[i];
        return res;
    }

    protected static Object[] toObjectArray(long[] array) {
        if (array == null) return null;
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) res[i] = array[i];
        return res;
    }

    protected static Object[] toObjectArray(float[] array) {
        if (array == null) return null;
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) res[i] = array[i];
        return res;
    }

    @SuppressWarnings("unchecked")
    public T and() {
        mSelection.append(" AND ");
        return (T) this;
    }

    protected void orderBy(String column, boolean desc) {
        // Several orderBy calls join with commas in call order, so the first call's column sorts
        // first.
        if (mOrderBy.length() > 0) mOrderBy.append(", ");
        mOrderBy.append(column);
        if (desc) mOrderBy.append(" DESC");
    }

    /**
     * The WHERE clause, or null when no filter is set.
     */
    public String sel() {
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    public String[] args() {
        // Null when nothing was bound, the form ContentResolver takes for no arguments.
        return mSelectionArgs.isEmpty() ? null : mSelectionArgs.toArray(new String[0]);
    }

    /**
     * The ORDER BY, or null so that the provider's default order applies.
     */
    public String order() {
        return mOrderBy.length() == 0 ? null : mOrderBy.toString();
    }

    public Uri uri() {
        return baseUri();
    }

    /**
     * Deletes the rows this selection matches; with no filter, every row of the table.
     */
    public int delete(ContentResolver contentResolver) {
        return contentResolver.delete(uri(), sel(), args());
    }
}
