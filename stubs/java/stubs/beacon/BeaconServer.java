/*
 * Stand-in for the beacon push service (beaconpush.com and its send API, api.beaconpush.com), which these
 * machines can't reach. It does that service's work on loopback for what the clients in com.bralerix.beacon,
 * com.bralerix.beacon.websocket and com.bralerix.websocket call, and nothing more:
 * - spheres: an api key with its secret key;
 * - subscribers, per user and per channel: GET /spheres/<apiKey>/users/<userId>?authToken=..&channels=a,b
 *   [&sequenceId=n], over the old WebSocket handshake (101 "Web Socket Protocol Handshake", WebSocket-Origin
 *   and WebSocket-Location, 0x00 text 0xFF frames, "__PING__" answered by "__PONG__", messages sent as
 *   "<sequenceId>|<message>") or by long-poll (answer {"seqId":"n","messages":[...]});
 * - sending, over https only (404 over plain http): POST /1.0.0/<apiKey>/channels/<channel> or
 *   /1.0.0/<apiKey>/users/<userId> with the header X-Beacon-Secret-Key, the message as the body; answer
 *   {"messages_sent":n}, the subscribers present.
 * Each user keeps its place (the last sequence id it was given), so it gets what was sent while it was away;
 * a sequenceId in the request sets that place. Sent messages are kept for a minute; a new user starts at
 * the oldest one kept. An unknown sphere is answered 404, a wrong secret key 401.
 *
 * The clients that name the service's hosts (beaconpush.com, api.beaconpush.com) reach this port through the
 * JDK's proxy settings, pointed at it: socksProxyHost/socksProxyPort for their sockets (SOCKS 5 is spoken
 * here), http.proxyHost/http.proxyPort for http, https.proxyHost/https.proxyPort for https (a CONNECT
 * tunnel, answered over TLS with the self-signed certificate that stubs.Tls makes at run time, which the
 * clients must trust).
 *
 * Start: java -cp target/classes stubs.beacon.BeaconServer <port>  (prints the trust store for its clients)
 */
package stubs.beacon;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocket;

import stubs.Tls;

public class BeaconServer implements Closeable {

	/** How long a sent message is kept for users that come later or come back. */
	private static final long KEEP_MS = 60 * 1000;

	/** How long a long-poll request waits for a message before it is answered with none. */
	private static final long POLL_MS = 25 * 1000;

	/** How long a user still counts as present after its last connection ended (between two polls). */
	private static final long AWAY_MS = 10 * 1000;

	private static final String PING = "__PING__";
	private static final String PONG = "__PONG__";

	private final ServerSocket server;
	private final Map<String, String> spheres = new ConcurrentHashMap<String, String>();
	private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
	/** Guarded by this, like users and sequenceId. */
	private final List<Message> messages = new ArrayList<Message>();
	private final Map<String, User> users = new HashMap<String, User>();
	private int sequenceId;

	/** Listens on the loopback port (0 for a free one) until closed. */
	public BeaconServer(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread acceptor = new Thread(this::accept, "BeaconServer");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts the service on the port given, with the spheres that the clients' mains name. */
	public static void main(String[] args) throws IOException {
		BeaconServer beacon = new BeaconServer(Integer.parseInt(args[0]));
		beacon.sphere("YOUR_API_KEY", "YOUR_SECRET_KEY");
		beacon.sphere("YOUR_SPHERE_ID", "YOUR_SECRET_KEY");
		System.out.println("Beacon stand-in on port " + beacon.getPort() + ", its clients' trust store " + Tls.store());
		// The acceptor is a daemon: the main thread stays to keep the service up.
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
			beacon.close();
		}
	}

