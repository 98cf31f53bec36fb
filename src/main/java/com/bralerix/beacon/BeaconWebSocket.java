package com.bralerix.beacon;

import com.bralerix.websocket.WebSocket;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Beacon WebSocket object.
 * <p>
 * Pass your beacon api key, client id and subscribed channel.
 * <p>
 * Attach a {@code OnMessageListener} for each message received from beacon and a
 * {@code OnConnectListener} for connection status events.
 * <p>
 * Automatically reconnects to beacon when disconnected.
 * <p>
 * Sequence IDs are maintained so that you don't miss any messages.
 * 
 */
public class BeaconWebSocket implements Beacon {

  /**
   * The uri template for the beacon server.
   */
  private static final String URI_TEMPLATE = "ws://beaconpush.com/spheres/%1$s/users/%2$s?authToken=t&channels=%3$s";

  /** The log. */
  private static final Logger log = Logger.getLogger(BeaconWebSocket.class.getName());

  /** The reconnection delays. */
  private static final int[] RECONNECT_DELAYS = new int[] {
    500, 2000, 5000, 10000, 20000, 1 * 60000, 2 * 60000, 5 * 60000, 10 * 60000, 20 * 60000,
    40 * 60000, 80 * 60000, 160 * 60000
  };

  /** The character used to delimit the body of the supplied data with the sequence id. */
  private static final char DELIMITER = '|';

  /** The message used to ping the beacon server. */
  private static final String PING_MESSAGE = "__PING__";

  /** The message received from the beacon server when ping is received. */
  private static final String PONG_MESSAGE = "__PONG__";

  /** The WebSocket object so that one can be created for each socket connecion. */
  private WebSocket mWebSocket;

  /**
   * The uri to be used for the beacon server connection.
   * <p>
   * The sequence id may be appended for reconnections.
   */
  private URI mUri;

  /**
   * The current beacon sequence id.
   * <p>
   * The sequence id is received for each delimited message received. Once first received,
   * this is then used with any reconnections.
   */
  private String mSequenceId;

  /**
   * The beacon key for this application connection.
   */
  private String mApiKey;

  /**
   * The beacon client id for this application connection.
   */
  private String mClientId;

  /**
   * The beacon channel for this application connection.
   */
  private String mChannel;

  /**
   * The event handler for connect and disconnect events.
   */
  private OnConnectListener onConnectListener;

  /**
   * The event handler for received messages.
   */
  private OnMessageListener onMessageListener;

  /**
   * The {@code BeaconHandler} used to connect and receive message from the beacon server.
   */
  private BeaconHandler mHandler;

  /**
   * A counter used to store the number of connection retries.
   * <p>
   * if a connection fails or is closed this value will increment and the next wait time before
   * attempting to reconnect will be calculated by looking up the value in the {@code RECONNECT_DELAYS} array.
   */
  private int mRetries;

  /**
   * Instantiates a new {@code BeaconWebSocket} using the specified beacon api key {@code apiKey}.
   *
   * @param apiKey  the beacon api key.
   * @param clientId  the beacon client id.
   * @param channel the beacon channel.
   *
   * @throws IOException Signals that an I/O exception has occurred.
   */
  public BeaconWebSocket(String apiKey, String clientId, String channel) throws IOException {

    // With no sequence id, the first connection omits the sequenceId parameter until a delimited
    // message supplies one.
    this(apiKey, clientId, channel, null);

  }

