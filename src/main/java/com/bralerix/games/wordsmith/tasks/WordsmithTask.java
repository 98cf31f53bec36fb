/*
 * Gives each subclass the application, its shared client and a content resolver, then runs
 * doExecute inside run() so that no Throwable escapes. Every failure goes to onExecuteException,
 * which subclasses extend by calling super and then broadcasting their own error action.
 * progressUpdated records that progress was shown, and the finally block sends PROGRESS_DISMISS
 * only in that case, whether the work succeeded or failed. showToast posts to the application's
 * handler, so the toast is made on the handler's thread rather than the caller's.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsClient;

/**
 * A background job run on the application's executor: doExecute() does the work and sends its
 * own broadcasts; whatever it throws goes to onExecuteException. Progress goes out as a
 * PROGRESS_UPDATE broadcast (ProgressUpdateReceiver) and is dismissed with PROGRESS_DISMISS when
 * the task ends.
 */
public abstract class WordsmithTask implements Runnable {

    private static final String TAG = "WordsmithTask";

    public static final String PROGRESS_UPDATE = "com.bralerix.games.wordsmith.PROGRESS_UPDATE";
    public static final String PROGRESS_DISMISS = "com.bralerix.games.wordsmith.PROGRESS_DISMISS";

    protected final Context mContext;
    protected final WordsmithApplication mApp;
    protected final WordsClient mClient;
    protected final ContentResolver mContentResolver;

    /**
     * Set only by progressUpdated and read in run(), so a task that never reported progress sends
     * no dismiss.
     */
    private boolean mProgressShown;

    public WordsmithTask(Context context) {
        mContext = context;
        mApp = (WordsmithApplication) context.getApplicationContext();
        mClient = mApp.getClient();
        mContentResolver = context.getContentResolver();
    }

    @Override
    public void run() {
        try {
            doExecute();
        } catch (Throwable t) {
            onExecuteException(t);
        } finally {
            if (mProgressShown) {
                // setPackage limits the broadcast to receivers in this app's own package.
                mContext.sendBroadcast(new Intent(PROGRESS_DISMISS).setPackage(mContext.getPackageName()));
            }
        }
    }

    protected abstract void doExecute() throws Exception;

    protected void onExecuteException(Throwable t) {
        Log.e(TAG, getClass().getSimpleName() + " failed", t);
    }

    protected void progressUpdated(int stringRes) {
        mProgressShown = true;
        Intent intent = new Intent(PROGRESS_UPDATE).setPackage(mContext.getPackageName());
        // The text is resolved here, so receivers get a CharSequence rather than a resource id.
        intent.putExtra("message", mContext.getText(stringRes));
        mContext.sendBroadcast(intent);
    }

    protected void showToast(final String message, final int duration) {
        mApp.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The toast uses the application context, so it does not need any activity to be
                // alive.
                Toast.makeText(mApp, message, duration).show();
            }
        });
    }
}
