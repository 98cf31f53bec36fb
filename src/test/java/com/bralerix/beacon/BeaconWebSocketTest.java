/*
 * Runs the BeaconWebSocket main in its own JVM, with its sockets and HTTPS pointed at a local
 * BeaconServer, and checks the first line it prints.
 */
package com.bralerix.beacon;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Test;

import stubs.Tls;
import stubs.beacon.BeaconServer;

public class BeaconWebSocketTest {

	private BeaconServer server;
	private Process main;

	@After
	public void stop() throws Exception {
		if (main != null) {
			// Stopped forcibly because the main may keep running after it prints.
			main.destroyForcibly();
		}
		server.close();
	}

	/** The main, in its own JVM, reaches beaconpush.com and api.beaconpush.com through the proxy settings,
	 *  trusting the stand-in's certificate. */
	@Test(timeout = 30000)
	public void mainPrintsWithTheDateTheMessageItSentToItsChannel() throws Exception {
		server = new BeaconServer(0).sphere("YOUR_API_KEY", "YOUR_SECRET_KEY");
		String port = Integer.toString(server.getPort());
		main = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-DsocksProxyHost=localhost", "-DsocksProxyPort=" + port, "-Dhttps.proxyHost=localhost", "-Dhttps.proxyPort=" + port,
				"-Djavax.net.ssl.trustStore=" + Tls.store(), "-Djavax.net.ssl.trustStorePassword=" + Tls.PASSWORD,
				"-cp", System.getProperty("java.class.path"), BeaconWebSocket.class.getName())
				.redirectError(new File("target/beacon-main.log")).start();

		// Blocks until the main prints a line; the test timeout bounds the wait.
		String line = new BufferedReader(new InputStreamReader(main.getInputStream())).readLine();

		// Date.toString's form (weekday, month, day, time, zone and year), then the message JSON.
		assertTrue(line, line.matches("\\w{3} \\w{3} \\d\\d \\d\\d:\\d\\d:\\d\\d \\S+ \\d{4} \\{ \"hello\" : \"world\" \\}"));
	}
}
