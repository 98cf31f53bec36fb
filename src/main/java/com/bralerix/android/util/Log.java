/*
 * Each message goes to logcat when debug mode is on or android.util.Log.isLoggable allows the tag
 * and level, and it is appended as a timestamped line to the log file when its level is at or
 * above the application level and init has set the file. The application level starts at OFF, so
 * nothing reaches the file until setApplicationLevel lowers it. The file's size is kept in check
 * only by deleting it whole, through clearLogs or clearLogsIfNeeded.
 */
package com.bralerix.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging facade: writes to logcat as android.util.Log does and, at or above the application level,
 * to the application log file that "send log" reads. Levels are android.util.Log's (2 VERBOSE to
 * 7 ASSERT); application level 8 turns the log file off.
 */
public final class Log {

    /**
     * One above ASSERT (7), so no level passes the level >= sApplicationLevel test.
     */
    public static final int OFF = 8;

    private static final String LOG_FILE = "application.log";
    /**
     * 512 KiB, that is 524288 bytes.
     */
    private static final long MAX_LOG_SIZE = 512 * 1024;
    /**
     * Indexed by level: 2 V, 3 D, 4 I, 5 W, 6 E, 7 A; the first two characters only pad indices 0
     * and 1.
     */
    private static final String LEVELS = "??VDIWEA";

    private static File sLogFile;
    private static boolean sDebug;
    /**
     * Volatile because it is read and written without the class lock.
     */
    private static volatile int sApplicationLevel = OFF;

    private Log() {
    }

    /**
     * @param debug log every level to logcat, not only what android.util.Log.isLoggable allows
     */
    public static synchronized void init(Context context, boolean debug) {
        sLogFile = new File(context.getFilesDir(), LOG_FILE);
        sDebug = debug;
    }

    public static int getApplicationLevel() {
        return sApplicationLevel;
    }

    public static void setApplicationLevel(int level) {
        sApplicationLevel = level;
    }

    public static File getApplicationLogFile() {
        return sLogFile;
    }

    public static boolean isApplicationLoggable(String tag, int level) {
        // Until init has run the file is null, so nothing is written whatever the level.
        return level >= sApplicationLevel && sLogFile != null;
    }

    public static boolean isLoggable(String tag, int level) {
        // True when either sink would take the message, so a caller can skip building a costly
        // message, as Backoff does.
        return sDebug || android.util.Log.isLoggable(tag, level) || isApplicationLoggable(tag, level);
    }

    public static synchronized void clearLogs() {
        if (sLogFile != null && sLogFile.exists()) {
            sLogFile.delete();
        }
    }

    /** Deletes the application log file once it grows past its limit. */
    public static synchronized void clearLogsIfNeeded() {
        // File.length() is 0 for a file that does not exist, so an absent file is left alone.
        if (sLogFile != null && sLogFile.length() > MAX_LOG_SIZE) {
            sLogFile.delete();
        }
    }

    public static void v(String tag, String msg) {
        log(android.util.Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(android.util.Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(android.util.Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(android.util.Log.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        log(android.util.Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(android.util.Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        log(android.util.Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(android.util.Log.ERROR, tag, msg, tr);
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        if (sDebug || android.util.Log.isLoggable(tag, level)) {
            android.util.Log.println(level, tag, tr == null ? msg : msg + '\n' + android.util.Log.getStackTraceString(tr));
        }
        if (isApplicationLoggable(tag, level)) {
            writeToFile(level, tag, msg, tr);
        }
    }

    /**
     * Synchronized so that lines from several threads don't interleave, and so that clearLogs,
     * holding the same lock, never deletes the file mid-write.
     */
    private static synchronized void writeToFile(int level, String tag, String msg, Throwable tr) {
        // Opens in append mode, creating the file if it is absent; try-with-resources closes it on
        // every path.
        try (PrintWriter out = new PrintWriter(new FileWriter(sLogFile, true))) {
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            // Math.min caps the index at 7, so any level above ASSERT still prints A; for example
            // ERROR (6) prints E.
            out.println(date + ' ' + LEVELS.charAt(Math.min(level, 7)) + '/' + tag + ": " + msg);
            if (tr != null) {
                tr.printStackTrace(out);
            }
        } catch (IOException e) {
            // The failure goes only to logcat and is not rethrown, so a logging call never throws
            // IOException.
            android.util.Log.w("Log", "Cannot write the application log file.", e);
        }
    }
}
