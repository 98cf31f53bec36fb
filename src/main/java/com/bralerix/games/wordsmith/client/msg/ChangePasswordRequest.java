/*
 * Changes a player's password. The player id goes in the query string, the new password travels in
 * a form-encoded POST body, and the reply's success node becomes a ChangePasswordResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class ChangePasswordRequest extends BaseRequest
{
    private static final String CHANGE_PASSWORD_URI = "/changepassword?p=%1$s";

    public ChangePasswordResponse execute(String playerId, String newPassword) throws WordsException, IOException
    {
        String requestURI = String.format(CHANGE_PASSWORD_URI, WordsUtils.notNull(playerId));
        String url = resolveUrl(requestURI);

        if (Log.isLoggable(TAG, 3))
        {
            Log.d(TAG, "Changing password : " + url);
        }

        // With the password in the body, the URLs logged above and in BaseRequest.execute never
        // contain it.
        FormBody body = new FormBody.Builder()
                .add("np", newPassword)
                .build();

        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .post(body);

        JSONObject json = send(reqBuilder);
        return new ChangePasswordResponse(json);
    }
}
