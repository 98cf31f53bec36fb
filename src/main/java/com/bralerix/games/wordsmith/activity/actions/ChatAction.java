package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bralerix.games.wordsmith.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the chat of a game or a tournament with the extras ChatActivity reads.
 */
public class ChatAction
{
    public void execute(Activity activity, Uri gameUri, Uri tournamentUri, List<String> playerIds)
    {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("gameUri", gameUri);
        intent.putExtra("tournamentUri", tournamentUri);
        intent.putStringArrayListExtra("playerIds", new ArrayList<String>(playerIds));
        activity.startActivity(intent);
    }
}
