/*
 * Confirms and then resigns a game. execute shows a dialog with a resign button and stores the
 * game Uri in its arguments. A positive click calls resignGame, which clears notification 0, shows
 * progress when the activity implements ProgressManager, and submits a ResignGameTask to the
 * application's executor service. resignGame is public, so callers can skip the dialog.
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
import com.bralerix.games.wordsmith.tasks.ResignGameTask;

public class ResignGameAction implements AlertDialogFragment.AlertDialogFragmentListener {

	public void execute(FragmentActivity activity, Uri gameUri, String message) {
		showResignConfirmDialog(activity, gameUri, message);
	}

	private void showResignConfirmDialog(FragmentActivity activity,
			Uri gameUri, String message) {
		// Callers may pass null to get the standard resign confirmation text.
		if (message == null) {
			message = activity.getString(R.string.resign_game_confirm_message);
		}
		AlertDialogFragment alertDialogFragment = AlertDialogFragment
				.newInstance(activity.getText(R.string.resign_game_confirm_title),
						android.R.drawable.ic_dialog_alert, message, activity.getText(R.string.resign_button), activity.getText(R.string.cancel_button), true, this);
		alertDialogFragment.getArguments().putParcelable("gameUri", gameUri);
		alertDialogFragment.show(activity.getSupportFragmentManager(),
				"resignConfirmDialog");
	}

	public void resignGame(FragmentActivity activity, Uri gameUri) {
		NotificationManager nm = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes any notification posted with id 0 before the resignation is sent.
		nm.cancel(0);
		
		if (activity instanceof ProgressManager) {
			ProgressManager manager = (ProgressManager) activity;
			manager.showProgress(activity.getText(R.string.resign_game_progress));
		}
		// This method never hides the progress it showed above.
		ResignGameTask task = new ResignGameTask(activity, gameUri);
		WordsmithApplication app = (WordsmithApplication) activity.getApplication();
		app.getExecutorService().submit(task);
	}
	@Override
	public void onClick(AlertDialogFragment dialog, DialogInterface unused,
			int which) {
		// Only the positive button resigns; cancel does nothing.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Bundle args = dialog.getArguments();
			Uri gameUri = args.getParcelable("gameUri");
			resignGame(dialog.getActivity(), gameUri);
		}
	}

}
