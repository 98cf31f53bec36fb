/*
 * Turns a configuration reply's success node into a last-modified date and a map holding every
 * sharedPrefs entry with its raw JSON value.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigurationResponse
{
    private Date lastModified;
    /**
     * Starts empty, so a reply without sharedPrefs yields an empty map rather than null;
     * getSharedPrefs returns this same map.
     */
    private Map<String, Object> sharedPrefs = new HashMap<String, Object>();

    public ConfigurationResponse(JSONObject json)
    {
        lastModified = WordsUtils.optDate(json, "lastModified", null);

        JSONObject sharedPrefsJson = json.optJSONObject("sharedPrefs");
        if (sharedPrefsJson != null)
        {
            // names() returns null when the object holds no entries.
            JSONArray keys = sharedPrefsJson.names();
            for (int i = 0; keys != null && i < keys.length(); i++)
            {
                String key = keys.optString(i);
                // opt keeps each value's JSON type, so numbers, strings, booleans and nested
                // objects pass into the map unconverted.
                sharedPrefs.put(key, sharedPrefsJson.opt(key));
            }
        }
    }

    public Date getLastModified()
    {
        return lastModified;
    }

    public Map<String, Object> getSharedPrefs()
    {
        return sharedPrefs;
    }
}
