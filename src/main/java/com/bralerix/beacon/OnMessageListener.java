package com.bralerix.beacon;

/**
 * The Interface OnMessageListener.
 * <p>
 * Each message received from beacon will be delivered via the onMessage method.
 */
public interface OnMessageListener {

  /**
   * Called whenever a message is received from the beacon server on the subscribed channel.
   * <p>
   * The delimeted sequence id is never returned to the callback.
   *
   * @param message the body of the message received
   */
  void onMessage(String message);

}
