package com.bralerix.android.dnd;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The views a drag may start from, each with the listener that lifts its drag view.
 */
public class DragSource {

    /**
     * Keyed by the view itself; registering a view again replaces its listener.
     */
    private final Map<View, OnDragListener> mListeners = new HashMap<>();

    public void register(View view, OnDragListener listener) {
        mListeners.put(view, listener);
    }

    OnDragListener getListener(View view) {
        return mListeners.get(view);
    }
}
