/*
 * Base for models that pair a typed cursor wrapper with a typed content-values object, both
 * supplied by subclasses through wrapCursor and createValues.
 */
package com.bralerix.games.wordsmith.model;

import android.database.Cursor;

import com.bralerix.games.wordsmith.provider.base.AbstractContentValues;

public abstract class ProviderAdapterModel<C extends Cursor, V extends AbstractContentValues> {
    private C mCursor;
    private V mValues;

    public ProviderAdapterModel() {
        this(null);
    }

    /**
     * wrapCursor and createValues run here, before subclass field initializers, so implementations
     * must not rely on subclass fields. A null cursor is stored as null without calling
     * wrapCursor.
     */
    public ProviderAdapterModel(Cursor cursor) {
        setCursor(cursor);
        setValues(createValues());
    }

    protected abstract C wrapCursor(Cursor cursor);

    protected abstract V createValues();

    public V getValues() {
        return mValues;
    }

    public void setValues(V values) {
        mValues = values;
    }

    public C getCursor() {
        return mCursor;
    }

    public void setCursor(Cursor cursor) {
        if (cursor != null) {
            mCursor = wrapCursor(cursor);
        } else {
            mCursor = null;
        }
    }
}
