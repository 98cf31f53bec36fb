/*
 * Routes broadcasts by action: callers map each action to a receiver with registerReceiver,
 * register this one receiver with the IntentFilter from getFilter, and onReceive hands each
 * broadcast to the receiver mapped for its action.
 */
package com.bralerix.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * One receiver for many actions: register it with getFilter() and each broadcast goes to the
 * receiver registered for its action.
 */
public class BroadcastDispatcher extends BroadcastReceiver {
    private final Map<String, BroadcastReceiver> receivers = new HashMap<String, BroadcastReceiver>();

    public void registerReceiver(String action, BroadcastReceiver receiver) {
        // A second receiver for the same action replaces the first; an action added after
        // getFilter was called is missing from that filter.
        receivers.put(action, receiver);
    }

    public IntentFilter getFilter() {
        IntentFilter filter = new IntentFilter();
        for (String action : receivers.keySet()) {
            filter.addAction(action);
        }
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BroadcastReceiver receiver = receivers.get(intent.getAction());
        // A broadcast whose action has no mapped receiver is dropped.
        if (receiver != null) {
            receiver.onReceive(context, intent);
        }
    }
}