  /**
   * Instantiates a new {@code BeaconWebSocket} using the specified beacon api key {@code apiKey} and sequence id.
   *
   * @param apiKey  the beacon api key.
   * @param clientId  the beacon client id.
   * @param channel the beacon channel.
   * @param sequenceId the beacon sequence id
   *
   * @throws IOException Signals that an I/O exception has occurred.
   */
  public BeaconWebSocket(String apiKey, String clientId, String channel, String sequenceId) throws IOException {
    try {

      this.mApiKey = apiKey;
      // The client id and channel are form-encoded because they go into the URI, so a space
      // becomes '+'. The api key is inserted without encoding.
      this.mClientId = URLEncoder.encode(clientId, "UTF-8");
      this.mChannel = URLEncoder.encode(channel, "UTF-8");
      this.mSequenceId = sequenceId;
      this.mUri = new URI(String.format(URI_TEMPLATE, apiKey, mClientId, mChannel));

    } catch (UnsupportedEncodingException e) {
      throw new IOException("Cannot construct uri", e);
    } catch (URISyntaxException e) {
      throw new IOException("Cannot construct uri", e);
    }
  }

  /**
   * Connects to the beacon server streaming service.
   */
  @Override
  public void connect() throws IOException {
    // A second connect while a handler exists does nothing. After close, connect starts a fresh
    // handler thread.
    if (mHandler == null) {
      mHandler = new BeaconHandler();
      mHandler.start();
    }
  }

  /**
   * Closes the connection to the beacon server streaming service.
   */
  @Override
  public void close() throws IOException {
    if (mHandler != null) {
      log.info("Closing.");
      mHandler.close();
      // Clearing the handler lets a later connect start a new thread instead of being ignored.
      mHandler = null;
    }
  }

  /**
   * Calls the on connected callback.
   */
  public void onConnected() {
    log.info("Connected.");
    // Copying the field to a local means a concurrent setter cannot null it between the check and
    // the call.
    OnConnectListener onConnectListener = this.onConnectListener;
    if (onConnectListener != null)
      onConnectListener.onConnected();
  }

  /**
   * Calls the on disconnected callback.
   */
  public void onDisconnected() {
    log.info("Disconnected.");
    OnConnectListener onConnectListener = this.onConnectListener;
    if (onConnectListener != null)
      onConnectListener.onDisconnected();
  }

  /**
   * Calls the on message callback.
   */
  public void onMessage(String message) {
    log.fine(message);
    OnMessageListener onMessageListener = this.onMessageListener;
    if (onMessageListener != null)
      onMessageListener.onMessage(message);
  }

  @Override
  public OnConnectListener getOnConnectListener() {
    return onConnectListener;
  }

  @Override
  public void setOnConnectListener(OnConnectListener onConnectListener) {
    this.onConnectListener = onConnectListener;
  }

  @Override
  public OnMessageListener getOnMessageListener() {
    return onMessageListener;
  }

  @Override
  public void setOnMessageListener(OnMessageListener onMessageListener) {
    this.onMessageListener = onMessageListener;
  }

  @Override
  public String getSequenceId() {
    String sequenceId = mSequenceId;
    // "0" is returned while no sequence id has been received or supplied.
    return sequenceId != null ? sequenceId : "0";
  }

  @Override
  public String getApiKey() {
    return mApiKey;
  }

  @Override
  public String getClientId() {
    return mClientId;
  }

  @Override
  public String getChannel() {
    return mChannel;
  }

  /**
   * The main method. Used for testing.
   */
  public static void main(String[] args) throws Exception {

    final BeaconWebSocket beacon = new BeaconWebSocket("YOUR_API_KEY", guid(), "testchannel");
    beacon.setOnMessageListener(new OnMessageListener() {
      int count = 0;
      @Override
      public void onMessage(String message) {
        System.out.println(new Date() + " " + message);
      }
    });

    beacon.connect();

    BeaconSender sender = new BeaconSender("YOUR_API_KEY", "YOUR_SECRET_KEY");

    sender.sendToChannel("testchannel", "{ \"hello\" : \"world\" }");

    // Sleeps 65 minutes, long enough for several heartbeat timeouts and reconnects before the
    // second send.
    Thread.sleep(65 * 60 * 1000);

    sender.sendToChannel("testchannel", "{ \"hello\" : \"world\" }");

  }

