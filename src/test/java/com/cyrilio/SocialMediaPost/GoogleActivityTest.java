/*
 * Tests the Google screen. With a signed-in Google account, it lists that account's posts, copies
 * the account id into the static google_id, and its button opens the Google+ analytics. Without an
 * account, it shows a toast and attaches no adapter. A third test binds three handmade posts into
 * one reused view holder to check that no attachment text from an earlier post lingers.
 */
package com.cyrilio.SocialMediaPost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrilio.R;
import com.cyrilio.ServiceTest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GoogleActivityTest extends ServiceTest {

    /**
     * The last signed-in account and google_id are both static, so each test clears them.
     */
    @After
    public void signOutGoogle() {
        GoogleSignIn.setLastSignedInAccount(null);
        GoogleActivity.google_id = null;
    }

    @Test
    public void listsTheAccountsPostsAndOpensItsAnalytics() {
        signInBob();
        // Sets the account that GoogleSignIn reports as signed in; its id is the one expected in
        // google_id below.
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount("109876543210987654321"));
        GoogleActivity activity = open(GoogleActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(6, list.getAdapter().getItemCount());
        View first = rows(list).get(0);
        assertEquals("Summer offer", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
        // txt_plusoners shows the plusoners totalItems count as text.
        assertEquals("30", ((TextView) first.findViewById(R.id.txt_plusoners)).getText().toString());
        // The screen copies the account id into the static google_id, the same field
        // AnalyticsScreensTest sets before opening the analytics screens.
        assertEquals("109876543210987654321", GoogleActivity.google_id);

        activity.findViewById(R.id.myButton).performClick();
        assertEquals(GooglePlusAnalyticActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void withoutAnAccountAsksToSignIn() {
        signInBob();
        GoogleActivity activity = open(GoogleActivity.class);
        // The toast is read directly, without waiting, since it has already shown when setup
        // returns.
        assertEquals("Please sign in with Google", ShadowToast.getTextOfLatestToast());
        assertNull(GoogleActivity.google_id);
        // A null adapter shows that no list was loaded.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }

    /**
     * Builds a Gpost_items whose actor and content hold JSON text for the adapter to parse. The id
     * and url come from plusoners, so each post differs. attachments is spliced in as a raw JSON
     * array, "[]" for none. The content text is the title plus a period, so "Closed today" reads
     * "Closed today.".
     */
    static Gpost_items post(String title, int plusoners, String attachments) {
        Gpost_items item = new Gpost_items();
        item.setId("gp-" + plusoners);
        item.setTitle(title);
        item.setUrl("https://plus.example/gp-" + plusoners);
        item.setActor("{\"displayName\":\"Green Leaf Salon\",\"image\":{\"url\":\"https://service.example/uploads/gplus-2.jpg\"}}");
        item.setContent("{\"content\":\"" + title + ".\",\"replies\":{\"totalItems\":1},\"plusoners\":{\"totalItems\":" + plusoners
                + "},\"resharers\":{\"totalItems\":2},\"attachments\":" + attachments + "}");
        return item;
    }

    @Test
    public void aReusedRowShowsAPostWithoutAttachmentOrAttachmentImage() {
        signInBob();
        // The screen serves only as the adapter's context and the holder's parent; no account is
        // set, so its own list stays empty.
        GoogleActivity activity = open(GoogleActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Post 0 has a photo attachment named "Team", post 1 has none, and post 2 has an article
        // named "Prices".
        Gpost_Adaptor adapter = new Gpost_Adaptor(activity, Arrays.asList(
                post("Summer offer", 30, "[{\"objectType\":\"photo\",\"displayName\":\"Team\",\"content\":\"The whole team.\","
                        + "\"image\":{\"url\":\"https://service.example/uploads/gp-505.jpg\"}}]"),
                post("Closed today", 7, "[]"),
                post("Price list", 12, "[{\"objectType\":\"article\",\"displayName\":\"Prices\",\"content\":\"All prices.\","
                        + "\"url\":\"https://greenleaf.example/prices\"}]")));
        // One holder is reused for every bind, as RecyclerView does when it recycles a row.
        Gpost_Adaptor.CustomViewHolder holder = adapter.onCreateViewHolder(list, 0);
        for (int i = 1; i <= 2; i++) {
            // Each round binds post 0 first, so the holder always carries post 0's attachment
            // before the post under test is bound.
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(i == 1 ? "Closed today" : "Price list", holder.txt_title.getText().toString());
            assertEquals(i == 1 ? "Closed today." : "Price list.", holder.txt_content.getText().toString());
            assertEquals(i == 1 ? "7" : "12", holder.txt_plusoners.getText().toString());
            // Post 1 has no attachment, so its display name must be empty rather than "Team"; post
            // 2 shows its own "Prices".
            assertEquals(i == 1 ? "" : "Prices", holder.txt_displayName.getText().toString());
        }
    }
}
