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

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GoogleActivityTest extends ServiceTest {

    @After
    public void signOutGoogle() {
        GoogleSignIn.setLastSignedInAccount(null);
        GoogleActivity.google_id = null;
    }

    @Test
    public void listsTheAccountsPostsAndOpensItsAnalytics() {
        signInBob();
        GoogleSignIn.setLastSignedInAccount(new GoogleSignInAccount("109876543210987654321"));
        GoogleActivity activity = open(GoogleActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(6, list.getAdapter().getItemCount());
        View first = rows(list).get(0);
        assertEquals("Summer offer", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("30", ((TextView) first.findViewById(R.id.txt_plusoners)).getText().toString());
        assertEquals("109876543210987654321", GoogleActivity.google_id);

        activity.findViewById(R.id.myButton).performClick();
        assertEquals(GooglePlusAnalyticActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void withoutAnAccountAsksToSignIn() {
        signInBob();
        GoogleActivity activity = open(GoogleActivity.class);
        assertEquals("Please sign in with Google", ShadowToast.getTextOfLatestToast());
        assertNull(GoogleActivity.google_id);
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }
}
