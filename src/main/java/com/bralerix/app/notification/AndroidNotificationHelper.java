/*
 * Converts notifications, notification groups and notification events to and from Android Bundles,
 * using the keys in AndroidNotificationConstants. Each toBundle has a matching reader, and both
 * directions return null for null input. Events also carry a type code so bundleToEvent can pick
 * the right reader. Custom data goes through mapToBundle and bundleToMap, which store a one-byte
 * tag beside each value under its key plus "$$type" so the value returns with its original type.
 */
package com.bralerix.app.notification;

import android.net.Uri;
import android.os.Bundle;

import com.bralerix.app.notification.util.TypedHashMap;
import com.bralerix.app.notification.util.TypedMap;

import java.util.Map;

class AndroidNotificationHelper {

    /**
     * Tags written beside each data value; bundleToMap restores a value only from its tag, so
     * writer and reader must use the same numbers.
     */
    private static final byte TYPE_STRING = 1;
    private static final byte TYPE_INT = 2;
    private static final byte TYPE_FLOAT = 3;
    private static final byte TYPE_BOOLEAN = 4;
    /**
     * Appended to a data key to name its tag, e.g. count is tagged under count$$type; on read, any
     * key ending in it is treated as a tag.
     */
    private static final String TYPE_SUFFIX = "$$type";

    private AndroidNotificationHelper() {
    }

    /**
     * Returns null for null or any other event subclass; the type code is added after the fields
     * so bundleToEvent can choose the reader.
     */
    public static Bundle eventToBundle(NotificationEvent event) {
        Bundle result = null;

        if (event instanceof NotificationActionEvent) {
            result = toBundle((NotificationActionEvent) event);
            result.putInt(AndroidNotificationConstants.PARAM_NOTIFICATION_EVENT_TYPE, AndroidNotificationConstants.EVENT_TYPE_ACTION);
        } else if (event instanceof NotificationReceivedEvent) {
            result = toBundle((NotificationReceivedEvent) event);
            result.putInt(AndroidNotificationConstants.PARAM_NOTIFICATION_EVENT_TYPE, AndroidNotificationConstants.EVENT_TYPE_VIEW);
        }

        return result;
    }

    public static NotificationEvent bundleToEvent(Bundle bundle) {
        NotificationEvent result = null;

        if (bundle != null) {
            // The -1 default marks a missing type, which matches neither code and yields null.
            int eventType = bundle.getInt(AndroidNotificationConstants.PARAM_NOTIFICATION_EVENT_TYPE, -1);
            if (eventType == AndroidNotificationConstants.EVENT_TYPE_ACTION) {
                result = toNotificationActionEvent(bundle);
            } else if (eventType == AndroidNotificationConstants.EVENT_TYPE_VIEW) {
                result = toNotificationReceivedEvent(bundle);
            }
        }

        return result;
    }

    /**
     * Two group notifications give keys notif-group-list-0 and notif-group-list-1 with length 2;
     * an empty or null list stores no length, which reads back as 0.
     */
    public static Bundle toBundle(NotificationGroup group) {
        Bundle result = null;

        if (group != null) {
            result = new Bundle();

            result.putString(AndroidNotificationConstants.PARAM_NOTIFICATION_ID, group.getId());

            if (group.getNotification() != null) {
                result.putBundle(AndroidNotificationConstants.PARAM_NOTIFICATION, toBundle(group.getNotification()));
            }

            if (group.getGroupNotifications() != null && !group.getGroupNotifications().isEmpty()) {
                int length = group.getGroupNotifications().size();
                result.putInt(AndroidNotificationConstants.PARAM_NOTIFICATION_GROUP_LENGTH, length);
                int index = 0;
                for (Notification notification : group.getGroupNotifications()) {
                    result.putBundle(AndroidNotificationConstants.PARAM_NOTIFICATION_GROUP_LIST_PREFIX + index, toBundle(notification));
                    index++;
                }
            }
        }

        return result;
    }


