package com.bralerix.games.wordsmith.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * A ResultReceiver we use instead of the standard. Allows for easier one-way
 * communication between services and remote processes, by allows the receiver
 * be cleared and pending results cached instead
 * 
 */
public class CallReceiver extends ResultReceiver {
  private Receiver mReceiver;
  private Handler mHandler;
  private boolean mPendingResult;
  private int mSavedResultCode;
  private Bundle mSavedResultData;

  public CallReceiver(Handler handler) {
    super(handler);
    mHandler = handler;
  }

  /**
   * Get the receiver
   */
  public Receiver getReceiver() {
    return mReceiver;
  }

  /**
   * Set the receiver, also sends result if exist
   */
  public void setReceiver(Receiver receiver) {
    // Passing null clears the receiver, and later results are held until a new one is set.
    mReceiver = receiver;
    receivePendingResult();
  }

  // Send the pending message to the receiver
  private void receivePendingResult() {
    // pending result?
    if (mPendingResult && mReceiver != null) {
      try {
        // With a handler, delivery is posted back through onReceiveResult on the handler thread,
        // so it reaches whichever receiver is set when the post runs.
        if (mHandler != null) {
          // execute from handler thread if there is one
          mHandler.post(new MyRunnable(mSavedResultCode, mSavedResultData));
        }
        else {
          // execute from this thread
          mReceiver.onReceiveResult(mSavedResultCode, mSavedResultData);
        }
      } finally {
        // clear
        mPendingResult = false;
        // Cleared in finally even if delivery throws, so a cached result is handed on at most
        // once.
        mSavedResultCode = 0;
        mSavedResultData = null;
      }
    }
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle resultData) {
    // do we already have a receiver?
    if (mReceiver != null) {
      // send result
      mReceiver.onReceiveResult(resultCode, resultData);
    } else {
      // no receiver set, queue
      mPendingResult = true;
      // Only the latest result is kept; an earlier queued result is overwritten.
      mSavedResultCode = resultCode;
      mSavedResultData = resultData;
    }
  }

  /**
   * Receive results from another process.
   */
  public interface Receiver {
    /**
     * Handle the result
     * 
     * @param resultCode
     * @param resultData
     * @see ResultReceiver
     */
    void onReceiveResult(int resultCode, Bundle resultData);
  }

  class MyRunnable implements Runnable {
    final int mResultCode;
    final Bundle mResultData;

    MyRunnable(int resultCode, Bundle resultData) {
      mResultCode = resultCode;
      mResultData = resultData;
    }

    public void run() {
      // Re-enters onReceiveResult, so if the receiver was cleared before this runs, the result is
      // queued again instead of lost.
      CallReceiver.this.onReceiveResult(mResultCode, mResultData);
    }
  }
}
