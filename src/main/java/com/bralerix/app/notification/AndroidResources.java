package com.bralerix.app.notification;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Map of Android resource names to resource ids.
 */
public class AndroidResources {

    public static Builder builder() {
        return new Builder();
    }

    private static final Logger log = LoggerFactory.getLogger(AndroidResources.class);
    private final Map<String, Integer> resourceIdMap;

    /**
     * The instance is obtained only through builder().
     */
    private AndroidResources(Map<String, Integer> resourceIdMap) {
        this.resourceIdMap = resourceIdMap;
    }

    /**
     * Returns the resource id that is registered with the given name.
     *
     * @param name The name of the registered resource.
     * @return The registered resource id, or 0 if no resource id is registered.
     */
    public int getResourceId(String name) {
        // Missing names are logged and yield 0, so a wrong icon name shows up only in the log.
        Integer resourceId = resourceIdMap.get(name);
        if (resourceId == null) {
            log.warn("Resource name is not registered with AndroidResources.  name={}", name);
            return 0;
        }
        return resourceId;
    }

    public static class Builder {
        private Map<String, Integer> resourceIdMap = new HashMap<>();

        private Builder() {

        }

        /**
         *
         * @param name The resource name
         * @param resourceId The resource id.
         * @return The Builder object.
         */
        public Builder add(String name, int resourceId) {
            // Adding a name again replaces its earlier id.
            resourceIdMap.put(name, resourceId);
            return this;
        }

        public AndroidResources build() {
            return new AndroidResources(resourceIdMap);
        }

    }
}
