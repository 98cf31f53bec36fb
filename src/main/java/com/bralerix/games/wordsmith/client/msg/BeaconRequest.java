/*
 * POSTs a beacon registration carrying a registration id, a device id and the app's short code,
 * with an optional force flag, and wraps the success node in a BeaconResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class BeaconRequest extends BaseRequest
{
    private static final String BEACON_URI = "/beacon?r=%s&d=%s&a=%s";

    public BeaconResponse execute(String registrationId, String deviceId, boolean force) throws WordsException, IOException
    {
        // appId must be set, since its app code supplies a. Unlike in C2DMRequest, registrationId
        // is inserted without URL encoding. The deviceId here is the parameter, not the field send
        // puts in X-Device-Id.
        String requestURI = String.format(BEACON_URI, WordsUtils.notNull(registrationId), WordsUtils.notNull(deviceId),
                appId.getAppCode().getShortCode());
        String url = resolveUrl(requestURI);

        // rc=true is appended after prefix resolution, at the end of the query.
        if (force)
        {
            url += "&rc=true";
        }

        if (Log.isLoggable(TAG, 3))
        {
            Log.d(TAG, "Registering beacon: " + url);
        }

        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .post(emptyBody());

        JSONObject json = send(reqBuilder);
        return new BeaconResponse(json);
    }
}
