/*
 * Public static pass-through that registers a remote-notification-received handler with OneSignal.
 */
package com.onesignal;

public class OneSignalProxy {
	public static void setRemoteNotificationReceivedHandler(OneSignal.OSRemoteNotificationReceivedHandler handler) {
		OneSignal.setRemoteNotificationReceivedHandler(handler);
	}
}
