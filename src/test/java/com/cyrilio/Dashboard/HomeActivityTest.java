/*
 * Checks the home screen: the nearby business list, a search that swaps in a search adapter and
 * then filters as the text changes, favourite hearts that survive rebinding, the empty card, and
 * menu navigation to the account screens. openHome signs in and waits until the list has an
 * adapter. dispatcherThreads lets the test see whether heart taps start new request queues.
 */
package com.cyrilio.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.cyrilio.MyAccount.ChangePasswordActivity;
import com.cyrilio.MyAccount.MyAccountActivity;
import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class HomeActivityTest extends ServiceTest {

    static HomeActivity openHome() {
        signInAlice();
        HomeActivity home = open(HomeActivity.class);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter() != null);
        return home;
    }

    /** Volley's network threads: each request queue starts its own and keeps them. */
    static long dispatcherThreads() {
        // Counts over every live thread, so the figure is compared before and after the taps and
        // not against a fixed number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void searchNarrowsTheListKeepsItsHeartsAndClearingItReloadsTheNearbyList() {
        HomeActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        TextView search = home.findViewById(R.id.edt_search);
        // Pressing search with "s" fetches from the service and replaces the adapter type; the
        // wait is on that swap.
        search.setText("s");
        home.findViewById(R.id.img_search).performClick();
        waitFor(() -> list.getAdapter() instanceof BusinessListSerach_list_adaptor);
        assertEquals(Arrays.asList("Green Leaf Salon", "Sunrise Bakery"), names(list));

        // Typing "su" without pressing search narrows the rows at once, with no wait, so filtering
        // runs on text change over the results already fetched.
        search.setText("su");
        assertEquals(Collections.singletonList("Sunrise Bakery"), names(list));
        rows(list).get(0).findViewById(R.id.img_unfav).performClick();
        assertEquals("Business added to your favourites", waitForToast());
        // The count is taken after the first heart tap, so the later taps must not add threads.
        long dispatchers = dispatcherThreads();
        // A rebind must keep the heart filled, so the favourite state has to be held in the row's
        // data.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, rows(list).get(0).findViewById(R.id.img_fav).getVisibility());
        rows(list).get(0).findViewById(R.id.img_fav).performClick();
        assertEquals("Business removed from your favourites", waitForToast());
        rows(list).get(0).findViewById(R.id.img_unfav).performClick();
        assertEquals("Business added to your favourites", waitForToast());
        assertEquals(dispatchers, dispatcherThreads()); // the hearts reuse one request queue
        // "sux" matches nothing: the list is hidden and the empty card is shown.
        search.setText("sux");
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Clearing the text reloads the nearby list adapter; its third row then shows the
        // favourite added by the last heart tap, which shows that the tap was stored.
        search.setText("");
        waitFor(() -> list.getAdapter() instanceof BusinessList_list_adaptor);
        assertEquals(Arrays.asList("Green Leaf Salon", "Blue Harbor Plumbing", "Sunrise Bakery"), names(list));
        assertEquals(View.GONE, home.findViewById(R.id.card_empty).getVisibility());
        assertEquals(View.VISIBLE, rows(list).get(2).findViewById(R.id.img_fav).getVisibility());
    }

    @Test
    public void menuAndAccountRowsOpenTheirScreens() {
        HomeActivity home = openHome();
        // Clicks the account menu item through the shadow activity and reads the intent it starts.
        shadowOf(home).clickMenuItem(R.id.menu_account);
        Intent account = nextStarted(home);
        assertEquals(MyAccountActivity.class.getName(), account.getComponent().getClassName());

        // Opens the account screen with that same intent to check its title and the
        // change-password row.
        MyAccountActivity activity = open(MyAccountActivity.class, account);
        assertEquals("My Account", activity.getSupportActionBar().getTitle().toString());
        activity.findViewById(R.id.line_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void heartAddsFavouriteThatStaysWhenRowsRebind() {
        HomeActivity home = openHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        rows(list).get(1).findViewById(R.id.img_unfav).performClick(); // Blue Harbor Plumbing
        assertEquals("Business added to your favourites", waitForToast());
        // After a rebind, the second row must show the filled heart and hide the empty one.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, rows(list).get(1).findViewById(R.id.img_fav).getVisibility());
        assertEquals(View.GONE, rows(list).get(1).findViewById(R.id.img_unfav).getVisibility());
    }
}
