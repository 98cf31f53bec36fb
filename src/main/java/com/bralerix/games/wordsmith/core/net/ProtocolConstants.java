/*
 * Names the HTTP headers, the short request and answer parameter keys, the action codes and the
 * numeric error codes of the network protocol. As interface fields they are all implicitly public
 * static final.
 */
package com.bralerix.games.wordsmith.core.net;

public interface ProtocolConstants {

    // HTTP parameters
    String HEADER_REQUEST_ID = "X-Request-Id";
    String HEADER_DEVICE_ID = "X-Device-Id";
    String HEADER_APP_ID = "X-App-Id";
    String HEADER_HARDWARE_ID = "X-Hdw-Id";
    
    // Answer parameters
    String APP_ID_PARAM = "a";
    String APP_VERSION_PARAM = "v";
    String ANDROID_VERSION_PARAM = "av";
    String IOS_VERSION_PARAM = "iv";
    String BATCH_PARAM = "b";
    String SIGNATURE_PARAM = "s";
    String SIGNED_DATA_PARAM = "sd";
    String EXCEPTION_PARAM = "e";
    String DEVICE_PARAM = "d";
    
    // Data parameters
    String USERNAME_PARAM = "u";
    /**
     * Keys are one or two letters and many repeat, e.g. "p" for both PASSWORD_PARAM and
     * PLAYER_PARAM, so values sent under the same key cannot be told apart by key alone.
     */
    String PASSWORD_PARAM = "p";
    String NEW_PASSWORD_PARAM = "np";
    String REGISTRATION_ID_PARAM = "r";
    String INSTALL_SOURCE_PARAM = "is";
    String INVITE_ID_PARAM = "i";
    String FACEBOOK_ID_PARAM = "f";
    String ETAG_PARAM = "et";
    String PLAYER_LIST_PARAM = "pl";
    String PLAYER_PARAM = "p";
    String NAME_PARAM = "n";
    /**
     * Shares "n" with NAME_PARAM.
     */
    String NUMBER_OF_PLAYERS_PARAM = "n";
    String NAME1_PARAM = "n1";
    String NAME2_PARAM = "n2";
    String NAME3_PARAM = "n3";
    String PLAYER1_PARAM = "p1";
    String PLAYER2_PARAM = "p2";
    String PLAYER3_PARAM = "p3";
    String TOURNAMENT_PARAM = "t";
    String FREE_PARAM = "f";
    /**
     * Shares "t" with TOURNAMENT_PARAM and TRANSACTION_PARAM.
     */
    String TYPE_PARAM = "t";
    String GAME_PARAM = "g";
    String MESSAGE_PARAM = "m";
    String TRANSACTION_PARAM = "t";
    String LEVEL_PARAM = "l";
    String LOCATION_PARAM = "l";
    String EMAIL_PARAM = "e";
    String EXCHANGE_PARAM = "e";
    String RELOAD_PARAM = "r";
    String REPLY_PARAM = "r";
    String FORFEIT_PARAM = "f";
    String TURN_DURATION_PARAM = "td";
    String MOVE_PARAM = "m";
    String SWAP_PARAM = "s";
    /**
     * Shares "m" with MESSAGE_PARAM and MOVE_PARAM.
     */
    String TOURNAMENT_MATCH_PARAM = "m";
    
    // Actions
    int A_NONE = 0;
    int A_DISABLE_SOFTWARE = 1;
    int A_SHOW_UPSELL = 2;

    // Error codes
    int E_BAD_REQUEST = 1;
    /**
     * Error codes run consecutively from 1 to 40 with no repeats, and none of them uses 0.
     */
    int E_INTERNAL_ERROR = 2;
    int E_ACCESS_DENIED = 3;
    int E_MISSING_ARGS = 4;
    int E_INVALID_ARGS = 5;
    int E_NOT_FOUND = 6;
    int E_USER_ALREADY_REGISTERED = 7;
    int E_INVALID_PLAY = 8;
    int E_INVALID_PLAY_LOST_TURN = 9;
    int E_NOT_TURN = 10;
    int E_GAME_OVER = 11;
    int E_NAME_TAKEN = 12;
    int E_PLAYER_NOT_FOUND = 13;
    int E_PENDING_INVITATION = 14;
    int E_NOT_REGISTERED = 15;
    int E_INVITE_ALREADY_REPLIED = 16;
    int E_RESIGN_NOT_ALLOWED = 17;
    int E_CHAT_ARCHIVED = 18;
    int E_CHAT_CLOSED = 19;
    int E_CHAT_UPGRADE_REQUIRED = 20;
    int E_AUTH_DENIED = 21;
    int E_ACCOUNT_MIGRATION_DENIED = 22;
    int E_EMAIL_FAILURE = 23;
    int E_TOKEN_INVALID = 24;
    int E_ACCOUNT_PREVIOUSLY_MIGRATED = 25; 
    int E_4PLAYERS_UPGRADE_REQUIRED = 26;
    int E_MAINTENANCE = 27;
    int E_TURN_DURATION_UPGRADE_REQUIRED = 28;
    int E_MULTIPLE_PLAYERS_SAME = 29;
    int E_REFERRAL_ALREADY_SPECIFIED = 30;
    int E_END_GAME_NOT_ALLOWED = 31;
    int E_PLAYER_OVER_GAME_LIMIT = 32;
    int E_NO_TRANSACTION = 33;
    int E_TOURNAMENT_FULL = 34;
    int E_EMAIL_ALREADY_IN_USE = 35;
    int E_INSUFFICIENT_FUNDS = 36;
    int E_FACEBOOK_LINKED_TO_OTHER_ACCOUNT = 37;
    int E_ACCOUNT_DISABLED = 38;
    int E_DUPLICATE_INVITE = 39;
    int E_BLOCKED_PLAYER = 40;    
}
