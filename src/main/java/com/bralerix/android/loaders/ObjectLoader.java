package com.bralerix.android.loaders;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

/**
 * AsyncTaskLoader that keeps its last result, reloads when a registered cursor's content changes,
 * and hands each result it lets go of to onReleaseResources.
 */
public abstract class ObjectLoader<T> extends AsyncTaskLoader<T> {
    /**
     * One observer for every registered cursor; a content change forces a load while started and
     * is remembered for the next start while stopped.
     */
    private final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();
    private T mData;

    public ObjectLoader(Context context) {
        super(context);
    }

    /** Reloads when the cursor's content changes; a null cursor is ignored. */
    protected void registerContentObserver(Cursor cursor) {
        if (cursor != null) {
            cursor.registerContentObserver(mObserver);
        }
    }

    protected void unregisterContentObserver(Cursor cursor) {
        if (cursor != null) {
            cursor.unregisterContentObserver(mObserver);
        }
    }

    /** Frees what a result holds (observers, cursors) once it is no longer delivered. */
    protected void onReleaseResources(T data) {
    }

    @Override
    public void deliverResult(T data) {
        // A result arriving after reset is released at once and never kept.
        if (isReset()) {
            release(data);
            return;
        }
        T oldData = mData;
        mData = data;
        // Stored even while stopped, so onStartLoading can deliver it later.
        if (isStarted()) {
            super.deliverResult(data);
        }
        // The previous result is released after the new one is delivered, and not at all when the
        // same object arrives again.
        if (oldData != data) {
            release(oldData);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }
        // Reloads when content changed while stopped, or when nothing is loaded yet.
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);
        // A cancelled load's result never reaches mData, so it is released here.
        release(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        release(mData);
        mData = null;
    }

    private void release(T data) {
        if (data != null) {
            onReleaseResources(data);
        }
    }
}
