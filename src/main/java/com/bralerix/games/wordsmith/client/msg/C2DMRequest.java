/*
 * POSTs a C2DM registration carrying a registration id, a device id and the app's short code,
 * optionally forced, and wraps the success node in a C2DMResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.json.JSONObject;

public class C2DMRequest extends BaseRequest
{
    private static final String C2DM_URI = "/c2dm?r=%s&d=%s&a=%s";

    public C2DMResponse execute(String registrationId, String deviceId, boolean force) throws WordsException, IOException
    {
        // Only the registration id is URL-encoded as UTF-8, so a value like a:b c travels as
        // a%3Ab+c. appId must be set to supply the short code.
        String requestURI = String.format(C2DM_URI, URLEncoder.encode(WordsUtils.notNull(registrationId), "UTF-8"),
                WordsUtils.notNull(deviceId), appId.getAppCode().getShortCode());
        String url = resolveUrl(requestURI);

        if (force)
        {
            url += "&rc=true";
        }

        if (Log.isLoggable(TAG, 3))
        {
            Log.d(TAG, "Registering c2dm: " + url);
        }

        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .post(emptyBody());

        JSONObject json = send(reqBuilder);
        return new C2DMResponse(json);
    }
}
