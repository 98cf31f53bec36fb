/*
 * Checks Backoff's retry loop, timing attempts with System.nanoTime. A failing task is run again
 * after delays that grow from the initial value up to the cap. A success ends the loop, while
 * cancel stops it and makes execute rethrow the task's last exception. The second test also shows
 * that cancel wakes an execute that is sleeping in another thread.
 */
package com.bralerix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackoffTest {

    @Test
    public void retriesWithGrowingDelaysUntilCancelled() throws Exception {
        final List<Long> attempts = new ArrayList<Long>();
        // A one-element array lets the anonymous task reach the Backoff it is passed to and cancel
        // it during its own fifth run.
        final Backoff[] backoff = new Backoff[1];
        backoff[0] = new Backoff(new Backoff.Task() {
            @Override
            public void execute() throws Exception {
                attempts.add(System.nanoTime());
                if (attempts.size() == 5) {
                    backoff[0].cancel();
                }
                // Throws even on the run that cancelled, so execute ends with this IOException
                // instead of returning.
                throw new IOException("down");
            }
        }, 50, 150);
        try {
            backoff[0].execute();
            fail();
        } catch (IOException expected) {
        }
        assertEquals(5, attempts.size());
        long[] gaps = new long[4];
        for (int i = 0; i < 4; i++) {
            // Gap between consecutive attempts, converted from nanoseconds to whole milliseconds.
            gaps[i] = (attempts.get(i + 1) - attempts.get(i)) / 1000000;
        }
        // 50, 100, then capped at 150 ms (400 without the cap)
        assertTrue(java.util.Arrays.toString(gaps), gaps[0] >= 50 && gaps[1] >= 100 && gaps[2] >= 150 && gaps[3] >= 150);
        // The upper bound leaves room for scheduling lag while still catching a fourth delay that
        // grew past the 150 ms cap.
        assertTrue(java.util.Arrays.toString(gaps), gaps[3] < 350);
    }

    @Test
    public void stopsOnSuccessAndWakesWhenCancelledFromAnotherThread() throws Exception {
        final int[] runs = new int[1];
        new Backoff(new Backoff.Task() {
            @Override
            public void execute() throws Exception {
                if (++runs[0] < 3) {
                    throw new IOException("down");
                }
            }
        }, 1, 10).execute();
        assertEquals(3, runs[0]);

        final Backoff slow = new Backoff(new Backoff.Task() {
            @Override
            public void execute() throws Exception {
                throw new IOException("down");
            }
        }, 60000, 60000);
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
                slow.cancel();
            }
        }.start();
        long start = System.currentTimeMillis();
        try {
            slow.execute();
            fail();
        } catch (IOException expected) {
        }
        // Finishing well under 10 seconds shows that cancel cut the 60 s wait short.
        assertTrue(System.currentTimeMillis() - start < 10000);
    }
}
