/*
 * Starts deleting a game in the background. It shows a progress indicator first if the activity
 * supports one, then submits a DeleteGameTask to the application's shared executor, so the call
 * returns before the deletion finishes.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.net.Uri;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.support.ProgressManager;
import com.bralerix.games.wordsmith.tasks.DeleteGameTask;

public class DeleteGameAction {
  public void execute(Activity activity, Uri gameUri) {
    // Activities that do not implement ProgressManager get no progress display, but the task still
    // runs.
    if (activity instanceof ProgressManager) {
      ((ProgressManager) activity).showProgress(
          activity.getText(R.string.archive_progress));
    }
    DeleteGameTask task = new DeleteGameTask(activity, gameUri);
    //noinspection unchecked
    ((WordsmithApplication) activity.getApplication()).getExecutorService().submit(task);
  }
}
