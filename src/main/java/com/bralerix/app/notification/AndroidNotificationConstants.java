/*
 * String keys under which AndroidNotificationHelper stores notification fields in Bundles, plus
 * numeric codes for event types, commands and request codes, and two action strings.
 */
package com.bralerix.app.notification;

interface AndroidNotificationConstants {

    /**
     * Written under PARAM_NOTIFICATION_EVENT_TYPE by eventToBundle, 1 for received events and 2
     * for action events; bundleToEvent reads a missing value as -1 and returns null.
     */
    int EVENT_TYPE_VIEW = 1;
    int EVENT_TYPE_ACTION = 2;

    String PARAM_NOTIFICATION_COMMAND = "notif-cmd";

    String PARAM_NOTIFICATION = "notif-notif";
    String PARAM_NOTIFICATION_GROUP = "notif-group";
    String PARAM_NOTIFICATION_GROUP_LENGTH = "notif-group-length";
    /**
     * Followed by a zero-based position, e.g. notif-group-list-0 and notif-group-list-1, with the
     * count stored under PARAM_NOTIFICATION_GROUP_LENGTH.
     */
    String PARAM_NOTIFICATION_GROUP_LIST_PREFIX = "notif-group-list-";

    String PARAM_NOTIFICATION_ID = "notif-id";

    String PARAM_NOTIFICATION_DATE = "notif-date";

    String PARAM_NOTIFICATION_SMALL_ICON = "notif-sm-icon";
    String PARAM_NOTIFICATION_CONTENT_TITLE = "notif-ct-title";
    String PARAM_NOTIFICATION_CONTENT_BODY = "notif-ct-body";

    String PARAM_NOTIFICATION_CATEGORY = "notif-category";
    String PARAM_NOTIFICATION_IMPORTANCE = "notif-importance";
    String PARAM_NOTIFICATION_AUTO_CANCEL = "notif-auto-cancel";

    String PARAM_NOTIFICATION_EVENT = "notif-event";
    String PARAM_NOTIFICATION_EVENT_TYPE = "notif-event-type";

    String PARAM_ERROR = "error";

    String PARAM_CANCELLED = "cancelled";
    String PARAM_NOTIFICATION_REQUEST_ID = "notif-rqid";
    String PARAM_NOTIFICATION_CONTENT = "notif-content";
    String PARAM_NOTIFICATION_RESULT = "notif-result";
    String PARAM_NOTIFICATION_ACTION = "notif-action";
    /**
     * Holds the nested Bundle made by mapToBundle from the notification's data map.
     */
    String PARAM_NOTIFICATION_DATA = "notif-data";
    String PARAM_NOTIFICATION_PREVENT_DEFAULT = "notif-prevent-default";
    String PARAM_NOTIFICATION_ACTIVITY_INTENT = "notif-activity-intent";

    String PARAM_NOTIFICATION_IDS = "notif-ids";

    String ACTION_NOTIFICATION = "com.bralerix.app.notification.NOTIFICATION";
    String ACTION_NOTIFICATION_SERVICE = "com.bralerix.app.notification.NOTIFICATION_SERVICE";

    int COMMAND_NOTIFY_NOTIFICATION = 1;
    int COMMAND_SCHEDULE_NOTIFICATION = 2;
    int COMMAND_CANCEL_NOTIFICATION = 3;
    int COMMAND_OPEN_NOTIFICATION = 4;
    int COMMAND_DELETE_NOTIFICATION = 5;
    int COMMAND_NOTIFICATION_EVENT = 6;
    int COMMAND_RESULT = 7;

    int REQUEST_CODE_SCHEDULE = 1;
    int REQUEST_CODE_CONTENT = 2;
    int REQUEST_CODE_OPEN = 3;
    int REQUEST_CODE_DELETE = 4;

}
