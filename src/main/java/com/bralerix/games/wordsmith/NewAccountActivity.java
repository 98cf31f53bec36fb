/*
 * Shows the sign-up form and, on the create button, checks that name and password are filled, then
 * runs a background task that creates the account and signs in with the same name, password and
 * device id. When the client then holds credentials it flags a game refresh in the preferences and
 * finishes with RESULT_OK; an exception goes to the app's service-error handling.
 */
package com.bralerix.games.wordsmith;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bralerix.android.util.Log;
import com.bralerix.android.util.PasswordInputFilter;
import com.bralerix.games.wordsmith.activity.BaseFragmentActivity;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.tasks.WordsTask;

/**
 * Creates a Wordsmith account (/newaccount) and signs in as the new player; finishes with
 * RESULT_OK once the client holds the credentials.
 */
public class NewAccountActivity extends BaseFragmentActivity {

	private static final String TAG = "NewAccountActivity";

	private EditText nameField;
	private EditText passwordField;
	private EditText emailField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_account);
		setCredentialsRequired(false);

		nameField = (EditText) findViewById(R.id.username);
		passwordField = (EditText) findViewById(R.id.password);
		emailField = (EditText) findViewById(R.id.email);
		// The same rules as ChangePasswordPreference: PasswordInputFilter drops anything but
		// printable ASCII other than the space, and the length filter caps the password at 17
		// characters.
		passwordField.setFilters(new InputFilter[]{new PasswordInputFilter(),
			new InputFilter.LengthFilter(17)});

		findViewById(R.id.create_account_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				createAccount();
			}
		});
	}

	protected void createAccount() {
		// Name and email are trimmed; the password is not, though its filter already keeps spaces
		// out.
		final String name = nameField.getText().toString().trim();
		final String password = passwordField.getText().toString();
		final String email = emailField.getText().toString().trim();
		// Only name and password are required; the email may be empty.
		if (name.length() == 0 || password.length() == 0) {
			Toast.makeText(this, R.string.new_account_missing_fields, Toast.LENGTH_SHORT).show();
			return;
		}

		final WordsClient client = getApp().getClient();
		WordsTask<Object, Object, Object> task = new WordsTask<Object, Object, Object>(this) {
			@Override
			protected Object onExecute(Object... args) {
				try {
					client.newAccount(name, password, email, null);
					// Sign-in runs only when newAccount returned without throwing, and its result
					// becomes the task's response.
					return client.login(name, password, WordsUtils.getDeviceId(getApplicationContext()));
				} catch (Exception ex) {
					Log.e(TAG, "Cannot create account", ex);
					return ex;
				}
			}

			@Override
			protected void onAfterExecuteResponse(Object response) {
				// The response value is not examined; success is judged by whether the client now
				// holds credentials, so a sign-in that leaves none keeps this screen open with no
				// message.
				if (client.hasCredentials()) {
					// commit() writes synchronously, so the flag is on disk before the activity
					// finishes.
					getSharedPreferences("com.bralerix.games.wordsmith_preferences", MODE_PRIVATE).edit()
						.putBoolean("forceGameRefresh", true).commit();
					setResult(Activity.RESULT_OK);
					finish();
				}
			}

			@Override
			protected void onAfterExecuteException(Exception e) {
				Bundle error = new Bundle();
				// Any exception is a Throwable and so Serializable, which lets it travel in the
				// Bundle.
				error.putSerializable("exception", e);
				getApp().onServiceError(NewAccountActivity.this, error);
			}
		};
		task.setProgressMessage(R.string.verifying_account_progress);
		task.execute();
	}
}
