/*
 * Extends Message with the fields of an administrative notice. After the superclass has read its
 * part of the same JSON object, the constructor copies the sender name, title, text, type, open
 * target and icon link.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

public class SystemMessage extends Message {

    private String adminName;
    private String title;
    private String text;
    private String type;
    private String openUri;
    private String openAction;
    private String largeIconUrl;

    public SystemMessage(JSONObject json) {
        super(json);
        this.adminName = WordsUtils.optString(json, "adminName", null);
        this.title = WordsUtils.optString(json, "title", null);
        this.text = WordsUtils.optString(json, "text", null);
        // Passed "alert" as its fallback, the only non-null fallback in this class; every other
        // field is passed null.
        this.type = WordsUtils.optString(json, "type", "alert");
        this.openUri = WordsUtils.optString(json, "openUri", null);
        this.openAction = WordsUtils.optString(json, "openAction", null);
        this.largeIconUrl = WordsUtils.optString(json, "largeIconUrl", null);
    }

    public String getAdminName() {
        return adminName;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getOpenUri() {
        return openUri;
    }

    public String getOpenAction() {
        return openAction;
    }

    public String getLargeIconUrl() {
        return largeIconUrl;
    }
}
