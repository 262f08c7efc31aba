/*
 * Checks that a business favourited on its detail screen joins alice's favourites list. It also
 * checks that removing a favourite from that list shows a toast, restarts MyFavActivity and drops
 * the row on reload.
 */
package com.cyrilio.MyAccount;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrilio.Dashboard.BusinessDetailActivityTest;
import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MyFavActivityTest extends ServiceTest {

    /**
     * Like ServiceTest.names, but takes the screen and waits for its adapter before reading the
     * rows.
     */
    static List<String> names(MyFavActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.add(((TextView) row.findViewById(R.id.txt_b_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void favouriteMadeOnDetailShowsAndRemovingItDropsIt() {
        signInAlice();
        // Business 102 is marked through BusinessDetailActivityTest's helper; waitForToast only
        // waits for the reply, so its text is not checked.
        BusinessDetailActivityTest.openBusiness("102").findViewById(R.id.img_unfav).performClick();
        waitForToast();

        MyFavActivity favs = open(MyFavActivity.class);
        // Two rows: one favourite alice already had, then the business marked above.
        assertEquals(List.of("Green Leaf Salon", "Blue Harbor Plumbing"), names(favs));

        // Clicking the favourite mark on row 1 removes that business.
        rows((RecyclerView) favs.findViewById(R.id.recycler_view)).get(1).findViewById(R.id.img_fav).performClick();
        assertEquals("Business removed from your favourites", waitForToast());
        // After a removal the screen starts itself again; opening that intent shows the list as
        // reloaded from the service.
        Intent started = nextStarted(favs);
        assertEquals(MyFavActivity.class.getName(), started.getComponent().getClassName());
        MyFavActivity reloaded = open(MyFavActivity.class, started);
        assertEquals(List.of("Green Leaf Salon"), names(reloaded));
    }
}
