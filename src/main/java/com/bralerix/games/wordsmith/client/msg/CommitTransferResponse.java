/*
 * Holds the success node of a transfer commit reply without reading any field from it.
 */
package com.bralerix.games.wordsmith.client.msg;

import org.json.JSONObject;

public class CommitTransferResponse
{
    public CommitTransferResponse(JSONObject json)
    {
    }
}
