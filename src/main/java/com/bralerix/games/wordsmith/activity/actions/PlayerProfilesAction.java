/*
 * Opens the multi-player profile screen for the given player ids, and passes the game URI along as
 * a home URI when one exists.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bralerix.games.wordsmith.activity.MultiPlayerProfileActivity;

import java.util.ArrayList;
import java.util.List;

public class PlayerProfilesAction {

  public void execute(Activity activity, Uri gameUri, List<String> playerIds) {
    Intent intent =
        new Intent(Intent.ACTION_VIEW, null, activity, MultiPlayerProfileActivity.class);
    // Copies the list into an ArrayList so that any List implementation can be put into the
    // intent.
    intent.putExtra("playerIds",
        new ArrayList<>(playerIds));
    if (gameUri != null) {
      intent.putExtra("homeUri", gameUri);
    }
    activity.startActivity(intent);

  }
}
