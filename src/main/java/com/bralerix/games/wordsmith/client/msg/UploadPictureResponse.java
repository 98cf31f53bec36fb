/*
 * Holds the picture id and picture URL read from an upload reply's JSON, with null passed to
 * WordsUtils.optString as the fallback for each key.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

public class UploadPictureResponse {
    private String pictureId;
    private String pictureUrl;

    public UploadPictureResponse(JSONObject json) {
        this.pictureId = WordsUtils.optString(json, "pictureId", null);
        this.pictureUrl = WordsUtils.optString(json, "pictureUrl", null);
    }

    public String getPictureId() {
        return pictureId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

}
