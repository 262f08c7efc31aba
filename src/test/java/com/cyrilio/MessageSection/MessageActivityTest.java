/*
 * Checks the chat list and chat screens against the test service. The list shows one chat with its
 * last message and unread count, and tapping it opens the chat with the right ids. A refused
 * session gives empty lists. Sending rejects empty text, then sends, clears the box and reloads
 * with the new message on top. A first message from a business page starts a new chat.
 */
package com.cyrilio.MessageSection;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrilio.Dashboard.BusinessDetailActivity;
import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends ServiceTest {

    /**
     * The adapter is set after the reply, even an error reply, so the wait works for both the
     * normal and the refused tests.
     */
    static List<View> loaded(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null);
        return rows(list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsChatsAndOpensOne() {
        signInAlice();
        MessageActivity activity = open(MessageActivity.class);
        List<View> chats = loaded(activity.findViewById(R.id.recycler_view));
        assertEquals(1, chats.size());
        assertEquals("Bob Green", text(chats.get(0), R.id.txt_name));
        assertEquals("We also have 10% off facials this week.", text(chats.get(0), R.id.txt_msg));
        // The count is compared as the text the row shows.
        assertEquals("2", text(chats.get(0), R.id.txt_msg_count));

        chats.get(0).findViewById(R.id.card_one).performClick();
        Intent chat = nextStarted(activity);
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        // The intent carries the chat id and the other party's id, which the chat screen needs in
        // order to load and send.
        assertEquals("301", chat.getStringExtra("chat_id"));
        assertEquals("2", chat.getStringExtra("to_id"));
    }

    @Test
    public void refusedChatListShowsNoRows() {
        signIn("2", "expired", "2");
        // An error reply must still set an adapter, with no rows, or loaded would wait forever.
        assertEquals(0, loaded(open(MessageActivity.class).findViewById(R.id.recycler_view)).size());
    }

    @Test
    public void refusedChatShowsNoMessages() {
        signIn("2", "expired", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class)
                .putExtra("chat_id", "301").putExtra("to_id", "1").putExtra("from_name", "Alice Morgan");
        assertEquals(0, loaded(open(MessageChatActivity.class, intent).findViewById(R.id.recycler_view)).size());
    }

    @Test
    public void sendsMessageThatShowsOnReloadAndRefusesEmptyOne() {
        signInAlice();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MessageChatActivity.class)
                .putExtra("chat_id", "301").putExtra("to_id", "2").putExtra("from_name", "Bob Green");
        MessageChatActivity activity = open(MessageChatActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(3, loaded(list).size());

        // An empty box only shows a toast; it is read at once, so this check runs without waiting
        // for the service.
        activity.findViewById(R.id.txt_send).performClick();
        assertEquals("Please Type Message To Send..", ShadowToast.getTextOfLatestToast());

        EditText box = activity.findViewById(R.id.edt_msg);
        box.setText("Yes please, 10:00 Saturday.");
        // Keeps the current adapter so the wait below can see the reload replace it.
        RecyclerView.Adapter<?> before = list.getAdapter();
        activity.findViewById(R.id.txt_send).performClick();
        assertEquals("Message sent", waitForToast());
        // A successful send clears the box.
        assertEquals("", box.getText().toString());
        waitFor(() -> list.getAdapter() != before);
        List<View> messages = rows(list);
        // The three loaded messages plus the new one make four, and the newest sits at position 0.
        assertEquals(4, messages.size());
        assertEquals("Yes please, 10:00 Saturday.", text(messages.get(0), R.id.txt_msg1)); // own bubble
    }

    @Test
    public void firstMessageFromBusinessPageShowsInNewChat() {
        signInAlice();
        Intent page = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class)
                .putExtra("bus_id", "102").putExtra("bus_name", "Blue Harbor Plumbing").putExtra("b_user_id", "3");
        BusinessDetailActivity business = open(BusinessDetailActivity.class, page);
        waitFor(() -> ((RecyclerView) business.findViewById(R.id.recycler_view)).getAdapter() != null);
        // The message menu item on the business page starts the chat screen; that intent is opened
        // as it is.
        shadowOf(business).clickMenuItem(R.id.menu_msg);
        MessageChatActivity activity = open(MessageChatActivity.class, nextStarted(business));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> before = list.getAdapter();
        ((EditText) activity.findViewById(R.id.edt_msg)).setText("Do you fix boilers?");
        activity.findViewById(R.id.txt_send).performClick();
        assertEquals("Message sent", waitForToast());
        // The reload after sending replaces the adapter, and only then is the new first row read.
        waitFor(() -> list.getAdapter() != before);
        assertEquals("Do you fix boilers?", text(rows(list).get(0), R.id.txt_msg1));
    }
}
