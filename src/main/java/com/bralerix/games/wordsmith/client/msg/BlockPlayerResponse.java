/*
 * Holds the success node of a block reply without reading any field from it.
 */
package com.bralerix.games.wordsmith.client.msg;

import org.json.JSONObject;

public class BlockPlayerResponse
{
    public BlockPlayerResponse(JSONObject json)
    {
    }
}
