/*
 * Takes the player name from the constructor, or else the stored one, along with the stored email.
 * It registers with the app and SDK versions, the installer package, the free flag and the device
 * id, then writes the reply into the shared preferences in one commit. Entitlements from the reply
 * replace the stored ones through the content resolver after that commit. Success broadcasts
 * REGISTER_SUCCESS. Any throw from the request or the saving reaches onExecuteException, which
 * logs it and broadcasts REGISTER_ERROR with the Throwable.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.msg.RegisterResponse;
import com.bralerix.games.wordsmith.core.net.ProtocolConstants;
import com.bralerix.games.wordsmith.persist.EntitlementSaver;

/**
 * Registers the player with the game server (with a new player name when one is given) and applies
 * the reply: player name, unlocked flag, action, configuration and entitlements. Broadcasts
 * REGISTER_SUCCESS or REGISTER_ERROR.
 */
public class RegisterTask extends WordsmithTask {

    private static final String TAG = "RegisterTask";

    private final String mPlayerName;

    public RegisterTask(Context context) {
        this(context, null);
    }

    public RegisterTask(Context context, String playerName) {
        super(context);
        mPlayerName = playerName;
    }

    @Override
    protected void doExecute() throws Exception {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        // With neither a given nor a stored name, null is sent to the server.
        String name = mPlayerName != null ? mPlayerName : prefs.getString("playerName", null);
        int version = WordsUtils.getVersion(mContext);
        // WordsClient.register hands its arguments on by position: versions, name, email, (location
        // dropped), install source, free flag, device id.
        RegisterResponse response = mClient.register(version, Build.VERSION.SDK_INT, name,
                prefs.getString("email", null), null,
                mContext.getPackageManager().getInstallerPackageName(mContext.getPackageName()),
                WordsUtils.isFreeVersion(mContext), WordsUtils.getDeviceId(mContext));

        SharedPreferences.Editor editor = prefs.edit();
        // A null name in the reply leaves the stored name unchanged, whereas unlocked is
        // overwritten on every registration.
        if (response.getPlayerName() != null) {
            editor.putString("playerName", response.getPlayerName());
        }
        editor.putBoolean("unlocked", response.isUnlocked());
        // This code only ever sets the upsell flag to true and never clears it, so an earlier
        // upsell stays enabled.
        if (response.getAction() == ProtocolConstants.A_SHOW_UPSELL) {
            editor.putBoolean("upsell_alert_enabled", true);
        }
        // lastRegisterTime and lastRegisterVersion record when, and with which app version, this
        // registration succeeded.
        editor.putLong("lastRegisterTime", System.currentTimeMillis());
        editor.putInt("lastRegisterVersion", version);
        if (response.getSharedPrefs() != null) {
            WordsUtils.saveSharedPrefs(response.getSharedPrefs(), prefs, editor, true);
        }
        editor.commit();
        if (response.getEntitlements() != null) {
            // This runs after the commit, so if replacing the entitlements throws, the preferences
            // are already saved yet REGISTER_ERROR is sent.
            EntitlementSaver.replaceEntitlements(mContentResolver, response.getEntitlements());
        }
        Log.i(TAG, "Registered player " + response.getPlayerId() + " action=" + response.getAction());
        mContext.sendBroadcast(new Intent("com.bralerix.games.wordsmith.REGISTER_SUCCESS"));
    }

    @Override
    protected void onExecuteException(Throwable t) {
        super.onExecuteException(t);
        Intent event = new Intent("com.bralerix.games.wordsmith.REGISTER_ERROR");
        // The Throwable is carried as a Serializable extra, since Throwable implements
        // Serializable.
        event.putExtra("exception", t);
        mContext.sendBroadcast(event);
    }
}
