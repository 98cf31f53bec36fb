/*
 * Asks the server to prepare an upload with an empty-body POST that carries the player id in the
 * query, and returns the reply holding the upload URL.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class PrepareUploadRequest extends BaseRequest {

    private static final String PREPARE_UPLOAD_URI = "/upload/prepare?p=%1$s";

    public PrepareUploadRequest() { }

    public PrepareUploadResponse execute(String playerId) throws WordsException, IOException {
        // The player id goes into the query without URL encoding.
        String url = resolveUrl(String.format(PREPARE_UPLOAD_URI, playerId));

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Sending prepare upload: " + url);
        }

        JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
        return new PrepareUploadResponse(response);
    }

}
