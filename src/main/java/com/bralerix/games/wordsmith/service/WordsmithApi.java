package com.bralerix.games.wordsmith.service;

/**
 * Constants for talking to the Wordsmith services
 * 
 */
public interface WordsmithApi {
  /**
   * This intent is used to activate the notification updater service and tell
   * it perform an update. Extra fields:
   * 
   * {@value com.bralerix.games.wordsmith.service.WordsmithApi#EXTRA_TYPE}
   * (optional) - type of notification
   */
  public static final String ACTION_NOTIFICATION_UPDATE = "com.bralerix.games.wordsmith.service.NOTIFICATION_UPDATE";

  /**
   * This intent is used to activate the Wordsmith service. It's required to
   * have a command set for it to perform. Extra fields:
   * 
   * {@value com.bralerix.games.wordsmith.service.WordsmithApi#EXTRA_COMMAND}
   * - command
   * 
   * {@value com.bralerix.games.wordsmith.service.WordsmithApi#EXTRA_RESULT_RECEIVER}
   * (optional) - callback receiver
   */
  public static final String ACTION_COMMAND = "com.bralerix.games.wordsmith.service.COMMAND";

  /**
   * Initialize the service
   */
  public static final String COMMAND_INIT = "init";

  /**
   * Sync all data with the PVP server
   */
  public static final String COMMAND_SYNC_ALL = "syncAll";
  
  /**
   * Sync games with the PVP server
   */
  public static final String COMMAND_SYNC_GAMES = "syncGames";
  
  /**
   * Sync invites with the PVP server
   */
  public static final String COMMAND_SYNC_INVITES = "syncInvites";
  
  /**
   * Sync pending tournaments
   */
  public static final String COMMAND_SYNC_PENDING_TOURNAMENTS = "syncPendingTournaments";
  
  /**
   * Sync tournaments
   */
  public static final String COMMAND_SYNC_TOURNAMENTS = "syncTournaments";
  
  /**
   * Sync PVP statistics
   */
  public static final String COMMAND_SYNC_PVP_STATISTICS = "syncPvpStatistics";
  
  /**
   * Sync players
   */
  public static final String COMMAND_SYNC_PLAYERS = "syncPlayers";
  
  /**
   * Sync friends
   */
  public static final String COMMAND_SYNC_FRIENDS = "syncFriends";
  
  /**
   * Sync blocked players
   */
  public static final String COMMAND_SYNC_BLOCKED_PLAYERS = "syncBlockedPlayers";
  
  /**
   * Sync purchases
   */
  public static final String COMMAND_SYNC_PURCHASES = "syncPurchases";
  
  /**
   * Sync entitlements
   */
  public static final String COMMAND_SYNC_ENTITLEMENTS = "syncEntitlements";

  /**
   * Sync system messages
   */
  public static final String COMMAND_SYNC_SYSTEM_MESSAGES = "syncSystemMessages";
  
  /**
   * Sync chat messages
   */
  public static final String COMMAND_SYNC_CHAT_MESSAGES = "syncChatMessages";
  
  /**
   * Sync store items and prices
   */
  public static final String COMMAND_SYNC_STORE = "syncStore";
  
  /**
   * Update state related to purchasing
   */
  public static final String COMMAND_PURCHASE_STATE_UPDATE = "purchaseStateUpdate";
  
  /**
   * Reply to a pending tournament invite
   */
  public static final String COMMAND_REPLY_TO_INVITE = "replyToInvite";
  
  /**
   * Send a tournament invitie
   */
  public static final String COMMAND_SEND_INVITE = "sendInvite";
  
  /**
   * Send a random tournament invite
   */
  public static final String COMMAND_SEND_RANDOM_INVITE = "sendRandomInvite";
  
  /**
   * Remove a friend
   */
  public static final String COMMAND_REMOVE_FRIEND = "removeFriend";
  
  /**
   * Check if it's possible to recover a tournament game
   */
  public static final String COMMAND_CHECK_RECOVERY = "checkRecovery";
  
  /**
   * Get Facebook friends
   */
  public static final String COMMAND_GET_FACEBOOK_FRIENDS = "getFacebookFriends";
  
  /**
   * Add a friend
   */
  public static final String COMMAND_ADD_FRIEND = "addFriend";
  
  /**
   * Process Facebook share
   */
  public static final String COMMAND_PROCESS_FACEBOOK_SHARE = "processFacebookShare";
  
  /**
   * Block a player
   */
  public static final String COMMAND_BLOCK_PLAYER = "blockPlayer";
  
  /**
   * Unblock a player
   */
  public static final String COMMAND_UNBLOCK_PLAYER = "unblockPlayer";
  
