package com.bralerix.beacon;

import java.io.IOException;

/**
 * A common interface for beacon pushes.
 * <p>
 * This interface abstracts the connection for pushes.
 */
public interface Beacon {

	/**
	 * Implementations may start background work here; close() ends it.
	 */
	void connect() throws IOException;
	void close()   throws IOException;

	String getApiKey();
	String getChannel();
	String getClientId();

	/**
	 * Identifies where the next poll resumes after the last received message.
	 */
	String getSequenceId();

	/**
	 * Listeners receive connect, disconnect and failure events from the connection.
	 */
	void setOnConnectListener(OnConnectListener onConnectListener);
	OnConnectListener getOnConnectListener();

	void setOnMessageListener(OnMessageListener onMessageListener);
	OnMessageListener getOnMessageListener();
}
