package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Infos about a game.
 */
public class GameInfo 
{	
	private String etag;
	private String gameId;
	private Date createDate;
	private int numberOfPlayers;
	private String gameType;
	private boolean gameOver;
	private Date gameOverDate;
	private String turnPlayerId;
	private int turnDuration;
	private Date turnExpirationDate;
	private int remainingTileCount;
    private String board;
    private String tournamentId;
    private PlayerStateInfo player1State;
    private PlayerStateInfo player2State;
    private PlayerStateInfo player3State;
    private PlayerStateInfo player4State;
    private ArrayList<ChatMessageInfo> chatMessages;

    private ArrayList<PlayerStateInfo> playerStates;
	
	public GameInfo(JSONObject json) {
		this.gameId = WordsUtils.optString(json, "gameId", null);

		this.etag = WordsUtils.optString(json, "etag", null);

		this.createDate = WordsUtils.optDate(json, "createDate", null);
        // optInt yields 0 when the key is missing, as it does for turnDuration and
        // remainingTileCount below.
        this.numberOfPlayers = json.optInt("numberOfPlayers");
        this.gameType = WordsUtils.optString(json, "gameType", null);
        this.gameOver = json.optBoolean("gameOver", false);
        this.gameOverDate = WordsUtils.optDate(json, "gameOverDate", null);
        this.turnPlayerId = WordsUtils.optString(json, "turnPlayerId", null);
        this.turnDuration = json.optInt("turnDuration");
        this.turnExpirationDate = WordsUtils.optDate(json, "turnExpirationDate", null);
        this.remainingTileCount = json.optInt("remainingTileCount");
        this.board = WordsUtils.optString(json, "board", null);
        this.tournamentId = WordsUtils.optString(json, "tournamentId", null);
        // A player slot absent from the JSON leaves its field null, so any of the four slots may
        // be empty.
        JSONObject player1State = json.optJSONObject("player1");
        if (player1State != null) {
            this.player1State = new PlayerStateInfo(player1State);
        }
        JSONObject player2State = json.optJSONObject("player2");
        if (player2State != null) {
            this.player2State = new PlayerStateInfo(player2State);
        }
        JSONObject player3State = json.optJSONObject("player3");
        if (player3State != null) {
            this.player3State = new PlayerStateInfo(player3State);
        }
        JSONObject player4State = json.optJSONObject("player4");
        if (player4State != null) {
            this.player4State = new PlayerStateInfo(player4State);
        }
        // When "chats" is absent the list stays null rather than empty, so callers of
        // getChatMessages must check for null.
        JSONArray asocMessages = json.optJSONArray("chats");
        if (asocMessages != null) {
            this.chatMessages = new ArrayList<ChatMessageInfo>(asocMessages.length());
            for (int i=0; i<asocMessages.length(); i++) {
                JSONObject message = asocMessages.optJSONObject(i);
                this.chatMessages.add(new ChatMessageInfo(message));
            }
        }
	}
	
	/** The last date the game was active on */
	public Date getLastActiveDate() {
		// Starts from the create date and walks players 1 to 4. Each step keeps the later of the
		// running date and that player's last play date.
		Date lastDate = createDate;
		if (lastDate != null) {
			if (player1State != null && player1State.getLastPlayDate() != null) {
				if (player1State.getLastPlayDate().after(lastDate)) {
					lastDate = player1State.getLastPlayDate();
				}
			}
		}
		else {
			lastDate = player1State != null ? player1State.getLastPlayDate() : null;
		}
		
		if (lastDate != null) {
			if (player2State != null && player2State.getLastPlayDate() != null) {
				if (player2State.getLastPlayDate().after(lastDate)) {
					lastDate = player2State.getLastPlayDate();
				}
			}
		}
		else {
			lastDate = player2State != null ? player2State.getLastPlayDate() : null;
		}
		
		if (lastDate != null) {
			if (player3State != null && player3State.getLastPlayDate() != null) {
				if (player3State.getLastPlayDate().after(lastDate)) {
					lastDate = player3State.getLastPlayDate();
				}
			}
		}
		else {
			lastDate = player3State != null ? player3State.getLastPlayDate() : null;
		}
		
		if (lastDate != null) {
			if (player4State != null && player4State.getLastPlayDate() != null) {
				if (player4State.getLastPlayDate().after(lastDate)) {
					lastDate = player4State.getLastPlayDate();
				}
			}
		}
		else {
			lastDate = player4State != null ? player4State.getLastPlayDate() : null;
		}
		
		return lastDate;
	}
	
