/*
 * Sign-in entry screen shown without requiring credentials. It offers a Facebook login or the
 * app's own sign-in screen, plus links to the terms of service and the privacy policy. A
 * successful Facebook login disables the button, shows progress and submits a link task to the
 * application's executor. The outcome comes back as a success or error broadcast, which re-enables
 * the UI and checks for credentials. Whenever the client has credentials, on resume or after a
 * broadcast, the screen returns RESULT_OK and closes.
 */
package com.bralerix.games.wordsmith.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.SigninActivity;
import com.bralerix.games.wordsmith.WordsConstants;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.activity.actions.OpenPrivacyPolicyAction;
import com.bralerix.games.wordsmith.activity.actions.OpenTermsOfServiceAction;
import com.bralerix.games.wordsmith.tasks.FacebookLinkTask;

public class SetupActivity
      extends BaseFragmentActivity
{

   private BroadcastReceiver mCheckCredentialsReceiver;
   private LoginButton mFacebookButton;
   private View mProgress;
   private CallbackManager mCallbackManager;

   @Override
   protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      setContentView(R.layout.setup_screen);
      setCredentialsRequired(false);

      final ActionBar actionBar = getSupportActionBar();
      actionBar.setLogo(R.drawable.logo_small);
      actionBar.setDisplayUseLogoEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);

      // Progress view for Facebook link request
      mProgress = findViewById(R.id.progress);

      // Setup Facebook activity result handler
      mCallbackManager = CallbackManager.Factory.create();
      mFacebookButton = findViewById(R.id.facebook_button);
      mFacebookButton.setReadPermissions(WordsConstants.FACEBOOK_READ_PERMISSIONS);
      mFacebookButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>()
      {
         @Override
         public void onSuccess(final LoginResult loginResult) {
            // The button stays disabled and the progress view stays visible until a link broadcast
            // arrives. The task is submitted to the application's executor service rather than run
            // here.
            mFacebookButton.setEnabled(false);
            mProgress.setVisibility(View.VISIBLE);
            final WordsmithApplication app = (WordsmithApplication) getApplicationContext();
            FacebookLinkTask task = new FacebookLinkTask(app);
            app.getExecutorService().submit(task);
         }

         @Override
         public void onCancel() {
         }

         @Override
         public void onError(final FacebookException e) {
            // Shows the SDK's error message formatted into the error string. The button stays
            // enabled, so the user can try again.
            Toast.makeText(
                  SetupActivity.this,
                  WordsUtils.getText(getResources(), R.string.facebook_auth_error_message, e.getMessage()),
                  Toast.LENGTH_SHORT).show();
         }
      });

      // Make sure Facebook session is closed
      logoutFacebookIfNecessary();

      // Register receiver for Facebook link result
      mCheckCredentialsReceiver = new BroadcastReceiver()
      {
         @Override
         public void onReceive(final Context context, final Intent intent) {
            mFacebookButton.setEnabled(true);
            mProgress.setVisibility(View.GONE);
            checkReceivedCredentials();
            // After a failed link, the Facebook session is closed so the next tap starts a fresh
            // login.
            if ("com.bralerix.games.wordsmith.FACEBOOK_LINK_ERROR".equals(intent.getAction())) {
               logoutFacebookIfNecessary();
            }
         }
      };
      // One receiver is registered for both actions, and onReceive tells them apart by the action
      // string.
      registerReceiver(mCheckCredentialsReceiver, new IntentFilter("com.bralerix.games.wordsmith.FACEBOOK_LINK_SUCCESS"));
      registerReceiver(mCheckCredentialsReceiver, new IntentFilter("com.bralerix.games.wordsmith.FACEBOOK_LINK_ERROR"));

      // Set Wordsmith click listener
      final Button wordsmithButton = (Button) findViewById(R.id.wordsmith_button);
      wordsmithButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(final View view) {
            setupWordsmith();
         }
      });

      // TOS link
      final TextView tosLink = findViewById(R.id.tos_link);
      tosLink.setPaintFlags(tosLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
      tosLink.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v) {
            openTermsOfService();
         }
      });

      // Privacy policy link
      final TextView privacyPolicyLink = findViewById(R.id.privacy_policy_link);
      privacyPolicyLink.setPaintFlags(privacyPolicyLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
      privacyPolicyLink.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v) {
            openPrivacyPolicy();
         }
      });

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Unregistered here to match the registration in onCreate, because the receiver holds
      // references to this activity's views.
      if (mCheckCredentialsReceiver != null) {
         unregisterReceiver(mCheckCredentialsReceiver);
         mCheckCredentialsReceiver = null;
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Catches credentials obtained while this screen was in the background, such as through the
      // sign-in screen opened by the Wordsmith button.
      checkReceivedCredentials();
   }

   /**
    * Logs out only when a current access token exists. It is called at startup and after a link
    * error, so each Facebook attempt starts without a previous session.
    */
   private void logoutFacebookIfNecessary() {
      if (AccessToken.getCurrentAccessToken() != null) {
         LoginManager.getInstance().logOut();
      }
   }

   private void checkReceivedCredentials() {
      // Closing with RESULT_OK hands control back to whatever started this screen for a result.
      if (getApp().getClient().hasCredentials()) {
         setResult(Activity.RESULT_OK);
         finish();
      }
   }

   @Override
   protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Forwarding here is what delivers the Facebook login result to the callback registered on
      // the login button.
      mCallbackManager.onActivityResult(requestCode, resultCode, data);
   }

   protected void openPrivacyPolicy() {
      new OpenPrivacyPolicyAction().execute(this);
   }

   protected void openTermsOfService() {
      new OpenTermsOfServiceAction().execute(this);
   }

   /**
    * Starts sign-in without waiting for a result. Success is picked up by the credential check in
    * onResume.
    */
   protected void setupWordsmith() {
      final Intent intent = new Intent(this, SigninActivity.class);
      startActivity(intent);

   }

}
