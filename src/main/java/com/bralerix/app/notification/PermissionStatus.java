/*
 * Three permission states: granted, denied, or not yet determined.
 */
package com.bralerix.app.notification;

public enum PermissionStatus {
    granted,
    denied,
    undetermined;

    private PermissionStatus() {
    }
}
