package com.bralerix.app.analytics;

/**
 * Property keys that the AnalyticsEvent shortcut methods use.
 */
public interface EventParams {

    /**
     * content_type (string)
     * Category of the content.
     */
    String CONTENT_TYPE = "content_type";

    /**
     * item_id (string)
     * Identifier of the item.
     */
    String ITEM_ID = "item_id";

    /**
     * item_name (string)
     * Name of the item.
     */
    String ITEM_NAME = "item_name";

    /**
     * location (string)
     */
    String LOCATION = "location";

}
