/*
 * Builds the settings screen from preference XML resources and sends each edited preference
 * through onPreferenceChange. That method checks the key and either accepts the value or starts
 * background work and rejects the immediate save. Name changes run a register task and wait for
 * its success or error broadcast. Password and picture changes run through ManagedTasks, which is
 * connected in onStart and disconnected in onStop. Facebook login results reach the
 * CallbackManager through onActivityResult, and the Facebook entry's title follows the facebookId
 * preference. A rolling history of the last four key presses adds the experimental preferences
 * once MENU, SEARCH, MENU, SEARCH is seen.
 */
package com.bralerix.games.wordsmith;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.bralerix.android.preference.AppCompatPreferenceActivity;
import com.bralerix.android.util.AlphaNumericInputFilter;
import com.bralerix.android.util.Log;
import com.bralerix.android.view.ManagedTasks;
import com.bralerix.games.wordsmith.activity.actions.SendLogAction;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.msg.UploadPictureResponse;
import com.bralerix.games.wordsmith.model.PlayerModel;
import com.bralerix.games.wordsmith.notify.NotificationController;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.tasks.ChangePasswordTask;
import com.bralerix.games.wordsmith.tasks.FacebookLinkTask;
import com.bralerix.games.wordsmith.tasks.FacebookUnlinkTask;
import com.bralerix.games.wordsmith.tasks.RegisterTask;
import com.bralerix.games.wordsmith.tasks.UploadProfilePictureTask;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings screen of the application. Entering MENU, SEARCH, MENU, SEARCH
 * unlocks the experimental settings.
 */
