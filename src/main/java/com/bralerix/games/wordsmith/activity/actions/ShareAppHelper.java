/*
 * Wraps Facebook link sharing for a host activity or fragment: onCreate stores the host and
 * creates a CallbackManager, onDestroy clears them, and the host must forward onActivityResult so
 * share results reach the registered callback. shareApp logs an analytics event and opens the feed
 * share dialog with a quote string and the download URL read from preferences. shareAppWithFriend
 * opens the same dialog but registers a callback; a successful post with a post id reports the
 * friend's id to the service helper, whose result is logged and shown in an alert dialog. In
 * onActivityResult, request code 3000 re-runs the timeline share without re-logging once Facebook
 * is linked, and code 3001 with RESULT_OK starts a friend share using the id from the returned
 * intent.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.bralerix.app.analytics.AnalyticsEvent;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.fragment.AlertDialogFragment;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

public class ShareAppHelper
{
    private static final String TAG = "ShareAppHelper";

    /**
     * Set by onCreate and cleared by onDestroy; shareApp, onActivityResult and the service result
     * callback check it for null, so those calls do nothing after onDestroy.
     */
    private FragmentActivity mActivity;
    private Fragment mFragment;
    /**
     * Shared between onActivityResult, which feeds results into it, and the callback that
     * shareAppWithFriend registers on it.
     */
    private CallbackManager mCallbackManager;
    /**
     * Replaced by a new dialog on every share, so only the most recent dialog is held.
     */
    private ShareDialog mShareDialog;
    /**
     * Request codes that onActivityResult matches; 3000 resumes a timeline share and 3001 carries
     * a friend id back from a picker result.
     */
    private static final int REQUEST_RESUME_SHARE_APP = 3000;
    private static final int REQUEST_SHARE_WITH_FRIEND = 3001;

    public void onCreate(FragmentActivity activity, Fragment fragment)
    {
        mActivity = activity;
        mFragment = fragment;
        mCallbackManager = CallbackManager.Factory.create();
    }

    public void onDestroy()
    {
        mActivity = null;
        mFragment = null;
        mCallbackManager = null;
        mShareDialog = null;
    }

    public void shareApp()
    {
        shareApp(true);
    }

    /**
     * propagate is false only when resuming from onActivityResult, so the resumed share skips the
     * analytics event rather than logging the same click twice.
     */
    private void shareApp(boolean propagate)
    {
        if(mActivity != null)
        {
            WordsmithApplication app = (WordsmithApplication) mActivity.getApplication();
            boolean isFacebookLinked = app.isFacebookLinked();

            if (propagate) {
                app.getAnalytics().logEvent(AnalyticsEvent.builder().name("link_clicked")
                        .property("action", "facebook_share_app")
                        .property("is_facebook_linked", isFacebookLinked)
                        .build());
            }

            shareAppOnTimeline();
        }
    }

    private void startActivityForResult(Intent intent, int requestCode)
    {
        if(mFragment != null)
        {
            mFragment.startActivityForResult(intent, requestCode);
        }
        else if(mActivity != null)
        {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The share dialog's result reaches its callback only through the CallbackManager.
        if(mCallbackManager != null)
        {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Only Facebook-linked users resume the share; if linking did not complete, the result is
        // dropped without a dialog.
        if(requestCode == REQUEST_RESUME_SHARE_APP)
        {
            if(mActivity != null)
            {
                WordsmithApplication app = (WordsmithApplication) mActivity.getApplication();
                boolean isFacebookLinked = app.isFacebookLinked();

                if(isFacebookLinked)
                {
                    shareApp(false);
                }
            }
        }
        else if(requestCode == REQUEST_SHARE_WITH_FRIEND)
        {
            // A cancelled or failed result (anything but RESULT_OK) starts no share, so the
            // intent's extras are read only on success.
            if(resultCode == Activity.RESULT_OK)
            {
                shareAppWithFriend(data);
            }
        }
    }

    /**
     * Reads the friend id from the "facebookId" extra of the returned intent; data must be
     * non-null, and a missing extra passes null on as the id.
     */
    protected void shareAppWithFriend(Intent data)
    {
        final String promotionId = data.getStringExtra("facebookId");

        shareAppWithFriend(promotionId);
    }

    /**
     * The callback is registered before show, so a result routed through onActivityResult finds
     * it; only onSuccess with a non-null post id leads on to onRecommendedUser.
     */
    public void shareAppWithFriend(final String facebookId)
    {
        mShareDialog = new ShareDialog(mActivity);
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onSuccess(Sharer.Result result)
            {
                String postId = result.getPostId();

                // A success without a post id reports no referral and shows nothing.
                if(postId != null)
                {
                    onRecommendedUser(facebookId);
                }
            }

            @Override
            public void onCancel(){}

            @Override
            public void onError(FacebookException error)
            {
                String message = "Cannot send FB request. "+error.getMessage();
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });

        // When the dialog cannot show link content, nothing is displayed and the registered
        // callback never fires.
        if(ShareDialog.canShow(ShareLinkContent.class))
        {
            SharedPreferences sharedPrefsConfig = mActivity.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
            String downloadUrlString = sharedPrefsConfig.getString("download_url", null);

            Uri downloadUrl = null;

            // With no stored "download_url" the content URL stays null and the post carries only
            // the quote text.
            if(downloadUrlString != null)
            {
                downloadUrl = Uri.parse(downloadUrlString);
            }

            ShareLinkContent linkContent = new ShareLinkContent.Builder().setQuote(mActivity.getString(R.string.download_app_fb_description)).setContentUrl(downloadUrl).build();
            mShareDialog.show(linkContent, ShareDialog.Mode.FEED);
        }
    }


    /**
     * Builds the same feed link post as shareAppWithFriend but registers no callback, so its
     * outcome is not observed.
     */
    private void shareAppOnTimeline()
    {
        mShareDialog = new ShareDialog(mActivity);

        if(ShareDialog.canShow(ShareLinkContent.class))
        {
            SharedPreferences sharedPrefsConfig = mActivity.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
            String downloadUrlString = sharedPrefsConfig.getString("download_url", null);

            Uri downloadUrl = null;

            if(downloadUrlString != null)
            {
                downloadUrl = Uri.parse(downloadUrlString);
            }

            ShareLinkContent linkContent = new ShareLinkContent.Builder().setQuote(mActivity.getString(R.string.download_app_fb_description)).setContentUrl(downloadUrl).build();
            mShareDialog.show(linkContent, ShareDialog.Mode.FEED);
        }

    }

    /**
     * Sends the friend id to the service helper; the callback reads "extraCredit" and "coins" from
     * the result bundle and hands them to onShowShareResults.
     */
    protected void onRecommendedUser(final String facebookId)
    {
        WordsmithServiceHelper.Callback callback = new WordsmithServiceHelper.Callback()
        {
            @Override
            public void onServiceResult(int resultCode, Bundle resultData)
            {
                // A null bundle, or a result after onDestroy, means no result to show: no
                // analytics and no dialog.
                if(resultData != null && mActivity != null)
                {
                    boolean extraCredit = resultData.getBoolean("extraCredit");
                    int coins = resultData.getInt("coins");

                    // mActivity was null-checked above, so a result after onDestroy stops there.
                    WordsmithApplication app = (WordsmithApplication) mActivity.getApplication();
                    app.getAnalytics().logEvent(AnalyticsEvent.builder().name("link_clicked")
                            .property("action", "facebook_referral")
                            .property("new_user", extraCredit)
                            .build());

                    onShowShareResults(facebookId, extraCredit, coins);
                }
            }
        };

        WordsmithServiceHelper.processFacebookShare(mActivity, facebookId, callback);
    }

    /**
     * Picks the dialog text: extraCredit false gives the share title and the "already playing"
     * message whatever coins holds; extraCredit true with coins 5 and a stored earn of 10 formats
     * the extra-credit-coins string with 5 and 10, while coins 0 uses the no-coins string with
     * just 10.
     */
    protected void onShowShareResults(final String facebookId, boolean extraCredit, int coins)
    {
        if(mActivity != null)
        {
            Resources resources = mActivity.getResources();
            SharedPreferences sharedPrefsConfig = mActivity.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);

            CharSequence title = resources.getText(extraCredit ? R.string.extra_credit : R.string.share);
            CharSequence message = resources.getText(R.string.share_results_already_playing);
            boolean isNewFacebookIdWithCoins = coins > 0;
            // Defaults to 0 when the preference has never been written.
            int extraFacebookCoinsEarned = sharedPrefsConfig.getInt("facebook_conversion_earn", 0);

            if(extraCredit)
            {
                if(isNewFacebookIdWithCoins)
                {
                    message = resources.getString(R.string.share_results_extra_credit_coins, coins, extraFacebookCoinsEarned);
                }
                else
                {
                    message = resources.getString(R.string.share_results_extra_credit_nocoins, extraFacebookCoinsEarned);
                }
            }

            CharSequence positiveText = resources.getText(R.string.ok_text);
            AlertDialogFragment alert = AlertDialogFragment.newInstance(title, message, positiveText, null);

            if(mActivity != null)
            {
                alert.show(mActivity.getSupportFragmentManager(), "shareResults");
            }
        }
    }
}
