/*
 * Sign-in screen that collects a username and password and runs a LoginTask, which reports back
 * through onLoginSuccess or onLoginError. On success it sets forceGameRefresh, returns RESULT_OK
 * and closes. Create account starts NewAccountActivity for a result, and an OK result from it
 * closes this screen with RESULT_OK too. Forgot password opens the URL stored under
 * forgot_password_url, if there is one.
 */
package com.bralerix.games.wordsmith;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;

import com.bralerix.android.util.PasswordInputFilter;
import com.bralerix.games.wordsmith.activity.BaseFragmentActivity;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.tasks.LoginTask;

public class SigninActivity extends BaseFragmentActivity implements LoginTask.OnLoginListener {

	private WordsClient client;
	private EditText usernameField;
	private EditText passwordField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin);
		setCredentialsRequired(false);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setLogo(R.drawable.logo_small);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		client = WordsUtils.getClient(getApplicationContext());
		usernameField = (EditText) findViewById(R.id.username);
		passwordField = (EditText) findViewById(R.id.password);
		TextView forgotPassword = (TextView) findViewById(R.id.forgotPassword);
		Linkify.addLinks(forgotPassword, Linkify.WEB_URLS);
		forgotPassword.setMovementMethod(LinkMovementMethod.getInstance());
		forgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				forgotPassword();
			}
		});
		((Button) findViewById(R.id.signin_button)).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					signIn();
				}
			});
		((Button) findViewById(R.id.create_account_button)).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					createAccount();
				}
			});

		// Passwords pass the PasswordInputFilter and are capped at 17 characters.
		passwordField.setFilters(new InputFilter[]{new PasswordInputFilter(),
			new InputFilter.LengthFilter(17)});
	}

	protected void signIn() {
		String username = usernameField.getText().toString();
		String password = passwordField.getText().toString();

		// This activity is passed as the task's OnLoginListener, so the result arrives in
		// onLoginSuccess or onLoginError.
		LoginTask loginTask = new LoginTask(this, client, username, password);
		loginTask.setProgressMessage(R.string.verifying_account_progress);
		loginTask.execute();
	}

	protected void createAccount() {
		startActivityForResult(new Intent(this, NewAccountActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result, whatever its request code, ends sign-in as OK; other results leave the
		// screen open.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	protected void forgotPassword() {
		SharedPreferences sharedPrefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", MODE_PRIVATE);
		String forgotPassUrl = sharedPrefs.getString("forgot_password_url", null);
		// Does nothing when the URL is missing or empty.
		if (null != forgotPassUrl && forgotPassUrl.length() > 0) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(forgotPassUrl)));
		}
	}

	@Override
	public void onLoginError(String username, String password) {
		Toast.makeText(this, R.string.login_credentials_invalid, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int itemId_ = item.getItemId();
		if (itemId_ == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(SigninActivity.this);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onLoginSuccess(String username, String password) {
		getSharedPreferences("com.bralerix.games.wordsmith_preferences", MODE_PRIVATE).edit()
			.putBoolean("forceGameRefresh", true).commit();
		setResult(RESULT_OK);
		finish();
	}
}
