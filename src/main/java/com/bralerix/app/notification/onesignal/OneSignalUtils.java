/*
 * Converts OneSignal notifications into the app's notification model. toNotificationGroup wraps a
 * notification and any grouped ones through toNotification. toNotification copies title, body and
 * additional data, and the data goes through toTypedMap, which keeps scalar JSON values and turns
 * numeric or boolean strings into typed values.
 */
package com.bralerix.app.notification.onesignal;

import com.onesignal.OSNotification;
import com.bralerix.app.notification.Notification;
import com.bralerix.app.notification.NotificationGroup;
import com.bralerix.app.notification.util.TypedHashMap;
import com.bralerix.app.notification.util.TypedMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class OneSignalUtils {

  private OneSignalUtils() {}

  /**
   * Returns null for null input. The group id uses the Android notification id, while each
   * Notification uses the OneSignal notification id; both are prefixed with onesignal:.
   */
  public static NotificationGroup toNotificationGroup(final OSNotification notification) {
    if (notification == null) {
      return null;
    }
    NotificationGroup.Builder builder = NotificationGroup.builder()
        .id("onesignal:" + notification.getAndroidNotificationId())
        .notification(toNotification(notification));

    if (notification.getGroupedNotifications() != null) {
      for (OSNotification next : notification.getGroupedNotifications()) {
        builder.addGroupNotification(toNotification(next));
      }
    }
    return builder.build();
  }

  public static Notification toNotification(final OSNotification notification) {
    if (notification == null) {
      return null;
    }
    Notification.Builder builder = Notification.builder()
        .id("onesignal:" + notification.getNotificationId())
        .contentTitle(notification.getTitle())
        .contentBody(notification.getBody());
    if (notification.getAdditionalData() != null) {
      builder.data(toTypedMap(notification.getAdditionalData()));
    }
    return builder.build();
  }

  public static TypedMap<String> toTypedMap(final JSONObject json) {
    TypedMap<String> message = new TypedHashMap<>();
    Iterator<String> keyIterator = json.keys();
    while (keyIterator.hasNext()) {
      String key = keyIterator.next();
      Object value = json.opt(key);
      // Ignore arrays, objects, and nulls
      if (!(value instanceof JSONArray)
          && !(value instanceof JSONObject)
          && !JSONObject.NULL.equals(value)) {

        // For {"n":"42","b":true,"x":{}} this stores n as Integer 42 and b as true, and x is left
        // out.
        message.put(key, convert(value));
      }
    }
    return message;
  }

  /**
   * String values are coerced in order Integer, Long, Float, boolean, null. For example "42" gives
   * 42, "3.5" gives 3.5f, and "9999999999" overflows int so becomes a Long.
   */
  private static Object convert(Object value) {
    // Try to parse string representations of numbers or booleans
    if (value instanceof String) {
      String str = (String) value;

      // Try Int
      try {
        // "08" parses as Integer 8. A value too large for int falls through to the Long attempt.
        return Integer.valueOf(str);
      } catch (NumberFormatException ignore) {
      }

      // Try Long
      try {
        return Long.valueOf(str);
      } catch (NumberFormatException ignore) {
      }

      // Try Float
      try {
        // Float also accepts strings such as 1e3 or NaN, so these become floats before the boolean
        // checks.
        return Float.valueOf(str);
      } catch (NumberFormatException ignore) {
      }

      // Try boolean
      if (str.equals("true"))
        return true;
      if (str.equals("false"))
        return false;

      // Try null
      if (str.equals("null"))
        return null;
    }
    // Non-string values, and strings matching none of the forms above, come back unchanged. The
    // string "null" returns null, so put is called with null.
    return value;
  }
}
