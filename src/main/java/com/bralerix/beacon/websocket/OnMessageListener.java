/*
 * Receives each message body after BeaconWebSocket strips any leading sequence id.
 */
package com.bralerix.beacon.websocket;

public interface OnMessageListener {
	public void onMessage(String message);
}
