/*
 * POSTs a transfer commit naming a player, a device and a transfer id, and wraps the success node
 * in a CommitTransferResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class CommitTransferRequest extends BaseRequest
{
    private static final String COMMIT_TRANSFER_URI = "/commitTransfer?p=%s&d=%s&t=%s";

    public CommitTransferResponse execute(String playerId, String deviceId, String transferId, boolean isConfirm) throws WordsException, IOException
    {
        // The three ids pass through WordsUtils.notNull and fill p, d and t in that order; none is
        // URL-encoded.
        String requestURI = String.format(COMMIT_TRANSFER_URI, WordsUtils.notNull(playerId), WordsUtils.notNull(deviceId),
                WordsUtils.notNull(transferId));
        String url = resolveUrl(requestURI);

        // isConfirm appends q=true after prefix resolution, so a query ending in &t=T1 becomes
        // &t=T1&q=true.
        if (isConfirm)
        {
            url += "&q=true";
        }

        if (Log.isLoggable(TAG, 3))
        {
            Log.d(TAG, "Committing transfer: " + url);
        }

        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .post(emptyBody());

        JSONObject json = send(reqBuilder);
        return new CommitTransferResponse(json);
    }
}
