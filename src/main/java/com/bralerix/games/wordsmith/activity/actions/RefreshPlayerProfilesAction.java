/*
 * Collects the ids of every real player across all stored games, plus the current player, on a
 * background thread. It then asks the service helper to sync those profiles. The database query
 * runs in doInBackground and the sync starts in onPostExecute on the main thread.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.util.HashSet;
import java.util.Set;

public class RefreshPlayerProfilesAction {

  public void execute(Activity activity) {
    new RefreshTask(activity).execute();
  }

  public void loadPlayerProfiles(Activity activity, Set<String> playerIds) {
    WordsmithServiceHelper.syncPlayerProfiles(activity, playerIds, true, false, null);
  }

  /**
   * An inner class, so onPostExecute can call loadPlayerProfiles on the enclosing action.
   */
  private class RefreshTask extends AsyncTask<Object, Object, Set<String>> {
    private Activity mActivity;

    public RefreshTask(Activity activity) {
      mActivity = activity;
    }

    @Override
    protected Set<String> doInBackground(Object... args) {
      // A set, so a player who appears in many games or seats is requested only once.
      Set<String> playerIds = new HashSet<>();

      Cursor cursor =
          mActivity.getContentResolver().query(WordsStore.Games.CONTENT_URI,
                                               new String[]{"player1_id", "player2_id",
                                                   "player3_id", "player4_id"},
                                               null,
                                               null,
                                               null);

      if (cursor != null) {
        try {
          if (cursor.moveToFirst()) {
            do {
              // Column indexes 0 to 3 match the four player columns in the projection; null seats
              // are skipped.
              for (int i = 0; i < 4; i++) {
                if (!cursor.isNull(i)) {
                  String playerId = cursor.getString(i);
                  // Ids that WordsUtils reports as imaginary players are left out of the profile
                  // sync.
                  if (!WordsUtils.isImaginaryPlayer(playerId)) {
                    playerIds.add(playerId);
                  }
                }
              }
            } while (cursor.moveToNext());
          }
        }
        finally {
          cursor.close();
        }
      }
      // Also include the current player
      playerIds.add(((WordsmithApplication) mActivity.getApplication()).getPlayerId());
      return playerIds;
    }

    @Override
    protected void onPostExecute(Set<String> playerIds) {
      super.onPostExecute(playerIds);
      // No sync starts if the activity is already finishing by the time the query completes.
      if (!playerIds.isEmpty() && !mActivity.isFinishing()) {
        loadPlayerProfiles(mActivity, playerIds);
      }
    }
  }
}
