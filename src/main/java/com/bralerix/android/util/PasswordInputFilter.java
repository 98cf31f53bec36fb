package com.bralerix.android.util;

/**
 * Lets through the printable ASCII characters but the space: letters, digits and punctuation.
 */
public class PasswordInputFilter extends AlphaNumericInputFilter {

    @Override
    protected boolean isAllowed(char c) {
        // 33 to 126: no control characters, no DEL, and no letters outside ASCII.
        return c > ' ' && c < 127;
    }
}
