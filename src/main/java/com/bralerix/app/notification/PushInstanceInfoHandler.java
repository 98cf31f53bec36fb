/*
 * Single-method callback to which PushInstanceInfo values are passed.
 */
package com.bralerix.app.notification;

public interface PushInstanceInfoHandler {
    void onPushInstanceInfoChange(PushInstanceInfo info);
}
