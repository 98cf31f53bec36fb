package com.bralerix.games.wordsmith.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.Until;
import com.bralerix.games.wordsmith.StandIn;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.Services;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Chat in a game: opened from a chat notification's intent, synced, sent to, and marked read. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void aChatNotificationOpensTheChatThatSendsAndMarksTheMessagesRead() throws Exception {
        WordsmithApplication app = StandIn.connect();
        StandIn.signIn("chatBee", "secret1");
        String bee = app.getPlayerId();
        WordsClient client = StandIn.signIn("chatAnt", "secret1");
        String gameId = client.newGame(app.getPlayerId(), Collections.singletonList("chatBee"), "normal").getGameId();
        WordsmithServiceHelper.syncAll(app, true, true, false, null);
        Services.run();
        Thread.sleep(5); // messages older than the service's first run count as read
        StandIn.signIn("chatBee", "secret1").chatGame(bee, gameId, "hello ant");
        StandIn.signIn("chatAnt", "secret1");
        WordsmithServiceHelper.syncChatMessages(app, gameId, null, true, false, false, null); // as a push does
        Services.run();

        // the game list shows one unread message on the game
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "1".equals(badge(main.get())));

        // the notification's intent opens the game and its chat
        Uri game = Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, gameId);
        main.newIntent(new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN")
                .putExtra("viewGame", game).putExtra("showChats", true));
        Intent chatIntent = next(main.get(), ChatActivity.class);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        Services.run();
        ListView transcript = chat.get().findViewById(android.R.id.list);
        waitFor(() -> transcript.getCount() == 1);

        // an empty message is not sent; a message is sent and shows in the transcript
        TextView input = chat.get().findViewById(R.id.chat_input_text);
        input.setText("   ");
        chat.get().findViewById(R.id.chat_send_button).performClick();
        input.setText("hi bee");
        chat.get().findViewById(R.id.chat_send_button).performClick();
        waitFor(() -> transcript.getCount() == 2);
        assertEquals("", input.getText().toString());
        assertEquals(2, StandIn.signIn("chatAnt", "secret1").getGameChatMessages(null, gameId, null).getChatMessages().size());

        // the opened messages are read: the badge is gone once back on the list
        chat.pause().stop().destroy();
        main.get().getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> badge(main.get()) == null);
    }

    /** The unread-message badge text of the first game in the visible list, or null. */
    private static String badge(MainActivity main) {
        ListView list = main.findViewById(R.id.pager).findViewById(android.R.id.list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView badge = list.getChildAt(i).findViewById(R.id.message_indicator);
            if (badge != null && badge.getVisibility() == View.VISIBLE) {
                return badge.getText().toString();
            }
        }
        return null;
    }

    static Intent next(android.app.Activity activity, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        assertNotNull(type.getSimpleName() + " started", intent);
        return intent;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        Until.done("done", done);
    }
}
