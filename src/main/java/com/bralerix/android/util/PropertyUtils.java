package com.bralerix.android.util;

public final class PropertyUtils {
    private PropertyUtils() {
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equals(Object a, Object b) {
        // Uses a's equals, so Integer 1 and Long 1 are not equal.
        return a == null ? b == null : a.equals(b);
    }
}
