/*
 * Asks the service helper to sync a single game, identified by the last path segment of its URI.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.net.Uri;

import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.util.Arrays;

public class RefreshGameAction {

  public void refreshGame(Activity activity, Uri gameURI) {
    WordsmithServiceHelper.syncGames(activity,
                                     Arrays.asList(gameURI.getLastPathSegment()),
                                     true,
                                     true,
                                     false,
                                     null);
  }
}
