/*
 * Runs the login request on the WordsTask background thread with the name, the password and the
 * device id. It returns either the LoginResponse or the exception it caught, and WordsTask routes
 * that value to one of the two result callbacks. The listener is the hosting activity itself: it
 * is picked up whenever listeners are attached and cleared on detach. A result that arrives while
 * no listening activity is connected is dropped.
 */
package com.bralerix.games.wordsmith.tasks;

import android.app.Activity;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.msg.LoginResponse;

/**
 * Signs in with a player name and password; the client keeps the session cookie and the
 * credentials. The activity hears the outcome when it implements OnLoginListener.
 */
public class LoginTask extends WordsTask<Object, Object, LoginResponse> {

    private static final String TAG = "LoginTask";

    private final WordsClient client;
    private final String username;
    private final String password;

    /**
     * Stays null unless the activity current at attach time implements OnLoginListener.
     */
    private OnLoginListener onLoginListener;

    public LoginTask(Activity activity, WordsClient client, String username, String password) {
        super(activity);
        this.client = client;
        this.username = username;
        this.password = password;
    }

    @Override
    protected void attachListeners() {
        super.attachListeners();
        if (getActivity() instanceof OnLoginListener) {
            onLoginListener = (OnLoginListener) getActivity();
        }
    }

    @Override
    protected void detachListeners() {
        super.detachListeners();
        onLoginListener = null;
    }

    @Override
    protected Object onExecute(Object... args) {
        try {
            return client.login(username, password, WordsUtils.getDeviceId(getActivity().getApplicationContext()));
        } catch (Exception ex) {
            Log.e(TAG, "Cannot log in", ex);
            // Returning the exception instead of throwing lets WordsTask tell failure from success
            // by the result's type.
            return ex;
        }
    }

    @Override
    protected void onAfterExecuteResponse(LoginResponse response) {
        if (onLoginListener == null) {
            return;
        }
        // A reply that arrives but says not logged in is reported the same way as an exception,
        // through onLoginError with the same credentials.
        if (response.isLoggedIn()) {
            onLoginListener.onLoginSuccess(username, password);
        } else {
            onLoginListener.onLoginError(username, password);
        }
    }

    @Override
    protected void onAfterExecuteException(Exception e) {
        if (onLoginListener != null) {
            onLoginListener.onLoginError(username, password);
        }
    }

    public static interface OnLoginListener {
        void onLoginError(String username, String password);

        void onLoginSuccess(String username, String password);
    }
}
