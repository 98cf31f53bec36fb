/*
 * Checks that both calls reach logcat, while the log file keeps only entries at or above the
 * application level. Setting the level to OFF stops file writes, and clearLogs deletes the file.
 */
package com.bralerix.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @Test
    public void logsToLogcatAndToTheFileAtTheChosenLevel() throws Exception {
        Log.init(RuntimeEnvironment.getApplication(), true);
        // Clearing first stops text from earlier runs from satisfying the file checks.
        Log.clearLogs();
        Log.setApplicationLevel(android.util.Log.WARN);

        Log.i("LogTest", "info line");
        Log.e("LogTest", "error line", new IllegalStateException("boom"));

        // Both calls reach logcat even though the info line is below WARN; the level filters only
        // the file.
        List<ShadowLog.LogItem> logcat = ShadowLog.getLogsForTag("LogTest");
        assertEquals(2, logcat.size());
        File file = Log.getApplicationLogFile();
        String written = new String(Files.readAllBytes(file.toPath()));
        assertFalse(written.contains("info line"));
        assertTrue(written.contains("E/LogTest: error line"));
        // The file entry holds the tag and message in the E/tag form, followed by the exception's
        // class and message.
        assertTrue(written.contains("IllegalStateException: boom"));

        Log.setApplicationLevel(Log.OFF);
        Log.e("LogTest", "not written");
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains("not written"));
        Log.clearLogs();
        assertFalse(file.exists());
    }
}
