package com.bralerix.beacon;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Long poll implementation of the {@link Beacon} interface.
 */
public class BeaconLongPoll implements Beacon {

	/** The URI format for long poll. */
	private final static String URI_TEMPLATE = "https://beaconpush.com/spheres/%1$s/users/%2$s?authToken=t&channels=%3$s";

	/** The logger instance for BeaconLongPoll. */
	private final static Logger log = Logger.getLogger(BeaconLongPoll.class.getName());

	/** Our beacon long poll handler. */
	private BeaconHandler mHandler;

	/** The events listener for connect and disconnects. */
	private OnConnectListener onConnectListener;

	/** The events listener for messages. */
	private OnMessageListener onMessageListener;

	/** Storage for the sequence ID. */
	private SequenceStorage seqStore;

	/** Current API key */
	private String mApiKey;
	/** Current channel */
	private String mChannel;
	/** Current client ID */
	private String mClientId;

	/** Current URI we are using */
	private URI mUri;

	/** Current retry counter. */
	private int mRetries;

	/** Current sequence ID */
	private String mSequenceId;

	/** Reconnection delays in ms. */
	private static final int[] RECONNECT_DELAYS = {500, 2000, 5000, 10000, 20000, 60000, 120000, 300000, 600000, 1200000, 2400000, 4800000, 9600000};

	/**
	 * Constructing the long poll.
	 *
	 * @param seqStore is used to store the sequence ID between startups
	 * @param apiKey is the API key
	 * @param clientId is the client ID to use in the client, must be unique per session
	 * @param channel is the channel to join
	 * @throws IOException
	 */
	public BeaconLongPoll(SequenceStorage seqStore, String apiKey, String clientId, String channel) throws IOException {
		super();

		try {

			this.seqStore = seqStore;
			this.mApiKey  = apiKey;
			// The encoded values are what the getters return and what the URI below is built from.
			this.mClientId   = URLEncoder.encode(clientId, "UTF-8");
			this.mChannel = URLEncoder.encode(channel, "UTF-8");

			mUri = new URI(String.format(URI_TEMPLATE, apiKey, mClientId, mChannel));

		} catch (UnsupportedEncodingException e) {
			// Both encoding and syntax failures are surfaced as IOException so callers handle a
			// single checked type.
			throw new IOException("Cannot construct uri", e);
		} catch (URISyntaxException e) {
			throw new IOException("Cannot construct uri", e);
		}
	}

	@Override
	public void connect() throws IOException {
		// A second connect() while a handler exists does nothing, so only one polling thread runs
		// at a time.
		if (mHandler == null) {
			// The polling thread is started on connect().
			mHandler = new BeaconHandler();
			mHandler.start();
		}
	}

	@Override
	public void close() throws IOException {
		if (mHandler != null) {

			if (log.isLoggable(Level.INFO)) {
				log.info("Closing.");
			}

			mHandler.close();
			// Clearing the handler lets a later connect() start a fresh thread.
			mHandler = null;
		}
	}

	/**
	 * Get next sequence id after last received message.
	 *
	 * @return a valid seqid
	 */
	@Override
	public String getSequenceId() {
		// "0" is returned before any sequence ID is known or after storage has taken it over.
		return (mSequenceId == null ? "0" : mSequenceId);
	}

	@Override
	public String getApiKey() {
		return mApiKey;
	}

	@Override
	public String getChannel() {
		return mChannel;
	}

	@Override
	public String getClientId() {
		return mClientId;
	}

	/**
	 * Generate a GUID.
	 *
	 * @return a random 20 char long hex string
	 */
	public static String guid() {
		// Each of the 20 digits is an independent 0..15 value rendered in hex, giving 80 random
		// bits.
		StringBuilder sb = new StringBuilder();

		Random generator = new Random();
		for (int i = 0; i < 20; i++) {
			sb.append(Integer.toString(generator.nextInt(16), 16));
		}

		return sb.toString();
	}

	protected void onConnected() {
		if (log.isLoggable(Level.INFO)) {
			log.info("Connected.");
		}

		if (onConnectListener != null) {
			onConnectListener.onConnected();
		}
	}

	protected void onDisconnected() {
		if (log.isLoggable(Level.INFO)) {
			log.info("Disconnected.");
		}

		if (onConnectListener != null) {
			onConnectListener.onDisconnected();
		}
	}

