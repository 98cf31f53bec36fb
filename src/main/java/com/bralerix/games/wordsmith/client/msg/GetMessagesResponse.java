package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.model.ChatMessage;
import com.bralerix.games.wordsmith.client.model.GameMessage;
import com.bralerix.games.wordsmith.client.model.InviteMessage;
import com.bralerix.games.wordsmith.client.model.InviteReplyMessage;
import com.bralerix.games.wordsmith.client.model.Message;
import com.bralerix.games.wordsmith.client.model.PendingTournamentMessage;
import com.bralerix.games.wordsmith.client.model.SystemMessage;
import com.bralerix.games.wordsmith.client.model.TournamentMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contains data from player messages.
 */
public class GetMessagesResponse
{
	/** List of messages received. */
	private Message[] messages = new Message[0];
	
	/** Transaction ID. */
	private String transactionId;
	
	/** List of tournament messages. */
	private List<TournamentMessage> tournamentMessages;
	
	/** List of game messages. */
	private List<GameMessage> gameMessages;
	
	/** List of invite messages. */
	private List<InviteMessage> inviteMessages;
	
	/** List of invite reply messages. */
	private List<InviteReplyMessage> inviteReplyMessages;
	
	/** List of pending tournament messages. */
	private List<PendingTournamentMessage> pendingTournamentMessages;
	
	/** List of chat messages. */
	private List<ChatMessage> chatMessages;
	
	/** List of system messages. */
	private List<SystemMessage> systemMessages;
	
	/**
	 * Parses the transaction identifier and the "messages" array, choosing a message class by each
	 * entry's "messageType".
	 */
	public GetMessagesResponse( JSONObject obj )
	{
		transactionId = WordsUtils.optString( obj, "transactionId", null );
		
		JSONArray a = obj.optJSONArray( "messages" );
		
		if( a != null )
		{
			// One slot per entry keeps indexes aligned with the reply for getMessage.
			messages = new Message[ a.length() ];
			
			for( int i = 0; i < a.length(); i++ )
			{
				JSONObject o = a.optJSONObject( i );
				
				// Entries that are not JSON objects, or whose "messageType" matches none of the
				// known names, leave a null slot.
				if( o != null )
				{
					String messageType = WordsUtils.optString( o, "messageType", null );
					
					// Each type name maps to exactly one class; a new message type needs its own
					// branch here and its own filtered getter.
					if( messageType.equals( "game" ))
					{
						messages[i] = new GameMessage( o );
					}
					else if( messageType.equals( "invite" ))
					{
						messages[i] = new InviteMessage( o );
					}
					else if( messageType.equals( "inviteReply" ))
					{
						messages[i] = new InviteReplyMessage( o );
					}
					else if( messageType.equals( "chat" ))
					{
						messages[i] = new ChatMessage( o );
					}
					else if( messageType.equals( "system" ))
					{
						messages[i] = new SystemMessage( o );
					}
					else if( messageType.equals( "tournament" ))
					{
						messages[i] = new TournamentMessage( o );
					}
					else if( messageType.equals( "pendingTournament" ))
					{
						messages[i] = new PendingTournamentMessage( o );
					}
				}
			}
		}
	}
	
	/**
	 * Returns the number of messages in server's response.
	 * @return
	 */
	public int getMessageCount()
	{
		return messages.length;
	}
	
	/**
	 * Returns the given message.
	 * @param i
	 * @return
	 */
	public Message getMessage( int i )
	{
		return messages[i];
	}
	
	/**
	 * Returns the list of tournament messages.
	 * @return
	 */
	public List<TournamentMessage> getTournamentMessages()
	{
		// The filtered list is built on first call and cached, so later calls return the same list
		// object.
		if( tournamentMessages == null )
		{
			tournamentMessages = new ArrayList<TournamentMessage>();
			
			// Null slots fail every instanceof test, so they never reach a filtered list.
			for( Message m : messages )
			{
				if( m instanceof TournamentMessage )
				{
					tournamentMessages.add( (TournamentMessage) m );
				}
			}
		}
		
		return tournamentMessages;
	}
	
	/**
	 * Returns the list of pending tournament messages.
	 * @return
	 */
	public List<PendingTournamentMessage> getPendingTournamentMessages()
	{
		// Built on first call and cached like the other filtered lists.
		if( pendingTournamentMessages == null )
		{
			pendingTournamentMessages = new ArrayList<PendingTournamentMessage>();
			
			for( Message m : messages )
			{
				if( m instanceof PendingTournamentMessage )
				{
					pendingTournamentMessages.add( (PendingTournamentMessage) m );
				}
			}
		}
		
		return pendingTournamentMessages;
	}
	
	/**
	 * Returns the list of game messages.
	 * @return
	 */
	public List<GameMessage> getGameMessages()
	{
		// Built on first call and cached like the other filtered lists.
		if( gameMessages == null )
		{
			gameMessages = new ArrayList<GameMessage>();
			
			for( Message m : messages )
			{
				if( m instanceof GameMessage )
				{
					gameMessages.add( (GameMessage) m );
				}
			}
		}
		
		return gameMessages;
	}
	
	/**
	 * Returns the list of invite reply messages.
	 * @return
	 */
	public List<InviteReplyMessage> getInviteReplyMessages()
	{
		// Built on first call and cached like the other filtered lists.
		if( inviteReplyMessages == null )
		{
			inviteReplyMessages = new ArrayList<InviteReplyMessage>();
			
			for( Message m : messages )
			{
				if( m instanceof InviteReplyMessage )
				{
					inviteReplyMessages.add( (InviteReplyMessage) m );
				}
			}
		}
		
		return inviteReplyMessages;
	}
	
	/**
	 * Returns the list of invite messages.
	 * @return
	 */
	public List<InviteMessage> getInviteMessages()
	{
		// Built on first call and cached like the other filtered lists.
		if( inviteMessages == null )
		{
			inviteMessages = new ArrayList<InviteMessage>();
			
			for( Message m : messages )
			{
				if( m instanceof InviteMessage )
				{
					inviteMessages.add( (InviteMessage) m );
				}
			}
		}
		
		return inviteMessages;
	}
	
	/**
	 * Returns the list of chat messages.
	 * @return
	 */
	public List<ChatMessage> getChatMessages()
	{
		// Built on first call and cached like the other filtered lists.
		if( chatMessages == null )
		{
			chatMessages = new ArrayList<ChatMessage>();
			
			for( Message m : messages )
			{
				if( m instanceof ChatMessage )
				{
					chatMessages.add( (ChatMessage) m );
				}
			}
		}
		
		return chatMessages;
	}
	
	/**
	 * Returns the list of system messages.
	 * @return
	 */
	public List<SystemMessage> getSystemMessages()
	{
		// Built on first call and cached like the other filtered lists.
		if( systemMessages == null )
		{
			systemMessages = new ArrayList<SystemMessage>();
			
			for( Message m : messages )
			{
				if( m instanceof SystemMessage )
				{
					systemMessages.add( (SystemMessage) m );
				}
			}
		}
		
		return systemMessages;
	}
	
	/**
	 * Returns the transaction ID associated with the fetched messages.
	 * @return
	 */
	public String getTransactionId()
	{
		return transactionId;
	}
}
