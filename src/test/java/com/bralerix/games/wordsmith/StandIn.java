package com.bralerix.games.wordsmith;

import android.content.Context;

import com.bralerix.games.wordsmith.client.WordsClient;

import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServer;

/**
 * Test helper: the game-server stand-in on a free loopback port (one per JVM), with the app pointed
 * at it as the settings screen's server override does it (preference serverName, and the client's
 * base URL moved at once). Its self-signed certificate is trusted by the host (HostApplication).
 */
public final class StandIn {

    private static GameServer sServer;
    private static int sPort;

    private StandIn() {
    }

    public static synchronized GameServer server() throws Exception {
        if (sServer == null) {
            sServer = new GameServer();
            sPort = sServer.start(0);
        }
        return sServer;
    }

    /** Points the running app at the stand-in and returns the app. */
    public static WordsmithApplication connect() throws Exception {
        server();
        WordsmithApplication app = (WordsmithApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE)
                .edit().putString("serverName", "127.0.0.1:" + sPort).commit();
        app.getClient().setBaseUrl("https://127.0.0.1:" + sPort);
        return app;
    }

    /** Creates the account on the stand-in (if new) and signs the app's client in as that player. */
    public static WordsClient signIn(String name, String password) throws Exception {
        WordsClient client = connect().getClient();
        try {
            client.newAccount(name, password, null, null);
        } catch (Exception alreadyThere) {
            // a player of that name exists already: sign in as it
        }
        client.login(name, password, "test-device");
        return client;
    }
}
