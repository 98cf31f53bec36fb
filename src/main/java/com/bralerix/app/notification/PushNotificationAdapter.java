/*
 * Contract for a push adapter: init and start it, register action, received and push-info
 * handlers, and request permission with given options, answered through a FutureResult.
 */
package com.bralerix.app.notification;

import com.bralerix.app.notification.concurrent.FutureResult;

public interface PushNotificationAdapter {
    void init();

    void start();

    void setNotificationActionHandler(NotificationActionHandler handler);

    void setNotificationReceivedHandler(NotificationReceivedHandler handler);

    void setPushInstanceInfoHandler(PushInstanceInfoHandler handler);

    FutureResult<PermissionStatus> requestPermission(NotificationOptions options);
}