  /**
   * ID of this request
   */
  public static final String EXTRA_REQUEST_ID = "requestId";
    
  /**
   * Type of change or item (eg. "invites")
   */
  public static final String EXTRA_TYPE = "type";
    
  /**
   * Set to "true" to mark an item as read
   */
  public static final String EXTRA_MARK_AS_READ = "markAsRead";
    
  /**
   * Receiver to call back when the service has processed a command
   */
  public static final String EXTRA_RESULT_RECEIVER = "resultReceiver";

  /**
   * Command to process, one of COMMAND_*
   */
  public static final String EXTRA_COMMAND = "command";

  /**
   * ID of an invite
   */
  public static final String EXTRA_INVITE_ID = "inviteId";

  /**
   * The tournament ID
   */
  public static final String EXTRA_TOURNAMENT_ID = "tournamentId";
  
  /**
   * Whether to display refresh
   */
  public static final String EXTRA_REFRESH = "refresh";
    
  /**
   * The tournament IDs
   */
  public static final String EXTRA_TOURNAMENT_IDS = "tournamentIds";
  
  /**
   * The turn time limit
   */
  public static final String EXTRA_TURN_TIME_LIMIT = "turnTimeLimit";
  
  /**
   * The number of players
   */
  public static final String EXTRA_NUMBER_OF_PLAYERS = "numberOfPlayers";
  
  /**
   * The player IDs
   */
  public static final String EXTRA_PLAYER_IDS = "playerIds";
  
  /**
   * The player ID
   */
  public static final String EXTRA_PLAYER_ID = "playerId";
  
  /**
   * The names
   */
  public static final String EXTRA_NAMES = "names";
  
  /**
   * The opponent player IDs
   */
  public static final String EXTRA_OPPONENT_PLAYER_IDS = "opponentPlayerIds";
  
  /**
   * The game IDs
   */
  public static final String EXTRA_GAME_IDS = "gameIds";
  
  /**
   * The Facebook ID
   */
  public static final String EXTRA_FACEBOOK_ID = "facebookId";
  
  /**
   * The game ID
   */
  public static final String EXTRA_GAME_ID = "gameId";

  /**
   * An exception
   */
  public static final String EXTRA_EXCEPTION = "exception";
  
  /**
   * Flag to perform a full sync (instead of only processing updates).
   */
  public static final String EXTRA_FULL_SYNC = "fullSync";

  /**
   * ID of a system message
   */
  public static final String EXTRA_SYSTEM_MESSAGE_ID = "systemMessageId";
  
  /**
   * The response from an invite from a tournament
   */
  public static final String EXTRA_INVITE_RESPONSE = "inviteResponse";
  
  /**
   * Request result of success
   */
  public static final int RESULT_SUCCESS = 0;

  /**
   * Request result of error
   */
  public static final int RESULT_ERROR = 1;
  
  /**
   * Type refers to games
   */
  public static final String TYPE_GAMES = "games";
  
  /**
   * Type refers to invites
   */
  public static final String TYPE_INVITES = "invites";
  
  /**
   * Type refers to pending tournaments
   */
  public static final String TYPE_PENDING_TOURNAMENTS = "pendingTournaments";
  
  /**
   * Type refers to tournaments
   */
  public static final String TYPE_TOURNAMENTS = "tournaments";

  /**
   * Type refers to chat messages
   */
  public static final String TYPE_CHAT_MESSAGES = "chatMessages";

  /**
   * Should be ready (eg. after successfuly update or insert)
   */
  public static final int SERVICE_STATE_READY = 0; 
  
  /**
   * Inserted record, which should be sent the server
   */
  public static final int SERVICE_STATE_INSERTED = 1;
  
  /**
   * Updated record, which should be sent the server
   */
  public static final int SERVICE_STATE_UPDATED = 2;
  
  /**
   * Deleted record, which should be sent the server
   */
  public static final int SERVICE_STATE_DELETED = 3;
  
  /**
   * Error state
   */
  public static final int SERVICE_STATE_ERROR = 4;
  
  /**
   * Posting status (record is being POST'ed right now)
   */
  public static final int SERVICE_STATE_POSTING = 5;
  
  /**
   * Posted status (record has been POST'ed)
   */
  public static final int SERVICE_STATE_POSTED = 6;
  
  /**
   * Putting status (record is being PUT right now)
   */
  public static final int SERVICE_STATE_PUTTING = 7;
  
  /**
   * Deleting status (record is being DELETE'd right now)
   */
  public static final int SERVICE_STATE_DELETING = 8;
}
