/*
 * Changes a player's password on the server as a WordsTask and shows the change_password_progress
 * message while it runs. onExecute returns either the response or the caught exception as its
 * result, and onAfterExecuteResponse then notifies the listener and shows a confirmation toast.
 * The listener is taken from the hosting activity when listeners are attached and cleared when
 * they are detached, so the task keeps no listener after the base class detaches.
 */
package com.bralerix.games.wordsmith.tasks;

import android.app.Activity;
import android.widget.Toast;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.ChangePasswordResponse;

import java.io.IOException;

public class ChangePasswordTask extends WordsTask<Object, Object, ChangePasswordResponse> {

    private static final String TAG = "ChangePasswordTask";

    private WordsClient client;
    private String playerId;
    private String newPassword;

    private OnChangePasswordListener onChangePasswordListener;

    public ChangePasswordTask(Activity activity, WordsClient client,
            String playerId, String newPassword) {
        super(activity);
        this.client = client;
        this.playerId = playerId;
        this.newPassword = newPassword;
        this.progressMessage = R.string.change_password_progress;
    }

    @Override
    protected void attachListeners() {
        super.attachListeners();

        Activity activity = getActivity();
        // Only an activity that implements the interface is wired in; any other activity leaves
        // the current listener unchanged.
        if (activity instanceof OnChangePasswordListener) {
            setOnChangePasswordListener((OnChangePasswordListener) activity);
        }
    }

    @Override
    protected void detachListeners() {
        super.detachListeners();

        onChangePasswordListener = null;
    }

    @Override
    protected Object onExecute(Object... args) {
        try {
            ChangePasswordResponse response =
                client.changePassword(playerId, newPassword);
            return response;
        } catch (WordsException ex) {
            Log.e(TAG, "Cannot change password", ex);
            // The exception is returned rather than thrown, so the failure reaches the caller as
            // the task's result object.
            return ex;
        } catch (IOException ex) {
            Log.e(TAG, "Cannot change password", ex);
            return ex;
        }
    }

    @Override
    protected void onAfterExecuteResponse(ChangePasswordResponse response) {
        // With no listener attached, the response is dropped, but the toast below still appears.
        if (onChangePasswordListener != null) {
            onChangePasswordListener.onPasswordChanged(response, playerId, newPassword);
        }
        Toast.makeText(getActivity(), R.string.password_changed, Toast.LENGTH_SHORT).show();
    }

    public static interface OnChangePasswordListener {
        void onPasswordChanged(ChangePasswordResponse response, String playerId,
                String newPassword);
    }

    public OnChangePasswordListener getOnChangePasswordListener() {
        return onChangePasswordListener;
    }

    public void setOnChangePasswordListener(OnChangePasswordListener onChangePasswordListener) {
        this.onChangePasswordListener = onChangePasswordListener;
    }

}