    /**
     * Rebuilds the list in index order up to the stored length; a missing main notification or
     * list entry reaches the builder as null.
     */
    public static NotificationGroup toNotificationGroup(Bundle bundle) {
        NotificationGroup result = null;

        if (bundle != null) {
            NotificationGroup.Builder builder = NotificationGroup.builder()
                    .id(bundle.getString(AndroidNotificationConstants.PARAM_NOTIFICATION_ID))
                    .notification(toNotification(bundle.getBundle(AndroidNotificationConstants.PARAM_NOTIFICATION)));

            int length = bundle.getInt(AndroidNotificationConstants.PARAM_NOTIFICATION_GROUP_LENGTH, 0);
            for (int i = 0; i < length; i++) {
                Notification listNotification = toNotification(bundle.getBundle(AndroidNotificationConstants.PARAM_NOTIFICATION_GROUP_LIST_PREFIX + i));
                builder.addGroupNotification(listNotification);
            }

            result = builder.build();
        }

        return result;
    }


    /**
     * Importance is stored by enum name, so it must not be null; data becomes a nested Bundle, or
     * null when the map is null or empty.
     */
    public static Bundle toBundle(Notification notification) {
        Bundle result = null;

        if (notification != null) {
            result = new Bundle();
            result.putString(AndroidNotificationConstants.PARAM_NOTIFICATION_ID, notification.getId());
            result.putString(AndroidNotificationConstants.PARAM_NOTIFICATION_SMALL_ICON, notification.getSmallIcon());
            result.putString(AndroidNotificationConstants.PARAM_NOTIFICATION_CONTENT_TITLE, notification.getContentTitle());
            result.putString(AndroidNotificationConstants.PARAM_NOTIFICATION_CONTENT_BODY, notification.getContentBody());
            result.putString(AndroidNotificationConstants.PARAM_NOTIFICATION_CATEGORY, notification.getCategory());
            result.putBoolean(AndroidNotificationConstants.PARAM_NOTIFICATION_AUTO_CANCEL, notification.isAutoCancel());
            result.putString(AndroidNotificationConstants.PARAM_NOTIFICATION_IMPORTANCE, notification.getImportance().name());
            result.putParcelable(AndroidNotificationConstants.PARAM_NOTIFICATION_DATA, mapToBundle(notification.getData()));
        }

        return result;
    }

    /**
     * Importance.valueOf throws when the stored name is missing or unknown, so the bundle should
     * come from toBundle; a missing auto-cancel flag reads as false.
     */
    public static Notification toNotification(Bundle bundle) {
        Notification result = null;

        if (bundle != null) {
            result = Notification.builder()
                    .id(bundle.getString(AndroidNotificationConstants.PARAM_NOTIFICATION_ID))
                    .smallIcon(bundle.getString(AndroidNotificationConstants.PARAM_NOTIFICATION_SMALL_ICON))
                    .contentTitle(bundle.getString(AndroidNotificationConstants.PARAM_NOTIFICATION_CONTENT_TITLE))
                    .contentBody(bundle.getString(AndroidNotificationConstants.PARAM_NOTIFICATION_CONTENT_BODY))
                    .category(bundle.getString(AndroidNotificationConstants.PARAM_NOTIFICATION_CATEGORY))
                    .autoCancel(bundle.getBoolean(AndroidNotificationConstants.PARAM_NOTIFICATION_AUTO_CANCEL))
                    .importance(Importance.valueOf(bundle.getString(AndroidNotificationConstants.PARAM_NOTIFICATION_IMPORTANCE)))
                    .data(bundleToMap(bundle.getBundle(AndroidNotificationConstants.PARAM_NOTIFICATION_DATA)))
                    .build();
        }

        return result;
    }

    /**
     * Stores the group, when present, and the action; eventToBundle adds the type code.
     */
    public static Bundle toBundle(NotificationActionEvent event) {
        Bundle result = null;

        if (event != null) {
            result = new Bundle();

            if (event.getNotificationGroup() != null) {
                result.putBundle(AndroidNotificationConstants.PARAM_NOTIFICATION_GROUP, toBundle(event.getNotificationGroup()));
            }

            result.putString(AndroidNotificationConstants.PARAM_NOTIFICATION_ACTION, event.getAction());
        }

        return result;
    }

    public static NotificationActionEvent toNotificationActionEvent(Bundle bundle) {
        NotificationActionEvent result = null;

        if (bundle != null) {
            NotificationGroup group = toNotificationGroup(bundle.getBundle(AndroidNotificationConstants.PARAM_NOTIFICATION_GROUP));
            String action = bundle.getString(AndroidNotificationConstants.PARAM_NOTIFICATION_ACTION);
            // The group is null when the bundle held none.
            result = new NotificationActionEvent(group, action);
        }

        return result;
    }

