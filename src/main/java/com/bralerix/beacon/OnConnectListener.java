package com.bralerix.beacon;

/** The Interface OnConnectListener. 
 *
 * Handles connect and disconnect events to beacon.
 */
public interface OnConnectListener {

  /**
   * Called when the socket becomes connected to the beacon server.
   */
  void onConnected();

  /**
   * Called when the socket disconnects from the beacon server.
   * <p>
   * This will only get called once and not everytime a failed attempt occurs.
   */
  void onDisconnected();

  /**
   * Called on each failed connection attempts to the beacon service
   *
   * @param e the exception that caused the failure
   */
  void onConnectionFailed(Exception e);

}
