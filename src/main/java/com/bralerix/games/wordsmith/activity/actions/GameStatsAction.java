/*
 * Opens the game statistics dialog for one game, hooking the activity up as its listener when the
 * activity implements the listener interface.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.bralerix.games.wordsmith.fragment.GameStatsFragment;

public class GameStatsAction {
  public void execute(FragmentActivity activity, Uri gameUri) {
    // The tag lookup stops repeated taps from stacking several statistics dialogs.
    if (activity.getSupportFragmentManager().findFragmentByTag("gameStatsDialog") == null) {
      GameStatsFragment gameStatsFragment = GameStatsFragment.newInstance(gameUri);
      if (activity instanceof GameStatsFragment.GameStatsFragmentListener) {
        gameStatsFragment.setListener((GameStatsFragment.GameStatsFragmentListener) activity);
      }
      gameStatsFragment.show(activity.getSupportFragmentManager(), "gameStatsDialog");
    }
  }
}
