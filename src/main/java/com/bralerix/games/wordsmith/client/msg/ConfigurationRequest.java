/*
 * Fetches configuration by POSTing the caller's config and preference versions, and wraps the
 * success node in a ConfigurationResponse. The tournament path is used when the app code is
 * WordsmithTournament.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class ConfigurationRequest extends BaseRequest
{
    private static final String CONFIG_URI = "/config?v=%1$s&av=%2$s";
    private static final String TOURNAMENT_CONFIG_URI = "/tournament/config?v=%1$s&av=%2$s";

    public ConfigurationResponse execute(int cfgVer, int prefVer, boolean allzones) throws WordsException, IOException
    {
        String requestURI = null;

        // isTournament dereferences appId, so appId must be set before execute.
        if (isTournament())
        {
            // The ints are formatted as decimal text: cfgVer 12 and prefVer 3 give
            // /tournament/config?v=12&av=3.
            requestURI = String.format(TOURNAMENT_CONFIG_URI, cfgVer, prefVer);
        }
        else
        {
            requestURI = String.format(CONFIG_URI, cfgVer, prefVer);
        }

        String url = resolveUrl(requestURI);

        if (Log.isLoggable(TAG, 3))
        {
            Log.d(TAG, "Sending configuration: " + url);
        }

        // az=true is added after the first debug log, so only the later Requested configuration
        // log shows it.
        if (allzones)
        {
            url += "&az=true";
        }

        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .post(emptyBody());

        JSONObject json = send(reqBuilder);
        ConfigurationResponse response = new ConfigurationResponse(json);

        if (Log.isLoggable(TAG, 3))
        {
            Log.d(TAG, "Requested configuration. " + url);
        }

        return response;
    }
}
