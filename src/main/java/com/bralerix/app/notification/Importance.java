/*
 * Five importance levels, declared in order from MINIMUM up to MAXIMUM.
 */
package com.bralerix.app.notification;

public enum Importance {
    MINIMUM,
    LOW,
    DEFAULT,
    HIGH,
    MAXIMUM;

    private Importance() {
    }
}
