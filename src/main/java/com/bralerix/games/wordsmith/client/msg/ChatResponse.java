/*
 * Builds a ChatMessageInfo from the chat reply's success node once, in the constructor, and hands
 * that same instance back from getChatMessage.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.ChatMessageInfo;

import org.json.JSONObject;

public class ChatResponse
{
    private ChatMessageInfo chatMessage;

    public ChatResponse(JSONObject json)
    {
        chatMessage = new ChatMessageInfo(json);
    }

    public ChatMessageInfo getChatMessage()
    {
        return chatMessage;
    }
}
