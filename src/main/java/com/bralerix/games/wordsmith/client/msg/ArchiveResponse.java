/*
 * Holds the success node of an archive reply without reading any field from it.
 */
package com.bralerix.games.wordsmith.client.msg;

import org.json.JSONObject;

public class ArchiveResponse
{
    public ArchiveResponse(JSONObject json)
    {
    }
}
