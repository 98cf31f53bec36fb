package com.bralerix.beacon;

/**
 * Implementations of this interface are used to persist the last known beacon sequence id to a more permenent
 * storage area such as a persistent file or a database.
 * This ensures that when the process is restarted any missed beacon messages can be retrieved.
 */
public interface SequenceStorage {

  /**
   * Attempts to save the specified beacon {@code sequenceId}.
   *
   * @param sequenceId the last recieved beacon sequence id that is to be saved
   *
   * @return {@code true} if successful, {@code false} otherwise
   */
  boolean saveSequenceId(String sequenceId);

  /**
   * Loads the last known beacon sequence id.
   *
   * @return the last known beacon sequence id;
   */
  String restoreSequenceId();
}
