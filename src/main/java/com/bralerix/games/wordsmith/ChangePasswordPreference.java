package com.bralerix.games.wordsmith;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import com.bralerix.android.util.PasswordInputFilter;

/**
 * Asks for a new password, with the same input rules as the sign-in screen. Nothing is stored
 * here: SettingsActivity sends the new password to the server (ChangePasswordTask) and the client
 * keeps it.
 */
public class ChangePasswordPreference extends EditTextPreference {

    public ChangePasswordPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not persistent, so the typed password never lands in SharedPreferences.
        setPersistent(false);
        getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Filters run in order: characters are dropped first, so the limit of 17 counts only what
        // was kept, as on the new-account screen.
        getEditText().setFilters(new InputFilter[]{new PasswordInputFilter(),
            new InputFilter.LengthFilter(17)});
    }
}
