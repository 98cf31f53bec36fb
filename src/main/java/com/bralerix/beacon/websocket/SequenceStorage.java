package com.bralerix.beacon.websocket;

/**
 * Stores the sequence id for subsequent reconnects to catch up on missed messages
 */
public interface SequenceStorage {
	/**
	 * A value of 0 or less means no id is sent on connect.
	 */
	public int getSequenceId();
	
	public void putSequenceId(int sequenceId);
}
