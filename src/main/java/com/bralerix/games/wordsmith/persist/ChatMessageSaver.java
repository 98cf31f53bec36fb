/*
 * Mirrors one game's chat messages from the server into the provider. replaceChatMessages upserts
 * each given message through saveChatMessage and collects their ids. It then queries the stored
 * messages for that game and deletes any whose id was not in the list, so a null or empty list
 * deletes all of the game's stored messages. saveChatMessage first tries an update on the
 * message's own URI and inserts only when that update returns false. It sets the read and
 * notification flags from the sender and the notify flag.
 */
package com.bralerix.games.wordsmith.persist;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.model.ChatMessageInfo;
import com.bralerix.games.wordsmith.model.ChatMessageModel;
import com.bralerix.games.wordsmith.provider.WordsStore;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatMessageSaver {

    public static void replaceChatMessages(Context context,
            List<ChatMessageInfo> chatMessages, String gameId, boolean notify) {
        ContentResolver cr = context.getContentResolver();
        Set<String> chatMessageIds = new HashSet<String>();
        if (chatMessages != null && !chatMessages.isEmpty()) {
            for (ChatMessageInfo chatMessage : chatMessages) {
                saveChatMessage(context, chatMessage, notify);
                chatMessageIds.add(chatMessage.getChatMessageId());
            }
        }

        // check to see if we have any that are no longer in the list and delete them
        Cursor cursor = cr.query(WordsStore.ChatMessages.CONTENT_URI, new String[] { "chat_message_id" },
                "game_id = ?", new String[] { String.valueOf(gameId) }, null);
        // Only the chat_message_id column is projected, so the model is read here just for ids.
        try {
            ChatMessageModel model = new ChatMessageModel(cursor);
            if (model.moveToFirst()) {
                do {
                    if (!chatMessageIds.contains(model.getChatMessageId())) {
                        // Each stale message is deleted through its id appended to the chat
                        // message content URI, with no extra selection.
                        cr.delete(android.net.Uri.withAppendedPath(WordsStore.ChatMessages.CONTENT_URI,
                                model.getChatMessageId()), null, null);
                    }
                } while (model.moveToNext());
            }
        } finally {
            cursor.close();
        }
    }

    public static void saveChatMessage(Context context, ChatMessageInfo chatMessage, boolean notify) {
        WordsmithApplication app = (WordsmithApplication) context.getApplicationContext();
        // The application must have a player id here, because equals is called on it below.
        String playerId = app.getPlayerId();
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(WordsStore.ChatMessages.CONTENT_URI, chatMessage.getChatMessageId());
        ChatMessageModel model = new ChatMessageModel();
        model.setGameId(chatMessage.getGameId());
        model.setTournamentId(chatMessage.getTournamentId());
        model.setChatMessageId(chatMessage.getChatMessageId());
        model.setMessageDate(chatMessage.getMessageDate());
        model.setPlayerId(chatMessage.getPlayerId());
        model.setText(chatMessage.getText());
        model.setEtag(chatMessage.getEtag());
        model.setEtagCheckDate(new Date());
        // When notify is set or the sender is the local player, the row is marked read and
        // notified on both the update and the insert path. Otherwise neither flag is set before
        // the update attempt.
        if (notify || playerId.equals(chatMessage.getPlayerId())) {
            // if this is our own message, it's always considered read
            model.setRead(true);
            model.setNotificationStatus(WordsStore.NotificationStatus.NOTIFIED);
        }

        // A false result from update leads to an insert on the same item URI. Only in that case
        // does a message from another player with notify off get explicitly set unread and not
        // notified.
        if (!model.update(cr, uri)) {
            if (!notify && !playerId.equals(chatMessage.getPlayerId())) {
                // a new message from another player starts out unread
                model.setRead(false);
                model.setNotificationStatus(WordsStore.NotificationStatus.NOT_NOTIFIED);
            }
            model.insert(cr, uri);
        }
    }
}
