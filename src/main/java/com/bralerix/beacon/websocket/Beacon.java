/*
 * Client contract for a beacon connection: connect and disconnect it, ping the server, register
 * listeners for messages and connection changes, and read its host, port, key, client id and
 * channel.
 */
package com.bralerix.beacon.websocket;

import java.io.IOException;

public interface Beacon {
	public void connect() throws IOException;
	
	public void disconnect() throws IOException;
	
	public void ping();

	public OnMessageListener getOnMessageListener();
	
	public void setOnMessageListener(OnMessageListener onMessageListener);
	
	public OnConnectListener getOnConnectListener();
	
	public void setOnConnectListener(OnConnectListener onConnectListener);
	
	public String getHost();

	public int getPort();

	public String getApiKey();

	public String getClientId();

	public String getChannel();

}
