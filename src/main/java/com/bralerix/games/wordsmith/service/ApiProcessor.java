package com.bralerix.games.wordsmith.service;

/**
 * Background processor thread for the Wordsmith API.
 *
 */
public class ApiProcessor implements Runnable {
  private volatile Thread mThread;
  
  public ApiProcessor() {
 
  }
  
  public synchronized void start() {
    // Each call creates a new thread named "Wordsmith-Processor" that runs this object's run().
    mThread = new Thread(this,"Wordsmith-Processor");
    mThread.start();
  }
  
  public synchronized void stop() {
    mThread = null;
  }

  /**
   * Keep running until stop() clears the thread
   */
  @Override
  public void run() {
  
    // Loops until stop() sets mThread to null; the field is read again on every pass.
    while (mThread != null) {
    }
  }
}
