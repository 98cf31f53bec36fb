/*
 * Registers a push registration id for this device with the server through an empty-body POST. The
 * query carries the service name, the registration id, the device id and the app's short code.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.json.JSONObject;

public class PushRegisterRequest extends BaseRequest {

    private static final String URI = "/push/register?t=%s&r=%s&d=%s&a=%s";

    public PushRegisterRequest() { }

    public PushRegisterResponse execute(String service, String registrationId, String deviceId, boolean requestConfig)
            throws WordsException, IOException {

        String url = resolveUrl(String.format(URI, service,
                URLEncoder.encode(WordsUtils.notNull(registrationId), "UTF-8"),
                WordsUtils.notNull(deviceId),
                appId.getAppCode().getShortCode()));

        // The rc flag is added only when requested, after resolveUrl, so otherwise the parameter
        // is absent rather than false.
        if (requestConfig) {
            url = url + "&rc=true";
        }

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Registering push: " + url);
        }

        JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
        return new PushRegisterResponse(response);
    }

}
