/*
 * Lets the player enter the name of the player who referred them, or shows the stored referrer
 * with a details button if one is already saved. Saving shows a progress dialog and submits a
 * SetReferredByTask to the application's executor. The result comes back as a broadcast, which a
 * BroadcastDispatcher routes to onReferralError or onReferralSuccess. Both handlers dismiss the
 * progress dialog, and on success a message dialog appears whose OK button finishes the activity.
 * Shared preferences supply the stored referrer name and the URLs for the embedded web view and
 * the details page.
 */
package com.bralerix.games.wordsmith;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralerix.android.util.AlphaNumericInputFilter;
import com.bralerix.android.util.BroadcastDispatcher;
import com.bralerix.games.wordsmith.tasks.SetReferredByTask;

/**
 * Activity for filling in the referral info
 * 
 */
public class ReferralActivity extends Activity
{
  /**
   * Dialog IDs handled by onCreateDialog: 0 shows the result message and 1 asks to confirm
   * skipping.
   */
  private static final int MESSAGE_DIALOG = 0;
  private static final int SKIP_DIALOG = 1;

  private EditText mPlayerNameField;
  /**
   * Holds the text for the message dialog, and is kept across recreation through the instance
   * state so onCreateDialog can rebuild that dialog.
   */
  private Bundle dialogData;
  /**
   * Non-null only while a progress dialog is showing.
   */
  private ProgressDialog mProgressDialog;
  /**
   * Routes the referral result broadcasts to this activity; it is registered in onCreate and
   * unregistered in onDestroy.
   */
  private BroadcastDispatcher mDispatcher;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.referral);

    mPlayerNameField = ((EditText)findViewById(R.id.player_name));
    // The name passes through AlphaNumericInputFilter and is capped at 12 characters.
    mPlayerNameField.setFilters(new InputFilter[] { new AlphaNumericInputFilter(), new InputFilter.LengthFilter(12) });

    WebView webView = (WebView)findViewById(R.id.web_view);
    // A transparent background lets the layout behind the web view show through.
    webView.setBackgroundColor(0);
    // ProgressClient shows and hides the progress indicator as the page loads.
    webView.setWebViewClient(new ProgressClient());

    View referralEntry = findViewById(R.id.referral_entry);
    View referralDetails = findViewById(R.id.referral_details);

    TextView skipLink = (TextView)findViewById(R.id.skip_link);
    Linkify.addLinks(skipLink, 1);
    skipLink.setMovementMethod(LinkMovementMethod.getInstance());
    // Clicking the skip link asks for confirmation instead of finishing at once.
    skipLink.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        ReferralActivity.this.onSkip();
      }
    });

    SharedPreferences settings = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
    String referredByName = settings.getString("referred_by_player_name", null);

    // A stored referrer means the referral was already saved, so the entry form is swapped for the
    // details view; onKeyDown reads this visibility to decide how back behaves.
    if (referredByName != null)
    {
      referralEntry.setVisibility(View.GONE);
      referralDetails.setVisibility(View.VISIBLE);
      ((TextView)findViewById(R.id.referral_label)).setText(getString(R.string.referral_by_label, new Object[] { referredByName }));
    }
    else
    {
      referralEntry.setVisibility(View.VISIBLE);
      referralDetails.setVisibility(View.GONE);
    }

    ((Button)findViewById(R.id.save_button)).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        ReferralActivity.this.saveReferral();
      }
    });
    ((Button)referralDetails.findViewById(R.id.view_details_button)).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        ReferralActivity.this.viewDetails();
      }
    });

    mDispatcher = new BroadcastDispatcher();
    mDispatcher.registerReceiver("com.bralerix.games.wordsmith.REFERRER_ERROR", new BroadcastReceiver()
    {
      public void onReceive(Context context, Intent intent)
      {
        ReferralActivity.this.onReferralError(intent);
      }
    });
    mDispatcher.registerReceiver("com.bralerix.games.wordsmith.REFERRER_SUCCESS", new BroadcastReceiver()
    {
      public void onReceive(Context context, Intent intent)
      {
        ReferralActivity.this.onReferralSuccess(intent);
      }
    });  

    // The dispatcher is registered with the filter it returns for the actions added above.
    registerReceiver(mDispatcher, mDispatcher.getFilter());
    
    String innerUrl = settings.getString("referral_inapp_url", null);
    // Without a stored URL the web view loads nothing.
    if (innerUrl != null) {
      webView.loadUrl(innerUrl);
    }
  }

  protected void onSkip()
  {
    showDialog(SKIP_DIALOG);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Balances the registerReceiver call in onCreate.
    unregisterReceiver(mDispatcher);
  }

  private void showProgressDialog(CharSequence message)
  {
    // Any earlier dialog is dismissed first, so at most one is tracked in mProgressDialog.
    dismissProgressDialog();
    // An indeterminate dialog with no title.
    mProgressDialog = ProgressDialog.show(this, null, message, true);
  }

  private void dismissProgressDialog()
  {
    if (mProgressDialog != null)
    {
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
  }

  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // The bundle is present only after a message dialog has been requested.
    if (dialogData != null)
    {
      outState.putBundle("dialogData", this.dialogData);
    }
  }

  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    // Restores the message so a message dialog rebuilt by the framework still has its text; the
    // value is null if nothing was saved.
    this.dialogData = savedInstanceState.getBundle("dialogData");
  }

  protected void viewDetails()
  {
    SharedPreferences settings = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
    String myDetailsUrl = settings.getString("referral_mydetails_url", null);
    // A null or empty URL does nothing.
    if ((myDetailsUrl != null) && (myDetailsUrl.length() > 0))
    {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(myDetailsUrl));
      startActivity(intent);
    }
  }

  protected void saveReferral()
  {
    String name = mPlayerNameField.getText().toString();
    // An empty name does nothing: no progress dialog and no task.
    if (name.length() > 0)
    {
      showProgressDialog(getText(R.string.referred_by_message));
      WordsmithApplication app = (WordsmithApplication)getApplication();
      SetReferredByTask setReferredByTask = new SetReferredByTask(this, name);
      // Runs off the UI thread on the app's executor; the activity then waits for the success or
      // error broadcast registered in onCreate.
      app.getExecutorService().submit(setReferredByTask);
    }
  }

  protected void onReferralError(Intent intent)
  {
    // On error only the progress dialog is removed, and the entry form stays so the player can try
    // again.
    dismissProgressDialog();
  }

  protected void onReferralSuccess(Intent intent)
  {
    dismissProgressDialog();

    String referredByPlayerName = intent.getStringExtra("referredByPlayerName");
    int contestPoints = intent.getIntExtra("contestPoints", 0);
    boolean alreadySubmitted = intent.getBooleanExtra("alreadySubmitted", false);

    SharedPreferences settings = getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
    // This URL is passed into the message text and may be null.
    String myDetailsUrl = settings.getString("referral_details_url", null);

    // Caps the points at 2 to pick the message variant; for example, 5 points gives 2, 1 gives 1
    // and 0 gives 0.
    int messageList = Math.min(contestPoints, 2);
    // An already submitted referral gets a single message with the name and URL; otherwise the
    // chosen variant is formatted with the points, the name and the URL.
    String message = alreadySubmitted ? WordsUtils.getText(getResources(), R.string.referral_already_submitted, referredByPlayerName, myDetailsUrl) : WordsUtils.getTextMulti(getResources(), R.array.referral_saved, messageList, new Object[] { Integer.valueOf(contestPoints), referredByPlayerName, myDetailsUrl });

    showMessageDialog(message);
  }

  private void showMessageDialog(String message)
  {
    dialogData = new Bundle();
    dialogData.putString("message", message);
    // The message is stored before showDialog so onCreateDialog can read it.
    showDialog(0);
  }

  protected Dialog onCreateDialog(int id)
  {
    // Both dialogs are built with the app's dialog theme.
    Context themedContext = new ContextThemeWrapper(this, R.style.AppTheme_Dialog);
    // Message dialog: OK closes the whole activity.
    if (id == 0)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
      builder.setTitle(R.string.referrals_title);
      builder.setMessage(dialogData.getString("message"));
      builder.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int whichButton)
        {
          ReferralActivity.this.finish();
        }
      });
      return builder.create();
    }
    // Skip confirmation: Skip finishes the activity, and Cancel only closes the dialog.
    if (id == 1)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
      builder.setTitle(R.string.referral_skip_dialog_title);
      builder.setMessage(R.string.referral_skip);
      builder.setPositiveButton(R.string.skip_button, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int whichButton)
        {
          ReferralActivity.this.finish();
        }
      });
      builder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int whichButton)
        {
          dialog.dismiss();
        }
      });
      return builder.create();
    }
    // Any other ID falls back to the default behaviour.
    return super.onCreateDialog(id);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The entry form shows only when no referrer is stored yet.
    boolean isNewUser = findViewById(R.id.referral_entry).getVisibility() == View.VISIBLE;

    // A new user pressing back gets the skip confirmation unless the
    // caller asked for back to skip automatically.
    if ((!getIntent().getBooleanExtra("backAutoSkip", false)) && (isNewUser) && (keyCode == KeyEvent.KEYCODE_BACK))
    {
      // Returning true consumes the back key so the activity does not finish without confirmation.
      onSkip();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * Shows the progress indicator whenever a resource starts loading and hides it once a page
   * finishes.
   */
  private class ProgressClient extends WebViewClient {
    public void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
      ((ProgressBar)findViewById(R.id.progress_indicator)).setVisibility(View.VISIBLE);      
    }
    
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      ((ProgressBar)findViewById(R.id.progress_indicator)).setVisibility(View.GONE);
    }
  }
}
