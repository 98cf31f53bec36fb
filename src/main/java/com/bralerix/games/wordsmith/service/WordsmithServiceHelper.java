/*
 * Sends the game's background commands to the app's own service and reports each result back to
 * the caller. Every public request method builds an Intent carrying a command name, a fresh
 * request id and a CallbackReceiver, then passes it to startTask. startTask counts the task as
 * active and either starts the service or, when the app may not run a background service, answers
 * the receiver at once with an error. Each result decrements the shared activeTasks counter, and
 * ProgressListeners are told when the counter moves between zero and non-zero. syncAll starts
 * several sync commands at once and uses a CallbackGroup to report a single result after all of
 * them finish.
 */
package com.bralerix.games.wordsmith.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.model.PlayerRef;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class WordsmithServiceHelper {
    /**
     * Listener for the whole helper, not for one request: it fires only when the count of active
     * tasks moves from zero to one or back to zero.
     */
    public interface ProgressListener {
        /** Fires when the working/not-working status of the service changes. */
        void onProgressChanged(boolean working);
    }

    /**
     * Per-request completion hook; for group requests made by syncAll it is called once, after
     * every sub-request has answered.
     */
    public interface Callback {
        /**
         * Fires when the service finishes a task dispatched from the helper.
         *
         * @param resultCode 1 when the task could not be started; the exception, if any,
         * is stored under "exception" in resultData.
         * @param resultData The data passed from the corresponding task.
         */
        void onServiceResult(int resultCode, Bundle resultData);
    }

    public static final String TAG = "WordsmithServiceHelper";

    /**
     * Bound to the main looper, so results that the service sends through a CallbackReceiver are
     * delivered on the main thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Source of request ids for single requests and for groups alike; incrementAndGet makes the
     * first id 1, and ids are never reused while the process lives.
     */
    private static AtomicInteger nextId = new AtomicInteger();
    /**
     * Tasks started by startTask that have not yet delivered a result; isWorking and the progress
     * notifications both read this counter.
     */
    private static AtomicInteger activeTasks = new AtomicInteger();
    /**
     * Holds the ids of receivers and groups from their creation until their result arrives; an id
     * is added in each constructor and removed on completion.
     */
    private static Set<Integer> inProgressRequestIds = new HashSet<Integer>();
    /**
     * Copy-on-write, so fireWorkingStatusChange iterates over a snapshot and listeners may add or
     * remove themselves during a notification.
     */
    private static List<ProgressListener> mProgressListeners = new CopyOnWriteArrayList<ProgressListener>();

    /**
     * Result receiver that is sent to the service inside each request Intent. It forwards the
     * result to the caller's callback and ends the task's share of the activeTasks count, so
     * exactly one result is expected per receiver.
     */
    private static class CallbackReceiver extends ResultReceiver {
        private Callback mCallback;
        private int mRequestId;

        public CallbackReceiver(int requestId, Callback callback) {
            // Passing mHandler makes results sent by the service run onReceiveResult on the main
            // thread instead of a binder thread.
            super(mHandler);
            mRequestId = requestId;
            mCallback = callback;

            inProgressRequestIds.add(mRequestId);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Drops the id before the callback runs, so code inside the callback no longer finds
            // this request among those in progress.
            inProgressRequestIds.remove(mRequestId);

            if (mCallback != null) {
                mCallback.onServiceResult(resultCode, resultData);
            }

            // The decrement pairs with the increment in startTask; the callback above runs first,
            // so it still sees isWorking() as true when this was the last task.
            if (activeTasks.decrementAndGet() == 0) {
                fireWorkingStatusChange();
            }
        }
    }

    /**
     * Callback shared by several requests; it counts results and reports once when the last
     * expected one has arrived.
     */
    private static class CallbackGroup implements Callback {
        private int mRequestId;
        private int count;
        private int finished;
        private Callback mCallback;

        public CallbackGroup(int requestId, Callback callback) {
            mRequestId = requestId;
            mCallback = callback;
            // One extra expected result is held until the caller has registered every task.
            count = 1;

            // A group is listed in inProgressRequestIds but not in activeTasks, because the group
            // itself never passes through startTask.
            inProgressRequestIds.add(mRequestId);
        }

        /**
         * Call once for each sub-request, before that request is started, and pass the returned
         * object as the request's callback; a call after the group has completed would not trigger
         * a second completion.
         */
        public Callback next() {
            count++;
            return this;
        }

        @Override
        public void onServiceResult(int resultCode, Bundle resultData) {
            // Completion is detected by finished catching up with count. The extra expected result
            // held since construction is released only after the last next(), so results delivered
            // earlier, including immediate error replies, cannot complete the group early.
            finished++;

            if (finished == count) {
                done();
            }
        }

        /**
         * Always reports RESULT_SUCCESS with a null bundle, whatever result codes the sub-requests
         * returned, so errors from individual syncs do not reach the group's caller.
         */
        protected void done() {
            inProgressRequestIds.remove(mRequestId);

            if (mCallback != null) {
                mCallback.onServiceResult(WordsmithApi.RESULT_SUCCESS, null);
            }
        }
    }


    /**
     * Every field and method is static, so an instance holds no state of its own.
     */
    public WordsmithServiceHelper() {}

    /**
     * Asks the service to run its "init" command; like every request method it returns at once,
     * and the callback later receives the result.
     */
    public static void init(Context context, Callback callback) {
        int requestId = nextId.incrementAndGet();

        // Each request uses this one action and tells the service what to do through the "command"
        // extra.
        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "init");
        i.putExtra("requestId", requestId);
        // A new receiver for each request; creating it also registers the request id as in
        // progress.
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        // Limits the Intent to this app's own package, so no other app's service can receive the
        // command.
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    public static void checkRecovery(Context context, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "checkRecovery");
        i.putExtra("requestId", requestId);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * The post id goes under the "facebookId" extra, not under a key named for the post.
     */
    public static void processFacebookShare(Context context, String postId, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "processFacebookShare");
        i.putExtra("requestId", requestId);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.putExtra("facebookId", postId);
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * The refresh flag is passed to the service under "refresh".
     */
    public static void getFacebookFriends(Context context, boolean refresh, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "getFacebookFriends");
        i.putExtra("requestId", requestId);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.putExtra("refresh", refresh);
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * A null list fails at names.size() before any request id is taken or any task is counted.
     */
    public static void sendInvite(Context context, List<PlayerRef> names, int turnTimeLimit, String gameId, Callback callback) {
        // Copies the list into an array because the Intent extra is stored as an array.
        PlayerRef[] aNames = new PlayerRef[names.size()];
        names.toArray(aNames);

        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "sendInvite");
        i.putExtra("requestId", requestId);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.putExtra("names", aNames);
        i.putExtra("turnTimeLimit", turnTimeLimit);
        i.putExtra("gameId", gameId);
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * The player count is sent under "numberOfPlayers".
     */
    public static void sendRandomInvite(Context context, int numPlayers, int turnTimeLimit, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "sendRandomInvite");
        i.putExtra("requestId", requestId);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.putExtra("numberOfPlayers", numPlayers);
        i.putExtra("turnTimeLimit", turnTimeLimit);
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * The accept or decline flag is sent under "inviteResponse".
     */
    public static void replyToInvite(Context context, String inviteId, boolean response, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "replyToInvite");
        i.putExtra("requestId", requestId);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.putExtra("inviteId", inviteId);
        i.putExtra("inviteResponse", response);
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * ignoreETag is sent under the "refresh" key; all the sync methods use this same mapping.
     */
    public static void syncEntitlements(Context context, boolean ignoreETag, boolean fullSync, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncEntitlements");
        i.putExtra("requestId", requestId);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * clearNotifications is sent under "markAsRead", a key shared with the other sync methods that
     * clear notifications.
     */
    public static void syncInvites(Context context, boolean ignoreETag, boolean fullSync, boolean clearNotifications, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncInvites");
        i.putExtra("requestId", requestId);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("markAsRead", clearNotifications);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * Same shape as syncEntitlements, with a different command name.
     */
    public static void syncStore(Context context, boolean ignoreETag, boolean fullSync, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncStore");
        i.putExtra("requestId", requestId);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * Same extras as syncStore: "refresh" and "fullSync".
     */
    public static void syncPurchases(Context context, boolean ignoreETag, boolean fullSync, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncPurchases");
        i.putExtra("requestId", requestId);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * The friend's id goes under "playerId", the key also used by removeFriend, blockPlayer and
     * unblockPlayer.
     */
    public static void addFriend(Context context, String friendId, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "addFriend");
        i.putExtra("requestId", requestId);
        i.putExtra("playerId", friendId);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    public static void removeFriend(Context context, String friendId, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "removeFriend");
        i.putExtra("requestId", requestId);
        i.putExtra("playerId", friendId);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * Called by syncAll as one of the grouped sub-requests.
     */
    public static void syncFriends(Context context, boolean ignoreETag, boolean fullSync, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncFriends");
        i.putExtra("requestId", requestId);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * Takes a player id under "playerId" like the friend commands.
     */
    public static void blockPlayer(Context context, String friendId, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "blockPlayer");
        i.putExtra("requestId", requestId);
        i.putExtra("playerId", friendId);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    public static void unblockPlayer(Context context, String friendId, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "unblockPlayer");
        i.putExtra("requestId", requestId);
        i.putExtra("playerId", friendId);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * Also grouped under syncAll.
     */
    public static void syncBlockedPlayers(Context context, boolean ignoreETag, boolean fullSync, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncBlockedPlayers");
        i.putExtra("requestId", requestId);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);

    }

    /**
     * Sends the command name "syncPlayers", which differs from the method name.
     */
    public static void syncPlayerProfiles(Context context, Collection<String> authorsToSync, boolean ignoreETag, boolean fullSync, Callback callback) {
        String[] aAuthorsToSync = null;

        // Only a null collection sends a null "playerIds"; an empty collection sends an empty
        // array, unlike syncGames, which sends null for both cases.
        if (authorsToSync != null) {
            aAuthorsToSync = new String[authorsToSync.size()];
            authorsToSync.toArray(aAuthorsToSync);
        }

        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncPlayers");
        i.putExtra("requestId", requestId);
        i.putExtra("playerIds", aAuthorsToSync);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * Splits the map into two parallel arrays, so that index j of the players lines up with index
     * j of the opponents; a null map sends null for both.
     */
    public static void syncPvpStatistics(Context context, Map<String, String> authorsAndOpponentsToSync, boolean ignoreETag, boolean fullSync, Callback callback) {
        String[] aAuthorsToSync = null;
        String[] aOpponentsToSync = null;

        if (authorsAndOpponentsToSync != null) {
            aAuthorsToSync = new String[authorsAndOpponentsToSync.size()];
            aOpponentsToSync = new String[authorsAndOpponentsToSync.size()];

            // The key order comes from the map's keySet, so the pairing depends only on matching
            // indexes, not on any sort. For example, {"a"->"b", "c"->"d"} might give ["a","c"] and
            // ["b","d"].
            authorsAndOpponentsToSync.keySet().toArray(aAuthorsToSync);

            // Each opponent is looked up by the key that was just copied, which keeps the two
            // arrays aligned; a key mapped to null gives a null entry.
            for (int j = 0; j < aAuthorsToSync.length; j++) {
                aOpponentsToSync[j] = authorsAndOpponentsToSync.get(aAuthorsToSync[j]);
            }
        }

        syncPvpStatistics(context, aAuthorsToSync, aOpponentsToSync, ignoreETag, fullSync, callback);
    }

    /**
     * Wraps a single pair into one-element arrays for the array overload.
     */
    public static void syncPvpStatistics(Context context, String playerId, String opponentId, boolean ignoreETag, boolean fullSync, Callback callback) {
        syncPvpStatistics(context, new String[] { playerId }, new String[] { opponentId }, ignoreETag, fullSync, callback);
    }

    /**
     * Every overload ends here; the arrays are sent unchanged, and nothing checks that their
     * lengths match.
     */
    public static void syncPvpStatistics(Context context, String[] authorsToSync, String[] opponentsToSync, boolean ignoreETag, boolean fullSync, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncPvpStatistics");
        i.putExtra("requestId", requestId);
        i.putExtra("playerIds", authorsToSync);
        i.putExtra("opponentPlayerIds", opponentsToSync);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * Null or empty gameIds both become a null "gameIds" extra; syncAll uses this form.
     */
    public static void syncGames(Context context, Collection<String> gamesToSync, boolean ignoreETag, boolean fullSync, boolean clearNotifications, Callback callback) {
        String[] aGamesToSync = null;

        if (gamesToSync != null && !gamesToSync.isEmpty()) {
            aGamesToSync = new String[gamesToSync.size()];
            gamesToSync.toArray(aGamesToSync);
        }

        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncGames");
        i.putExtra("requestId", requestId);
        i.putExtra("gameIds", aGamesToSync);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("markAsRead", clearNotifications);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * Both gameId and tournamentId are sent as given; either may be null.
     */
    public static void syncChatMessages(Context context, String gameId, String tournamentId, boolean ignoreETag, boolean fullSync, boolean clearNotifications, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncChatMessages");
        i.putExtra("requestId", requestId);
        i.putExtra("gameId", gameId);
        i.putExtra("tournamentId", tournamentId);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("markAsRead", clearNotifications);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * The command string is the plural "syncSystemMessages", while the method name is singular.
     */
    public static void syncSystemMessage(Context context, String systemMessageId, boolean ignoreETag, boolean fullSync, boolean clearNotifications, Callback callback) {
        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncSystemMessages");
        i.putExtra("requestId", requestId);
        i.putExtra("systemMessageId", systemMessageId);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("markAsRead", clearNotifications);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * As in syncGames, a null or empty collection sends null "tournamentIds".
     */
    public static void syncPendingTournaments(Context context, Collection<String> tournamentsToSync, boolean ignoreETag, boolean fullSync, boolean clearNotifications, Callback callback) {
        String[] aTournamentsToSync = null;

        if (tournamentsToSync != null && !tournamentsToSync.isEmpty()) {
            aTournamentsToSync = new String[tournamentsToSync.size()];
            tournamentsToSync.toArray(aTournamentsToSync);
        }

        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncPendingTournaments");
        i.putExtra("requestId", requestId);
        i.putExtra("tournamentIds", aTournamentsToSync);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("markAsRead", clearNotifications);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }

    /**
     * Same extras as syncPendingTournaments, under the "syncTournaments" command.
     */
    public static void syncTournaments(Context context, Collection<String> tournamentsToSync, boolean ignoreETag, boolean fullSync, boolean clearNotifications, Callback callback) {
        String[] aTournamentsToSync = null;

        if (tournamentsToSync != null && !tournamentsToSync.isEmpty()) {
            aTournamentsToSync = new String[tournamentsToSync.size()];
            tournamentsToSync.toArray(aTournamentsToSync);
        }

        int requestId = nextId.incrementAndGet();

        Intent i = new Intent("com.bralerix.games.wordsmith.service.COMMAND");
        i.putExtra("command", "syncTournaments");
        i.putExtra("requestId", requestId);
        i.putExtra("tournamentIds", aTournamentsToSync);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("fullSync", fullSync);
        i.putExtra("refresh", ignoreETag);
        i.putExtra("markAsRead", clearNotifications);
        i.putExtra("resultReceiver", new CallbackReceiver(requestId, callback));
        i.setPackage(context.getPackageName());

        startTask(context, i);
    }


    private static int counter = 0;
    /**
     * Starts every general sync at once and reports a single result when all the counted ones
     * finish. Without tournaments, seven calls to next() give count 8. The seven service results
     * raise finished to 7, and the final manual call makes it 8, which completes the group. With
     * tournaments there are eight calls to next(), so count is 9.
     */
    public static void syncAll(Context context, boolean ignoreETag, boolean fullSync, boolean clearNotifications, Callback callback) {
        int requestId = nextId.incrementAndGet();
        // The group takes its own id from nextId, so no service request shares that id.
        CallbackGroup group = new CallbackGroup(requestId, callback);

        syncGames(context, null, ignoreETag, fullSync, clearNotifications, group.next());
        // Has no callback and is not counted in the group, so the group can complete before
        // profiles finish; the request still counts in activeTasks.
        syncPlayerProfiles(context, null, false, false, null);

        // Tournament builds sync pending and joined tournaments instead of invites, which adds one
        // more expected result to the group.
        if (WordsUtils.isTournamentVersion(context)) {
            syncPendingTournaments(context, null, ignoreETag, fullSync, clearNotifications, group.next());
            syncTournaments(context, null, ignoreETag, fullSync, clearNotifications, group.next());
        }
        else {
            syncInvites(context, ignoreETag, fullSync, clearNotifications, group.next());
        }

        syncFriends(context, ignoreETag, fullSync, group.next());
        syncBlockedPlayers(context, ignoreETag, fullSync, group.next());

        syncStore(context, ignoreETag, fullSync, group.next());
        syncPurchases(context, ignoreETag, fullSync, group.next());

        syncEntitlements(context, ignoreETag, fullSync, group.next());

        // Releases the extra expected result held since the group was created.
        group.onServiceResult(WordsmithApi.RESULT_SUCCESS, null);
    }

    /**
     * True from the moment startTask counts a task until that task's result has been received.
     */
    public static boolean isWorking() {
        return activeTasks.get() != 0;
    }

    /**
     * Makes a request that could not start look finished to its caller. It takes the receiver back
     * out of the Intent and gives it an error result.
     */
    private static void replyWithError(Intent i, Throwable t) {
        if(i.getExtras() != null && i.getExtras().containsKey("resultReceiver")) {
            // Only CallbackReceivers are put under this key, which the cast relies on.
            CallbackReceiver rr = i.getExtras().getParcelable("resultReceiver");

            if (rr != null) {
                Bundle r = new Bundle();
                if (t != null) {
                    r.putSerializable("exception", t);
                }
                // Called directly rather than through send(), so the callback and the activeTasks
                // decrement run at once on the calling thread, before startTask returns.
                rr.onReceiveResult(WordsmithApi.RESULT_ERROR, r);
            }
        }
    }

    /**
     * Must be called exactly once per Intent built with a CallbackReceiver, since the count raised
     * here falls again only when that receiver gets its result.
     */
    private static void startTask(Context context, Intent request) {
        // Read before the increment so only the change from zero to one sends a notification. Two
        // calls in a row see 0 and then 1, and only the first fires.
        boolean backgroundOnly = isWorking();

        activeTasks.incrementAndGet();

        if (!backgroundOnly) {
            // Listeners see working=true here; if the request then fails at once, the error reply
            // drops the count back to zero and a working=false notification follows right away.
            fireWorkingStatusChange();
        }

        try {
            // Checked before startService, so a restricted app gets an error reply with no
            // exception under "exception" instead of a failed start.
            if (WordsUtils.isBackgroundRestricted(context)) {
                Log.w(TAG, "App is currently in the background");
                replyWithError(request, null);
            }
            else {
                context.startService(request);
            }
        }
        catch(IllegalStateException ise) {
            String str = ise.getMessage();
            // Only an IllegalStateException whose message contains this text is turned into an
            // error reply carrying the exception; a null message or any other text falls through.
            if(str != null && str.contains("app is in background")) {
                replyWithError(request, ise);
            }
            else {
                // Any other IllegalStateException reaches the caller of the request method, and no
                // result is delivered for it.
                throw ise;
            }
        }
    }

    /**
     * A listener added twice is notified twice, since the list allows duplicates; remove takes out
     * one copy at a time.
     */
    public static void addProgressListener(ProgressListener listener) {
        mProgressListeners.add(listener);
    }

    public static void removeProgressListener(ProgressListener listener) {
        mProgressListeners.remove(listener);
    }

    /**
     * Sends the current working state to each listener; it is called only on the changes from zero
     * to one and from one to zero.
     */
    private static void fireWorkingStatusChange() {
        Log.i(TAG, "Working status changed. working=" + isWorking());
        for(ProgressListener progressListener : mProgressListeners) {
            try {
                // isWorking() is read again for each listener, so a task that starts or finishes
                // during the loop can change what later listeners receive.
                progressListener.onProgressChanged(isWorking());
            }
            catch (Throwable t) {
                Log.w(TAG, "Caught exception when calling back to listener.", t);
            }
        }
    }
}
