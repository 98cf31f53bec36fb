/*
 * Submits a referral name for a device through an empty-body POST and returns the server's reply
 * about the referring player.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.json.JSONObject;

public class ReferralRequest extends BaseRequest {

    private static final String REFERRAL_URI = "/referral?n=%s&d=%s";

    public ReferralRequest() { }

    public ReferralResponse execute(String name, String deviceId) throws WordsException, IOException {
        // Only the name is URL-encoded; the device id is placed in the query as given.
        String url = resolveUrl(String.format(REFERRAL_URI,
                URLEncoder.encode(name, "UTF-8"), deviceId));

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Setting referral: " + url);
        }

        JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
        return new ReferralResponse(response);
    }

}
