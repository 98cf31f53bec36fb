/*
 * Robolectric tests for DragRecognizer working with a DragSource and a DropTarget. A root
 * FrameLayout holds a 200x100 rack at the top, holding a 100x100 tile, and a target box 300 pixels
 * lower. A full-size drag layer is added last, so it sits on top. Every touch goes to the rack,
 * where the recognizer listens. The source and target listeners record their callbacks in calls
 * and move the tile between parents, and the tests check both the order of calls and where the
 * tile ends up.
 */
package com.bralerix.android.dnd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DragRecognizerTest {

    /**
     * Callback names in the order they fire, shared by the source and target listeners.
     */
    private final List<String> calls = new ArrayList<>();
    private FrameLayout rack;
    private View tile;
    private FrameLayout target;
    private FrameLayout dragLayer;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        rack = box(activity, root, 0);
        tile = new View(activity);
        rack.addView(tile, new FrameLayout.LayoutParams(100, 100));
        target = box(activity, root, 300);
        dragLayer = new FrameLayout(activity);
        root.addView(dragLayer, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        // Running the main looper lets layout finish, so the global rectangles used below are
        // real.
        shadowOf(Looper.getMainLooper()).idle();

        DragRecognizer recognizer = new DragRecognizer(dragLayer);
        DragSource source = new DragSource();
        DropTarget drop = new DropTarget();
        recognizer.setDragSource(source);
        recognizer.setDropTarget(drop);
        source.register(rack, new OnDragListener() {
            public View onStartDrag(View draggable, MotionEvent e, Point o) {
                // The offset is minus the touch point in the rack, so the tile's top left stays
                // that far above and left of the finger: a touch at (10,20) gives (-10,-20).
                o.set(-(int) e.getX(), -(int) e.getY());
                return rack.getChildAt(0);
            }
            public void onDrop(View source, View dragView, MotionEvent e) {
                calls.add("source drop");
            }
            public void onDragCancel(View source, View dragView, MotionEvent e) {
                calls.add("source cancel");
                ((ViewGroup) dragView.getParent()).removeView(dragView);
                rack.addView(dragView);
            }
        });
        drop.register(target, new OnDropListener() {
            public void onDragEnter(View source, View dragView, MotionEvent e) {
                calls.add("enter");
            }
            public void onDrag(View source, View dragView, MotionEvent e) {
                calls.add("drag");
            }
            public void onDragExit(View source, View dragView, MotionEvent e) {
                calls.add("exit");
            }
            public boolean onDrop(View source, View dragView, MotionEvent e) {
                calls.add("drop");
                ((ViewGroup) dragView.getParent()).removeView(dragView);
                target.addView(dragView);
                return true;
            }
            public void onDragCancel(View source, View dragView, MotionEvent e) {
                calls.add("target cancel");
            }
        });
        // Only the rack listens, so every later move and the up are also sent to the rack, even
        // over the target.
        rack.setOnTouchListener(recognizer);
    }

    private static FrameLayout box(Activity activity, FrameLayout root, int top) {
        FrameLayout box = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
        params.topMargin = top;
        root.addView(box, params);
        return box;
    }

    /** A touch at (dx, dy) in the given screen rectangle, in the rack's own coordinates. */
    private void touch(int action, Rect in, int dx, int dy) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                in.left + dx, in.top + dy, 0);
        Rect own = new Rect();
        rack.getGlobalVisibleRect(own);
        // Turns screen coordinates into the rack's own, the way its touch listener would see them.
        e.offsetLocation(-own.left, -own.top);
        rack.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dragsATileFromTheSourceOntoTheTarget() {
        Rect from = new Rect();
        Rect to = new Rect();
        Rect layer = new Rect();
        rack.getGlobalVisibleRect(from);
        target.getGlobalVisibleRect(to);
        dragLayer.getGlobalVisibleRect(layer);

        touch(MotionEvent.ACTION_DOWN, from, 10, 20);
        touch(MotionEvent.ACTION_MOVE, to, 50, 40);
        // Carried in the drag layer, its top left kept where the finger took it.
        assertEquals(dragLayer, tile.getParent());
        // Finger at to.left + 50 and offset -10 give to.left + 40, then minus the layer's left to
        // get the layer's own coordinates; the top works the same with 40 and -20.
        assertEquals(to.left + 40 - layer.left, tile.getLeft());
        assertEquals(to.top + 20 - layer.top, tile.getTop());
        assertEquals(100, tile.getWidth());

        touch(MotionEvent.ACTION_UP, to, 50, 40);
        assertEquals(target, tile.getParent());
        // Entering and the first drag come from one move; on release the target's drop comes
        // before the source's.
        assertEquals(List.of("enter", "drag", "drop", "source drop"), calls);
    }

    @Test
    public void aDropOffTheTargetCancelsTheDrag() {
        Rect from = new Rect();
        Rect to = new Rect();
        rack.getGlobalVisibleRect(from);
        target.getGlobalVisibleRect(to);

        touch(MotionEvent.ACTION_DOWN, from, 10, 20);
        touch(MotionEvent.ACTION_MOVE, to, 50, 40);
        // Moving back over the rack leaves the target, giving exit; releasing there cancels, first
        // on the target and then on the source.
        touch(MotionEvent.ACTION_MOVE, from, 150, 50);
        touch(MotionEvent.ACTION_UP, from, 150, 50);
        assertEquals(rack, tile.getParent());
        // The drag layer keeps nothing once the tile is back in the rack.
        assertEquals(0, dragLayer.getChildCount());
        assertEquals(List.of("enter", "drag", "exit", "target cancel", "source cancel"), calls);
    }
}
