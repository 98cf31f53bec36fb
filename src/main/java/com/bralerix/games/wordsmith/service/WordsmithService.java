/*
 * Runs game commands one at a time off the main thread: each command Intent names an operation,
 * the matching operation object runs with the Intent's extras, and its Bundle result goes back
 * through the caller's ResultReceiver as success, or the thrown error goes back as failure.
 * Failures other than server-reported WordsExceptions set a recovery flag in a private preferences
 * file. After the next successful command while credentials exist, the flag is cleared and pending
 * random invites, unsettled invites and inserted Facebook friend shares are re-requested, followed
 * by a full sync. Authentication failures wipe stored credentials and broadcast that they changed.
 */
package com.bralerix.games.wordsmith.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.core.net.ProtocolConstants;
import com.bralerix.games.wordsmith.model.FacebookFriendModel;
import com.bralerix.games.wordsmith.model.InviteModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.op.AddFriend;
import com.bralerix.games.wordsmith.service.op.BlockPlayer;
import com.bralerix.games.wordsmith.service.op.InsertInvite;
import com.bralerix.games.wordsmith.service.op.ProcessFacebookShare;
import com.bralerix.games.wordsmith.service.op.RemoveFriend;
import com.bralerix.games.wordsmith.service.op.ReplyToInvite;
import com.bralerix.games.wordsmith.service.op.SendRandomInvite;
import com.bralerix.games.wordsmith.service.op.SyncBlockedPlayers;
import com.bralerix.games.wordsmith.service.op.SyncChatMessages;
import com.bralerix.games.wordsmith.service.op.SyncEntitlements;
import com.bralerix.games.wordsmith.service.op.SyncFacebookFriends;
import com.bralerix.games.wordsmith.service.op.SyncFriends;
import com.bralerix.games.wordsmith.service.op.SyncGames;
import com.bralerix.games.wordsmith.service.op.SyncInvites;
import com.bralerix.games.wordsmith.service.op.SyncPendingTournaments;
import com.bralerix.games.wordsmith.service.op.SyncPlayers;
import com.bralerix.games.wordsmith.service.op.SyncPurchases;
import com.bralerix.games.wordsmith.service.op.SyncPvpStatistics;
import com.bralerix.games.wordsmith.service.op.SyncStore;
import com.bralerix.games.wordsmith.service.op.SyncSystemMessages;
import com.bralerix.games.wordsmith.service.op.SyncTournaments;
import com.bralerix.games.wordsmith.service.op.UnblockPlayer;

import java.io.IOException;

public class WordsmithService extends IntentService {

    /**
     * Private preferences holding the recovery flag and the random-invite settings that
     * checkInvitesRecovery reads back.
     */
    private static final String PREFS_FILE = "com.bralerix.games.wordsmith.service.WordsmithService";
    private static final String TAG = "WordsmithService";
    /**
     * Set to true after a failure that is not a server-reported error; cleared only in
     * checkRecovery, so one failure leads to at most one recovery pass.
     */
    private static final String KEY_RECOVERY = "recovery";

