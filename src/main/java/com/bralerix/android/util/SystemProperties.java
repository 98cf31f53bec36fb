package com.bralerix.android.util;

/**
 * Reads Android system properties (as set with "adb shell setprop") through the hidden
 * android.os.SystemProperties.
 */
public final class SystemProperties {
    private static final String TAG = "SystemProperties";

    private SystemProperties() {
    }

    /**
     * @return the value, or null when the property is unset or can't be read
     */
    public static String get(String key) {
        try {
            // The class is hidden from the SDK, so it is reached by reflection; any failure, such
            // as a missing class, is logged and gives null.
            String value = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            // get returns "" for an unset property, which is mapped to null like a failed read.
            return value == null || value.length() == 0 ? null : value;
        } catch (Exception e) {
            Log.w(TAG, "Cannot read system property " + key, e);
            return null;
        }
    }
}
