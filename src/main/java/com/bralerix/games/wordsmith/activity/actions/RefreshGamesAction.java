/*
 * Asks the service helper to sync every game.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;

import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

public class RefreshGamesAction {
  public void refreshGameList(Activity activity) {
    WordsmithServiceHelper.syncAll(activity,
                                   true,
                                   false,
                                   false,
                                   null);
  }

}
