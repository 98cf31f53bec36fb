/*
 * Drives BeaconWebSocket against a local BeaconServer and reads connects, disconnects, pongs and
 * messages from one ordered queue. Pongs reach the queue through a handler on the class's logger
 * that matches the pong log message. The server starts with no sphere, so handshakes are refused
 * until a test registers key. Each test uses the socket made in start, except one that replaces it
 * before connecting.
 */
package com.bralerix.beacon.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bralerix.beacon.BeaconSender;

import stubs.Tls;
import stubs.beacon.BeaconServer;

public class BeaconWebSocketTest {

	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private final Logger log = Logger.getLogger(BeaconWebSocket.class.getName());
	private final Handler pongs = new Handler() {
		@Override
		public void publish(LogRecord record) {
			// Matches the raw log message exactly, so changed wording would make the pong waits
			// time out.
			if (record.getMessage().equals("Received pong.")) {
				events.add("pong");
			}
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};
	private BeaconServer server;
	private BeaconWebSocket beacon;

	/** The sender names https://api.beaconpush.com: https.proxyHost points it at the trusted stand-in. */
	@Before
	public void start() throws Exception {
		Tls.trust();
		server = new BeaconServer(0);
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", Integer.toString(server.getPort()));
		log.addHandler(pongs);
		beacon("mychannel");
	}

	private void beacon(String channel) {
		beacon = new BeaconWebSocket("localhost", server.getPort(), "key", "ann", channel);
		beacon.setOnMessageListener(message -> events.add(message));
		beacon.setOnConnectListener(new OnConnectListener() {
			@Override
			public void onConnected() {
				events.add("connected");
			}

			@Override
			public void onDisconnected() {
				events.add("disconnected");
			}
		});
	}

	@After
	public void stop() throws Exception {
		// Disconnect comes first so that the retry loop stops before the server closes.
		beacon.disconnect();
		log.removeHandler(pongs);
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		server.close();
	}

	private String next() throws InterruptedException {
		// Returns null after 10 s with no event, so an assert fails instead of the test waiting
		// forever.
		return events.poll(10, TimeUnit.SECONDS);
	}

	@Test(timeout = 30000)
	public void pingsAndReceivesItsChannelWithSequenceIds() throws Exception {
		server.sphere("key", "secret");
		beacon.connect();
		assertEquals("connected", next());
		assertEquals("pong", next());

		BeaconSender sender = new BeaconSender("key", "secret");
		assertTrue(sender.sendToChannel("mychannel", "{\"n\":1}"));
		assertEquals("{\"n\":1}", next());
		// Message 2, sent to another channel, still takes id 2, so message 3 arrives with id 3,
		// and that is what the storage holds.
		sender.sendToChannel("other", "{\"n\":2}");
		sender.sendToChannel("mychannel", "{\"n\":3}");
		assertEquals("{\"n\":3}", next());
		assertEquals(3, beacon.getSequenceStorage().getSequenceId());
	}

	@Test(timeout = 30000)
	public void retriesAndReconnectsAfterTheServerWentAway() throws Exception {
		server.sphere("key", "secret");
		beacon.connect();
		assertEquals("connected", next());
		assertEquals("pong", next());
		new BeaconSender("key", "secret").sendToChannel("mychannel", "{\"n\":1}");
		assertEquals("{\"n\":1}", next());
		int port = server.getPort();

		server.close();
		assertEquals("disconnected", next());
		// Reopening on the same port keeps the socket's target valid; in between, retries meet a
		// closed port.
		Thread.sleep(1500);
		server = new BeaconServer(port).sphere("key", "secret");

		assertEquals("connected", next());
		new BeaconSender("key", "secret").sendToChannel("mychannel", "{\"n\":2}");
		assertEquals("{\"n\":2}", next());
		// The stored id moves from 1 to 2 across the restart.
		assertEquals(2, beacon.getSequenceStorage().getSequenceId());
	}

	@Test(timeout = 30000)
	public void retriesAfterARefusedHandshake() throws Exception {
		beacon.connect();
		// There is no sphere yet, so the handshake is refused; registering it lets a retry connect
		// without a new connect call.
		assertEquals("disconnected", next());

		server.sphere("key", "secret");
		assertEquals("connected", next());
	}

	@Test(timeout = 30000)
	public void receivesAChannelWithAReservedCharacter() throws Exception {
		server.sphere("key", "secret");
		beacon("scores&news");
		beacon.connect();
		assertEquals("connected", next());
		assertEquals("pong", next()); // the ping sent on connecting, answered before the send below

		new BeaconSender("key", "secret").sendToChannel("scores&news", "{\"n\":1}");
		assertEquals("{\"n\":1}", next());
	}

	@Test(timeout = 30000)
	public void disconnectWhileRetryingStaysDisconnected() throws Exception {
		beacon.connect();
		assertEquals("disconnected", next());
		Thread.sleep(300);
		beacon.disconnect();

		server.sphere("key", "secret");
		// No event for 3 s after the sphere appears shows that the retry was cancelled.
		assertNull(events.poll(3, TimeUnit.SECONDS));
	}
}
