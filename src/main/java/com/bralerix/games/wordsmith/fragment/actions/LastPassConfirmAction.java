/*
 * Asks the player to confirm a pass once the swap limit is reached. On confirmation it clears
 * notification 0, shows progress where the activity supports it, and submits a SwapPassTask with a
 * null swap player id and the stored player id.
 */
package com.bralerix.games.wordsmith.fragment.actions;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.support.ProgressManager;
import com.bralerix.games.wordsmith.tasks.SwapPassTask;

public class LastPassConfirmAction extends ConfirmGameAction {
	/**
	 * execute sets this and doAction reads it. It is not stored in the dialog arguments, so the
	 * click has to reach this same instance.
	 */
	private String mPlayerId;
	
	public void execute(FragmentActivity activity, Uri gameUri, String playerId) {
		mPlayerId = playerId;
		showConfirmDialog(activity, gameUri, activity.getString(R.string.pass_confirm_title), activity.getString(R.string.max_swaps_pass_confirm_message));
	}

	@Override
	protected void doAction(FragmentActivity activity, Uri gameUri) {
		NotificationManager nm = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(0);
		
		if (activity instanceof ProgressManager) {
			ProgressManager manager = (ProgressManager) activity;
			manager.showProgress(activity.getText(R.string.pass_progress));
		}
		SwapPassTask task = new SwapPassTask(activity, gameUri, null, mPlayerId);
		WordsmithApplication app = (WordsmithApplication) activity.getApplication();
		app.getExecutorService().submit(task);
	}
}
