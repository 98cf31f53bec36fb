/*
 * Tests the WebSocket client against a local BeaconServer and a raw socket peer: WebSocket's main
 * run in a child JVM through SOCKS proxy settings, a refused handshake, skipping a length-prefixed
 * frame, and non-ASCII text sent by BeaconSender over HTTPS. Each test gets a new server from
 * start, and stop kills any child process before it closes the server.
 */
package com.bralerix.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bralerix.beacon.BeaconSender;

import stubs.Tls;
import stubs.beacon.BeaconServer;

public class WebSocketTest {

	private BeaconServer server;
	private Process main;

	@Before
	public void start() throws IOException {
		// Port 0 lets the server choose a free port; only the sphere registered here is meant to
		// accept a handshake, which the refused-handshake test counters with UNKNOWN.
		server = new BeaconServer(0).sphere("YOUR_SPHERE_ID", "YOUR_SECRET_KEY");
	}

	@After
	public void stop() throws IOException {
		if (main != null) {
			// Kills the child JVM, which a failed or timed-out test would otherwise leave running.
			main.destroyForcibly();
		}
		server.close();
	}

	/** The main, in its own JVM, reaches beaconpush.com through socksProxyHost. */
	@Test(timeout = 30000)
	public void mainPingsAndPrintsTheReply() throws IOException {
		String port = Integer.toString(server.getPort());
		// The child reuses this JVM's java binary and class path; the SOCKS properties route its
		// connection to the local server, and its stderr goes to a log file under target.
		main = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-DsocksProxyHost=localhost", "-DsocksProxyPort=" + port,
				"-cp", System.getProperty("java.class.path"), WebSocket.class.getName())
				.redirectError(new File("target/websocket-main.log")).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(main.getInputStream()));

		// The child's first two output lines must be the ping and the reply it prints.
		assertEquals("__PING__", out.readLine());
		assertEquals("__PONG__", out.readLine());
	}

	@Test(timeout = 10000)
	public void refusedHandshakeFailsTheConnect() throws Exception {
		WebSocket ws = new WebSocket(new URI("ws://localhost:" + server.getPort() + "/spheres/UNKNOWN/users/u?authToken=t&channels=c"));
		try {
			ws.connect();
			fail();
		} catch (IOException e) {
			assertEquals("Invalid handshake response", e.getMessage());
		}
	}

	/** A length-prefixed frame is skipped, and the text frame after it comes back whole. */
	@Test(timeout = 10000)
	public void skipsALengthPrefixedFrame() throws Exception {
		try (java.net.ServerSocket listener = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (java.net.Socket peer = listener.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(peer.getInputStream()));
					// Reads the request up to the blank line that ends its headers.
					while (!request.readLine().isEmpty()) { }
					peer.getOutputStream().write(("HTTP/1.1 101 Web Socket Protocol Handshake\r\nUpgrade: WebSocket\r\n"
							+ "Connection: Upgrade\r\n\r\n").getBytes("US-ASCII"));
					// 0x80 opens a frame whose length byte 2 covers a and b, which the client must
					// skip; 0 and 0xFF then enclose the text frame hi.
					peer.getOutputStream().write(new byte[] {(byte) 0x80, 2, 'a', 'b', 0, 'h', 'i', (byte) 0xFF});
					// Blocks until the client sends or closes, keeping the socket open while recv
					// runs.
					peer.getInputStream().read();
				} catch (IOException e) {
					// the test fails on its own assertion
				}
			}).start();
			WebSocket ws = new WebSocket(new URI("ws://localhost:" + listener.getLocalPort() + "/"));
			ws.connect();
			assertEquals("hi", ws.recv());
			ws.close();
		}
	}

	/** The sender names https://api.beaconpush.com: https.proxyHost points it at the trusted stand-in. */
	@Test(timeout = 10000)
	public void receivesNonAsciiText() throws Exception {
		WebSocket ws = new WebSocket(new URI("ws://localhost:" + server.getPort() + "/spheres/YOUR_SPHERE_ID/users/u?authToken=t&channels=c"));
		ws.connect();
		// Trust and the https proxy settings come only after connect, and finally clears the
		// properties so later tests in this JVM do not inherit them.
		Tls.trust();
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", Integer.toString(server.getPort()));
		try {
			new BeaconSender("YOUR_SPHERE_ID", "YOUR_SECRET_KEY").sendToChannel("c", "é");
		} finally {
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}

		// The text arrives as 1|é, with the é intact after passing through the sender and the
		// server.
		assertEquals("1|é", ws.recv());
		ws.close();
	}
}
