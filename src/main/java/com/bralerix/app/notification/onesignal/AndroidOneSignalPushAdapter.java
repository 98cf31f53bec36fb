/*
 * Bridges the OneSignal Android SDK to the app's push notification interface. Callers build an
 * adapter with of, may set the unsubscribe option and handlers, then call init to register SDK
 * callbacks and initialize with the context and app id, then call start to report the current
 * device state. Opened, foreground and remote notifications are turned into NotificationGroup
 * events through OneSignalUtils and passed to the action or received handler. Subscription changes
 * go to the instance info handler as PushInstanceInfo. Handlers are read when each callback fires,
 * so one set after init still receives later events.
 */
package com.bralerix.app.notification.onesignal;

import android.content.Context;

import com.onesignal.OSDeviceState;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionState;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;
import com.onesignal.OneSignalProxy;
import com.bralerix.app.notification.NotificationActionEvent;
import com.bralerix.app.notification.NotificationActionHandler;
import com.bralerix.app.notification.NotificationGroup;
import com.bralerix.app.notification.NotificationOptions;
import com.bralerix.app.notification.NotificationReceivedEvent;
import com.bralerix.app.notification.NotificationReceivedHandler;
import com.bralerix.app.notification.PermissionStatus;
import com.bralerix.app.notification.PushInstanceInfo;
import com.bralerix.app.notification.PushInstanceInfoHandler;
import com.bralerix.app.notification.PushNotificationAdapter;
import com.bralerix.app.notification.concurrent.CompletableResult;
import com.bralerix.app.notification.concurrent.FutureResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AndroidOneSignalPushAdapter implements PushNotificationAdapter {

  private static final Logger log = LoggerFactory.getLogger(AndroidOneSignalPushAdapter.class);

  private final Context context;
  private final String appId;
  /**
   * Defaults to true and is only read in init, so it must be set before that call to reach the
   * SDK.
   */
  private boolean unsubscribeWhenNotificationsAreDisabled = true;
  private NotificationActionHandler notificationActionHandler;
  private NotificationReceivedHandler notificationReceivedHandler;
  private PushInstanceInfoHandler pushInstanceInfoHandler;
  /**
   * Holds the observer that init registers with the SDK.
   */
  private SubscriptionHandler subscriptionHandler;

  /**
   * Private, so instances come from of. Both arguments are required, and a null raises
   * IllegalArgumentException.
   */
  private AndroidOneSignalPushAdapter(final Context context, final String appId) {
    if (context == null) {
      throw new IllegalArgumentException("Context must not be null.");
    }
    this.context = context;
    if (appId == null) {
      throw new IllegalArgumentException("appId must not be null.");
    }
    this.appId = appId;
  }

  public static AndroidOneSignalPushAdapter of(final Context context, final String appId) {
    return new AndroidOneSignalPushAdapter(context, appId);
  }

  /**
   * Returns this so it can be chained after of and before init.
   */
  public AndroidOneSignalPushAdapter unsubscribeWhenNotificationsAreDisabled(boolean unsubscribeWhenNotificationsAreDisabled) {
    this.unsubscribeWhenNotificationsAreDisabled = unsubscribeWhenNotificationsAreDisabled;
    return this;
  }

  @Override
  public void setNotificationActionHandler(NotificationActionHandler notificationActionHandler) {
    this.notificationActionHandler = notificationActionHandler;
  }

  @Override
  public void setNotificationReceivedHandler(NotificationReceivedHandler notificationReceivedHandler) {
    this.notificationReceivedHandler = notificationReceivedHandler;
  }

  @Override
  public void setPushInstanceInfoHandler(PushInstanceInfoHandler pushInstanceInfoHandler) {
    this.pushInstanceInfoHandler = pushInstanceInfoHandler;
  }

  @Override
  public void init() {
    // Callbacks and the unsubscribe option are set up before the SDK is initialized with the
    // context and app id. The subscription observer is added last.
    OneSignal.setNotificationOpenedHandler(new OpenHandler());
    OneSignal.setNotificationWillShowInForegroundHandler(new ReceivedHandler());
    OneSignal.unsubscribeWhenNotificationsAreDisabled(unsubscribeWhenNotificationsAreDisabled);
    OneSignalProxy.setRemoteNotificationReceivedHandler(new RemoteReceivedHandler());
    OneSignal.initWithContext(context);
    OneSignal.setAppId(appId);
    OneSignal.addSubscriptionObserver(subscriptionHandler = new SubscriptionHandler());
  }

  @Override
  public void start() {
    // Reports the SDK's current state once; later changes arrive through SubscriptionHandler.
    // Nothing is reported when the SDK has no device state yet or no info handler is set.
    OSDeviceState deviceState = OneSignal.getDeviceState();
    if (deviceState != null && pushInstanceInfoHandler != null) {
      PushInstanceInfo info = PushInstanceInfo.builder()
          .pushServiceName("onesignal")
          .pushIdentifier(deviceState.getUserId())
          .pushToken(deviceState.getPushToken())
          .subscribed(deviceState.isSubscribed())
          .build();
      pushInstanceInfoHandler.onPushInstanceInfoChange(info);
    }
  }

  /**
   * Builds the same PushInstanceInfo as start, but from a subscription state. The service name is
   * always onesignal.
   */
  private void onSubscriptionState(OSSubscriptionState state) {
    if (pushInstanceInfoHandler != null) {
      PushInstanceInfo info = PushInstanceInfo.builder()
          .pushServiceName("onesignal")
          .pushIdentifier(state.getUserId())
          .pushToken(state.getPushToken())
          .subscribed(state.isSubscribed())
          .build();
      pushInstanceInfoHandler.onPushInstanceInfoChange(info);
    }
  }

  @Override
  public FutureResult<PermissionStatus> requestPermission(NotificationOptions options) {
    // Completes immediately with granted, so join returns at once and a consumer passed to then is
    // called inside that call.
    CompletableResult<PermissionStatus> result = new CompletableResult<>();
    result.complete(PermissionStatus.granted);
    return result;
  }

  private class OpenHandler implements  OneSignal.OSNotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
      log.debug("Notification opened");
      if (notificationActionHandler != null) {
        NotificationGroup group = OneSignalUtils.toNotificationGroup(result.getNotification());
        String actionId;
        // Only an ActionTaken action gives its own action id. Any other action type reports the
        // action id default.
        if (result.getAction().getType() == OSNotificationAction.ActionType.ActionTaken) {
          actionId = result.getAction().getActionId();
        } else {
          actionId =  "default";
        }
        NotificationActionEvent event = new NotificationActionEvent(group, actionId);
        notificationActionHandler.onNotificationAction(event);
      }
    }
  }


  private class ReceivedHandler implements OneSignal.OSNotificationWillShowInForegroundHandler {
    @Override
    public void notificationWillShowInForeground(OSNotificationReceivedEvent result) {
      log.debug("Notification received");
      if (notificationReceivedHandler != null) {
        NotificationGroup group = OneSignalUtils.toNotificationGroup(result.getNotification());
        // The event time is the local clock when the SDK calls back, not when the notification was
        // sent.
        NotificationReceivedEvent event = new NotificationReceivedEvent(group, System.currentTimeMillis());
        notificationReceivedHandler.onNotificationReceived(event);
      }
    }
  }

  /**
   * Produces the same NotificationReceivedEvent shape as ReceivedHandler, so the received handler
   * cannot tell which of the two paths delivered it.
   */
  private class RemoteReceivedHandler implements OneSignal.OSRemoteNotificationReceivedHandler {
    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent result) {
      log.debug("Remote Notification received");
      if (notificationReceivedHandler != null) {
        NotificationGroup group = OneSignalUtils.toNotificationGroup(result.getNotification());
        NotificationReceivedEvent event = new NotificationReceivedEvent(group, System.currentTimeMillis());
        notificationReceivedHandler.onNotificationReceived(event);
      }
    }
  }

  /**
   * Forwards only the new state. A null new state is logged and dropped.
   */
  private class SubscriptionHandler implements OSSubscriptionObserver {
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
      OSSubscriptionState to = stateChanges.getTo();
      log.debug("Subscription changed. state={}", to);
      if (to != null) {
        onSubscriptionState(to);
      }
    }
  }
}
