package com.bralerix.android.util;

import android.os.SystemClock;

import java.io.Serializable;

/**
 * Stopwatch that survives in a Bundle: counts milliseconds from start() until reset().
 */
public class Clock implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * -1 means stopped; elapsedRealtime never returns less than 0.
     */
    private long startTime = -1;

    public void start() {
        // Starting a running clock keeps its original start.
        if (startTime < 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public void reset() {
        startTime = -1;
    }

    public boolean hasTime() {
        // False within the same millisecond as start().
        return startTime >= 0 && SystemClock.elapsedRealtime() > startTime;
    }

    /**
     * @return the milliseconds counted so far; a running clock goes on counting from now
     */
    public long getTimeAndClear() {
        if (startTime < 0) {
            return 0;
        }
        long now = SystemClock.elapsedRealtime();
        long time = now - startTime;
        startTime = now;
        return time;
    }
}