	protected void onMessage(JSONObject json) {
		String txt = json.toString();

		if (log.isLoggable(Level.FINE)) {
			log.fine(txt);
		}

		if (onMessageListener != null) {
			onMessageListener.onMessage(txt);
		}
	}

	/**
	 * Get event listener for connect and disconnects.
	 *
	 * @see #setOnConnectListener(OnConnectListener)
	 */
	public OnConnectListener getOnConnectListener() {
		return onConnectListener;
	}

	/**
	 * Set event listener for connect and disconnects.
	 *
	 * @see #getOnConnectListener()
	 */
	public void setOnConnectListener(OnConnectListener onConnectListener) {
		this.onConnectListener = onConnectListener;
	}

	/**
	 * Get event listener for messages.
	 *
	 * @see #setOnMessageListener(OnMessageListener)
	 */
	@Override
	public OnMessageListener getOnMessageListener() {
		return onMessageListener;
	}

	/**
	 * Set event listener for messages.
	 *
	 * @see #getOnMessageListener()
	 */
	@Override
	public void setOnMessageListener(OnMessageListener onMessageListener) {
		this.onMessageListener = onMessageListener;
	}

	/**
	 * Read full input stream to a string.
	 *
	 * @param is
	 * @return the content of the stream
	 * @throws IOException
	 */
	private static String readFully(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 1024);

		StringBuilder sb = new StringBuilder();

		char[] buffer = new char[256];
		int num;

		try {
			// Data is accumulated until end of stream, so the whole response body is held in
			// memory.
			while ((num = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, num);
			}
		} catch (NullPointerException e) {
			IOException io = new IOException("Stream closed?");
			io.initCause(e);
			throw io;
		}

