/*
 * Queues sync requests taken from push payloads in a private preferences file and runs them later,
 * when background work is allowed. queueSyncItems turns the payload into a SyncRequest and appends
 * it. sync drains the queue through flush, which pops every stored request, clears the file and
 * hands each request to processSyncRequest, re-queueing any that meet a background restriction
 * partway through. The file holds a count under the key count and one serialized request under
 * each key from 0 to count minus 1. Dispatch mirrors PushSyncReceiver and uses the same type
 * strings.
 */
package com.bralerix.games.wordsmith.notify;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.app.notification.util.TypedMap;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncTriggerHelper {
	private static final Logger log = LoggerFactory.getLogger(SyncTriggerHelper.class);
	
	/**
	 * A queued sync: its type plus up to two ids whose meaning depends on the type, with a game id
	 * and a tournament id for chat and a single id otherwise.
	 */
	private static class SyncRequest {
		private String syncType;
		private String id;
		private String id2;
		
		public SyncRequest(String syncType, String id, String id2) {
			this.syncType = syncType;
			this.id = id;
			this.id2 = id2;
		}
		
		public String getSyncType() {
			return this.syncType;
		}
		
		public String getId() {
			return this.id;
		}
		
		public String getId2() {
			return this.id2;
		}
		
		/**
		 * Inverse of serialized: for example c,42,null gives type c, id 42 and id2 null. Any other
		 * number of parts, such as an id containing a comma or an empty last field that split
		 * drops, yields null, and the entry is skipped.
		 */
		public static SyncRequest fromSerialized(String serialized) {
			SyncRequest syncRequest = null;
			String[] parts = serialized.split(",");
			if (parts.length == 3) {
				syncRequest = new SyncRequest(parse(parts[0]), parse(parts[1]), parse(parts[2]));
			}
			
			return syncRequest;
		}
		
		private static String parse(String val) {
			// The text null is read back as a Java null, which matches how StringBuilder writes a
			// null field, so an id that is literally the word null also becomes null.
			return val.equals("null") ? null : val;
		}
		
		public String serialized() {
			StringBuilder builder = new StringBuilder();
			builder.append(syncType);
			builder.append(',');
			builder.append(id);
			builder.append(',');
			builder.append(id2);
			
			return builder.toString();
		}
		
	}
	
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(SyncTriggerHelper.class.getName(), Context.MODE_PRIVATE);
	}
	
	private static int getPendingSyncRequestCount(Context context) {
    	SharedPreferences prefs = getPrefs(context);
    	return prefs.getInt("count", 0);
	}
	
	/**
	 * Synchronized so two callers cannot read the same count and overwrite one slot. With count 2
	 * the request goes under key 2 and count becomes 3.
	 */
	private static synchronized void addSyncRequest(Context context, SyncRequest syncRequest) {
		SharedPreferences prefs = getPrefs(context);
		int count = prefs.getInt("count", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("count", ++count);
		editor.putString(Integer.toString(count-1), syncRequest.serialized());
		editor.commit();
	}
	
	private static List<SyncRequest> popPendingSyncRequests(Context context) {
		SharedPreferences prefs = getPrefs(context);
		int count = prefs.getInt("count", 0);
		
		List<SyncRequest> syncRequests = new ArrayList<SyncRequest>();
		
		// Slots that are missing or do not parse are skipped, so the returned list can be shorter
		// than count.
		for (int i = 0; i < count; i++) {
			String serialized = prefs.getString(Integer.toString(i), null);
			if (serialized != null) {
				SyncRequest syncRequest = SyncRequest.fromSerialized(serialized);
				if (syncRequest != null) syncRequests.add(syncRequest);
			}
		}
		
		// Clearing the whole file also resets count to 0, so the next add starts again at key 0.
		clearPendingSyncRequests(context);
		
		return syncRequests;
	}
	
	private static void clearPendingSyncRequests(Context context) {
		getPrefs(context).edit().clear().commit();
	}
	
	private static void processSyncRequest(Context context, SyncRequest syncRequest) {
		String syncType = syncRequest.getSyncType();
	
		log.info("Processing sync...");
        if (PushSyncReceiver.TYPE_GAME.equals(syncType)) {
            String gameId = syncRequest.getId();
            List<String> gameIds = Collections.singletonList(gameId);
            WordsmithServiceHelper.syncGames(context, gameIds, true, false, false, null);
        } else if (PushSyncReceiver.TYPE_INVITE.equals(syncType)) {
            WordsmithServiceHelper.syncInvites(context, true, false, false, null);
        } else if (PushSyncReceiver.TYPE_CHAT_MESSAGE.equals(syncType)) {
            String gameId = syncRequest.getId();
            String tournamentId = syncRequest.getId2();
            WordsmithServiceHelper.syncChatMessages(context, gameId, tournamentId, true, false, false, null);
        } else if (PushSyncReceiver.TYPE_SYSTEM_MESSAGE.equals(syncType)) {
            String messageId = syncRequest.getId();
            WordsmithServiceHelper.syncSystemMessage(context, messageId, true, false, false, null);
        } else if (PushSyncReceiver.TYPE_PENDING_TOURNAMENT.equals(syncType)) {
            String tournamentId = syncRequest.getId();
            List<String> tournamentIds = Collections.singletonList(tournamentId);
            WordsmithServiceHelper.syncPendingTournaments(context, tournamentIds, true, false, false, null);
        } else if (PushSyncReceiver.TYPE_TOURNAMENT.equals(syncType)) {
            String tournamentId = syncRequest.getId();
            List<String> tournamentIds = Collections.singletonList(tournamentId);
            WordsmithServiceHelper.syncTournaments(context, tournamentIds, true, false, false, null);
        } else {
        	// A null type is the catch-all request queued for unknown types, so only a real
        	// unrecognised string is logged before syncing all.
        	if (syncType != null) log.warn("Unrecognized sync type: " + syncType + ". Syncing all...");
        	WordsmithServiceHelper.syncAll(context, true, false, false, null);
        }
        
	}
	
	/**
	 * The second flush picks up requests still counted after the first, such as ones added while
	 * it ran; if background work is restricted, flush returns at once and they stay queued.
	 */
	public static void sync(final Context context) {
		flush(context);
		if (getPendingSyncRequestCount(context) > 0) {
			flush(context);
		}
	}
	
	private static void flush(final Context context) {
		// Checked before popping so that a restricted call leaves the queue untouched, and checked
		// again for each request because the restriction can start mid-loop, in which case the
		// remaining requests go back into the queue.
		if (WordsUtils.isBackgroundRestricted(context)) return;
		log.info("Flushing sync requests.");
		List<SyncRequest> syncRequests = popPendingSyncRequests(context);
		for (SyncRequest syncRequest : syncRequests) {
			if (!WordsUtils.isBackgroundRestricted(context)) {
				processSyncRequest(context, syncRequest);
			} else {
				addSyncRequest(context, syncRequest);
			}
		}
	}
	
	public static void queueSyncItems(Context context, TypedMap<String> params) {
		String syncType = params.getString(PushSyncReceiver.SYNC_TYPE);

        log.info("Queuing sync request...syncType={}", syncType);
		SyncRequest syncRequest = null;
        // The game type and both tournament types are queued only with an id; without one the push
        // is dropped, whereas PushSyncReceiver still calls its sync with a null list.
        if (PushSyncReceiver.TYPE_GAME.equals(syncType)) {
            String gameId = params.getString(PushSyncReceiver.GAME_ID);
            if (gameId != null)	syncRequest = new SyncRequest(syncType, gameId, null);
        } else if (PushSyncReceiver.TYPE_INVITE.equals(syncType)) {
        	syncRequest = new SyncRequest(syncType, null, null);
        } else if (PushSyncReceiver.TYPE_CHAT_MESSAGE.equals(syncType)) {
        	String gameId = params.getString(PushSyncReceiver.GAME_ID);
        	String tournamentId = params.getString(PushSyncReceiver.TOURNAMENT_ID);
        	syncRequest = new SyncRequest(syncType, gameId, tournamentId);
        } else if (PushSyncReceiver.TYPE_SYSTEM_MESSAGE.equals(syncType)) {
            String messageId = params.getString(PushSyncReceiver.MESSAGE_ID);
            syncRequest = new SyncRequest(syncType, messageId, null);
        } else if (PushSyncReceiver.TYPE_PENDING_TOURNAMENT.equals(syncType)) {
            String tournamentId = params.getString(PushSyncReceiver.TOURNAMENT_ID);
            if (tournamentId != null) syncRequest = new SyncRequest(syncType, tournamentId, null);
        } else if (PushSyncReceiver.TYPE_TOURNAMENT.equals(syncType)) {
            String tournamentId = params.getString(PushSyncReceiver.TOURNAMENT_ID);
            if (tournamentId != null) syncRequest = new SyncRequest(syncType, tournamentId, null);
        } else {
        	// Missing or unknown types queue an all-null request, which processSyncRequest turns
        	// into syncAll.
        	syncRequest = new SyncRequest(null, null, null);
        }
        
        if (syncRequest != null) addSyncRequest(context, syncRequest);
	}
}
