/*
 * Checks that BroadcastDispatcher, registered with the app as a single receiver using its own
 * getFilter, hands each incoming action to the receiver mapped to it. One receiver is mapped to
 * two actions and one action has no mapping. A final broadcast after unregistering must not be
 * delivered.
 */
package com.bralerix.android.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastDispatcherTest {

    @Test
    public void deliversEachActionToItsReceiver() {
        final List<String> got = new ArrayList<String>();
        BroadcastReceiver shared = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add("shared:" + intent.getAction());
            }
        };
        BroadcastDispatcher dispatcher = new BroadcastDispatcher();
        dispatcher.registerReceiver("test.PLAYED", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add("played:" + intent.getIntExtra("score", 0));
            }
        });
        dispatcher.registerReceiver("test.PASSED", shared);
        dispatcher.registerReceiver("test.RESIGNED", shared);

        Application app = RuntimeEnvironment.getApplication();
        // The dispatcher receives only what its filter admits; test.OTHER has no mapping, and the
        // expected list has no entry for it.
        app.registerReceiver(dispatcher, dispatcher.getFilter());
        app.sendBroadcast(new Intent("test.PLAYED").putExtra("score", 12));
        app.sendBroadcast(new Intent("test.RESIGNED"));
        app.sendBroadcast(new Intent("test.OTHER"));
        // Robolectric delivers broadcasts through the main looper, so idling here hands over the
        // three sent above before the dispatcher is unregistered.
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(dispatcher);
        // Sent after unregistering, so although test.PASSED maps to the shared receiver, nothing
        // may reach it.
        app.sendBroadcast(new Intent("test.PASSED"));
        shadowOf(Looper.getMainLooper()).idle();

        // Entries follow sending order: the score extra of 12 reached the PLAYED receiver, and the
        // shared receiver saw only test.RESIGNED.
        assertEquals("[played:12, shared:test.RESIGNED]", got.toString());
    }
}