  /**
   * Produces a new unique guid.
   *
   * @return the string representing the guid
   */
  public static String guid() {
    StringBuilder sb = new StringBuilder();
    Random random = new Random();
    // Each of the 20 iterations appends one hex digit 0-f, giving a 20-character id such as
    // "3fa09c…". Uniqueness is only probabilistic.
    for (int i = 0; i < 20; i++) {
      sb.append(Integer.toString(random.nextInt(16), 16));
    }
    return sb.toString();
  }


  /**
   * Used to connect and handle socket events from beacon.
   */
  private class BeaconHandler extends Thread {

    /**
     * Whether or not this handler is currently running.
     */
    private volatile boolean running;

    /**
     * Whether or not this handler is currently waiting for the heartbeat from the beacon server.
     */
    private boolean waitingForHeartbeat;

    /**
     * Instantiates a new beacon handler.
     */
    public BeaconHandler() {
      // Naming the thread makes it identifiable in thread dumps and logs.
      super("BeaconWebSocket");
    }

    @Override
    public void run() {

      // Reset the retries to zero so that the next connection delay is the first value in the array
      mRetries = 0;

      // Set the running status to true so that this handler will continue to process messages
      running = true;

      while (running) {
        try {

          // Each attempt starts from the base URI, so a sequence id is never appended twice.
          URI uri = mUri;

          // If the last message we were sent had a sequence id we will have stored it in the mSequenceId
          // variable which is then used when generating the url for the beacon server
          if (mSequenceId != null) {
            try {
              // The template already has a query string, hence '&'. The latest sequence id is read
              // on every attempt, so reconnects resume after the last delimited message.
              uri = new URI(mUri.toString() + "&sequenceId=" + mSequenceId);
            } catch (URISyntaxException e) {
              // If appending fails, the connection proceeds without a sequence id.
              log.fine("Cannot construct beacon uri with sequenceId.");
            }
          }

          // Connect to the beacon server.
          // Note that we do not send an api key for this connection as the api key is in the uri
          if (log.isLoggable(Level.INFO)) {
            log.info("Connecting to " + uri);
          }
          // A new WebSocket is created for every attempt. The field is reassigned so close()
          // reaches the current socket.
          mWebSocket = new WebSocket(uri);
          mWebSocket.connect();
          try {

            // Reset our retries as the connection succeeded
            mRetries = 0;

            // Send an initial ping
            mWebSocket.send(PING_MESSAGE);

            // Wait for incoming messages, will only finish when the connection is lost or closed
            processMessages();

          } finally {

            // if we exit the above loop the socket has closed
            onDisconnected();
            // onDisconnected fires only for connections that succeeded. A failed connect throws
            // before this try block and only logs.
            mWebSocket.close();

          }

        } catch (IOException e) {

          if (log.isLoggable(Level.INFO)) {
            log.info("Connection failed.");
          }

        }

        // Wait for a retry timeout
        if (running) {
          // Incremented before waiting, so the first wait after any failure or disconnect uses
          // index 0 (500 ms).
          mRetries++;
          waitForRetryTimeout();
        }
      }
      log.info("Finished.");
    }

    /**
     * Waits for the timeout.
     */
    private void waitForRetryTimeout() {
      int retryTimeout;
      // mRetries is at least 1 here, so the index is mRetries - 1. For example, 3 gives 5000 ms,
      // and from the 13th retry on the delay stays at 160 minutes.
      if (mRetries - 1 < RECONNECT_DELAYS.length) {
        retryTimeout = RECONNECT_DELAYS[mRetries - 1];
      } else {
        retryTimeout = RECONNECT_DELAYS[RECONNECT_DELAYS.length - 1];
      }

      try {
        if (log.isLoggable(Level.INFO)) {
          log.info("Retrying connection in " + (retryTimeout / 1000.0f) + " seconds...");
        }
        // close() interrupts this sleep. The outer loop then sees running as false and exits
        // instead of reconnecting.
        Thread.sleep(retryTimeout);
      } catch (InterruptedException e) {
        log.log(Level.FINE, "Retry wait was interrupted.", e);
      }
    }