	/** All the player states. */
	public List<PlayerStateInfo> getPlayerStates() {
		// Built on first call and cached. The order is always player 1 to 4, skipping empty slots,
		// and the same list instance is returned each time.
		if (playerStates == null) {
			playerStates = new ArrayList<PlayerStateInfo>();
			if (player1State != null)
				playerStates.add(player1State);
			if (player2State != null)
				playerStates.add(player2State);
			if (player3State != null)
				playerStates.add(player3State);
			if (player4State != null)
				playerStates.add(player4State);
		}
		return playerStates;
	}

	public PlayerStateInfo getPlayerState(String playerId) {
		for (PlayerStateInfo state : getPlayerStates()) {
			// Returns the first state whose player ID matches, or null when none does.
			if (state.getPlayerId().equals(playerId)) {
				return state;
			}
		}
		return null;
	}

	/** List of other player states in this game. */
	public List<PlayerStateInfo> getOtherPlayers(String playerId) {
		// The players keep slot order, and the passed ID must not be null. The capacity is only a
		// sizing hint.
		List<PlayerStateInfo> list = new ArrayList<PlayerStateInfo>(numberOfPlayers - 1);
		if (player1State != null && !playerId.equals(player1State.getPlayerId())) {
			list.add(player1State);
		}
		if (player2State != null && !playerId.equals(player2State.getPlayerId())) {
			list.add(player2State);
		}
		if (player3State != null && !playerId.equals(player3State.getPlayerId())) {
			list.add(player3State);
		}
		if (player4State != null && !playerId.equals(player4State.getPlayerId())) {
			list.add(player4State);
		}
		return list;
	}
	
	/** Comma-seperated list of other player names in this game based on the player
	 * passed in.
	 * @return e.g. "user1, user2 and user3" */
	public String getOtherPlayerNames(String playerId) {
		// With three other players "a", "b" and "c" this gives "a, b and c". Two give "a and b",
		// one gives "a", and none gives an empty string.
		StringBuilder sb = new StringBuilder();
		
		List<PlayerStateInfo> list = getOtherPlayers(playerId);
		
		int size = list.size();
		int i = 0;
		for (PlayerStateInfo ps : list) {
			i++;
			// No separator goes before the first name. The last name gets " and " and every
			// earlier one gets ", ".
			if (sb.length() > 0) {
				if (i < size)
					sb.append(", ");
				else
					sb.append(" and ");
			}
			sb.append(ps.getPlayerName());
		}
		
		return sb.toString();
	}


	/** The ID of the game.
	 */
	public String getGameId() {
		return this.gameId;
	}

	/** Time the game was created.
	 */
	public Date getCreateDate() {
		return this.createDate;
	}

	/** ID of the player who's turn it is.
	 */
	public String getTurnPlayerId() {
		return this.turnPlayerId;
	}

	/** Game type.
	 */
	public String getGameType() {
		return this.gameType;
	}

	/** If true the game is over.
	 */
	public boolean isGameOver() {
		return this.gameOver;
	}

	/** Number of players.
	 */
	public int getNumberOfPlayers() {
		return this.numberOfPlayers;
	}

	/** Maximum number of seconds a player has per turn.
	 */
	public int getTurnDuration() {
		return this.turnDuration;
	}

	/** When the game ended.
	 */
	public Date getGameOverDate() {
		return this.gameOverDate;
	}

	/** The remaining number of tiles that can be picked.
	 */
	public int getRemainingTileCount() {
		return this.remainingTileCount;
	}

	/** Coded state of the game board.
	 */
	public String getBoard() {
		return this.board;
	}

	/** State of player 1, or null if not present.
	 */
	public PlayerStateInfo getPlayer1State() {
		return this.player1State;
	}

	/** State of player 2, or null if not present.
	 */
	public PlayerStateInfo getPlayer2State() {
		return this.player2State;
	}

	/** State of player 3, or null if not present.
	 */
	public PlayerStateInfo getPlayer3State() {
		return this.player3State;
	}

	/** State of player 4, or null if not present.
	 */
	public PlayerStateInfo getPlayer4State() {
		return this.player4State;
	}

	/** Chat messages in the game.
	 */
	public ArrayList<ChatMessageInfo> getChatMessages() {
		return this.chatMessages;
	}

    /**
     * The Etag value that you can use in an If-None-Match
     * header to ensure you have the latest version of the data when you do a GET.
     * Discard any GET data if the returned Etag is the same as the Etag you passed in.
	 */
	public String getEtag() {
		return this.etag;
	}

    /**
     * The tournament ID to which the game applies (if applicable).
	 */
	public String getTournamentId() {
		return this.tournamentId;
	}
	
	/** The turn expiration date.
	 */
	public Date getTurnExpirationDate() {
		return turnExpirationDate;
	}

}
