/*
 * Runs an operation only when its sync interval has elapsed, when a refresh is requested, or when
 * the pre-step asks for it. execute first calls onBeforeExecute; if that returns false, it calls
 * isSyncReady, which compares the last stored sync time with the interval. When either check
 * passes, onExecute runs and the current time is stored under a key unique to the concrete class.
 * Otherwise null is returned.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.os.Bundle;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

public abstract class BaseSyncOp extends BaseOp {
    /**
     * The key is built from the runtime class's full name, so each subclass keeps its own
     * last-sync time in the shared preferences.
     */
    protected final String LAST_SYNC_TIME_KEY = getClass().getName() + ".lastSyncTime";

    /**
     * Declares a long field that hides BaseOp's int field of the same name, so code in this class
     * reads this one.
     */
    protected long mSyncInterval;
    protected boolean mFullSync;
    protected boolean mRefresh;
    
    public BaseSyncOp(Context context, Bundle params, long syncInterval) {
        super(context, params);
        
        mSyncInterval = syncInterval;
        
        // getBoolean yields false for a missing key, so both flags default to off.
        mFullSync = params.getBoolean("fullSync");
        mRefresh = params.getBoolean("refresh");
    }
    
    protected boolean isSyncReady() {
        boolean ready;
        
        if (mRefresh) {
            Log.i(TAG, "Sync ready due to refresh.");
            ready = true;
            
        } else {           
            long lastSyncTime = mPrefs.getLong(LAST_SYNC_TIME_KEY, 0);
            // Time is in milliseconds, and a missing key reads as 0, which makes the first run
            // ready. Example: with HOUR and a last sync at T, the op becomes ready only once the
            // clock passes T + 3,600,000.
            ready = ((lastSyncTime + mSyncInterval) < System.currentTimeMillis());
            
            if (!ready) {
                Log.i(TAG, "Not ready to sync yet, skipping...");
            }
        }
        return ready;
    }
    
    @Override
    public Bundle execute() throws IOException, WordsException {
        // Short-circuit evaluation means that when onBeforeExecute returns true, isSyncReady is
        // not called, so the interval and refresh checks are bypassed.
        if (onBeforeExecute() || isSyncReady()) {
            Bundle rc = onExecute();
            // The timestamp is written only after onExecute returns normally. If onExecute throws,
            // the time is not stored and the next call is still ready.
            mPrefs.edit().putLong(LAST_SYNC_TIME_KEY, System.currentTimeMillis()).commit();
            return rc;
        }
        
        return null;
    }
    
    protected boolean onBeforeExecute() throws IOException, WordsException {
        // override this for any pre processing
        return false;
    }
    
    @Override
    protected Bundle onExecute() throws IOException, WordsException {
        return null;
    }

    
    /**
     * HOUR is 3,600,000 ms and DAY is 86,400,000 ms.
     */
    protected static final long HOUR = (60 * 60 * 1000);
    protected static final long DAY = (24 * HOUR);
}
