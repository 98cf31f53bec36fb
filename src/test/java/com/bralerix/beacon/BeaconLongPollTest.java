/*
 * Runs a BeaconLongPoll against a local BeaconServer reached through the HTTPS proxy properties.
 * It checks delivery order, resuming from a stored sequence id, retrying on an unknown key, and
 * channel names that hold '&'. Each test builds the poller through poll, whose storage and
 * listeners feed queues that the test thread waits on with timeouts. Teardown closes both ends and
 * waits for the poll thread before it clears the proxy properties.
 */
package com.bralerix.beacon;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.Tls;
import stubs.beacon.BeaconServer;

public class BeaconLongPollTest {

	private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private final BlockingQueue<String> saved = new LinkedBlockingQueue<String>();
	private final CountDownLatch connected = new CountDownLatch(1);
	/**
	 * Volatile because the listener runs on the poll thread while the test thread reads the count.
	 */
	private volatile int disconnects;
	private BeaconServer server;
	private BeaconLongPoll beacon;

	/** The long-poll names https://beaconpush.com and the sender https://api.beaconpush.com: https.proxyHost
	 *  points them at the trusted stand-in. */
	@Before
	public void start() throws Exception {
		Tls.trust();
		server = new BeaconServer(0).sphere("key", "secret");
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", Integer.toString(server.getPort()));
	}

	@After
	public void stop() throws Exception {
		server.close();
		beacon.close();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("BeaconLongPoll")) {
				// Waits up to 5 s for each poll thread, so none outlives the test and meets the
				// next test's server or properties.
				thread.join(5000);
			}
		}
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	private void poll(String apiKey, final String storedSequenceId, String channel) throws Exception {
		// Each sequence id the poller saves goes into saved; restore hands back storedSequenceId,
		// which may be null for a fresh start.
		beacon = new BeaconLongPoll(new SequenceStorage() {
			@Override
			public boolean saveSequenceId(String sequenceId) {
				saved.add(sequenceId);
				return true;
			}

			@Override
			public String restoreSequenceId() {
				return storedSequenceId;
			}
		}, apiKey, "ann", channel);
		beacon.setOnMessageListener(received::add);
		beacon.setOnConnectListener(new OnConnectListener() {
			@Override
			public void onConnected() {
				connected.countDown();
			}

			@Override
			public void onDisconnected() {
				disconnects++;
			}

			@Override
			public void onConnectionFailed(Exception e) {
			}
		});
		beacon.connect();
	}

	@Test(timeout = 20000)
	public void receivesItsChannelInOrderFromTheStoredSequenceId() throws Exception {
		BeaconSender sender = new BeaconSender("key", "secret");
		sender.sendToChannel("scores", "{\"n\":1}");
		sender.sendToChannel("scores", "{\"n\":2}");
		sender.sendToChannel("news", "{\"n\":3}");
		sender.sendToChannel("scores", "{\"n\":4}");

		// The four sends get ids 1 to 4 in order across both channels; starting after stored id 1,
		// the poller gets messages 2 and 4 of scores, skips message 3 of news, and saves 4, then 5
		// for the later send.
		poll("key", "1", "scores");

		assertEquals("{\"n\":2}", received.poll(5, TimeUnit.SECONDS));
		assertEquals("{\"n\":4}", received.poll(5, TimeUnit.SECONDS));
		assertEquals("4", saved.poll(5, TimeUnit.SECONDS));
		sender.sendToChannel("scores", "{\"n\":5}");
		assertEquals("{\"n\":5}", received.poll(5, TimeUnit.SECONDS));
		assertEquals("5", saved.poll(5, TimeUnit.SECONDS));
	}

	@Test(timeout = 20000)
	public void pollsAgainAfterNotFound() throws Exception {
		poll("later", null, "scores");
		connected.await();
		// The pause lets the poller meet the still unknown key before that key is registered.
		Thread.sleep(300);
		server.sphere("later", "secret");
		new BeaconSender("later", "secret").sendToChannel("scores", "{\"n\":1}");

		assertEquals("{\"n\":1}", received.poll(5, TimeUnit.SECONDS));
		// The not-found answers were retried without any disconnect callback.
		assertEquals(0, disconnects);
	}

	@Test(timeout = 20000)
	public void receivesAChannelWithAReservedCharacter() throws Exception {
		new BeaconSender("key", "secret").sendToChannel("scores&news", "{\"n\":1}");

		poll("key", null, "scores&news");

		assertEquals("{\"n\":1}", received.poll(5, TimeUnit.SECONDS));
	}
}
