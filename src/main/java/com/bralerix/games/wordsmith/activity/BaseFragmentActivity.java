package com.bralerix.games.wordsmith.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

/**
 * Base of the app's screens. A screen that requires credentials (the default) sends a user
 * without them to SetupActivity and closes when the user comes back without signing in.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    private static final int REQUEST_CREDENTIALS = 0xC4ED;

    private boolean mCredentialsRequired = true;
    private boolean mAskingForCredentials;

    public WordsmithApplication getApp() {
        return (WordsmithApplication) getApplication();
    }

    public void setCredentialsRequired(boolean credentialsRequired) {
        mCredentialsRequired = credentialsRequired;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCredentialsRequired && !mAskingForCredentials && !getApp().getClient().hasCredentials()) {
            mAskingForCredentials = true;
            startActivityForResult(new Intent(this, SetupActivity.class), REQUEST_CREDENTIALS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREDENTIALS) {
            mAskingForCredentials = false;
            if (resultCode != RESULT_OK) {
                finish();
            } else {
                // Signed in: the refresh that sign-in asks for (forceGameRefresh) runs now.
                WordsmithServiceHelper.syncAll(this, true, false, false, null);
                onSignedIn();
            }
        }
    }

    /** Called when the user comes back from SetupActivity signed in. */
    protected void onSignedIn() {
    }
}