    /**
     * IntentService needs a name for its worker thread; TAG is reused for it.
     */
    public WordsmithService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final SharedPreferences prefs = getSharedPreferences(
                "com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        // -1 marks the value as absent, so the first creation stores the current time and every
        // later creation leaves it unchanged; commit writes synchronously before any intent is
        // handled.
        if (prefs.getLong("serviceFirstRunDate", -1) == -1) {
            prefs.edit().putLong("serviceFirstRunDate", System.currentTimeMillis()).commit();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent == null) {
            return;
        }

        final String action = intent.getAction();

        final Bundle extras = intent.getExtras();

        // All three are required: extras, the COMMAND action and a resultReceiver entry. An intent
        // failing any check is dropped after logging, and no result of either kind is sent.
        if (extras == null || !"com.bralerix.games.wordsmith.service.COMMAND".equals(action)
                || !extras.containsKey("resultReceiver")) {
            Log.e(TAG, "You did not pass extras or data with the Intent.");
            return;
        }

        final ResultReceiver resultReceiver = extras.getParcelable("resultReceiver");
        try {
            // A missing command is not an error: the bundle stays null, success is still sent and
            // checkRecovery still runs.
            final String command = extras.getString("command");
            Bundle bundle = null;
            if (command != null) {
                bundle = performCommand(command, extras);
            }
            // Success is reported before checkRecovery, so the caller does not wait for the
            // recovery requests.
            resultReceiver.send(WordsmithApi.RESULT_SUCCESS, bundle);
            checkRecovery();
        } catch (Throwable e) {
            Log.e(TAG, "There was a problem when sending the request.", e);
            final Bundle bundle = new Bundle();
            bundle.putSerializable("exception", e);
            resultReceiver.send(WordsmithApi.RESULT_ERROR, bundle);
            final boolean isWordsException = e instanceof WordsException;
            // The flag is set for any non-WordsException (for example an IOException from the
            // network) and for a WordsException without a server error; a WordsException whose
            // hasServerError is true leaves it unset.
            if (!isWordsException || !((WordsException) e).hasServerError()) {
                final SharedPreferences prefs = getSharedPreferences(PREFS_FILE,
                        Context.MODE_PRIVATE);
                prefs.edit().putBoolean(KEY_RECOVERY, true).commit();
            }
            if (isWordsException) {
                final WordsException wordsException = (WordsException) e;
                final WordsmithApplication application = (WordsmithApplication) getApplication();
                // Either the server's auth-denied code or client code -1002 counts as denied;
                // credentials are removed and CREDENTIALS_CHANGED is broadcast so other components
                // can react.
                if (wordsException.getServerErrorCode() == ProtocolConstants.E_AUTH_DENIED
                        || wordsException.getClientErrorCode() == -1002) {
                    Log.i(TAG, "Authentication was denied.");
                    WordsUtils.getClient(this).removeCredentials();
                    final Intent serviceIntent = new Intent(
                            "com.bralerix.games.wordsmith.CREDENTIALS_CHANGED");
                    sendBroadcast(serviceIntent);
                }
            }
        }
    }

    /**
     * Replays work that may have been lost when an earlier command failed, handing each request to
     * WordsmithServiceHelper in this order: random invite and invites, Facebook shares, then a
     * full sync.
     */
    private void checkRecovery() {
        // Without credentials the flag stays set, so recovery waits for a success while signed in.
        if (WordsUtils.getClient(this).hasCredentials()) {
            final SharedPreferences prefs = getSharedPreferences(PREFS_FILE,
                    Context.MODE_PRIVATE);
            final boolean recovery = prefs.getBoolean(KEY_RECOVERY, false);
            if (recovery) {
                // Removing the flag before issuing the requests means later successful commands do
                // not repeat the same recovery pass.
                prefs.edit().remove(KEY_RECOVERY).commit();
                checkInvitesRecovery();
                checkFacebookFriendsRecovery();
                WordsmithServiceHelper.syncAll(this, true, false, false, null);
            }
        }
    }

    /**
     * Re-requests the share for every Facebook friend row still in SERVICE_STATE_INSERTED, reading
     * only the facebook_id column and passing a null receiver, so no result comes back here.
     */
    private void checkFacebookFriendsRecovery() {
        final ContentResolver resolver = getContentResolver();
        final Cursor cursor = resolver.query(WordsStore.FacebookFriends.CONTENT_URI, new String[] {
            "facebook_id"
        }, "service_state=?", new String[] {
            Integer.toString(WordsmithApi.SERVICE_STATE_INSERTED)
        }, null);
        try {
            final FacebookFriendModel model = new FacebookFriendModel(cursor);
            // The do-while after moveToFirst visits each row exactly once; an empty cursor skips
            // the loop.
            if (model.moveToFirst()) {
                do {
                    WordsmithServiceHelper.processFacebookShare(getApplicationContext(),
                            model.getFacebookId(), null);
                } while (model.moveToNext());
            }
        } finally {
            // Closed in finally so the cursor is released even if a helper call throws.
            cursor.close();
        }
    }

