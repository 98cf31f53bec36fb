package com.bralerix.android.view;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * AsyncTask bound to an activity that ManagedTasks can detach while the activity is recreated and
 * attach to the new one; getActivity() is null in between.
 */
public abstract class ActivityAsyncTask<A, P, R> extends AsyncTask<A, P, R> {
    private Activity mActivity;

    public ActivityAsyncTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Callbacks that run between disconnect and connect see a null activity and must check
     * getActivity.
     */
    public void connect(Activity activity) {
        mActivity = activity;
    }

    public void disconnect() {
        mActivity = null;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** True once the task has finished running (onPostExecute or onCancelled has run). */
    public boolean isCompleted() {
        return getStatus() == Status.FINISHED;
    }
}
