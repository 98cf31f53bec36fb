package com.bralerix.games.wordsmith.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.service.notify.ChatNotifyChecker;
import com.bralerix.games.wordsmith.service.notify.GameNotifyChecker;
import com.bralerix.games.wordsmith.service.notify.InviteNotifyChecker;
import com.bralerix.games.wordsmith.service.notify.PendingTournamentNotifyChecker;
import com.bralerix.games.wordsmith.service.notify.TournamentNotifyChecker;

/**
 * Handle doing an update of notifications, based on the current state of
 * something within the app (eg. invites).
 * 
 */
public class NotificationUpdaterService extends IntentService {
  /**
   * The name is passed to IntentService, which uses it for its worker thread.
   */
  public NotificationUpdaterService() {
    super("NotificationUpdaterService");
  }

  private static final String TAG = "NotifUpdaterSvc";
  private static final int MINUTE = 60 * 1000;
  private static final int TYPE_GENERAL = 0;
  private static final int TYPE_TOURNAMENT_CHAT = 1;
  private SharedPreferences mPrefs;
  private NotificationManager mNotificationManager;

  @Override
  public void onCreate() {
    super.onCreate();

    // These are the app's default preferences file, opened in private mode so other apps cannot
    // read it.
    mPrefs = getSharedPreferences("com.bralerix.games.wordsmith_preferences", MODE_PRIVATE);
    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Handle updating notifications if needed
   */
  @Override
  protected void onHandleIntent(Intent intent) {
    // IntentService handles one intent at a time on its worker thread, so the checkers below never
    // run concurrently within this service.
    String action = intent.getAction();
    Bundle extras = intent.getExtras();
    String type = null;

    // Notifications are not restored by the system after a reboot, so every type is rebuilt here.
    if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
      // boot completed, so update all notifications
      updateAllNotifications();
    } else if (WordsmithApi.ACTION_NOTIFICATION_UPDATE.equals(action)) {
      // update the notifications of the requested type, or all if none given
      if (extras != null) {
        type = extras.getString(WordsmithApi.EXTRA_TYPE);
      }

      Log.i(TAG, "Handling notification type=" + type);

      // A missing extras bundle or a missing type both mean refresh every type.
      if (type == null) {
        updateAllNotifications();
      } else if (WordsmithApi.TYPE_INVITES.equals(type)) {
        updateInviteNotifications();
      } else if (WordsmithApi.TYPE_GAMES.equals(type)) {
        updateGameNotifications();
      } else if (WordsmithApi.TYPE_CHAT_MESSAGES.equals(type)) {
        // Chat changes also affect game notifications, so games are refreshed right after chat.
        updateChatMessagesNotifications();
        // also refresh games
        updateGameNotifications();
      } else if (WordsmithApi.TYPE_PENDING_TOURNAMENTS.equals(type)) {
        updatePendingTournamentNotifications();
      } else if (WordsmithApi.TYPE_TOURNAMENTS.equals(type)) {
        updateTournamentNotifications();
      } else {
        // An unknown type is logged and nothing is updated.
        Log.e(TAG, "Unhandled notification update type=" + type);
      }
    } else {
      Log.e(TAG, "Unsupported action=" + action);
    }
  }

  /**
   * Update all notifications
   */
  protected void updateAllNotifications() {
    // Each update checks the edition itself, so calling all of them is fine in either edition.
    updateInviteNotifications();
    updateGameNotifications();
    updateChatMessagesNotifications();
    updatePendingTournamentNotifications();
    updateTournamentNotifications();
  }

  /**
   * Set the persistent game notifications to enabled/disabled if needed.
   */
  protected void updateGameNotifications() {
    new GameNotifyChecker(this).check();
  }

  /**
   * Set the persistent chat message notifications to enabled/disabled if
   * needed.
   */
  protected void updateChatMessagesNotifications() {
    new ChatNotifyChecker(this).check();
  }

  /**
   * Set the persistent invite notifications to enabled/disabled if needed.
   */
  protected void updateInviteNotifications() {
    // Invite notifications only apply outside the tournament edition.
    if (WordsUtils.isTournamentVersion(this)) {
      // this is the tournament edition, so skip
      return;
    }

    new InviteNotifyChecker(this).check();
  }

  /**
   * Set the persistent pending tournament notifications to enabled/disabled if
   * needed.
   */
  protected void updatePendingTournamentNotifications() {
    // Pending tournament notifications only apply in the tournament edition.
    if (!WordsUtils.isTournamentVersion(this)) {
      // this is not the tournament edition, so skip
      return;
    }

    new PendingTournamentNotifyChecker(this).check();
  }

  /**
   * Set the tournament notifications to enabled/disabled if needed.
   */
  protected void updateTournamentNotifications() {
    // Tournament notifications only apply in the tournament edition.
    if (!WordsUtils.isTournamentVersion(this)) {
      // this is not the tournament edition, so skip
      return;
    }
    new TournamentNotifyChecker(this).check();
  }
}