    /**
     * Restores a pending random invite from two stored settings, then triggers one invite sync if
     * any invite row is not yet READY.
     */
    private void checkInvitesRecovery() {
        final SharedPreferences prefs = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

        final int playersCount = prefs.getInt("service_random_invite_number_of_players", 0);
        final int turnTimeLimit = prefs.getInt("service_random_invite_turn_time_limit", 0);

        // A player count of 0, which is also the default when nothing is stored, means no random
        // invite is pending. With 2 players and a stored limit, sendRandomInvite(2, limit) is
        // issued; an absent limit reads as 0.
        if (playersCount != 0) {
            WordsmithServiceHelper.sendRandomInvite(getApplicationContext(), playersCount,
                    turnTimeLimit, null);
        }

        final ContentResolver resolver = getContentResolver();
        final Cursor cursor = resolver.query(WordsStore.Invites.CONTENT_URI, new String[] {
            "invite_id"
        }, "service_state != ?", new String[] {
            Integer.toString(WordsmithApi.SERVICE_STATE_READY)
        }, null);
        try {
            final InviteModel model = new InviteModel(cursor);
            // Only the existence of a non-READY row matters: one row or fifty both lead to a
            // single syncInvites call.
            if (model.moveToFirst()) {
                WordsmithServiceHelper
                        .syncInvites(getApplicationContext(), true, false, false, null);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Maps a command name to its operation by exact, case-sensitive match; each operation gets the
     * application context and the full extras, and its execute result is returned unchanged.
     * IOException and WordsException propagate to onHandleIntent, which reports them and decides
     * on recovery.
     */
    private Bundle performCommand(String command, Bundle extras) throws IOException,
            WordsException {
        Bundle result = null;
        if (command.equals("syncPlayers")) {
            final SyncPlayers op = new SyncPlayers(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("syncGames")) {
            final SyncGames op = new SyncGames(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("syncEntitlements")) {
            final SyncEntitlements op = new SyncEntitlements(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("syncInvites")) {
            final SyncInvites op = new SyncInvites(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("syncFriends")) {
            final SyncFriends op = new SyncFriends(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("syncBlockedPlayers")) {
            final SyncBlockedPlayers op = new SyncBlockedPlayers(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("syncChatMessages")) {
            final SyncChatMessages op = new SyncChatMessages(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("syncPvpStatistics")) {
            final SyncPvpStatistics op = new SyncPvpStatistics(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("syncStore")) {
            final SyncStore op = new SyncStore(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("syncPurchases")) {
            final SyncPurchases op = new SyncPurchases(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("syncSystemMessages")) {
            final SyncSystemMessages op = new SyncSystemMessages(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("syncPendingTournaments")) {
            final SyncPendingTournaments op = new SyncPendingTournaments(getApplicationContext(),
                    extras);
            result = op.execute();
        } else if (command.equals("syncTournaments")) {
            final SyncTournaments op = new SyncTournaments(getApplicationContext(),
                    extras);
            result = op.execute();
        } else if (command.equals("addFriend")) {
            final AddFriend op = new AddFriend(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("removeFriend")) {
            final RemoveFriend op = new RemoveFriend(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("blockPlayer")) {
            final BlockPlayer op = new BlockPlayer(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("unblockPlayer")) {
            final UnblockPlayer op = new UnblockPlayer(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("sendRandomInvite")) {
            final SendRandomInvite op = new SendRandomInvite(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("sendInvite")) {
            final InsertInvite op = new InsertInvite(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("replyToInvite")) {
            final ReplyToInvite op = new ReplyToInvite(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("getFacebookFriends")) {
            final SyncFacebookFriends op = new SyncFacebookFriends(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("processFacebookShare")) {
            final ProcessFacebookShare op = new ProcessFacebookShare(getApplicationContext(), extras);
            result = op.execute();
        } else if (command.equals("checkRecovery")) {
            // Recovery is checked after every command in onHandleIntent.
        } else if (command.equals("init")) {
            // Nothing to do here.
        }
        // Null for unknown names and for "checkRecovery" and "init"; the caller then receives
        // success with a null bundle, and checkRecovery runs afterwards as for any command.
        return result;
    }
}
