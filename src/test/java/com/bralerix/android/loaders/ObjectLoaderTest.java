/*
 * Exercises ObjectLoader's life cycle with a subclass that loads a one-row cursor and watches its
 * content URI. The test starts loading, then fires a change notification on that URI to force a
 * second load. It then stops and resets the loader, checking which cursors reach
 * onReleaseResources and in what order. Results come back through the main looper, so waitFor
 * pumps that looper until the expected number of deliveries has arrived.
 */
package com.bralerix.android.loaders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import androidx.loader.content.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObjectLoaderTest {
    private static final Uri URI = Uri.parse("content://test.objectloader/items");

    static class CursorLoader extends ObjectLoader<Cursor> {
        /**
         * Counts calls to loadInBackground; each load writes its new count into its cursor's
         * single row, so the first cursor holds 1 and the second 2.
         */
        int loads;
        /**
         * Cursors passed to onReleaseResources, in release order.
         */
        final List<Cursor> released = new ArrayList<Cursor>();

        CursorLoader(Context context) {
            super(context);
        }

        @Override
        public Cursor loadInBackground() {
            MatrixCursor cursor = new MatrixCursor(new String[] {"n"});
            cursor.addRow(new Object[] {++loads});
            cursor.setNotificationUri(getContext().getContentResolver(), URI);
            // Registering the observer lets a notifyChange on URI start a reload;
            // onReleaseResources unregisters it, so a released cursor no longer triggers loads.
            registerContentObserver(cursor);
            return cursor;
        }

        @Override
        protected void onReleaseResources(Cursor data) {
            unregisterContentObserver(data);
            data.close();
            released.add(data);
        }
    }

    @Test
    public void loadsReloadsOnAContentChangeAndReleases() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CursorLoader loader = new CursorLoader(context);
        final List<Cursor> delivered = new ArrayList<Cursor>();
        loader.registerListener(0, new Loader.OnLoadCompleteListener<Cursor>() {
            @Override
            public void onLoadComplete(Loader<Cursor> l, Cursor data) {
                delivered.add(data);
            }
        });

        loader.startLoading();
        waitFor(delivered, 1);
        Cursor first = delivered.get(0);
        first.moveToFirst();
        assertEquals(1, first.getInt(0));

        // The notification causes a second load. Delivering the new cursor releases the first, so
        // exactly one release is expected and it must be the first cursor.
        context.getContentResolver().notifyChange(URI, null);
        waitFor(delivered, 2);
        assertEquals(2, loader.loads);
        assertEquals(1, loader.released.size());
        assertEquals(first, loader.released.get(0));

        loader.stopLoading();
        // reset releases the cursor still held, the second one delivered, and onReleaseResources
        // closes it, which the last assertion checks.
        loader.reset();
        assertEquals(2, loader.released.size());
        assertEquals(delivered.get(1), loader.released.get(1));
        assertEquals(true, delivered.get(1).isClosed());
    }

    /**
     * Idles the main looper and sleeps 10 ms per round, for at most 500 rounds, until count
     * results have arrived. It then asserts the exact count, so an extra delivery also fails.
     */
    private static void waitFor(List<Cursor> delivered, int count) throws InterruptedException {
        for (int i = 0; i < 500 && delivered.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, delivered.size());
    }
}
