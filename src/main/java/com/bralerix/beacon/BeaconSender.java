package com.bralerix.beacon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** A Beacon push notification sender. This is a utility class for sending
 * Beacon push notifications from a server. Send methods block until
 * the data to be sent is resolved and the complete message is sent to
 * the Beacon api server.
 */
public class BeaconSender {

  /** The constant String for api send to channel. */
  private final static String SEND_CHANNEL_URI = "/1.0.0/%1$s/channels/%2$s";

  /** The constant String for api send to user. */
  private final static String SEND_USER_URI = "/1.0.0/%1$s/users/%2$s";

  /** The constant String for api secret key header fieldname. */
  private static final String HEADER_SECRET_KEY = "X-Beacon-Secret-Key";
  
  /** The host to send the pushed directed at either a user or a channel to. */
  private String host = "api.beaconpush.com";
  
  /**
   * The api key for the sphere to send push notifications to.
   * <p>
   * When sending messages to a channel or user an apiKey and secretKey that match
   * the Sphere to be targeted must be supplied.
   */
  private String apiKey;
  
  /**
   * The secret key for the sphere to send push notifications to.
   * <p>
   * When sending messages to a channel or user an apiKey and secretKey that match
   * the Sphere to be targeted must be supplied.
   */
  private String secretKey;
  
  /**
   * Indicates whether or not to include the Content-Length header on the request.
   * <p>
   * This is on by default. When switched off the request is sent without an
   * explicit Content-Length header.
   */
  private boolean includeContentLengthHeader = true;
  
  /**
   * Instantiates a new beacon sender.
   * 
   * @param apiKey the api key for the sphere to send push notifications to
   * @param secretKey the secret key for the sphere to send push notifications to
   */
  public BeaconSender(String apiKey, String secretKey) {
    this.apiKey = apiKey;
    this.secretKey = secretKey;
  }

  /**
   * Sends the specified message to the user.
   * 
   * @param userId the user id
   * @param message the message
   * 
   * @return A boolean representing whether or not one or more clients were sent the message
   * 
   * @throws BeaconException if an error occurs
   */
  public boolean sendToUser(String userId, String message) throws BeaconException {
    return send(String.format(SEND_USER_URI, apiKey, userId), message);
  }

  /**
   * Sends the specified message to the channel.
   * 
   * @param channel the channel name
   * @param message the message
   * 
   * @return A boolean representing whether or not one or more clients were sent the message
   * 
   * @throws BeaconException if an error occurs
   */
  public boolean sendToChannel(String channel, String message) throws BeaconException {
    return send(String.format(SEND_CHANNEL_URI, apiKey, channel), message);
  }

  /**
   * Sends the specified message.
   * 
   * @param path the path
   * @param message the message
   * 
   * @return A boolean representing whether or not one or more clients were sent the message
   * 
   * @throws BeaconException the beacon exception
   */
  protected boolean send(String path, String message) throws BeaconException {

    try {

      // Connect to the Beacon Api server
      URL url = new URL("https://" + host + path);
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();

      // Set some properties for the request
      connection.setUseCaches(false);
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      
      // Set the request headers
      byte[] body = message.getBytes("UTF-8");
      connection.setRequestProperty("Content-Type", "text/plain");
      if (includeContentLengthHeader) {
        connection.setRequestProperty("Content-Length", Integer.toString(body.length));
      }
      connection.setRequestProperty(HEADER_SECRET_KEY, secretKey);

      try {

        // Write the message
        OutputStream output = connection.getOutputStream();
        try {
          output.write(body);
        } finally {
          output.close();
        }

        // Parse the response and return whether or not any clients were sent the message
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()),
          128);
        try {
          java.util.Scanner scanner = new java.util.Scanner(reader).useDelimiter("\\A");
          JSONObject json = new JSONObject(new JSONTokener(scanner.hasNext() ? scanner.next() : ""));
          int messagesSent = json.optInt("messages_sent");
          return messagesSent > 0;
        } catch (JSONException e) {
          throw new BeaconException("Cannot parse result.", BeaconException.ErrorCode.InternalError, e);
        } finally {
          reader.close();
        }

      } finally {
        connection.disconnect();
      }

    } catch (IOException e) {
      throw new BeaconException("Cannot connect to endpoint.", BeaconException.ErrorCode.CannotConnect, e);
    }
  }
  
  /**
   * Checks if is include content length http header.
   * 
   * @return the bool
   */
  public boolean isIncludeContentLengthHeader() {
    return includeContentLengthHeader;
  }

  /**
   * Sets whether or not to include content length http header.
   * 
   * @param includeContentLengthHeader the new include content length http header
   */
  public void setIncludeContentLengthHeader(boolean includeContentLengthHeader) {
    this.includeContentLengthHeader = includeContentLengthHeader;
  }
  
}
