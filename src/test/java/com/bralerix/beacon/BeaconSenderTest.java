/*
 * Checks BeaconSender against a local BeaconServer reached as an HTTPS proxy. A send returns
 * whether any subscriber received it, an empty 200 reply becomes an InternalError, and a wrong
 * secret becomes a CannotConnect. The empty-reply test swaps the proxy port to a one-shot tunnel
 * thread that plays both the proxy and the TLS server.
 */
package com.bralerix.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.Tls;
import stubs.beacon.BeaconServer;

public class BeaconSenderTest {

	private BeaconServer server;

	/** The sender names https://api.beaconpush.com: https.proxyHost points it at the trusted stand-in. */
	@Before
	public void start() throws Exception {
		Tls.trust();
		server = new BeaconServer(0).sphere("key", "secret");
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", Integer.toString(server.getPort()));
	}

	@After
	public void stop() throws Exception {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		server.close();
	}

	@Test(timeout = 20000)
	public void sendsToChannelAndUserAndTellsWhetherAnyoneGotIt() throws Exception {
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		com.bralerix.beacon.websocket.BeaconWebSocket subscriber =
				new com.bralerix.beacon.websocket.BeaconWebSocket("localhost", server.getPort(), "key", "ann", "news");
		subscriber.setOnMessageListener(received::add);
		subscriber.connect();
		try {
			BeaconSender sender = new BeaconSender("key", "secret");

			assertTrue(sender.sendToChannel("news", "{\"n\":1}"));
			assertEquals("{\"n\":1}", received.poll(5, TimeUnit.SECONDS));
			assertTrue(sender.sendToUser("ann", "{\"n\":2}"));
			assertEquals("{\"n\":2}", received.poll(5, TimeUnit.SECONDS));
			// No subscriber is user bob or listens on channel sport, so these two sends report
			// false.
			assertFalse(sender.sendToUser("bob", "{\"n\":3}"));
			assertFalse(sender.sendToChannel("sport", "{\"n\":4}"));
		} finally {
			subscriber.disconnect();
		}
	}

	/** A proxy whose tunnel to api.beaconpush.com answers the send 200 with no body. */
	@Test(timeout = 10000)
	public void emptyReplyIsAParseError() throws Exception {
		// Backlog 1 on loopback: the tunnel serves a single connection.
		ServerSocket empty = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread tunnel = new Thread(() -> {
			try (Socket socket = empty.accept()) {
				head(socket.getInputStream());
				// Answers the proxy CONNECT; the same socket then becomes the server side of a TLS
				// session built from the Tls helper's context.
				socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				SSLSocket tls = (SSLSocket) Tls.context().getSocketFactory().createSocket(socket, null, socket.getPort(), true);
				tls.setUseClientMode(false);
				InputStream in = tls.getInputStream();
				head(in);
				tls.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				while (in.read() != -1) {
					// the body, until the sender lets go
				}
			} catch (IOException e) {
				// the sender went away
			}
		});
		// A daemon thread, so a tunnel still blocked in accept or read cannot hold the JVM open.
		tunnel.setDaemon(true);
		tunnel.start();
		// Only the port changes; proxyHost stays localhost from start.
		System.setProperty("https.proxyPort", Integer.toString(empty.getLocalPort()));
		try {
			new BeaconSender("key", "secret").sendToChannel("news", "{}");
			fail();
		} catch (BeaconException e) {
			assertEquals(BeaconException.ErrorCode.InternalError, e.getErrorCode());
		} finally {
			empty.close();
		}
	}

	/** Reads a request's head, up to its empty line. */
	private static void head(InputStream in) throws IOException {
		// last4 holds the last four bytes read, the newest lowest; shifting by 8 drops the oldest
		// off the top, and after CR LF CR LF it equals 0x0D0A0D0A.
		for (int last4 = 0; last4 != 0x0D0A0D0A; ) {
			int b = in.read();
			if (b == -1) {
				// End of stream before the blank line is an error, not an empty head.
				throw new EOFException();
			}
			last4 = last4 << 8 | b;
		}
	}

	@Test(timeout = 10000)
	public void wrongSecretKeyIsRefused() {
		try {
			// The server knows key only with the secret "secret", so "guess" is refused.
			new BeaconSender("key", "guess").sendToChannel("news", "{}");
			fail();
		} catch (BeaconException e) {
			assertEquals(BeaconException.ErrorCode.CannotConnect, e.getErrorCode());
		}
	}
}
