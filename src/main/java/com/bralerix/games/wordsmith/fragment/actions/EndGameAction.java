/*
 * Confirms and then ends a game. execute shows a dialog with an end-game button and stores the
 * game Uri in the dialog's arguments. A positive click calls endGame, which clears notification 0,
 * shows progress when the activity implements ProgressManager, and submits an EndGameTask to the
 * application's executor service. endGame is public, so callers can run it without the dialog.
 */
package com.bralerix.games.wordsmith.fragment.actions;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.fragment.AlertDialogFragment;
import com.bralerix.games.wordsmith.support.ProgressManager;
import com.bralerix.games.wordsmith.tasks.EndGameTask;

public class EndGameAction implements AlertDialogFragment.AlertDialogFragmentListener {

	public void execute(FragmentActivity activity, Uri gameUri, String message) {
		showResignConfirmDialog(activity, gameUri, message);
	}

	private void showResignConfirmDialog(FragmentActivity activity,
			Uri gameUri, String message) {
		// A null message falls back to the standard end-game confirmation text; SwapTilesAction
		// passes its own max-swaps text here instead.
		if (message == null) {
			message = activity.getString(R.string.end_game_confirm_message);
		}
		AlertDialogFragment alertDialogFragment = AlertDialogFragment
				.newInstance(activity.getText(R.string.end_game_confirm_title),
						android.R.drawable.ic_dialog_alert, message, activity.getText(R.string.end_game_button), activity.getText(R.string.cancel_button), true, this);
		alertDialogFragment.getArguments().putParcelable("gameUri", gameUri);
		alertDialogFragment.show(activity.getSupportFragmentManager(),
				"endGameConfirmDialog");
	}

	public void endGame(FragmentActivity activity, Uri gameUri) {
		NotificationManager nm = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification posted with id 0, if there is one, before the game is ended.
		nm.cancel(0);
		
		if (activity instanceof ProgressManager) {
			ProgressManager manager = (ProgressManager) activity;
			manager.showProgress(activity.getText(R.string.end_game_progress));
		}
		EndGameTask task = new EndGameTask(activity, gameUri);
		WordsmithApplication app = (WordsmithApplication) activity.getApplication();
		app.getExecutorService().submit(task);
	}
	@Override
	public void onClick(AlertDialogFragment dialog, DialogInterface unused,
			int which) {
		// Cancelling or dismissing the dialog leaves the game untouched.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Bundle args = dialog.getArguments();
			Uri gameUri = args.getParcelable("gameUri");
			endGame(dialog.getActivity(), gameUri);
		}
	}
}
