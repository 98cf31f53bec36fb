/*
 * Contract for a notification service: start it, request permission, read settings, register
 * action, received and push-info handlers, schedule or cancel notifications by id, and create or
 * delete categories. Permission, settings, scheduling and cancelling each return a FutureResult.
 */
package com.bralerix.app.notification;

import com.bralerix.app.notification.concurrent.FutureResult;

import java.util.List;

public interface NotificationService {
    void start();

    FutureResult<PermissionStatus> requestPermission(NotificationOptions options);

    FutureResult<NotificationSettings> getNotificationSettings();

    void setNotificationActionHandler(NotificationActionHandler handler);

    void setNotificationReceivedHandler(NotificationReceivedHandler handler);

    void setPushInstanceInfoHandler(PushInstanceInfoHandler handler);

    FutureResult<String> schedule(Notification notification, long time);

    FutureResult<Boolean> cancel(String notificationId);

    FutureResult<Boolean> cancel(List<String> notificationIds);

    void createNotificationCategories(List<NotificationCategory> categories);

    void deleteNotificationCategories(List<String> categoryIds);
}