    public static Bundle toBundle(NotificationReceivedEvent event) {
        Bundle result = null;

        if (event != null) {
            result = new Bundle();

            if (event.getNotificationGroup() != null) {
                result.putBundle(AndroidNotificationConstants.PARAM_NOTIFICATION_GROUP, toBundle(event.getNotificationGroup()));
            }

            result.putLong(AndroidNotificationConstants.PARAM_NOTIFICATION_DATE, event.getNotificationDate());
            result.putBoolean(AndroidNotificationConstants.PARAM_NOTIFICATION_PREVENT_DEFAULT, event.isPreventDefault());
        }

        return result;
    }

    public static NotificationReceivedEvent toNotificationReceivedEvent(Bundle bundle) {
        NotificationReceivedEvent result = null;

        if (bundle != null) {
            NotificationGroup group = toNotificationGroup(bundle.getBundle(AndroidNotificationConstants.PARAM_NOTIFICATION_GROUP));
            // A missing date reads back as 0, and a missing prevent-default flag as false.
            long date = bundle.getLong(AndroidNotificationConstants.PARAM_NOTIFICATION_DATE);

            result = new NotificationReceivedEvent(group, date);
            // preventDefault is called only when the flag was stored as true, so the rebuilt event
            // keeps the same state.
            if (bundle.getBoolean(AndroidNotificationConstants.PARAM_NOTIFICATION_PREVENT_DEFAULT)) {
                result.preventDefault();
            }
        }

        return result;
    }

    /**
     * Builds an opaque URI with scheme notification and the id as its scheme-specific part, e.g.
     * id 42 gives notification:42.
     */
    public static Uri toNotificationUri(String notificationId) {
        return Uri.fromParts("notification", notificationId, null);
    }

    /**
     * Returns null for a null or empty map and skips null values, so those keys disappear on the
     * round trip; String, Integer, Float and Boolean keep their type, and any other type, such as
     * Long or Double, throws IllegalArgumentException.
     */
    public static Bundle mapToBundle(Map<String, Object> map) {
        Bundle bundle = null;

        if (map != null && !map.isEmpty()) {
            bundle = new Bundle();

            for (Map.Entry<String, Object> param : map.entrySet()) {
                Object value = param.getValue();
                if (value != null) {
                    String key = param.getKey();

                    if (value instanceof String) {
                        bundle.putString(key, (String) value);
                        bundle.putByte(key + TYPE_SUFFIX, TYPE_STRING);
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                        bundle.putByte(key + TYPE_SUFFIX, TYPE_INT);
                    } else if (value instanceof Float) {
                        bundle.putFloat(key, (Float) value);
                        bundle.putByte(key + TYPE_SUFFIX, TYPE_FLOAT);
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) value);
                        bundle.putByte(key + TYPE_SUFFIX, TYPE_BOOLEAN);
                    } else {
                        throw new IllegalArgumentException("Unsupported data type: " + value.getClass().getName());
                    }
                }
            }
        }

        return bundle;
    }

    /**
     * Reads only keys that have a tag and strips the suffix to find the data key; an unknown tag
     * drops that entry, and an empty bundle gives an empty map rather than null.
     */
    public static TypedMap<String> bundleToMap(Bundle bundle) {
        TypedMap<String> data = null;

        if (bundle != null) {
            data = new TypedHashMap<>();

            for (String key : bundle.keySet()) {
                if (key.endsWith(TYPE_SUFFIX)) {
                    // count$$type minus the six-character suffix gives count.
                    String trueKey = key.substring(0, key.length() - TYPE_SUFFIX.length());
                    byte type = bundle.getByte(key);
                    switch (type) {
                        case TYPE_STRING:
                            data.put(trueKey, bundle.getString(trueKey));
                            break;
                        case TYPE_INT:
                            data.put(trueKey, bundle.getInt(trueKey));
                            break;
                        case TYPE_FLOAT:
                            data.put(trueKey, bundle.getFloat(trueKey));
                            break;
                        case TYPE_BOOLEAN:
                            data.put(trueKey, bundle.getBoolean(trueKey));
                            break;
                    }
                }
            }
        }

        return data;
    }

}
