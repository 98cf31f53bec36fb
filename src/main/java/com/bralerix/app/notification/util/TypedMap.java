package com.bralerix.app.notification.util;

import java.util.Map;

/**
 * A Map extension giving convenience access to its values.
 *
 * @param <K> The data type used as key.
 */
public interface TypedMap <K> extends Map<K, Object> {

	/**
	 * Returns null when the key is absent or mapped to null; there is no default variant.
	 */
	String getString(K key);
	/**
	 * The def value is returned when the key is missing or its value cannot be converted.
	 */
	int getInt(K key, int def);
	long getLong(K key, long def);
	float getFloat(K key, float def);
	double getDouble(K key, double def);
	boolean getBoolean(K key, boolean def);
}
