/*
 * Keeps the single uploadUrl value from the prepare-upload reply; the constructor reads it and
 * nothing changes it later.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

public class PrepareUploadResponse {

    private String uploadUrl;

    public PrepareUploadResponse(JSONObject json) {
        uploadUrl = WordsUtils.optString(json, "uploadUrl", null);
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

}
