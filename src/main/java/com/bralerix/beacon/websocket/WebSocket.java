/*
 * Opens a TCP socket to a ws URL and writes an HTTP upgrade request. The reply is accepted only
 * with the exact 101 status line and with origin and location headers that match what was sent.
 * State moves from CLOSE to OPEN once the socket connects and to PROCESS once the handshake
 * passes; send works only in PROCESS. open runs the handshake on the caller's thread, firing
 * onConnected and then onReady to the listener, and then starts a daemon ReceiverThread. That
 * thread splits the byte stream into text frames marked by 0x00 and 0xFF and hands each one to the
 * listener. On any read error it closes the socket, which fires onClose.
 */
package com.bralerix.beacon.websocket;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebSocket {
	private static final Logger log = Logger.getLogger(WebSocket.class.getName()); 

	/**
	 * CLOSE until the socket connects, OPEN during the handshake, PROCESS once the handshake is
	 * accepted.
	 */
	private State state = State.CLOSE;
	private URI uri;
	private String host;
	private int port;
	private String path;
	private String origin;
	private String location;
	private int connectTimeout = 10*1000;
	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	private WebSocketListener listener;
	private ReceiverThread receiverThread;
	
	public WebSocket(WebSocketListener listener) {
		this.listener = listener;
	}

	public void open(String url, String origin) throws IOException {
		if (state == State.OPEN) 
			throw new IOException("Already open");
		
		try {
			uri = new URI(url);
		} catch (URISyntaxException e1) {
			IOException error = new IOException("Cannot parse url " + url);
			error.initCause(e1);
			throw error;
		}
		// Only the ws scheme passes, compared case-insensitively; a URL with a fragment is refused
		// as well.
		if (!uri.getScheme().toLowerCase().equals("ws")) {
			throw new WebSocketException("Wrong url scheme for WebSocket: " + uri.getScheme());
		}
		if (uri.getFragment() != null) {
			throw new  WebSocketException("URL has fragment component: " + url);
		}
		host = uri.getHost();
		port = (uri.getPort() != -1 ? uri.getPort() : 80);
		this.origin = origin;
		// The query, when the URL has one, is appended to the path.
		path = (uri.getRawPath() != null && uri.getRawPath().length() != 0 ? uri.getRawPath() : "/");
		if (uri.getRawQuery() != null) {
			path += "?" + uri.getRawQuery();
		}
		location = url;
		
		log.fine("Path is " + path);
		log.fine("URI is " + uri);

		socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), connectTimeout);
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
		state = State.OPEN;
		// A failed handshake closes the socket, which fires onClose, and the exception is rethrown
		// to the caller of open.
		try {
			onConnect();
		} catch (IOException ex) {
			log.log(Level.INFO, "Cannot finish connection to websocket.", ex);
			close();
			throw ex;
		}
	}

	public void close() throws IOException {
		// Only the first call after leaving CLOSE does anything, so onClose fires once even when
		// both the caller and the receiver thread close.
		if (state != State.CLOSE) {
			state = State.CLOSE;
			if (receiverThread != null) {
				// shutdown only clears a flag; closing the socket below is what breaks the
				// receiver out of its blocking read.
				receiverThread.shutdown();
				receiverThread = null;
			}
			try {
				in.close();
				out.close();
				socket.close();
			} finally {
				in = null;
				out = null;
				socket = null;
			}
			fireOnClose();
		}
	}

	/**
	 * Sending is allowed only in PROCESS, after the handshake succeeded. The frame is 0x00, the
	 * text in UTF-8, then 0xFF.
	 */
	public void send(String data) throws IOException {
		if (state != State.PROCESS)
			throw new WebSocketException("WebSocket not ready.");
		// For "__PING__" this writes ten bytes: 0x00, the eight ASCII bytes, then 0xFF.
		out.write(0x00);
		out.write(data.getBytes("UTF-8"));
		out.write(0xFF);
		out.flush();
	}
	
	protected void onConnect() throws IOException {
		fireOnConnected();
		onHandshake();
		onReady();
	}

	protected void onReady() {
		// The listener's onReady runs before the receiver starts, so data it sends goes out first
		// and any reply waits in the socket until reading begins.
		fireReady();
		receiverThread = new ReceiverThread();
		receiverThread.start();
	}

	protected void onHandshake() throws IOException {
		out.write(createHandshake().getBytes());
		out.flush();

		Map<String,String> headers = readHeaders();
		// A missing origin or location header is treated as a mismatch.
		if(headers.get("websocket-origin") == null || !headers.get("websocket-origin").equalsIgnoreCase(origin)) {
			throw new WebSocketException("Websocket-Origin mismatch. Expected: " + origin + ", got: " + headers.get("websocket-origin"));
		}
		if(headers.get("websocket-location") == null || !headers.get("websocket-location").equalsIgnoreCase(location)) {
			throw new WebSocketException("WebSocket-Location mismatch. Expected: " + location + ", got: " + headers.get("websocket-location"));
		}

		state = State.PROCESS;
	}

	protected Map<String, String> readHeaders() throws IOException {
		Map<String, String> headers = new HashMap<String, String>();
		DataInput d = in;
		String status = d.readLine();
		String l;

		// Any status other than the exact 101 line reads the remaining headers for the log, then
		// fails.
		if(status == null || !status.equals("HTTP/1.1 101 Web Socket Protocol Handshake")) {
			StringBuilder bulder = new StringBuilder(status != null ? status : "");
			while((l = d.readLine()) != null && l.length() != 0) {
				bulder.append(l);
			}
			log.warning("Cannot upgrade to websocket:\n" + bulder.toString());
			throw new WebSocketException("Wrong WebSocket handshake response status: " + status);
		}

		// Names are trimmed and lowercased, so "WebSocket-Origin: x" is stored as websocket-origin
		// with value x; a repeated name keeps the last value, and a blank line or the end of the
		// stream stops reading.
		while ((l = d.readLine()) != null && l.trim().length() != 0) {
			int col = l.indexOf(':');
			if(col == -1) {
				headers.put(l.toLowerCase(), "");
			} else {
				headers.put(
						l.substring(0, col).trim().toLowerCase(), 
						l.substring(col+1).trim());
			}
		}

		return headers;
	}
	
	protected String createHandshake() {
		StringBuilder b = new StringBuilder();

		// With path /a?x=1, host h and port 8080 the request starts "GET /a?x=1 HTTP/1.1" and
		// sends "Host: h:8080"; the closing empty line ends the request.
		b.append("GET ").append(path).append(" HTTP/1.1\r\n");
		b.append("Upgrade: WebSocket\r\n");
		b.append("Connection: Upgrade\r\n");
		b.append("Host: ").append(host);
		if (port != 80) {
			b.append(':').append(port);
		}
		b.append("\r\n");
		b.append("Origin: ").append(origin).append("\r\n");
		b.append("\r\n");
		return b.toString();
	}
	
	protected void onMessage(String data) {
		if (listener != null) {
			listener.onMessage(this, data);
		}
	}

	protected void fireOnClose() {
		if (listener != null) {
			listener.onClose(this);
		}
	}
	
	protected void fireOnConnected() {
		if (listener != null) {
			listener.onConnected(this);
		}
	}
	
	protected void fireReady() {
		if (listener != null) {
			listener.onReady(this);
		}
	}
	
	protected void fireError(String message, Throwable e) {
		if (listener != null) {
			listener.onError(this, message, e);
		}
	}

	private class ReceiverThread extends Thread {
		/**
		 * Reused across frames; reading stays true across the bytes of one frame while receive
		 * loops.
		 */
		private ByteArrayOutputStream bytes;
		private boolean reading;
		private volatile boolean running;

		public ReceiverThread() {
			bytes = new ByteArrayOutputStream();
			this.setName("WebSocket-Thread");
			// Daemon, so an open connection alone does not keep the JVM running.
			this.setDaemon(true);
		}
		
		public void shutdown() {
			running = false;
		}
		
		public void run() {
			running = true;
			while(running) {
				try {
					String data = receive();
					if (data != null) {
						onMessage(data);
					}
				} catch (Throwable e) {
					log.log(Level.WARNING, "Error receiving message. Stopping receiver", e);
					running = false;
					try {
						close();
					} catch (IOException ex) {
					}
				}
			}
		}

		protected String receive() throws IOException {
			while(running) {
				int b = in.readUnsignedByte();
				if (b == 0x00) {
					if (reading) {
						throw new IOException("Unexpected data frame begin mark while reading");
					}
					bytes.reset();
					reading = true;
				} else if(b == 0xff) {
					if (!reading) {
						throw new IOException("Data frame must strart with begin mark, but got end mark");
					} else {
						// Bytes 00 68 69 FF yield "hi"; 00 FF yields an empty string, which is
						// still delivered.
						String data = bytes.toString("UTF-8");
						bytes.reset();
						reading = false;
						return data;
					}
				} else {
					if (!reading) {
						throw new IOException("Data frame must start with begin mark.");
					}
					bytes.write(b);
				}
			}
			return null;
		}

	}
	
	public int getConnectTimeout() {
		return connectTimeout;
	}

	/**
	 * Milliseconds given to Socket.connect on the next open; 0 waits without limit.
	 */
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	
	private enum State {
		CLOSE, OPEN, PROCESS;
	}
}
