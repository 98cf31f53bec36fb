/*
 * Shows a one-time dialog that asks free-version users to upgrade, once a delay set in preferences
 * has passed since the install date. If the user picks the positive button, onClick opens the
 * stored upgrade URL. When no app can handle that URL, it falls back to an Amazon store link for
 * Amazon installs, or else shows a toast.
 */
package com.bralerix.games.wordsmith.activity.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.fragment.AlertDialogFragment;

public class CheckUpsellAction implements AlertDialogFragment.AlertDialogFragmentListener {
  /**
   * 3,600,000 milliseconds per hour, which still fits in an int.
   */
  private static final int HOURS_TO_MILLIS = 1000*60*60;
  /**
   * Returns true only when the dialog was requested on this call. It needs upsell_alert_enabled,
   * the free version, an install date and a delay hours value (-1 marks a missing one), and no
   * earlier showing.
   */
  public boolean execute(FragmentActivity activity) {
    final SharedPreferences sharedpref =
        activity.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Activity.MODE_PRIVATE);
    if (sharedpref.getBoolean("upsell_alert_enabled", false) &&
        WordsUtils.isFreeVersion(activity)) {
      long now = System.currentTimeMillis();
      long installTime = sharedpref.getLong("installDate", -1);
      int delayHours = sharedpref.getInt("upsell_alert_delay_hours", -1);
      if (installTime != -1 && delayHours != -1 &&
          (installTime + delayHours * (long) HOURS_TO_MILLIS) < now &&
          !sharedpref.getBoolean("seenUpsellAlert", false)) {
        // Show the dialog only once
        showUpsellDialog(activity);
        // The flag is saved right after the dialog is requested, so the dialog is not offered
        // again even if the user never answers it.
        sharedpref.edit().putBoolean("seenUpsellAlert", true).commit();
        return true;
      }
    }
    return false;
  }
  private void showUpsellDialog(FragmentActivity activity) {
    // Skips creating the dialog if one tagged "upsell" is already attached, which avoids a
    // duplicate.
    if (activity.getSupportFragmentManager()
            .findFragmentByTag("upsell") == null) {
      AlertDialogFragment.newInstance(activity.getText(R.string.upsell_title),
                                      activity.getText(R.string.upsell_message),
                                      activity.getText(R.string.upgrade_button),
                                      activity.getText(R.string.cancel_button),
                                      this)
          .show(activity.getSupportFragmentManager(), "upsell");
    }
  }
  @Override
  public void onClick(AlertDialogFragment dialog, DialogInterface dialogInterface, int which) {
    Activity activity = dialog.getActivity();
    SharedPreferences prefs = activity.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Activity.MODE_PRIVATE);
    if (which == DialogInterface.BUTTON_POSITIVE) {
      try {
        final String upgradeUrl = prefs.getString("upgrade_url", null);
        if (upgradeUrl != null) {
          activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeUrl)));
        }
      } catch (ActivityNotFoundException anfe) {
        // This fallback applies only when startActivity finds no handler, not when upgrade_url is
        // missing.
        if (WordsUtils.isAmazonInstall(activity)) {
          try {
            String pro = activity.getString(R.string.pro_package);
            String amazonUpgradeUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + pro;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(amazonUpgradeUrl)));
          } catch (ActivityNotFoundException anfe2) {
            Toast.makeText(activity, activity.getText(R.string.market_not_installed), Toast.LENGTH_LONG).show();
          }
        } else {
          Toast.makeText(activity, activity.getText(R.string.market_not_installed), Toast.LENGTH_LONG).show();
        }
      }
    }
    // The time is recorded whichever button closed the dialog.
    prefs.edit().putLong("last_upsell_time", System.currentTimeMillis()).commit();
  }
}
