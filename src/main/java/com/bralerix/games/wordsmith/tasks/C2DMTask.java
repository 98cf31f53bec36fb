/*
 * Sends a push registration id and this device's id to the game server through the client,
 * blocking the calling thread, and keeps a success flag for the caller to read afterward. The
 * device id is fetched once in the constructor and reused by every execute call.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

public class C2DMTask {

    private static final String TAG = "C2DMTask";

    private final WordsClient client;
    private final Context context;

    private String deviceId;
    private boolean success;

    public C2DMTask(Context context, WordsClient client) {
        this.context = context;
        this.client = client;

        this.deviceId = WordsUtils.getDeviceId(context);
    }

    public void execute(String registrationId) {
        // The flag is cleared before the request, so isSuccess is true only when the latest
        // registerC2DM returned without throwing.
        this.success = false;
        try {
            client.registerC2DM(registrationId, deviceId);
            this.success = true;
        } catch (WordsException ex) {
            Log.e(TAG, "Cannot register C2DM", ex);
        } catch (IOException ex) {
            Log.e(TAG, "Cannot register C2DM", ex);
        }
    }

    public boolean isSuccess() {
        return success;
    }

}
