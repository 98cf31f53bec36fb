/*
 * Builds the current player's profile URI by appending the player id from the application to the
 * players content URI, then views it in PlayerProfileActivity.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.activity.PlayerProfileActivity;
import com.bralerix.games.wordsmith.provider.WordsStore;

public class ViewMyProfileAction
{
    public void execute(Activity activity)
    {
        WordsmithApplication app = (WordsmithApplication) activity.getApplication();

        String userId = app.getPlayerId();
        Uri playerProfileUri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, userId);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, playerProfileUri, activity, PlayerProfileActivity.class));
    }
}
