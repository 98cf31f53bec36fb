package com.bralerix.games.wordsmith.tasks;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bralerix.android.view.ActivityAsyncTask;

/**
 * A task bound to an activity: shows a progress dialog with progressMessage while onExecute runs
 * in the background, then hands the result to onAfterExecuteResponse, or an exception that
 * onExecute returned to onAfterExecuteException. Listeners are attached and detached with the
 * activity, so they follow it across a configuration change.
 */
public abstract class WordsTask<A, P, R> extends ActivityAsyncTask<A, P, Object> {

    /**
     * 0 means no progress dialog. Set it before execute(), because onPreExecute reads it.
     */
    protected int progressMessage;

    private ProgressDialog progressDialog;

    public WordsTask(Activity activity) {
        super(activity);
        // Runs before subclass constructors assign their fields, so an attachListeners override
        // can rely only on getActivity().
        attachListeners();
    }

    public void setProgressMessage(int progressMessage) {
        this.progressMessage = progressMessage;
    }

    @Override
    public void connect(Activity activity) {
        super.connect(activity);
        attachListeners();
        // Reconnecting during the work shows the dialog again on the new activity.
        if (!isCompleted()) {
            showProgress();
        }
    }

    @Override
    public void disconnect() {
        // The dialog is dismissed before the activity goes, so it does not stay tied to a dead
        // window.
        dismissProgress();
        detachListeners();
        super.disconnect();
    }

    protected void attachListeners() {
    }

    protected void detachListeners() {
    }

    /** Returns the result, or the exception that stopped the work. */
    protected abstract Object onExecute(A... args);

    protected void onAfterExecuteResponse(R response) {
    }

    protected void onAfterExecuteException(Exception e) {
    }

    @Override
    protected void onPreExecute() {
        showProgress();
    }

    @Override
    protected final Object doInBackground(A... args) {
        return onExecute(args);
    }

    /**
     * The cast is unchecked: any non-Exception result is taken as R, and a wrong type fails only
     * where the subclass uses it.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        dismissProgress();
        // Only Exception instances take the error path. Any other object, null included, goes to
        // onAfterExecuteResponse.
        if (result instanceof Exception) {
            onAfterExecuteException((Exception) result);
        } else {
            onAfterExecuteResponse((R) result);
        }
    }

    private void showProgress() {
        Activity activity = getActivity();
        // The null check keeps a reconnect from stacking a second dialog.
        if (progressMessage != 0 && activity != null && progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, null, activity.getText(progressMessage), true);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
