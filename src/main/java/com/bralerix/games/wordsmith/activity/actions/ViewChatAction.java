/*
 * Opens ChatActivity for one game, passing the game id and each player id as numbered extras.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bralerix.games.wordsmith.activity.ChatActivity;

import java.util.List;

public class ViewChatAction
{
    public void execute(Activity activity, Uri gameUri, List<String> playerIds)
    {
        Intent i = new Intent(activity, ChatActivity.class);

        // The last path segment must be a decimal number; anything else makes the Long constructor
        // throw NumberFormatException before the activity starts.
        i.putExtra("gameId", new Long(gameUri.getLastPathSegment()));

        int index = 0;
        for(String playerId : playerIds)
        {
            // Numbering starts at 1: ids [a, b] become extras player1Id=a and player2Id=b, and an
            // empty list adds none.
            ++index;
            i.putExtra("player"+index+"Id", playerId);
        }

        activity.startActivity(i);
    }
}
