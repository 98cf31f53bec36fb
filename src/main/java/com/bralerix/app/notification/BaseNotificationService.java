/*
 * Supplies default service behaviour and holds notification events back until start is called.
 * Before start, both handler getters return one shared queue, so events fired through
 * fireOnNotificationReceived and fireOnNotificationAction are stored. start calls the onStarted
 * hook, replays the queue to the handlers set by then and drops it. After that, events go straight
 * to the handlers. Operations with no platform behind them complete at once: permission granted,
 * schedule with a null id, cancel with true.
 */
package com.bralerix.app.notification;

import com.bralerix.app.notification.concurrent.CompletableResult;
import com.bralerix.app.notification.concurrent.FutureResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseNotificationService implements NotificationService {

    private static final Logger log = LoggerFactory.getLogger(BaseNotificationService.class);

    private boolean started;
    private QueuedNotificationHandler queuedNotificationHandler = new QueuedNotificationHandler();
    private NotificationActionHandler notificationActionHandler;
    private NotificationReceivedHandler notificationReceivedHandler;

    @Override
    public void start() {
        // Runs once; later calls return at once, and the queue is already gone.
        if (started) {
            return;
        }
        started = true;
        onStarted();

        // Queued events of a kind whose handler is still unset here are never delivered; they are
        // discarded with the queue.
        if (queuedNotificationHandler != null) {
            if (notificationReceivedHandler != null) {
                queuedNotificationHandler.flush(notificationReceivedHandler);
            }
            if (notificationActionHandler != null) {
                queuedNotificationHandler.flush(notificationActionHandler);
            }
        }


        // From here on the getters return the real handlers. These may be null, and then the fire
        // methods drop the event.
        queuedNotificationHandler = null;
    }

    protected void onStarted() {

    }

    @Override
    public void setNotificationActionHandler(NotificationActionHandler actionHandler) {
        this.notificationActionHandler = actionHandler;
    }


    @Override
    public void setNotificationReceivedHandler(NotificationReceivedHandler receivedHandler) {
        this.notificationReceivedHandler = receivedHandler;
    }


    @Override
    public FutureResult<PermissionStatus> requestPermission(NotificationOptions options) {
        CompletableResult<PermissionStatus> result = new CompletableResult<>();
        // Nothing is asked of the user; the answer is always granted.
        result.complete(PermissionStatus.granted);
        return result;
    }

    @Override
    public FutureResult<NotificationSettings> getNotificationSettings() {
        CompletableResult<NotificationSettings> settings = new CompletableResult<>();
        settings.complete(NotificationSettings.builder().options(NotificationOptions.builder().build()).permissionStatus(PermissionStatus.granted).build());
        return settings;
    }

    @Override
    public void createNotificationCategories(List<NotificationCategory> notificationCategories) {

    }

    @Override
    public void deleteNotificationCategories(List<String> notificationCategoryIds) {

    }


    @Override
    public FutureResult<String> schedule(Notification notifications, long date) {
        CompletableResult<String> result = new CompletableResult<>();
        // The base stores nothing, so there is no id to return.
        result.complete(null);
        return result;
    }

    @Override
    public FutureResult<Boolean> cancel(List<String> notificationIdList) {
        CompletableResult<Boolean> result = new CompletableResult<>();
        result.complete(true);
        return result;
    }


    @Override
    public FutureResult<Boolean> cancel(String notificationId) {
        // Delegates to the list form, so a subclass that overrides only that form also handles
        // single ids.
        return cancel(Collections.singletonList(notificationId));
    }

    public NotificationActionHandler getNotificationActionHandler() {
        // Before start this returns the queue even if no handler was ever set, so no event is lost
        // to a late setter.
        return started ? notificationActionHandler : queuedNotificationHandler;
    }

    public NotificationReceivedHandler getNotificationReceivedHandler() {
        return started ? notificationReceivedHandler : queuedNotificationHandler;
    }

    protected void fireOnNotificationReceived(NotificationReceivedEvent event) {
        NotificationReceivedHandler handler = getNotificationReceivedHandler();
        if (handler != null) {
            handler.onNotificationReceived(event);
        }
    }

    protected void fireOnNotificationAction(NotificationActionEvent actionEvent) {
        NotificationActionHandler handler = getNotificationActionHandler();
        if (handler != null) {
            handler.onNotificationAction(actionEvent);
        }
    }


    /**
     * Implements both handler types so one object stands in for both until start.
     */
    private class QueuedNotificationHandler implements NotificationActionHandler, NotificationReceivedHandler {

        private List<NotificationActionEvent> actionEvents = new ArrayList<>();
        private List<NotificationReceivedEvent> receivedEvents = new ArrayList<>();

        @Override
        public void onNotificationReceived(NotificationReceivedEvent event) {
            log.info("Queuing received event. {}", event);
            this.receivedEvents.add(event);
        }

        @Override
        public void onNotificationAction(NotificationActionEvent event) {
            log.info("Queuing action event. {}", event);
            actionEvents.add(event);
        }

        /**
         * Replays in the order events were queued, then clears the list even when no handler is
         * given.
         */
        public void flush(NotificationReceivedHandler received) {
            if (received != null) {
                for (NotificationReceivedEvent event: receivedEvents) {
                    received.onNotificationReceived(event);
                }
            }
            receivedEvents.clear();
        }

        public void flush(NotificationActionHandler action) {
            if (action != null) {
                for (NotificationActionEvent event: actionEvents) {
                    action.onNotificationAction(event);
                }
            }
            actionEvents.clear();
        }

    }

}
