/*
 * The constructor ignores the reply; the type only gives execute a result.
 */
package com.bralerix.games.wordsmith.client.msg;

import org.json.JSONObject;

public class UnblockPlayerResponse {

    public UnblockPlayerResponse(JSONObject json) {
    }

}
