/*
 * Registers a beacon id together with this device's id with the game server through the client,
 * blocking the calling thread, and records whether the call completed. The device id is read once
 * at construction, and isSuccess reports only the most recent execute call.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

public class BeaconTask {

    private static final String TAG = "BeaconTask";

    private final WordsClient client;
    private final Context context;

    private String deviceId;
    private boolean success;

    public BeaconTask(Context context, WordsClient client) {
        this.context = context;
        this.client = client;

        this.deviceId = WordsUtils.getDeviceId(context);
    }

    public void execute(String beaconId) {
        // The flag is reset first so a failed retry never reports an earlier success.
        this.success = false;
        try {
            client.registerBeacon(beaconId, deviceId);
            this.success = true;
        } catch (WordsException ex) {
            Log.e(TAG, "Cannot register beacon", ex);
        } catch (IOException ex) {
            Log.e(TAG, "Cannot register beacon", ex);
        }
    }

    public boolean isSuccess() {
        return success;
    }

}
