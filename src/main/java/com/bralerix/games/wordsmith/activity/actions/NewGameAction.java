/*
 * Starts the new-game screen unless the player already has as many games as the limit allows. The
 * limit comes from preferences and depends on whether this is the free or full version. At the
 * limit, a dialog naming that limit appears instead.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.bralerix.games.wordsmith.NewGameActivity;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.fragment.AlertDialogFragment;

public class NewGameAction {
  public void execute(FragmentActivity activity) {
    SharedPreferences prefs = activity.getSharedPreferences("com.bralerix.games.wordsmith_preferences",
        Activity.MODE_PRIVATE);

    boolean isFree = WordsUtils.isFreeVersion(activity);

    int maxGames;
    // The defaults of 15 (free) and 60 (full) apply only when preferences hold no value.
    if (isFree) {
      maxGames = prefs.getInt("free_game_limit", 15);
    } else {
      maxGames = prefs.getInt("full_game_limit", 60);
    }

    // At the game limit, explain it instead of starting a new game
    int games = getCurrentGameCount(activity);
    // The check uses >=, so a count equal to the limit is already blocked; for example, 15 free
    // games out of 15 shows the dialog.
    if (games >= maxGames) {
      showMaxGamesDialog(activity, isFree, maxGames);
    } else {
      showNewGameScreen(activity);
    }
  }

  /**
   * Protected so that a subclass can supply a different count; the default asks WordsUtils.
   */
  @SuppressWarnings("WeakerAccess")
  protected int getCurrentGameCount(FragmentActivity activity) {
    return WordsUtils.getGameCount(activity);
  }

  protected void showNewGameScreen(FragmentActivity activity) {
    Intent intent = new Intent(activity, NewGameActivity.class);
    activity.startActivity(intent);
  }

  private void showMaxGamesDialog(FragmentActivity activity, boolean isFree, int maxGames) {
    String msg = isFree
        ? activity.getString(R.string.max_games_message_free, maxGames)
        : activity.getString(R.string.max_games_message_paid, maxGames);
    // The dialog is given no listener and no negative button, so closing it triggers no further
    // action.
    AlertDialogFragment.newInstance(activity.getText(R.string.max_games_title),
                                    msg,
                                    activity.getText(R.string.continue_text),
                                    null)
        .show(activity.getSupportFragmentManager(), "maxGames");
  }

}
