/*
 * Covers three helpers. DeviceUUID caches one UUID in a static field and keeps it in device.info
 * in the files directory. The test clears that cache by reflection to act like a restart, then
 * checks that the file is read back and that unreadable content is replaced by a new UUID.
 * ExpBackoffTimer.getNamedTimer gives one timer per name, which retries a task until it returns
 * true and is then cancelled and no longer found by name. HttpUtils parses JSON objects from
 * streams and strings and copies a URL's content into a file.
 */
package com.bralerix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** DeviceUUID, ExpBackoffTimer and HttpUtils. */
@RunWith(RobolectricTestRunner.class)
public class LibraryUtilsTest {

    /**
     * Clears DeviceUUID's static deviceUUID field through reflection, so the next getDeviceUUID
     * call must go back to the file, as after a restart.
     */
    private static void forgetDeviceUUID() throws Exception {
        Field cached = DeviceUUID.class.getDeclaredField("deviceUUID");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void deviceUUIDIsKeptInTheFilesDirectory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        forgetDeviceUUID();
        UUID uuid = DeviceUUID.getDeviceUUID(context);
        File file = new File(context.getFilesDir(), "device.info");
        assertEquals(uuid.toString(), new String(Files.readAllBytes(file.toPath())));
        // The second call returns the very same instance, from the cache.
        assertSame(uuid, DeviceUUID.getDeviceUUID(context));

        // after a restart the stored one is read back; a corrupt file is replaced
        UUID stored = UUID.randomUUID();
        Files.write(file.toPath(), stored.toString().getBytes());
        forgetDeviceUUID();
        assertEquals(stored, DeviceUUID.getDeviceUUID(context));
        // This content is not a UUID, so getDeviceUUID must create a new one and write it over the
        // file.
        Files.write(file.toPath(), "garbage".getBytes());
        forgetDeviceUUID();
        UUID fresh = DeviceUUID.getDeviceUUID(context);
        assertEquals(fresh.toString(), new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void expBackoffTimerRetriesUntilTheTaskSucceeds() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(1);
        final long start = System.currentTimeMillis();
        // Run times in ms since start; there are only two slots because the task succeeds on its
        // second run, and a third run would index past the array.
        final long[] at = new long[2];
        ExpBackoffTimer timer = ExpBackoffTimer.getNamedTimer("test");
        assertSame(timer, ExpBackoffTimer.getNamedTimer("test"));
        timer.retry(new ExpBackoffTimer.Task() {
            @Override
            public boolean run() {
                // n is 0 on the first run and 1 on the second, which reports success.
                int n = runs.getAndIncrement();
                at[n] = System.currentTimeMillis() - start;
                if (n == 1) {
                    done.countDown();
                    return true;
                }
                return false;
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The extra 100 ms gives an unwanted third run time to happen before the count is checked.
        Thread.sleep(100);
        assertEquals(2, runs.get());
        // 1 s, then 2 s more
        assertTrue(at[0] >= 1000 && at[1] - at[0] >= 2000);
        // Once the task succeeds the timer is cancelled, and the lookup with false returns null
        // for its name.
        assertTrue(timer.isCancelled());
        assertNull(ExpBackoffTimer.getNamedTimer("test", false));
    }

    @Test
    public void httpUtilsParsesJSONObjectsAndSavesURLs() throws Exception {
        JSONObject o = HttpUtils.parseJSON(new ByteArrayInputStream("{\"a\":1}".getBytes()));
        assertEquals(1, o.getInt("a"));
        // A valid JSON array yields null rather than an exception, while malformed text throws
        // IOException.
        assertNull(HttpUtils.parseJSON("[1,2]"));
        try {
            HttpUtils.parseJSON("{broken");
            fail();
        } catch (IOException expected) {
        }

        File source = File.createTempFile("source", ".txt");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write("picture bytes".getBytes());
        }
        // The test does not create the pics directory, so saveUrlToFile must cope with the missing
        // parent.
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics/p.bin");
        // A file: URL lets the copy run without a network.
        HttpUtils.saveUrlToFile(source.toURI().toURL(), target);
        assertEquals("picture bytes", new String(Files.readAllBytes(target.toPath())));
        source.delete();
    }

    @Test
    public void httpUtilsParsesACharacterAcrossReads() throws Exception {
        // The prefix is 6 bytes, so after 249 x's the two UTF-8 bytes of é sit at offsets 255 and
        // 256, on either side of a 256-byte boundary; the character must come out whole even when
        // split between reads.
        String s = "{\"a\":\"" + "x".repeat(249) + "é\"}";
        JSONObject o = HttpUtils.parseJSON(new ByteArrayInputStream(s.getBytes("UTF-8")));
        assertEquals("x".repeat(249) + "é", o.getString("a"));
    }
}
