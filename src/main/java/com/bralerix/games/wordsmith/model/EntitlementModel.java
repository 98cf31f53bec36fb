/*
 * Row view of a named entitlement that holds an integer value.
 */
package com.bralerix.games.wordsmith.model;

import android.database.Cursor;

public class EntitlementModel extends CursorModel {
    public EntitlementModel(Cursor cursor) {
        super(cursor);
    }

    public EntitlementModel() {
    }

    public String getName() {
        return getString("name", null);
    }

    public void setName(String name) {
        setString("name", name);
    }

    public int getValue() {
        return getInteger("value", 0);
    }

    public void setValue(int value) {
        setInteger("value", value);
    }

    /**
     * True only for values of 2 or more; 0, 1 and a missing value, which defaults to 0, are not
     * enabled.
     */
    public boolean isEnabled() {
        return (getValue() > 1);
    }
}
