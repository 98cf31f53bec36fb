/*
 * Registers a player with the server in one empty-body POST. Its query carries the name, email,
 * install source, client and app versions, a Facebook flag, the device id, and the default
 * locale's language tag and time zone id. The JSON reply becomes a RegisterResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.LocaleUtils;
import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.TimeZone;

import okhttp3.Request;

import org.json.JSONObject;

public class RegisterRequest extends BaseRequest {

    /**
     * The placeholders are positional, so the order of the arguments in execute must match their
     * indexes; %6$b prints the boolean as true or false.
     */
    private static final String REGISTER_URI = "/register?n=%1$s&e=%2$s&is=%3$s&v=%4$s&av=%5$s&f=%6$b"
            + "&d=%7$s&lang=%8$s&tz=%9$s";

    public RegisterRequest() { }

    public RegisterResponse execute(int clientVersion, int appVersion, String playerName, String email,
            String installSource, boolean facebookId, String deviceId, boolean requestConfig)
            throws WordsException, IOException {

        // The free-text values, the language tag and the zone id are URL-encoded; the two version
        // numbers, the flag and the device id are not.
        String url = resolveUrl(String.format(REGISTER_URI,
                URLEncoder.encode(WordsUtils.notNull(playerName), "UTF-8"),
                URLEncoder.encode(WordsUtils.notNull(email), "UTF-8"),
                URLEncoder.encode(WordsUtils.notNull(installSource), "UTF-8"),
                clientVersion,
                appVersion,
                facebookId,
                deviceId,
                URLEncoder.encode(
                        WordsUtils.notNull(LocaleUtils.toLanguageTag(LocaleUtils.getDefaultLocale(context))),
                        "UTF-8"),
                URLEncoder.encode(WordsUtils.notNull(TimeZone.getDefault().getID()), "UTF-8")));

        if (requestConfig) {
            url = url + "&rc=true";
        }

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Registering user : " + url);
        }

        JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
        return new RegisterResponse(response);
    }

}
