/*
 * Clears notification 0 and submits a SwapPassTask for the game with both player ids. Unlike the
 * other actions here, it shows no dialog and no progress.
 */
package com.bralerix.games.wordsmith.fragment.actions;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.tasks.SwapPassTask;

public class SwapPassAction {
	public void execute(FragmentActivity activity, Uri gameUri, String swapPlayerId, String movePlayerId) {
		NotificationManager nm = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(0);
		
		// Both ids reach the task unchanged; LastPassConfirmAction, for example, passes null as
		// the swap player.
		SwapPassTask task = new SwapPassTask(activity, gameUri, swapPlayerId, movePlayerId);
		WordsmithApplication app = (WordsmithApplication) activity.getApplication();
		app.getExecutorService().submit(task);
	}
}