	/** Adds (or re-keys) a sphere: its api key and the secret key that senders must give. */
	public BeaconServer sphere(String apiKey, String secretKey) {
		spheres.put(apiKey, secretKey);
		return this;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Stops listening and drops every connection. */
	@Override
	public void close() throws IOException {
		server.close();
		for (Socket socket : sockets) {
			socket.close();
		}
		synchronized (this) {
			notifyAll();
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread connection = new Thread(() -> serve(socket), "BeaconServer " + socket.getPort());
				connection.setDaemon(true);
				connection.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket socket) {
		sockets.add(socket);
		try {
			handle(socket);
		} catch (IOException | RuntimeException e) {
			// the client went away or sent what this service doesn't speak: drop the connection
		} finally {
			sockets.remove(socket);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private void handle(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		OutputStream out = socket.getOutputStream();
		int first = in.read();
		if (first == 5) {
			// SOCKS 5 (socksProxyHost): a client's socket to one of the service's hosts; no authentication
			in.readNBytes(in.read());
			out.write(new byte[] { 5, 0 });
			byte[] connect = in.readNBytes(4);
			in.readNBytes((connect[3] == 1 ? 4 : connect[3] == 4 ? 16 : in.read()) + 2);
			out.write(new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 });
			first = in.read();
		}
		if (first == -1) {
			return;
		}
		String[] request = ((char) first + readLine(in)).split(" ");
		Map<String, String> headers = new HashMap<String, String>();
		for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
			int colon = line.indexOf(':');
			headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
		}
		if (request[0].equals("CONNECT")) {
			// https.proxyHost: a tunnel to the service's https host, answered here over TLS
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			SSLSocket secure = (SSLSocket) Tls.context().getSocketFactory().createSocket(socket, null, socket.getPort(), true);
			secure.setUseClientMode(false);
			handle(secure);
			return;
		}

		// An origin-form target, or a whole URL when it came through http.proxyHost
		URI target = URI.create(request[1]);
		String[] path = target.getPath().split("/");
		String secretKey = path.length == 5 ? spheres.get(path[2]) : null;
		if (secretKey == null) {
			reply(out, "404 Not Found", "{\"error\":\"Not found\"}");
		} else if (request[0].equals("GET") && path[1].equals("spheres") && path[3].equals("users")) {
			User user = join(path[2], path[4], query(target.getRawQuery()));
			try {
				if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
					webSocket(socket, in, out, headers, request[1], user);
				} else {
					longPoll(socket, out, user);
				}
			} finally {
				socket.close();
				leave(user);
			}
		} else if (request[0].equals("POST") && socket instanceof SSLSocket && path[1].equals("1.0.0")
				&& (path[3].equals("channels") || path[3].equals("users"))) {
			String length = headers.get("content-length");
			String message = new String(in.readNBytes(length != null ? Integer.parseInt(length) : 0), StandardCharsets.UTF_8);
			if (!secretKey.equals(headers.get("x-beacon-secret-key"))) {
				reply(out, "401 Unauthorized", "{\"error\":\"Wrong secret key\"}");
			} else {
				int sent = send(new Message(path[2], path[3].equals("channels") ? path[4] : null,
						path[3].equals("users") ? path[4] : null, message));
				reply(out, "200 OK", "{\"messages_sent\":" + sent + "}");
			}
		} else {
			reply(out, "404 Not Found", "{\"error\":\"Not found\"}");
		}
	}

	/** The old (hixie-75) handshake, then the user's messages out and pongs for its pings. */
	private void webSocket(Socket socket, InputStream in, OutputStream out, Map<String, String> headers,
			String resource, User user) throws IOException {
		out.write(("HTTP/1.1 101 Web Socket Protocol Handshake\r\n"
				+ "Upgrade: WebSocket\r\n"
				+ "Connection: Upgrade\r\n"
				+ "WebSocket-Origin: " + headers.get("origin") + "\r\n"
				+ "WebSocket-Location: ws://" + headers.get("host") + resource + "\r\n"
				+ "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();

		Thread sender = new Thread(() -> {
			try {
				while (!socket.isClosed()) {
					for (Message message : take(user, socket, Long.MAX_VALUE / 2)) {
						frame(out, message.sequenceId + "|" + message.text);
					}
				}
			} catch (IOException | InterruptedException e) {
				// the connection is gone
			}
		}, "BeaconServer sender " + user.id);
		sender.setDaemon(true);
		sender.start();

		ByteArrayOutputStream text = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1; b = in.read()) {
			if (b == 0x00) {
				text.reset();
			} else if (b != 0xFF) {
				text.write(b);
			} else if (text.toString(StandardCharsets.UTF_8).equals(PING)) {
				frame(out, PONG);
			}
		}
	}

	/** Answers when the user has messages, or with none when the poll time is up. */
	private void longPoll(Socket socket, OutputStream out, User user) throws IOException {
		List<Message> taken;
		try {
			taken = take(user, socket, POLL_MS);
		} catch (InterruptedException e) {
			return;
		}
		StringBuilder json = new StringBuilder("{\"seqId\":\"").append(user.cursor).append("\",\"messages\":[");
		for (int i = 0; i < taken.size(); i++) {
			json.append(i > 0 ? "," : "").append(taken.get(i).text);
		}
		reply(out, "200 OK", json.append("]}").toString());
	}

	/** Keeps the message and wakes its subscribers; returns how many of them are present. */
	private synchronized int send(Message message) {
		forget();
		message.sequenceId = ++sequenceId;
		messages.add(message);
		int present = 0;
		for (User user : users.values()) {
			if (message.isFor(user) && (user.connections > 0 || message.time - user.left < AWAY_MS)) {
				present++;
			}
		}
		notifyAll();
		return present;
	}

	private synchronized User join(String apiKey, String id, Map<String, String> query) {
		forget();
		User user = users.get(apiKey + "/" + id);
		if (user == null) {
			user = new User(apiKey, id, messages.isEmpty() ? sequenceId : messages.get(0).sequenceId - 1);
			users.put(apiKey + "/" + id, user);
		}
		String channels = query.get("channels");
		user.channels = new HashSet<String>(channels != null ? Arrays.asList(channels.split(",")) : Arrays.<String>asList());
		if (query.containsKey("sequenceId")) {
			user.cursor = Integer.parseInt(query.get("sequenceId"));
			// A client that was here before a restart: the ids go on from its place, never back
			sequenceId = Math.max(sequenceId, user.cursor);
		}
		user.connections++;
		return user;
	}

	private synchronized void leave(User user) {
		user.connections--;
		user.left = System.currentTimeMillis();
		notifyAll();
	}

	/** The user's messages after its place, waiting up to ms for one; moves its place past them. */
	private synchronized List<Message> take(User user, Socket socket, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		List<Message> taken = new ArrayList<Message>();
		while (true) {
			for (Message message : messages) {
				if (message.sequenceId > user.cursor && message.isFor(user)) {
					taken.add(message);
				}
			}
			user.cursor = Math.max(user.cursor, sequenceId);
			long left = end - System.currentTimeMillis();
			if (!taken.isEmpty() || left <= 0 || socket.isClosed()) {
				return taken;
			}
			wait(left);
		}
	}

	/** Drops the messages older than KEEP_MS. */
	private void forget() {
		long old = System.currentTimeMillis() - KEEP_MS;
		messages.removeIf(message -> message.time < old);
	}

	private static void frame(OutputStream out, String text) throws IOException {
		synchronized (out) {
			out.write(0x00);
			out.write(text.getBytes(StandardCharsets.UTF_8));
			out.write(0xFF);
			out.flush();
		}
	}

	private static void reply(OutputStream out, String status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b == -1) {
				throw new IOException("Connection closed");
			}
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(String query) {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : query != null ? query.split("&") : new String[0]) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	/** A sent message: to a channel's subscribers or to one user, of one sphere. */
	private static class Message {
		final String apiKey;
		final String channel;
		final String userId;
		final String text;
		final long time = System.currentTimeMillis();
		int sequenceId;

		Message(String apiKey, String channel, String userId, String text) {
			this.apiKey = apiKey;
			this.channel = channel;
			this.userId = userId;
			this.text = text;
		}

		boolean isFor(User user) {
			return apiKey.equals(user.apiKey) && (channel != null ? user.channels.contains(channel) : userId.equals(user.id));
		}
	}

	/** A subscriber: its channels, its place in the messages, and whether it is connected. */
	private static class User {
		final String apiKey;
		final String id;
		Set<String> channels;
		volatile int cursor;
		int connections;
		long left;

		User(String apiKey, String id, int cursor) {
			this.apiKey = apiKey;
			this.id = id;
			this.cursor = cursor;
		}
	}
}
