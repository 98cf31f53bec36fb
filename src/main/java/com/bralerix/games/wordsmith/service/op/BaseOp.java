/*
 * Holds the shared setup for service operations and the single entry point that runs them. The
 * constructor captures the context, the application object, its client, the content resolver, the
 * caller's parameter bundle and the app's private preferences, so subclasses can use them
 * directly. Callers invoke execute, which delegates to onExecute, and subclasses override
 * onExecute to do their work.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

public abstract class BaseOp {
    protected final String TAG;
    
    protected Context mContext;
    protected WordsmithApplication mApp;
    protected WordsClient mClient;
    protected ContentResolver mContentResolver;
    protected Bundle mParams;
    protected SharedPreferences mPrefs;
        
    protected int mSyncInterval;
    
    public BaseOp(Context context, Bundle params) {
        // Names longer than 22 characters are cut to their first 22; for example, a 30-character
        // class name keeps characters 0 to 21.
        String name = getClass().getSimpleName();
        // log tags are limited to 23 characters
        TAG = (name.length() > 22) ? name.substring(0, 22) : name;
        
        mContext = context;
        // The cast requires the application context to be a WordsmithApplication, and a
        // ClassCastException is thrown otherwise.
        mApp = (WordsmithApplication) mContext.getApplicationContext();
        mClient = mApp.getClient();
        mContentResolver = context.getContentResolver();
        mParams = params;
        // All operations share this one preferences file, so keys written by one op are visible to
        // every other op.
        mPrefs = mContext.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Subclasses such as BaseSyncOp override this to gate or wrap the call to onExecute.
     */
    public Bundle execute() throws IOException, WordsException {
        return onExecute();
    }

    protected Bundle onExecute() throws IOException, WordsException {
        // Override this method...
        return null;
    }
    
}
