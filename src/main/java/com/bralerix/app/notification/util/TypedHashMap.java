/*
 * Stores values of any type under keys of type K and reads them back as strings, numbers or
 * booleans. Each numeric getter uses a Number's own conversion, otherwise parses the value's
 * toString(), and returns the given default when the key is missing, maps to null or does not
 * parse.
 */
package com.bralerix.app.notification.util;

import java.util.HashMap;
import java.util.Map;

public class TypedHashMap<K> extends HashMap<K, Object> implements TypedMap<K> {

	public TypedHashMap() {
		super();
	}

	public TypedHashMap(Map<? extends K, ? extends Object> map) {
		super(map);
	}

	@Override
	public String getString(K key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	@Override
	public int getInt(K key, int defaultValue) {
		Object value = get(key);
		if (value instanceof Number) {
			// A stored Double is narrowed by intValue(), so 3.9 gives 3 rather than the default.
			return ((Number) value).intValue();
		} else if (value != null) {
			try {
				// Text such as "3.9" fails to parse here and yields the default, unlike a stored
				// Double.
				return Integer.parseInt(value.toString());
			} catch (NumberFormatException e) { }
		}
		return defaultValue;
	}

	@Override
	public long getLong(K key, long defaultValue) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		} else if (value != null) {
			try {
				return Long.parseLong(value.toString());
			} catch (NumberFormatException e) { }
		}
		return defaultValue;
	}

	@Override
	public float getFloat(K key, float defaultValue) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).floatValue();
		} else if (value != null) {
			try {
				return Float.parseFloat(value.toString());
			} catch (NumberFormatException e) { }
		}
		return defaultValue;
	}

	@Override
	public double getDouble(K key, double defaultValue) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		} else if (value != null) {
			try {
				return Double.parseDouble(value.toString());
			} catch (NumberFormatException e) { }
		}
		return defaultValue;
	}

	@Override
	public boolean getBoolean(K key, boolean defaultValue) {
		Object value = get(key);
		if (value != null) {
			// Any non-null value ignores the default: only "true" in any case gives true, so "yes"
			// or 1 gives false.
			return Boolean.parseBoolean(value.toString());
		}
		return defaultValue;
	}
}
