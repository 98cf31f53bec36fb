package com.bralerix.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** The first locale of the context's configuration (the user's language). */
    public static Locale getDefaultLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Configuration.getLocales exists from API 24; older releases have only the single, later
        // deprecated, locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    /** BCP 47 tag such as "en-US"; null for a null locale. */
    public static String toLanguageTag(Locale locale) {
        return locale != null ? locale.toLanguageTag() : null;
    }
}