public class SettingsActivity extends AppCompatPreferenceActivity implements
    Preference.OnPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Log tag for the warnings written when caching an uploaded picture fails.
	 */
	private static final String TAG = "SettingsActivity";
	/**
	 * Receivers for the register task's result broadcasts; they are non-null only while a name
	 * change is pending, and unregisterReceivers clears them.
	 */
	private BroadcastReceiver mReceiverError;
	private BroadcastReceiver mReceiverSuccess;
	private CallbackManager mCallbackManager;
	private ProgressDialog mProgressDialog;
	/**
	 * Shared client from WordsUtils; changeServer rewrites its base URL, and the upload and
	 * password tasks use it.
	 */
	private WordsClient client;
	/**
	 * Read once in onCreate from the playerId preference; it is null if none is stored, and it is
	 * passed as-is to the upload and password tasks.
	 */
	private String myPlayerId;
	/**
	 * The last four key codes, oldest first; keyCount rises to the array length and then stays
	 * there while the entries shift left.
	 */
	private int[] keyHistory = new int[4];
	private int keyCount = 0;
	/**
	 * Set once the experimental preferences have been added, so repeating the key sequence does
	 * not add them a second time.
	 */
	private boolean devMenu;
	/**
	 * Created lazily in registerOnActivityResultListener; every access is guarded by this
	 * activity's monitor.
	 */
	private List<PreferenceManager.OnActivityResultListener> mActivityResultListeners;
	/**
	 * Owns the upload and password tasks so they can be handed to the next instance after a
	 * configuration change.
	 */
	private ManagedTasks tasks = new ManagedTasks();
	private SharedPreferences mPrefs;
	private static final String PREF_PASSWORD = "password";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same file name that setSharedPreferencesName selects below, so the inflated preferences
		// and mPrefs read and write one store.
		mPrefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", MODE_PRIVATE);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.title_settings);
		// On API levels above 23 the back arrow comes from Resources.getDrawable with the theme;
		// otherwise VectorDrawableCompat inflates the vector.
		toolbar.setNavigationIcon(Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? getResources().getDrawable
				(R.drawable.abc_ic_ab_back_material, getTheme()) : VectorDrawableCompat.create(getResources(), R
				.drawable.abc_ic_ab_back_material, getTheme()));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		client = WordsUtils.getClient(getApplicationContext());
		SharedPreferences sharedPrefs =
			getSharedPreferences("com.bralerix.games.wordsmith_preferences", MODE_PRIVATE);
		myPlayerId = sharedPrefs.getString("playerId", null);

		// Must exist before linkFacebook registers its callback, and onActivityResult forwards
		// every result to it.
		mCallbackManager = CallbackManager.Factory.create();

		PreferenceManager pm = getPreferenceManager();
		// Must come before addPreferencesFromResource so the inflated preferences persist to this
		// named file.
		pm.setSharedPreferencesName("com.bralerix.games.wordsmith_preferences");
		addPreferencesFromResource(R.xml.base_prefs);

		// The push or the pull preference set is appended after the base set, never both.
		if (WordsUtils.isPushEnabled(getApplicationContext())) {
			addPreferencesFromResource(R.xml.push_prefs);
		} else {
			addPreferencesFromResource(R.xml.pull_prefs);
		}

		PreferenceScreen prefScreen = this.getPreferenceScreen();
		EditTextPreference namePref =
			(EditTextPreference) prefScreen.findPreference("playerName");

		if (null != namePref) {
			namePref.setOnPreferenceChangeListener(this);
			// Names pass the alphanumeric filter and are capped at 12 characters, so a 13th typed
			// character is dropped.
			namePref.getEditText().setFilters(new InputFilter[]{
				new AlphaNumericInputFilter(),
				new InputFilter.LengthFilter(12)});
		}

		Preference emailPref = prefScreen.findPreference("email");
		if (null != emailPref) {
			emailPref.setOnPreferenceChangeListener(this);
		}

		Preference passwordPref = prefScreen.findPreference(PREF_PASSWORD);
		passwordPref.setOnPreferenceChangeListener(this);

		Preference picturePref = prefScreen.findPreference("playerPicture");
		if (null != picturePref) {
			picturePref.setOnPreferenceChangeListener(this);
		}

		Preference appLogLevelPref = prefScreen.findPreference("appLogLevel");
		if (null != appLogLevelPref) {
			appLogLevelPref.setOnPreferenceChangeListener(this);
		}

		Preference pushNotifyPref =
			prefScreen.findPreference("pushNotificationsEnabled");
		if (null != pushNotifyPref) {
			pushNotifyPref.setOnPreferenceChangeListener(this);
		}

		// A click on this entry opens the system notification channel settings instead of editing
		// a value.
		Preference pushSettingsPref = prefScreen.findPreference("notificationSettings");
		if (null != pushSettingsPref) {
			pushSettingsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					openNotificationSettings();
					return true;
				}
			});
		}

		// The Facebook entry links or unlinks as the app is linked now; its title follows facebookId.
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		// Called once by hand so the Facebook title matches the current link state before any
		// preference changes.
		onSharedPreferenceChanged(mPrefs, "facebookId");
		Preference facebookPref = prefScreen.findPreference("facebook");
		if (null != facebookPref) {
			facebookPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// The link state is read on every click, so the same entry toggles between
					// unlinking and linking.
					if (((WordsmithApplication) getApplication()).isFacebookLinked()) {
						unlinkFacebook();
					} else {
						linkFacebook();
					}
					return true;
				}
			});
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Preference facebookPref = findPreference("facebook");
		// Only facebookId changes retitle the entry, and other keys are ignored; the title names
		// the available action, unlink when linked and link otherwise.
		if ("facebookId".equals(key) && null != facebookPref) {
			facebookPref.setTitle(((WordsmithApplication) getApplication()).isFacebookLinked()
				? R.string.unlink_facebook : R.string.link_facebook);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflates the activity_settings wrapper and puts the requested layout inside its
		// content_wrapper view, so every content view set on this activity sits inside that
		// wrapper.
		LayoutInflater inflater = LayoutInflater.from(this);
		View wrapper = inflater.inflate(R.layout.activity_settings, null, false);
		inflater.inflate(layoutResID, (ViewGroup) wrapper.findViewById(R.id.content_wrapper), true);
		super.setContentView(wrapper);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener registered in onCreate and drops any receivers left from an
		// unfinished name change.
		mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		unregisterReceivers();
	}

	/**
	 * Each receiver is unregistered only if present and then set to null, so the repeat calls from
	 * registerName and onDestroy do nothing extra.
	 */
	protected void unregisterReceivers() {
		if (null != mReceiverSuccess) {
			unregisterReceiver(mReceiverSuccess);
			mReceiverSuccess = null;
		}
		if (null != mReceiverError) {
			unregisterReceiver(mReceiverError);
			mReceiverError = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the Facebook CallbackManager first and then to the registered preference
		// listeners.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
		dispatchActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each key is recorded whether or not the base class handled it; the value returned is the
		// base class's.
		boolean handle = super.onKeyDown(keyCode, event);

		// Once the buffer is full, each entry shifts left by one slot and the new key goes last;
		// for example, [MENU, SEARCH, MENU, BACK] followed by SEARCH becomes [SEARCH, MENU, BACK,
		// SEARCH].
		if (keyCount >= keyHistory.length) {
			for (int i = 0; i < keyHistory.length - 1; i++) {
				keyHistory[i] = keyHistory[i + 1];
			}
			keyHistory[keyHistory.length - 1] = keyCode;
		} else {
			keyHistory[keyCount++] = keyCode;
		}

		// Checked on every key once four have been seen, so the sequence matches whenever the last
		// four presses form it, whatever came before.
		if (keyCount == keyHistory.length) {
			onKeyCombination(keyHistory);
		}

		return handle;
	}

	private void onKeyCombination(int[] keyHistory) {
		if (keyHistory[0] == KeyEvent.KEYCODE_MENU
			&& keyHistory[1] == KeyEvent.KEYCODE_SEARCH
			&& keyHistory[2] == KeyEvent.KEYCODE_MENU
			&& keyHistory[3] == KeyEvent.KEYCODE_SEARCH) {
			setDevMenuEnabled(true);
		}
	}

	/**
	 * Only enabling has an effect: false does nothing, and after the first time the devMenu flag
	 * makes the call do nothing.
	 */
	private void setDevMenuEnabled(boolean devMenuEnabled) {
		if (devMenuEnabled && !devMenu) {
			devMenu = true;
			// Appended to the current screen, so listeners for its entries can only be attached
			// after this inflation.
			addPreferencesFromResource(R.xml.experimental_prefs);
			PreferenceScreen prefScreen = this.getPreferenceScreen();

			Preference serverNamePref = prefScreen.findPreference("serverName");
			if (null != serverNamePref) {
				serverNamePref.setOnPreferenceChangeListener(this);
			}

			Preference sendLogPref = prefScreen.findPreference("sendLog");
			if (null != sendLogPref) {
				sendLogPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						new SendLogAction().execute(SettingsActivity.this);
						return true;
					}
				});
			}

			Preference picturePref = prefScreen.findPreference("playerPicture");
			if (null != picturePref) {
				picturePref.setOnPreferenceChangeListener(this);
			}
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running managed tasks to the next instance of the activity.
		return tasks.onRetainNonConfigurationInstance();
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Tasks are attached to this activity only between onStart and onStop.
		tasks.connect(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		tasks.disconnect();
		dismissProgressDialog();
		// After the tasks detach and the dialog closes, an explicit broadcast goes to
		// NotificationController.
		sendBroadcast(new Intent(this, NotificationController.class));
	}

	private void dismissProgressDialog() {
		if (null != mProgressDialog) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * The return value decides whether the framework stores the new value: name, password and
	 * picture return false because their save follows background work, and every other key returns
	 * true. Each cast assumes the preference type behind that key.
	 */
	@Override
	public boolean onPreferenceChange(Preference pref, Object value) {
		if (pref.getKey().equals("playerName")) {
			return validateName((EditTextPreference) pref, (String) value);
		} else if (pref.getKey().equals(PREF_PASSWORD)) {
			return validatePassword((ChangePasswordPreference) pref, (String) value);
		} else if (pref.getKey().equals("serverName")) {
			return changeServer((EditTextPreference) pref, (String) value);
		} else if (pref.getKey().equals("playerPicture")) {
			return validatePicture((PicturePreference) pref, (String) value);
		} else if (pref.getKey().equals("appLogLevel")) {
			return changeLogLevel(pref, (Integer) value);
		} else if (pref.getKey().equals("pushNotificationsEnabled")) {
			return changePushNotify(pref, (Boolean) value);
		} else {
			return true;
		}
	}

	private void openNotificationSettings() {
		// Opens the system settings for this package's game_play notification channel.
		Intent intent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
		intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
		intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, "game_play");
		startActivity(intent);
	}

	private boolean changePushNotify(Preference pref, Boolean checkedVal) {
		// commit writes synchronously, so the new value is stored before the broadcast below goes
		// out.
		mPrefs.edit().putBoolean("pushNotificationsEnabled", checkedVal).commit();
		Intent intent = new Intent(this, NotificationController.class);
		// Limits the broadcast to this package.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		return true;
	}

	/**
	 * Compares the old and new levels to catch moves across OFF: switching off shows a toast and
	 * clears the stored logs, switching on from OFF only shows a toast, and moves between two
	 * levels that are not OFF show nothing.
	 */
	private boolean changeLogLevel(Preference pref, Integer level) {
		int oldLevel = Log.getApplicationLevel();
		Log.setApplicationLevel(level);

		if (oldLevel != Log.OFF && level.intValue() == Log.OFF) {
			Toast.makeText(this, getText(R.string.disabling_logs), Toast.LENGTH_SHORT).show();
			Log.clearLogs();
		} else if (oldLevel == Log.OFF && level.intValue() != Log.OFF) {
			Toast.makeText(this, getText(R.string.enabling_logs), Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	private boolean changeServer(EditTextPreference pref, String name) {
		int port = 443;
		String server = null;

		if (null != name && name.trim().length() > 0) {
			name = name.trim();
			String[] namePort = name.split("\\:");

			// With more than one colon, only the first two parts are read.
			if (namePort.length != 1) {
				server = namePort[0];
				port = Integer.parseInt(namePort[1]);
			} else {
				server = namePort[0];
			}
		}

		if (null != server) {
			String url = "https://" + server;
			if (port != 443) {
				url += ":" + port;
			}
			client.setBaseUrl(url);
			Toast.makeText(this, getString(R.string.change_server_message, server, port), Toast
				.LENGTH_SHORT)
				.show();
		}

		return true;
	}

	/**
	 * Returns false so the framework never stores the raw URI; the preference saves a URI itself
	 * once the upload reports back.
	 */
	private boolean validatePicture(PicturePreference pref, String uri) {
		if (null != uri) {
			uploadPicture(pref, uri);
		}
		return false;
	}

	protected boolean validatePassword(final ChangePasswordPreference pref, String password) {
		if (null != password) {
			changePassword(pref, password);
		}

		// Rejects the framework save; the new password goes to the server through the task.
		return false;
	}

	protected boolean validateName(final EditTextPreference pref, String playerName) {

		// Registration starts only when no name is stored or the new name differs; since false is
		// returned, the stored text changes only when the success broadcast sets it.
		if (pref.getText() == null || !pref.getText().equals(playerName)) {
			registerName(pref, playerName);
		}

		return false;
	}

	/**
	 * Upload player picture.
	 */
	protected void uploadPicture(final PicturePreference pref, final String pictureUri) {
		UploadProfilePictureTask uploadPicTask = new UploadProfilePictureTask(this, client, myPlayerId,
			Uri.parse(pictureUri));
		uploadPicTask.setOnUploadPictureListener(new UploadProfilePictureTask.OnUploadPictureListener() {

			@Override
			public void onPictureUploaded(UploadPictureResponse response, String playerId,
				String pictureUri) {

				// Stores the returned picture URI in the preference and redraws the list so the
				// new picture shows.
				pref.savePreference(Uri.parse(pictureUri));
				getListView().invalidateViews();
			}

			@Override
			public void onPictureUploadedBackground(UploadPictureResponse response, String playerId,
				String pictureUrl) {

				// Delete the previously cached image if the URL changed, then
				// cache the new image on this background thread

				Uri playerUri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, playerId);
				// Reads only the picture_url column of the player's row so the old URL can be
				// compared with the new one.
				Cursor cursor = getContentResolver().query(playerUri,
					new String[]{"picture_url"}, null, null, null);

				String existingPictureUrl = null;
				try {
					PlayerModel player = new PlayerModel(cursor);
					// existingPictureUrl stays null when no player row matches, and then no cached
					// image is deleted.
					if (player.moveToFirst()) {
						existingPictureUrl = player.getPictureUrl();
					}
				} finally {
					cursor.close();
				}

				// Cached images for the old URL are removed only when the URL actually changed.
				if (existingPictureUrl != null && !existingPictureUrl.equals(pictureUrl)) {
					WordsmithImages.deleteCacheImages(getApplicationContext(),
						existingPictureUrl);
				}


				if (null != pictureUrl) {
					try {

						// Cache the new image; the URI itself is saved
						// on the main thread in onPictureUploaded.
						WordsmithImages.cacheImages(getApplicationContext(),
							pictureUrl).getAbsolutePath();

					} catch (MalformedURLException e) {
						Log.w(TAG, "Cannot save picture URL to disk. " + pictureUrl, e);
					} catch (IOException e) {
						Log.w(TAG, "Cannot save picture URL to disk. " + pictureUrl, e);
					}
				}
			}
		});

		// Run through ManagedTasks so the task is attached to and detached from this activity with
		// its lifecycle.
		tasks.managedExecute(uploadPicTask);
	}

	protected void unlinkFacebook() {
		// Submitted to the application executor, not to ManagedTasks, so it is not attached to
		// this activity's lifecycle.
		FacebookUnlinkTask unlinkTask = new FacebookUnlinkTask(this);
		WordsmithApplication app = (WordsmithApplication) getApplicationContext();
		app.getExecutorService().submit(unlinkTask);
	}

	public void linkFacebook() {
		FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				WordsmithApplication app = (WordsmithApplication) getApplicationContext();
				// The link task is built with the application instead of this activity.
				FacebookLinkTask linkTask = new FacebookLinkTask(app);
				app.getExecutorService().submit(linkTask);
			}

			@Override
			public void onError(FacebookException e) {
				Toast.makeText(SettingsActivity.this,
					WordsUtils.getText(getResources(), R.string.facebook_auth_error_message,
						e.getMessage()), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				// ignore
			}
		};

		// Registers the callback with this activity's CallbackManager and then starts the login;
		// the result comes back through onActivityResult.
		LoginManager.getInstance().registerCallback(mCallbackManager, callback);
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(
			WordsConstants.FACEBOOK_READ_PERMISSIONS));
	}

	protected void changePassword(final ChangePasswordPreference pref, String password) {
		ChangePasswordTask changePasswordTask = new ChangePasswordTask(this, client,
			myPlayerId, password);
		tasks.managedExecute(changePasswordTask);
	}

	protected void registerName(final EditTextPreference pref, final String playerName) {
		WordsmithApplication app = (WordsmithApplication) getApplication();
		// Drops receivers from any earlier unfinished attempt before new ones are created, so only
		// one pair is registered.
		unregisterReceivers();

		// Show progress
		mProgressDialog = ProgressDialog.show(this, null,
			getText(R.string.verify_name_progress), true);
		mReceiverSuccess = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Setting the text here completes the save that onPreferenceChange rejected.
				pref.setText(playerName);
				dismissProgressDialog();
				Toast.makeText(context,
					getString(R.string.username_changed,
						playerName), Toast.LENGTH_SHORT).show();
			}
		};
		registerReceiver(mReceiverSuccess, new IntentFilter(
			"com.bralerix.games.wordsmith.REGISTER_SUCCESS"));

		mReceiverError = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// On error only the dialog closes, and the stored name stays as it was.
				dismissProgressDialog();
			}
		};
		registerReceiver(mReceiverError, new IntentFilter(
			"com.bralerix.games.wordsmith.REGISTER_ERROR"));

		RegisterTask registerTask = new RegisterTask(this, playerName);

		// The result comes back only through the two broadcasts registered above.
		app.getExecutorService().submit(registerTask);
	}

	public void registerOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
		synchronized (this) {
			if (mActivityResultListeners == null) {
				mActivityResultListeners = new ArrayList<PreferenceManager.OnActivityResultListener>();
			}

			// A listener that is already registered is not added twice.
			if (!mActivityResultListeners.contains(listener)) {
				mActivityResultListeners.add(listener);
			}
		}
	}

	public void unregisterOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
		synchronized (this) {
			if (mActivityResultListeners != null) {
				mActivityResultListeners.remove(listener);
			}
		}
	}

	protected void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		List<PreferenceManager.OnActivityResultListener> listeners;
		synchronized (this) {
			if (mActivityResultListeners == null) {
				return;
			}
			// The list is copied under the lock so listeners can register or unregister during
			// dispatch; the loop stops at the first listener that returns true.
			listeners = new ArrayList<PreferenceManager.OnActivityResultListener>(mActivityResultListeners);
		}

		for (int i = 0, size = listeners.size(); i < size; i++) {
			if (listeners.get(i).onActivityResult(requestCode, resultCode, data)) {
				break;
			}
		}
	}
}
