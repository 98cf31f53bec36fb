/*
 * Sends a rematch invite to the other players of a game unless the user is at the game limit. The
 * limit is chosen from preferences for the free or full version, as in NewGameAction. At the
 * limit, a toast is shown instead. The outcome reaches the user through a toast on success or
 * through the application's error handling on failure.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.model.PlayerRef;
import com.bralerix.games.wordsmith.service.WordsmithApi;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.util.List;

public class RematchAction {

  public void execute(final Activity activity,
                      List<PlayerRef> others,
                      int variant,
                      final String gameId) {
    SharedPreferences prefs = activity.getSharedPreferences("com.bralerix.games.wordsmith_preferences",
        Activity.MODE_PRIVATE);

    final WordsmithApplication app =
        (WordsmithApplication) activity.getApplication();
    app.getPlayerId();

    boolean isFree = WordsUtils.isFreeVersion(activity);

    int maxGames;
    if (isFree) {
      // The defaults of 15 (free) and 60 (full) apply only when preferences hold no value.
      maxGames = prefs.getInt("free_game_limit", 15);
    } else {
      maxGames = prefs.getInt("full_game_limit", 60);
    }

    // At the game limit, only show a message
    int games = WordsUtils.getGameCount(activity);
    // Reaching the limit exactly blocks the rematch: with the full version, 60 games against a
    // limit of 60 shows the paid message and sends nothing.
    if (games >= maxGames) {
      if (isFree) {
        Toast.makeText(activity,
            activity.getString(R.string.max_games_message_free, maxGames),
            Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(activity,
            activity.getString(R.string.max_games_message_paid, maxGames),
            Toast.LENGTH_LONG).show();
      }
      return;
    }
    // An empty opponent list sends nothing and shows no message.
    if (!others.isEmpty()) {
      // The callback closes over activity and app, so it may run after the activity is no longer
      // in the foreground.
      WordsmithServiceHelper.sendInvite(activity,
          others,
          variant,
          gameId,
          new WordsmithServiceHelper.Callback() {
            @Override
            public void onServiceResult(int resultCode, Bundle resultData) {
              // Success means the invite was accepted and an error goes to the application; other
              // codes are ignored.
              if (resultCode == WordsmithApi.RESULT_SUCCESS) {
                Toast.makeText(activity,
                    activity.getString(R.string.rematch_submitted),
                    Toast.LENGTH_SHORT).show();
              } else if (resultCode == WordsmithApi.RESULT_ERROR) {
                app.onServiceError(activity, resultData);
              }
            }
          });
    }
  }
}
