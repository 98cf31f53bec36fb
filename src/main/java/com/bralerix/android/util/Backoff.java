package com.bralerix.android.util;

/**
 * Runs a task on the calling thread until it succeeds, waiting between failed attempts for a delay
 * that starts at the initial delay and doubles up to the maximum (both in milliseconds). cancel()
 * stops the retries, also from another thread.
 */
public class Backoff {
    private static final String TAG = "Backoff";

    private final Task task;
    private final long initialDelay;
    private final long maxDelay;
    private volatile boolean cancelled;

    public Backoff(Task task, int initialDelay, long maxDelay) {
        this.task = task;
        this.initialDelay = initialDelay;
        this.maxDelay = maxDelay;
    }

    /**
     * @throws Exception the last failure, when cancelled before the task succeeded
     */
    public void execute() throws Exception {
        // With initial 1000 and max 8000 the waits run 1000, 2000, 4000, 8000, 8000 and so on.
        long delay = initialDelay;
        while (true) {
            try {
                task.execute();
                return;
            } catch (Exception e) {
                if (cancelled) {
                    throw e;
                }
                // 4 is android.util.Log.INFO.
                if (Log.isLoggable(TAG, 4)) {
                    Log.i(TAG, "Task failed, retrying in " + delay + " ms. " + e);
                }
                // cancel() takes the same lock, so it can't land between this check and wait() and
                // leave the thread waiting out the full delay.
                synchronized (this) {
                    if (!cancelled) {
                        wait(delay);
                    }
                }
                // cancel() wakes the wait early; the last attempt's failure is rethrown.
                if (cancelled) {
                    throw e;
                }
                delay = Math.min(delay * 2, maxDelay);
            }
        }
    }

    public synchronized void cancel() {
        cancelled = true;
        notifyAll();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public interface Task {
        void execute() throws Exception;
    }
}