		return sb.toString();
	}

	/**
	 * Start a handler thread for polling beacon.
	 *
	 */
	private class BeaconHandler extends Thread {

		/** Is the thread running. */
		private volatile boolean running;

		/** Current connection */
		private HttpURLConnection mConnection;

		/**
		 * Constructor with name.
		 */
		public BeaconHandler() {
			super("BeaconLongPoll");
		}

		/**
		 * Start a simple handler for polling beacon.
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {

			// Retries start at zero so the first wait uses the shortest delay of 500 ms.
			mRetries = 0;
			running = true;

			// Restore previous sequence ID, if any
			mSequenceId = seqStore.restoreSequenceId();

			while (running) {

				try {
					doLongPoll();
				} catch (IOException e) {
					if (log.isLoggable(Level.INFO))
						log.info("Connection failed.");

					// No failure is reported once close() has cleared running.
					if (running && onConnectListener != null) {
						onConnectListener.onConnectionFailed(e);
					}
				}

				// Retry wait
				if (running) {
					mRetries++;
					waitForRetryTimeout();
				}
			}

			log.info("Finished.");
		}

		/**
		 * Wait for a while before we try to reconnect.
		 */
		private void waitForRetryTimeout() {
			int waitTime;
			// mRetries is at least 1 here; retry 1 waits 500 ms, and from retry 13 on every wait
			// is 9,600,000 ms (160 minutes).
			if ((mRetries-1) < RECONNECT_DELAYS.length) {
				waitTime = RECONNECT_DELAYS[mRetries-1];
			} else {
				// Keep using the longest delay
				waitTime = RECONNECT_DELAYS[(RECONNECT_DELAYS.length-1)];
			}

			try {
				if (log.isLoggable(Level.INFO)) {
					log.info("Retrying connection in " + (waitTime / 1000f) + " seconds...");
				}

				Thread.sleep(waitTime);

			} catch (InterruptedException e) {
				// An interrupt from close() only cuts the wait short; the loop then sees running
				// is false and exits.
				log.log(Level.FINE, "Retry wait was interrupted.", e);
			}
		}

		/**
		 * Poll repeatedly while running.
		 *
		 * @throws IOException
		 */
		private void doLongPoll() throws IOException {

			boolean connected = false;
			try {
				while (running) {

					URI uri = mUri;

					// Add sequence ID
					if (mSequenceId != null) {
						try {
							// The ID is appended on every request but not stored in mUri, so the
							// base URI is never altered.
							uri = new URI(mUri.toString() + "&sequenceId=" + mSequenceId);
						} catch (URISyntaxException e) {
							log.fine("Cannot construct beacon uri with sequenceId.");
						}
					}

					if (!connected) {
						if (log.isLoggable(Level.INFO))
							log.info("Connecting to " + uri);
					} else {
						if (log.isLoggable(Level.FINE))
							log.fine("Reconnecting to "+ uri);
					}

					mConnection = (HttpURLConnection) uri.toURL().openConnection();

					// Avoid caches on this one
					mConnection.setUseCaches(false);
					mConnection.setConnectTimeout(10000);

					mConnection.connect();

					// Notify only on the first connection
					if (!connected) {
						// Listeners get onConnected once per doLongPoll call, not on every request
						// in the loop.
						onConnected();

						connected = true;
						// A successful connect resets the backoff so the next failure starts at
						// 500 ms again.
						mRetries = 0;
					}

					InputStream is = null;

					try {
						is = mConnection.getInputStream();

						// Read full input stream
						String data = readFully(is);

						JSONObject json = new JSONObject(data);

						// Store sequence id
						mSequenceId = json.optString("seqId");
						// When storage keeps the ID, the field is cleared and the stored copy is
						// used from then on.
						if (seqStore.saveSequenceId(mSequenceId)) {
							mSequenceId = null; // We can reset it when the storage could save it
						}

						JSONArray messages = json.optJSONArray("messages");
						// optJSONArray returns null when "messages" is missing, so this loop
						// skips responses without that array.
						for (int i = 0; messages != null && i < messages.length(); i++) {
							JSONObject msg = messages.getJSONObject(i);

							onMessage(msg);
						}

					} catch (FileNotFoundException e) {

						// A 404 response: poll again
					} catch (IOException e) {

						// Ignore 504 responses and poll again
						if (e.getMessage() == null || e.getMessage().indexOf("504") == -1)
							throw e;

					} catch (JSONException e) {

						// Rethrow an EOF that broke the parsing
						if (e.getCause() instanceof IOException) {
							// Only an EOF cause is rethrown; other JSON errors without a cause are
							// ignored and polling continues.
							if (e.getCause() instanceof EOFException) {
								log.log(Level.WARNING, "Cannot parse JSON.", e);
								throw (IOException) e.getCause();
							}
						}

						// Parse error
						else if (e.getCause() instanceof RuntimeException) {
							log.log(Level.WARNING, "Cannot parse JSON.", e);
							throw (RuntimeException) e.getCause();
						}
					} finally {
						if (is != null) {
							is.close();
						}
						// The connection is dropped and cleared after each request so close()
						// never touches a finished one.
						mConnection.disconnect();
						mConnection = null;
					}
				}
			} catch (SocketException e) {
				log.log(Level.FINE, "Disconnected.", e);
			} catch (IOException e) {
				if (running) {
					log.log(Level.WARNING, "An error occurred reading from socket.", e);
				}
				// An error after a successful connect is swallowed here, and run() then waits
				// before retrying.
				if (!connected) {
					throw e;
				}
			} finally {
				// onDisconnected always pairs with an earlier onConnected.
				if (connected) {
					onDisconnected();
				}
			}
		}

		/**
		 * Close the connection.
		 *
		 * @throws IOException
		 */
		public synchronized void close() throws IOException {
			// Start closing...
			running = false;

			// If there currently is a reader running, kill it.
			if (mConnection != null) {

				// Shutting down the socket input unblocks a thread stuck reading the response
				// body.
				Socket socket = getConnectionSocket(mConnection);
				if (socket != null) {
					if (!socket.isInputShutdown()) {
						// We want to try to shutdown the socket
						socket.shutdownInput();
					}
				}

				// Lets close the connection
				mConnection.disconnect();
			}

			// Wakes the thread if it is sleeping in the retry wait.
			interrupt();
		}

		/**
		 * Helper method to get the socket of a HttpUrlConnection through reflection.
		 *
		 * @param con
		 * @return the socket, or null if it cannot be found
		 */
		private Socket getConnectionSocket(HttpURLConnection con) {
			try {
				// Relies on private "connection" and "socket" fields of the platform's
				// implementation; any failure returns null.
				Field field = con.getClass().getDeclaredField("connection");
				field.setAccessible(true);

				// Get HttpConnection
				Object conn = field.get(con);

				if (conn != null) {
					field = conn.getClass().getDeclaredField("socket");
					field.setAccessible(true);

					return  (Socket) field.get(conn);
				}
			} catch (Exception e) {
			}

			return null;
		}
	}
}
