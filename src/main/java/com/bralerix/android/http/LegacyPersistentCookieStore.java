package com.bralerix.android.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

/**
 * Read-only view of the cookies an earlier version of the app stored in the preferences file
 * "CookiePrefsFile": "names" lists the cookie keys, comma separated, and each "cookie_KEY" holds one
 * cookie as JSON (name, value, domain, path, expiry in epoch milliseconds or absent for a session
 * cookie, secure, httpOnly).
 */
public class LegacyPersistentCookieStore {
    private static final String PREFS_NAME = "CookiePrefsFile";
    private static final String NAMES = "names";
    private static final String COOKIE_PREFIX = "cookie_";

    private final SharedPreferences prefs;

    private LegacyPersistentCookieStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * @return the store, or null when no earlier version left cookies
     */
    public static LegacyPersistentCookieStore get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing or empty name list means there is nothing to read, and callers get null rather
        // than an empty store.
        if (TextUtils.isEmpty(prefs.getString(NAMES, null))) {
            return null;
        }
        return new LegacyPersistentCookieStore(prefs);
    }

    /** The stored cookies that are still valid; unreadable entries are skipped. */
    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        long now = System.currentTimeMillis();
        for (String key : TextUtils.split(prefs.getString(NAMES, ""), ",")) {
            String json = prefs.getString(COOKIE_PREFIX + key, null);
            // A key listed in "names" with no stored cookie is skipped.
            if (json == null) {
                continue;
            }
            try {
                // A missing name, value or domain throws JSONException, and a value the builder
                // rejects throws IllegalArgumentException; either way only this entry is skipped.
                JSONObject o = new JSONObject(json);
                Cookie.Builder builder = new Cookie.Builder()
                        .name(o.getString("name"))
                        .value(o.getString("value"))
                        .domain(o.getString("domain"))
                        .path(o.optString("path", "/"));
                // Without an expiry the cookie is built as a session cookie; one already expired
                // is left out.
                if (o.has("expiry")) {
                    long expiry = o.getLong("expiry");
                    if (expiry <= now) {
                        continue;
                    }
                    // Both sides are epoch milliseconds, the unit expiresAt takes.
                    builder.expiresAt(expiry);
                }
                if (o.optBoolean("secure")) {
                    builder.secure();
                }
                if (o.optBoolean("httpOnly")) {
                    builder.httpOnly();
                }
                cookies.add(builder.build());
            } catch (JSONException | IllegalArgumentException e) {
                // an entry this version can't read is left out
            }
        }
        return cookies;
    }
}
