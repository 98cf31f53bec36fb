/*
 * Holds the success node of a beacon reply without reading any field from it.
 */
package com.bralerix.games.wordsmith.client.msg;

import org.json.JSONObject;

public class BeaconResponse
{
    public BeaconResponse(JSONObject json)
    {
    }
}
