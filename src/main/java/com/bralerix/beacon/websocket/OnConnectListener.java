/*
 * Callbacks BeaconWebSocket invokes when its socket becomes ready and when it closes.
 */
package com.bralerix.beacon.websocket;

public interface OnConnectListener {
	public void onConnected();
	
	public void onDisconnected();
}
