/*
 * Reloads the game through RefreshGameAction when the model has no board yet or is marked dirty,
 * and otherwise does nothing.
 */
package com.bralerix.games.wordsmith.fragment.actions;

import android.app.Activity;
import android.net.Uri;

import com.bralerix.games.wordsmith.activity.actions.RefreshGameAction;
import com.bralerix.games.wordsmith.model.GameModel;

public class CheckDirtyGameAction {
	public void execute(Activity activity, final Uri gameUri,
			final GameModel gameModel) {
		if (gameModel.getBoard() == null || gameModel.isDirty()) {
			RefreshGameAction action = new RefreshGameAction();
			action.refreshGame(activity, gameUri);
		}
	}
}
