/*
 * Keeps a client subscribed to a beacon server over a WebSocket and rebuilds the connection when
 * it drops. connect sets the connected flag and opens a URL built from host, port, key, client id,
 * the last stored sequence id and the channel. WebSocket events come back through EventProxy into
 * onConnected, onReady, onMessage, onClose and onError. Once the connection is ready, a ping arms
 * a timer that only a pong cancels. A timeout, a failed ping, or a close while still connected
 * hands off to a RetryThread that reopens after growing delays. Each incoming message updates the
 * sequence storage before it reaches the message listener, so a later URL can resume from that id.
 */
package com.bralerix.beacon.websocket;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Beacon client over a websocket connection.
 */
public class BeaconWebSocket implements Beacon {
	/**
	 * Milliseconds a ping may go unanswered before PingTimerTask calls onPingTimeout.
	 */
	private static final int PING_TIMEOUT = 5000;
	private static final String PING = "__PING__";
	private static final String PONG = "__PONG__";
	private static final Logger log = Logger.getLogger(BeaconWebSocket.class.getName());
	/**
	 * Delays in milliseconds between reconnect attempts, indexed by RetryThread.retries and
	 * clamped at the last entry: the waits run 1 s, 2 s, 5 s and so on, then stay at 64 minutes
	 * (3,840,000 ms) from the twelfth attempt on.
	 */
	private static final int RETRY_TIMEOUTS[] = new int[] { 
		1 * 1000,
		2 * 1000,
		5 * 1000,
		10 * 1000,
		20 * 1000,
		60 * 1000,
		2 * 60 * 1000,
		4 * 60 * 1000,
		8 * 60 * 1000,
		16 * 60 * 1000,
		32 * 60 * 1000,
		64 * 60 * 1000
	};
	private WebSocket ws;
	/**
	 * Set by connect and cleared by disconnect; onClose, ping failures and ping timeouts start
	 * retrying only while it is true.
	 */
	private boolean connected;
	private Timer pingTimer;
	private RetryThread retryThread;
	private State state = State.DISCONNECTED;
	/**
	 * May be set to null, which leaves the sequenceId parameter out of URLs and stops ids from
	 * being saved.
	 */
	private SequenceStorage sequenceStorage = new MemorySequenceStorage();
	private OnMessageListener onMessageListener;
	private OnConnectListener onConnectListener;
	private String host;
	private int port;
	private String apiKey;
	private String clientId;
	private String channel;

	public BeaconWebSocket(String host, int port, String apiKey, String clientId, String channel) {
		this.host = host;
		this.port = port;
		this.apiKey = apiKey;
		this.clientId = clientId;
		this.channel = channel;
		this.ws = new WebSocket(new EventProxy());
	}
	
	public static String guid() {
		StringBuilder sb = new StringBuilder();
		Random rand = new Random();
		for(int i=0; i < 20; i++) {
			sb.append(Integer.toString(rand.nextInt(16), 16));
		}
		return sb.toString();
	}
	
	/**
	 * Synchronized with endRetry so that at most one RetryThread runs; a call made while one is
	 * running does nothing.
	 */
	protected synchronized void startRetry() {
		if ((retryThread != null) && (retryThread.isRunning())) {
			return;
		}

		retryThread = new RetryThread();
		retryThread.start();
		
		log.info("Starting retry mode " + hashCode());
	}
	
	protected synchronized void endRetry() {
		if (retryThread != null) {
			retryThread.shutdown();
			retryThread = null;
		}
	}

	@Override
	public void connect() throws IOException {
		try {
			// Set before open so that a failure after the socket connects, which closes the
			// WebSocket and reaches onClose, already starts retrying; the startRetry below then
			// finds that thread running and returns.
			connected = true;
			open();
		} catch (IOException e) {
			if (log.isLoggable(Level.INFO)) {
				log.log(Level.INFO, "Failed to connect.  Will enter retry mode.");
			}

			startRetry();
		}
	}
	
	@Override
	public void disconnect() throws IOException {
		// Cleared first so the onClose fired by close below does not start a new retry, and the
		// retry thread is stopped before the socket goes away.
		connected = false;
		endRetry();
		close();
	}

	protected void open() throws IOException {
		state = State.CONNECTING;

		final String url = generateUrl();
		log.info("Connecting to " + url);
		// The URL doubles as the handshake origin, so the server must echo it back in both its
		// origin and location headers.
		this.ws.open(url, url);
	}
	
	protected void close() throws IOException {
		state = State.DISCONNECTED;
		
		log.info("Disconnecting...");
		this.ws.close();
	}

