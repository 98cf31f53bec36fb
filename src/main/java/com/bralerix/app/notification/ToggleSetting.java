/*
 * Three states for a feature toggle: enabled, disabled, or unsupported.
 */
package com.bralerix.app.notification;

public enum ToggleSetting {
    enabled,
    disabled,
    unsupported;

    private ToggleSetting() {
    }
}
