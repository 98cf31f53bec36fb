/*
 * Keeps the last sequence id in a field that starts at zero, for this object's lifetime only.
 */
package com.bralerix.beacon.websocket;

public class MemorySequenceStorage implements SequenceStorage {
	private int sequenceId;

	@Override
	public int getSequenceId() {
		return sequenceId;
	}

	@Override
	public void putSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

}
