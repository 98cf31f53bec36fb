package com.bralerix.android.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference whose values are integers: it stores an int (read with getInt) and hands the
 * change listener an Integer.
 */
public class IntListPreference extends ListPreference {

    public IntListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean callChangeListener(Object newValue) {
        // Entry values must be integer strings; anything else throws NumberFormatException here
        // and in persistString.
        return super.callChangeListener(Integer.valueOf((String) newValue));
    }

    @Override
    protected boolean persistString(String value) {
        return persistInt(Integer.parseInt(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // An unset key returns the caller's default instead of the 0 that getPersistedInt would
        // give.
        if (!getSharedPreferences().contains(getKey())) {
            return defaultReturnValue;
        }
        return String.valueOf(getPersistedInt(0));
    }
}
