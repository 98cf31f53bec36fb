/*
 * Keeps the game server informed of this device's push token. Each push info change cancels the
 * current PushSender thread and starts a new one, which runs sendRegistration through a Backoff
 * task. sendRegistration contacts the server when the player, token or push service differs from
 * the values stored in a private SharedPreferences file, when no player id is known, or when the
 * stored registration is older than four hours. After a successful send, the stored values and
 * time are rewritten. An unsubscribed info sends a null token, which clears the stored token
 * fields.
 */
package com.bralerix.games.wordsmith.service.notify;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.android.util.Backoff;
import com.bralerix.app.notification.PushInstanceInfo;
import com.bralerix.app.notification.PushInstanceInfoHandler;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushInstanceTracker implements PushInstanceInfoHandler {

    private static final Logger log = LoggerFactory.getLogger(PushInstanceTracker.class);

    /**
     * The file name is derived from the class name, so the keys below live in their own
     * preferences file.
     */
    public static final String PREFS_FILE = PushInstanceTracker.class.getName() + ".prefs";
    public static final String REGISTRATION_PLAYER_ID = "registrationPlayerId";
    public static final String REGISTRATION_ID = "registrationId";
    public static final String REGISTRATION_SERVICE_NAME = "registrationServiceName";
    public static final String REGISTRATION_TIME = "registrationTime";
    /**
     * Four hours: the age after which an unchanged registration is sent again; it is also passed
     * as the second Backoff argument.
     */
    private static final long EXPIRE_TIME = TimeUnit.HOURS.toMillis(4);


    private final Context context;

    /**
     * The last info received, which update() reads; an info with a null service name is kept here
     * but starts no sender.
     */
    private PushInstanceInfo pushInstanceInfo;

    private PushSender sender;


    public PushInstanceTracker(Context context) {
        this.context = context;
    }

    @Override
    public void onPushInstanceInfoChange(PushInstanceInfo pushInstanceInfo) {
        log.info("Received push instance info. info={}", pushInstanceInfo);
        this.pushInstanceInfo = pushInstanceInfo;
        update();
    }

    private void update() {
        PushInstanceInfo info = this.pushInstanceInfo;
        if (info == null) {
            return;
        }

        String pushServiceName = info.getPushServiceName();
        // Unsubscribed info maps to a null token, which is sent as null and clears the stored
        // token.
        String token = info.isSubscribed() ? info.getPushIdentifier() : null;

        if (pushServiceName == null) {
            return;
        }

        // The previous sender is cancelled and interrupted before its replacement starts, so only
        // the newest info is pushed.
        if (sender != null) {
            sender.cancel();
        }

        sender = new PushSender(pushServiceName, token);
    }

    /**
     * A daemon thread that starts itself in its constructor, so creating one begins the
     * registration attempt at once.
     */
    private class PushSender extends Thread implements Backoff.Task {

        private final String pushServiceName;
        private final String registrationId;
        private Backoff task;

        public PushSender(String pushServiceName, String token) {
            super("Push Sender");
            this.pushServiceName = pushServiceName;
            this.registrationId = token;
            setDaemon(true);
            this.task = new Backoff(this, 10, EXPIRE_TIME);
            start();
        }

        public void cancel() {
            task.cancel();
            interrupt();
        }

        @Override
        public void run() {
            try {
                task.execute();
            } catch (Exception e) {
                log.warn("Unable to register push token on server.", e);
            }
            // Clears the shared field only if no newer sender has replaced this one in the
            // meantime.
            if (sender == this) {
                sender = null;
            }
        }

        @Override
        public void execute() throws Exception {
            sendRegistration(pushServiceName, registrationId);
        }
    }


    private void sendRegistration(String pushServiceName, String deviceToken)
            throws IOException, WordsException {
        String playerId = ((WordsmithApplication) context.getApplicationContext()).getPlayerId();

        // A null player id skips the comparison and forces a send.
        if (playerId == null || isRegistrationModified(playerId, pushServiceName, deviceToken)) {
            WordsUtils.getClient(context).pushRegister(pushServiceName, deviceToken, WordsUtils.getDeviceId(context));

            // Reached only if pushRegister returned without throwing, so a failed send stores
            // nothing and the next attempt compares against the old values.
            onRegistrationComplete(playerId, pushServiceName, deviceToken);
        }
    }

    private void onRegistrationComplete(String playerId, String pushServiceName, String deviceToken) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

        if (deviceToken != null) {
            // A null player id is stored as "", which matches how isRegistrationModified maps
            // null.
            prefs.edit().
                    putString(REGISTRATION_PLAYER_ID, playerId == null ? "" : playerId).
                    putString(REGISTRATION_ID, deviceToken).
                    putString(REGISTRATION_SERVICE_NAME, pushServiceName).
                    putLong(REGISTRATION_TIME, System.currentTimeMillis()).
                    apply();
        } else {
            // The time is still written on unregister, so the expiry check counts from this send.
            prefs.edit().
                    remove(REGISTRATION_PLAYER_ID).
                    remove(REGISTRATION_ID).
                    remove(REGISTRATION_SERVICE_NAME).
                    putLong(REGISTRATION_TIME, System.currentTimeMillis()).
                    apply();
        }
    }

    private boolean isRegistrationModified(String playerId, String pushServiceName, String deviceToken) {

        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

        String lastPlayerId = prefs.getString(REGISTRATION_PLAYER_ID, "");
        String lastDeviceToken = prefs.getString(REGISTRATION_ID, "");
        String lastPushServiceName = prefs.getString(REGISTRATION_SERVICE_NAME, "");

        // Null values compare as "", the same default used for missing keys.
        String newDeviceToken = deviceToken == null ? "" : deviceToken;
        String newPushServiceName = pushServiceName == null ? "" : pushServiceName;

        playerId = playerId == null ? "" : playerId;

        if (!lastPlayerId.equals(playerId) || !lastDeviceToken.equals(newDeviceToken) || !lastPushServiceName.equals(newPushServiceName)) {
            return true;
        }

        long lastUpdatedTime = prefs.getLong(REGISTRATION_TIME, 0);

        // Example: if the registration was stored at time T, a call at T + 4 h + 1 ms returns
        // true, and a call at exactly T + 4 h returns false. A missing time reads as 0 and counts
        // as expired.
        return (lastUpdatedTime + EXPIRE_TIME) < System.currentTimeMillis();
    }
}