    /**
     * Closes this handler and the connection with the beacon server.
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public void close() throws IOException {
      // running is cleared first so the loops exit rather than retry. Closing the socket unblocks
      // recv, and interrupt cuts short a retry sleep.
      running = false;
      mWebSocket.close();
      interrupt();
    }

    /**
     * Wait for messages from the beacon server or a timeout.
     * <p>
     * When a timeout occurs send a heartbeat and wait for a reply from the beacon server.
     * <p>
     * If no response is received a socket close is implied.
     */
    private void processMessages() throws IOException {

      try {

        // Only executed if we are still running
        while (running) {

          try {

            // Wait for the next message
            String body = mWebSocket.recv();

            // If the returned message is the pong generated from our ping then reset the heartbeat flag
            // and do nothing else as this message is not sent to our message callback
            if (body.equals(PONG_MESSAGE)) {

              // Only change the state to connected if we are changing from disconnected
              // This stops constant connected events to the callback
              if (!waitingForHeartbeat) {
                // Only a pong that answers the initial ping reports connected. A pong for a
                // heartbeat arrives with the flag set and raises no event.
                onConnected();
              }
              waitingForHeartbeat = false;

              // Pongs never reach the message listener.
              continue;

            }

            // If the message is not a pong then the message is a normal message. The remove the sequence id
            // and send the message to the message callback
            onMessage(parseBody(body));

          } catch (SocketTimeoutException e) {

            // If we are not waiting for a heartbeat send the beacon server a heartbeat
            if (! waitingForHeartbeat) {
              log.log(Level.INFO, "Sending heartbeat.");
              // The flag is set before sending, so a second consecutive timeout without a pong
              // ends the connection.
              waitingForHeartbeat = true;
              mWebSocket.send(PING_MESSAGE);
            }

            // We are now waiting for the heartbeat to arrive, if the last thing we send is
            // ever received and no more data arrives, a SocketTimeoutException will be thrown again
            // without the heartbeat flag being cleared. This flag is only cleared when a pong is received.
            else {
              log.log(Level.INFO, "Did not receive heartbeat.");
              // Two timeouts in a row with no pong between them end processing, and run() then
              // reconnects.
              break;
            }

          }

        }

      } catch (SocketException e) {

        // Socket exception only occurs when the socket closed, this is fine, just continue on
        log.log(Level.FINE, "Disconnected.", e);

      } catch (IOException e) {

        // If we are still running but got an IO exception it means we had an error reading from the socket.
        // We still have the chance to reconnect so warn about the error and continue
        if (running) {
          // After close(), the read error is expected and is not logged as a warning.
          log.log(Level.WARNING, "An error occurred reading from socket.", e);
        }

      }

      // Clear the waiting for heartbeat flag
      // as if a pong arrives for our ping or if it is not received
      // an exception will be thrown, this is how we know if we are still connected via the beacon server
      // or if the connection has reached an inactive timeout.
      waitingForHeartbeat = false;

    }

    /**
     * Parses the body for the supplied {@code message}.
     * <p>
     * There may be a sequence id delimited in the received beacon message body.
     * If this is the case the sequence id is parsed and removed and returned value is the actual body content.
     *
     * @param message the raw body
     *
     * @return the new message body with any delimited sequence id removed
     */
    public String parseBody(String message) {
      // Only the first '|' separates the sequence id. For example, "42|a|b" stores "42" and
      // delivers "a|b". A message without '|' leaves the stored id unchanged.
      int index = message.indexOf(DELIMITER);
      if (index != -1) {
        mSequenceId = message.substring(0, index);
        message = message.substring(index + 1);
      }
      return message;
    }

  }
}
