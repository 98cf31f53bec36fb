/*
 * Settings entry whose summary shows the username of the current WordsClient, refreshed on every
 * bind.
 */
package com.bralerix.games.wordsmith;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.bralerix.games.wordsmith.client.WordsClient;

public class PlayerNamePreference extends Preference {

    public PlayerNamePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public PlayerNamePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PlayerNamePreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        // The summary is set before super.onBindView so this bind already shows it; with no client
        // the previous summary is kept.
        WordsClient client = WordsUtils.getClient(getContext());
        if (client != null) {
            setSummary(client.getUsername());
        }

        super.onBindView(view);
    }

}
