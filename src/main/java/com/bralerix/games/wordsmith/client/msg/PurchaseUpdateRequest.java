/*
 * Reports a store purchase to the server. The player id and store type go in the query string,
 * while the signed data and its signature travel as form fields named sd and s in the POST body.
 * The JSON reply becomes a PurchaseUpdateResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class PurchaseUpdateRequest extends BaseRequest {

    private static final String PURCHASE_UPDATE_URI = "/commerce/purchase/update?p=%s&st=%s";
    private static final String PARAM_SIGNED_DATA = "sd";
    private static final String PARAM_SIGNATURE = "s";

    public PurchaseUpdateRequest() { }

    public PurchaseUpdateResponse execute(String storeType, String playerId,
            String signedData, String signature) throws WordsException, IOException {

        String url = resolveUrl(String.format(PURCHASE_UPDATE_URI,
                WordsUtils.notNull(playerId), WordsUtils.notNull(storeType)));

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Updating purchase state: " + url);
        }

        // Keeping the signed data and the signature in the body leaves them out of the URL that is
        // logged above.
        FormBody.Builder formBuilder = new FormBody.Builder()
            .add(PARAM_SIGNED_DATA, WordsUtils.notNull(signedData))
            .add(PARAM_SIGNATURE, WordsUtils.notNull(signature));

        JSONObject response = send(new Request.Builder().url(url).post(formBuilder.build()));
        return new PurchaseUpdateResponse(response);
    }

}
