/*
 * A key-value property store that layers pending changes over a read cache and a lookup hook.
 * Reads check pending changes first, then the cache, then lookupValue, which returns null here, so
 * values come only from what was set unless a subclass supplies them; lookups that succeed are
 * cached. Writes go only into the pending map, and getModifiedValues turns that map into
 * ContentValues, prefixing each column with mColumnPrefix when it is set. Enums are stored either
 * by name or by ordinal.
 */
package com.bralerix.games.wordsmith.model;

import android.content.ContentValues;

import com.bralerix.android.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ObjectModel {
	private final static String TAG = "ObjectModel";

	/**
	 * Lazily built ContentValues for the pending changes; every setProperty call nulls it so the
	 * next getModifiedValues rebuilds it.
	 */
	protected ContentValues mModifiedContentValues;
	/**
	 * Values found by lookupValue, keyed without the column prefix.
	 */
	protected Map<String, Object> mValueCache = new HashMap<String, Object>();
	/**
	 * Pending changes keyed without the prefix; a key mapped to null means the value was cleared.
	 */
	protected Map<String, Object> mModifiedValues = new HashMap<String, Object>();
	protected String mColumnPrefix;

	public ObjectModel() {

	}

	@SuppressWarnings("unchecked")
	protected <T> T getCachedValue(String key, Class<T> clazz) {
		if (key == null) {
			return null;
		}

		Object result;

		result = mModifiedValues.get(key);
		// A change set to null hides the cached value, so after setting null a read returns null.
		if (result == null && !mModifiedValues.containsKey(key)) {
			result = mValueCache.get(key);
		}

		// A value of another type counts as absent: an Integer read through getString returns null
		// here, and getProperty then tries lookupValue.
		if ((result != null) && clazz.isAssignableFrom(result.getClass())) {
			return (T) result;
		} else {
			return null;
		}
	}

	protected void setCachedValue(String key, Object value) {
		// null removes the entry, so the cache never stores a null.
		if (value == null) {
			mValueCache.remove(key);
		} else {
			mValueCache.put(key, value);
		}
	}

	protected <T> void setProperty(String key, T value) {
		mModifiedValues.put(key, value);
		mModifiedContentValues = null;
	}

	protected <T> T lookupValue(String key, Class<T> clazz) {
		return null;
	}

	public <T> T getProperty(String key, Class<T> clazz, T defaultValue) {
		T result = getCachedValue(key, clazz);

		// An explicit null change returns the default without calling lookupValue, so a cleared
		// value is not brought back by the stored one.
		if (result == null && mModifiedValues.containsKey(key) && mModifiedValues.get(key) == null) {
			result = defaultValue;
		} else if (result == null) {
			result = lookupValue(key, clazz);
			if (result != null) {
				// Only non-null lookups are cached, so a missing value is looked up again on every
				// read.
				setCachedValue(key, result);
			} else {
				result = defaultValue;
			}
		}

		return result;
	}

	public String getString(String key, String defaultValue) {
		return getProperty(key, String.class, defaultValue);
	}

	public void setString(String key, String value) {
		setProperty(key, value);
	}

	public Integer getInteger(String key, Integer defaultValue) {
		return getProperty(key, Integer.class, defaultValue);
	}

	public void setInteger(String key, Integer value) {
		setProperty(key, value);
	}

	public Long getLong(String key, Long defaultValue) {
		return getProperty(key, Long.class, defaultValue);
	}

	public void setLong(String key, Long value) {
		setProperty(key, value);
	}

	public Double getDouble(String key, Double defaultValue) {
		return getProperty(key, Double.class, defaultValue);
	}

	public void setDouble(String key, Double value) {
		setProperty(key, value);
	}

	public Float getFloat(String key, Float defaultValue) {
		return getProperty(key, Float.class, defaultValue);
	}

	public void setFloat(String key, Float value) {
		setProperty(key, value);
	}

	public Boolean getBoolean(String key, Boolean defaultValue) {
		return getProperty(key, Boolean.class, defaultValue);
	}

	public void setBoolean(String key, Boolean value) {
		setProperty(key, value);
	}

	public Date getDate(String key, Date defaultValue) {
		return getProperty(key, Date.class, defaultValue);
	}

	public void setDate(String key, Date value) {
		setProperty(key, value);
	}

	public <T extends Enum<T>> T getEnum(String key, Class<T> clazz, T defaultValue) {
		String value = getProperty(key, String.class, null);

		if (value != null) {
			try {
				// valueOf needs the exact constant name; any other string is logged and gives the
				// default.
				return Enum.valueOf(clazz, value);
			} catch (IllegalArgumentException e) {
				if (Log.isLoggable(TAG, 4)) {
					Log.i(TAG, "Cannot parse enum value. value=" + value + ",type=" + clazz.getName());
				}
				// Return default value below.
			}
		}

		return defaultValue;
	}

	public <T extends Enum<T>> void setEnum(String key, T value) {
		String strValue;
		if (value != null) {
			strValue = value.name();
		} else {
			strValue = null;
		}

		setProperty(key, strValue);
	}

	public <T extends Enum<T>> T getEnumOrdinal(String key, Class<T> clazz, T defaultValue) {
		Integer ival = getProperty(key, Integer.class, null);

		if (ival != null) {
			try {
				// The ordinal indexes getEnumConstants in declaration order; a negative or
				// too-large ordinal is caught and gives the default, so reordering constants
				// changes what stored numbers mean.
				return clazz.getEnumConstants()[ival.intValue()];
			} catch (IndexOutOfBoundsException e) {
				if (Log.isLoggable(TAG, 4)) {
					Log.i(TAG, "Cannot parse enum value. value=" + ival + ",type=" + clazz.getName());
				}
				// Return default value below.
			}
		}

		return defaultValue;
	}

	public <T extends Enum<T>> void setEnumOrdinal(String key, T value) {
		Integer ival;
		if (value != null) {
			ival = value.ordinal();
		} else {
			ival = null;
		}

		setProperty(key, ival);
	}

	/**
	 * True after any setter call, even one that writes an unchanged value or null.
	 */
	public boolean isModified() {
		return !mModifiedValues.isEmpty();
	}

	public ContentValues getModifiedValues() {
		if (mModifiedContentValues == null) {
			mModifiedContentValues = new ContentValues();

			for (Map.Entry<String, Object> entry : mModifiedValues.entrySet()) {
				Object value = entry.getValue();
				String column = entry.getKey();

				// With prefix player2_ and key x, the column becomes player2_x.
				if (mColumnPrefix != null) {
					column = mColumnPrefix + column;
				}

				if (value instanceof String) {
					mModifiedContentValues.put(column, (String) value);
				} else if (value instanceof Date) {
					// Dates are written as epoch milliseconds in a long.
					mModifiedContentValues.put(column, ((Date) value).getTime());
				} else if (value instanceof Integer) {
					mModifiedContentValues.put(column, (Integer) value);
				} else if (value instanceof Long) {
					mModifiedContentValues.put(column, (Long) value);
				} else if (value instanceof Double) {
					mModifiedContentValues.put(column, (Double) value);
				} else if (value instanceof Float) {
					mModifiedContentValues.put(column, (Float) value);
				} else if (value instanceof Short) {
					mModifiedContentValues.put(column, (Short) value);
				} else if (value instanceof Boolean) {
					mModifiedContentValues.put(column, (Boolean) value);
				} else {
					// A null change, and any value of a type not listed above, is written as a
					// null column.
					mModifiedContentValues.putNull(column);
				}
			}
		}

		return mModifiedContentValues;
	}

	public String getColumnPrefix() {
		return mColumnPrefix;
	}

	public void setColumnPrefix(String columnPrefix) {
		mColumnPrefix = columnPrefix;
	}
}