	/**
	 * A failed close is only logged, so open is attempted anyway; a failure in open propagates to
	 * the caller.
	 */
	public void reconnect() throws IOException {
		log.info("Reconnecting...");
		try {
			close();
		} catch (IOException e) {
			log.log(Level.INFO, "Cannot disconnect.", e);
		}
		open();
	}
	
	private String generateUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("ws://");
		sb.append(this.host);
		// Port 80 is left out because WebSocket.open falls back to 80 when the URL has no port.
		if (this.port != 80) {
			sb.append(':');
			sb.append(this.port);
		}
		sb.append("/spheres/");
		sb.append(this.apiKey);
		sb.append("/users/");
		sb.append(clientId);
		sb.append("?authToken=t");
		int sequenceId = 0;
		if (sequenceStorage != null) {
			sequenceId = sequenceStorage.getSequenceId();
		}
		// An id of zero or less, including the starting MemorySequenceStorage value, adds no
		// sequenceId parameter.
		if (sequenceId > 0) {
			sb.append("&sequenceId=");
			sb.append(sequenceId);
		}
		if (channel != null) {
			try {
				sb.append("&channels=");
				sb.append(URLEncoder.encode(this.channel, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				log.severe("Cannot encode channel=" + this.channel);
			}
		}

		return sb.toString();
	}
	
	/**
	 * Called when the connection is closed.
	 */
	protected void onClose() {
		log.info("Disconnected.");
		
		// The listener hears of every close, even one caused by disconnect, and runs on whichever
		// thread closed the socket.
		if (onConnectListener != null) {
			onConnectListener.onDisconnected();
		}

		if (connected) {
			// We were connected, so something caused this...try to reconnect.
			state = State.DISCONNECTED;

			log.info("Retrying to connect.");
			startRetry();
		}
		else {
			state = State.DISCONNECTED;
		}
	}

	/**
	 * Called when the socket is connected, before the handshake.
	 *
	 * This is called first and then {@link #onReady()}.
	 */
	protected void onConnected() {
	}

	/**
	 * Called when the connection is open and ready to send data.
	 *
	 * This is called after {@link #onConnected()}.
	 */
	protected void onReady() {
		state = State.CONNECTED;

		log.info("Connected!");
		
		if (onConnectListener != null) {
			onConnectListener.onConnected();
		}

		ping();
	}
	
	@Override
	public void ping() {
		// Pings are skipped while a RetryThread is running, which includes the onReady reached
		// from that thread's own open, since endRetry runs only after open returns.
		if ((retryThread != null) && (retryThread.isRunning())) {
			return;
		}

		try {
			log.info("Sending ping");
			// Arming the timer before sending means a fast pong always finds a timer to cancel.
			startPingTimer();
			ws.send(PING);
		} catch (IOException e) {
			log.log(Level.INFO, "Cannot send ping.", e);
			onError("Cannot send ping.", e);
			
			if (connected) {
				startRetry();
			}
		}
	}

	protected void onError(String message, Throwable e) {
		log.log(Level.SEVERE, "Received error. " + message, e);
	}
	
	protected void startPingTimer() {
		log.info("Starting ping timer");
		// Each ping cancels any earlier Timer before making a new one; the pong cancels it.
		cancelPingTimer();
		pingTimer = new Timer();
		pingTimer.schedule(new PingTimerTask(), PING_TIMEOUT);
	}
	
	protected void cancelPingTimer() {
		log.info("Canceling ping timer");
		if (pingTimer != null) {
			pingTimer.cancel();
			pingTimer = null;
		}
	}
	
	protected void onMessage(String rawMsg) {
		// The pong carries no sequence id and is not passed to the listener; it only disarms the
		// ping timer.
		if (rawMsg.equals(PONG)) {
			log.info("Received pong.");
			cancelPingTimer();
			return;
		}

		// Raw message is 'sequenceId|msg'.
		int index = rawMsg.indexOf('|');
		// "42|hello" stores 42 and delivers "hello"; text without '|' is delivered whole with
		// sequenceId -1; "x|hi" fails to parse and stores nothing, but still delivers "hi".
		int sequenceId=-1;
		String msg = rawMsg;
		
		if (index != -1) {
			// Parse sequence id
			try {
				sequenceId = Integer.parseInt(rawMsg.substring(0,index));
				if (sequenceStorage != null) {
					log.info("Saving sequenceId=" + sequenceId);
					sequenceStorage.putSequenceId(sequenceId);
				}
			}
			catch(NumberFormatException e) {
				log.log(Level.SEVERE, "Cannot parse sequenceId=" + sequenceId, e);
			}
			
			msg = rawMsg.substring(index+1);
		}

		if (log.isLoggable(Level.INFO)) {
			log.info("Received message.  sequenceId=" + sequenceId + ",msg=" + msg);
		}

		if (onMessageListener != null) {
			onMessageListener.onMessage(msg);
		}
	}

	/**
	 * Runs on the ping Timer's thread once PING_TIMEOUT passes without a pong.
	 */
	protected void onPingTimeout() {
		log.info("Ping timed out.");
		cancelPingTimer();
		onError("Ping timed out.", null);
		
		if (connected) {
			startRetry();
		}
	}
	
	public SequenceStorage getSequenceStorage() {
		return sequenceStorage;
	}

	public void setSequenceStorage(SequenceStorage sequenceStorage) {
		this.sequenceStorage = sequenceStorage;
	}

	@Override
	public OnMessageListener getOnMessageListener() {
		return onMessageListener;
	}

	public void setOnMessageListener(OnMessageListener onMessageListener) {
		this.onMessageListener = onMessageListener;
	}

	@Override
	public OnConnectListener getOnConnectListener() {
		return onConnectListener;
	}

	public void setOnConnectListener(OnConnectListener onConnectListener) {
		this.onConnectListener = onConnectListener;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public int getPort() {
		return port;
	}

	@Override
	public String getApiKey() {
		return apiKey;
	}

	@Override
	public String getClientId() {
		return clientId;
	}

	@Override
	public String getChannel() {
		return channel;
	}

	public static void main(String[] args) throws Exception {
		BeaconWebSocket beacon = new BeaconWebSocket("localhost", 8080, "YOUR_API_KEY", "YOUR_CLIENT_ID", "mychannel");
		
		beacon.connect();
		Thread.sleep(5555555L);
	}
	
	/**
	 * States
	 *
	 */
	private enum State {
		CONNECTING,
		CONNECTED,
		DISCONNECTED
	}
	
	/**
	 * Runs in a background thread trying to connect to the server.
	 *
	 */
	private class RetryThread extends Thread {
		private int retries;
		/**
		 * Volatile because shutdown is called from other threads, and also from endRetry inside
		 * this thread after a successful open.
		 */
		private volatile boolean running;
		
		public RetryThread() {
			super("Beacon Retry Thread");
			this.running = true;
		}
		
		public void shutdown() {
			running = false;
		}
		
		public void run() {
			while(running) {
				int timeout = RETRY_TIMEOUTS[retries];
				log.info("Retrying connection in " + (timeout)/1000.0f + " seconds...");
				retries = Math.min(retries + 1, RETRY_TIMEOUTS.length - 1); 
	
				try {
					// shutdown does not interrupt the sleep, so the flag is checked again before
					// opening.
					Thread.sleep(timeout);
					if (!running) {
						break;
					}
					// On success, endRetry clears running and this loop ends; an IOException keeps
					// the loop going with the next, longer delay.
					open();
					endRetry();
				} catch (IOException e) {
					log.log(Level.WARNING, "Cannot connect to server.");
				} catch (InterruptedException e) {
					log.log(Level.WARNING, "Cannot wait retry timeout.", e);
				}
			}
		}

		public boolean isRunning() {
			return running;
		}		
	}
	

	/**
	 * Ping timer task.
	 *
	 */
	private class PingTimerTask extends TimerTask {

		@Override
		public void run() {
			onPingTimeout();
		}
		
	}
	
	/**
	 * Proxy to all of the WebSocket events.
	 *
	 */
	private class EventProxy implements WebSocketListener {

		/**
		 * Forwards each WebSocket callback to the outer method of the same name, dropping the
		 * WebSocket argument.
		 */
		@Override
		public void onClose(WebSocket webSocket) {
			BeaconWebSocket.this.onClose();
		}

		@Override
		public void onConnected(WebSocket webSocket) {
			BeaconWebSocket.this.onConnected();			
		}

		@Override
		public void onReady(WebSocket webSocket) {
			BeaconWebSocket.this.onReady();			
		}

		@Override
		public void onMessage(WebSocket webSocket, String rawMsg) {
			BeaconWebSocket.this.onMessage(rawMsg);
		}

		@Override
		public void onError(WebSocket webSocket, String message, Throwable exception) {
			BeaconWebSocket.this.onError(message, exception);
		}
		
	}
}
