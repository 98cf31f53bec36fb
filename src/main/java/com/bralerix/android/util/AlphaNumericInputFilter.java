package com.bralerix.android.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops every character that is not a letter or a digit.
 */
public class AlphaNumericInputFilter implements InputFilter {

    protected boolean isAllowed(char c) {
        return Character.isLetterOrDigit(c);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null while every character so far is allowed; the first rejected one copies the
        // allowed prefix, so "ab-c" gives "abc".
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!isAllowed(c)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input as it is
        return kept;
    }
}
