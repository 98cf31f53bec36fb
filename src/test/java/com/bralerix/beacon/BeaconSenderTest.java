package com.bralerix.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.beacon.BeaconServer;

public class BeaconSenderTest {

	private BeaconServer server;

	/** The sender names api.beaconpush.com: http.proxyHost points it at the stand-in. */
	@Before
	public void start() throws Exception {
		server = new BeaconServer(0).sphere("key", "secret");
		// Only the http proxy is set, so only plain HTTP requests go to the server here.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
	}

	@After
	public void stop() throws Exception {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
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

			// The boolean tells whether anyone received it. Ann listens on "news", nobody listens
			// on "sport", and bob is not connected.
			assertTrue(sender.sendToChannel("news", "{\"n\":1}"));
			assertEquals("{\"n\":1}", received.poll(5, TimeUnit.SECONDS));
			assertTrue(sender.sendToUser("ann", "{\"n\":2}"));
			assertEquals("{\"n\":2}", received.poll(5, TimeUnit.SECONDS));
			assertFalse(sender.sendToUser("bob", "{\"n\":3}"));
			assertFalse(sender.sendToChannel("sport", "{\"n\":4}"));
		} finally {
			subscriber.disconnect();
		}
	}

	@Test(timeout = 10000)
	public void emptyReplyIsAParseError() throws Exception {
		com.sun.net.httpserver.HttpServer empty = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("localhost", 0), 0);
		// A length of -1 sends a 200 with no body at all.
		empty.createContext("/", exchange -> { exchange.sendResponseHeaders(200, -1); exchange.close(); });
		empty.start();
		// Only the port changes. The host stays localhost from start(), and stop() clears both.
		System.setProperty("http.proxyPort", Integer.toString(empty.getAddress().getPort()));
		try {
			new BeaconSender("key", "secret").sendToChannel("news", "{}");
			fail();
		} catch (BeaconException e) {
			assertEquals(BeaconException.ErrorCode.InternalError, e.getErrorCode());
		} finally {
			empty.stop(0);
		}
	}

	@Test(timeout = 10000)
	public void wrongSecretKeyIsRefused() {
		try {
			// The server registered "secret" for this key, so "guess" is refused, and the refusal
			// surfaces as CannotConnect.
			new BeaconSender("key", "guess").sendToChannel("news", "{}");
			fail();
		} catch (BeaconException e) {
			assertEquals(BeaconException.ErrorCode.CannotConnect, e.getErrorCode());
		}
	}
}
