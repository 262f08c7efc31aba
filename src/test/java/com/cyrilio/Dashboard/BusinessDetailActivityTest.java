/*
 * Checks the business detail screen as a list opens it: the name, the services line, a service
 * list whose expanded row follows the item and not the recycled view, an hours dialog, and the
 * favourite hearts. openBusiness is shared with other tests to open a business and wait for it.
 * isFavourite reads both heart images and requires exactly one of them to be visible.
 */
package com.cyrilio.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BusinessDetailActivityTest extends ServiceTest {

    /** Opens a business as the lists do (the extras' fav_status is "1" on purpose: the hearts must follow businessDetail). */
    public static BusinessDetailActivity openBusiness(String busId) {
        // bus_name is only "Business " plus the id, so any real name the screen shows must come
        // from the service.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class)
                .putExtra("bus_id", busId).putExtra("bus_name", "Business " + busId)
                .putExtra("fav_status", "1").putExtra("b_user_id", "2");
        BusinessDetailActivity activity = open(BusinessDetailActivity.class, intent);
        // The services adapter is set only after the reply, so its presence marks the page as
        // loaded.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() != null);
        return activity;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean isFavourite(BusinessDetailActivity activity) {
        // img_fav visible means favourite; the assert requires img_unfav to be hidden in that case
        // and visible otherwise, so the test fails if both or neither are shown.
        boolean fav = activity.findViewById(R.id.img_fav).getVisibility() == View.VISIBLE;
        assertEquals(fav, activity.findViewById(R.id.img_unfav).getVisibility() != View.VISIBLE);
        return fav;
    }

    @Test
    public void showsSeededBusinessWithHoursAndServicesThatKeepTheirExpandedRow() {
        signInAlice();
        BusinessDetailActivity activity = openBusiness("101");
        View screen = activity.getWindow().getDecorView();
        assertEquals("Green Leaf Salon", text(screen, R.id.txt_b_name));
        assertEquals("Hair Cut, Manicure, Facial", text(screen, R.id.txt_b_service));
        RecyclerView services = activity.findViewById(R.id.recycler_view);
        assertEquals(2, services.getAdapter().getItemCount());
        assertTrue(texts(rows(services).get(0)).contains("Ladies Hair Cut"));
        assertTrue(texts(rows(services).get(1)).contains("Deep Cleansing Facial"));
        RecyclerView.ViewHolder row = services.findViewHolderForAdapterPosition(0);
        // Expands row 0. Binding the same holder to position 1 must hide line_one, and binding it
        // back to position 0 must show it again, so the expanded state is kept per position and
        // not on the view.
        row.itemView.findViewById(R.id.img_add).performClick();
        ((RecyclerView.Adapter) services.getAdapter()).bindViewHolder(row, 1); // the row is reused for the other service
        assertEquals(View.GONE, row.itemView.findViewById(R.id.line_one).getVisibility());
        ((RecyclerView.Adapter) services.getAdapter()).bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.line_one).getVisibility());

        // Opens the hours dialog; Robolectric's ShadowDialog returns the most recently shown
        // dialog.
        activity.findViewById(R.id.click_time).performClick();
        Dialog hours = ShadowDialog.getLatestDialog();
        assertTrue(hours.isShowing());
        View v = hours.getWindow().getDecorView();
        // The field letters run a to g from Monday, since d is Thursday; so f is Saturday and g is
        // Sunday.
        assertEquals("09:00", text(v, R.id.txt_time_a_1));
        assertEquals("18:00", text(v, R.id.txt_time_a_2));
        assertEquals("20:00", text(v, R.id.txt_time_d_2)); // Thursday
        assertEquals("10:00", text(v, R.id.txt_time_f_1));
        assertEquals("14:00", text(v, R.id.txt_time_g_2));
        hours.findViewById(R.id.img_close).performClick();
        assertFalse(hours.isShowing());
    }

    @Test
    public void removingThenAddingFavouriteFlipsHeartsAndDetail() {
        signInAlice();
        BusinessDetailActivity activity = openBusiness("101");
        assertTrue(isFavourite(activity));

        // Tapping the filled heart removes the favourite; the toast confirms the service reply
        // before the hearts are checked.
        activity.findViewById(R.id.img_fav).performClick();
        assertEquals("Business removed from your favourites", waitForToast());
        assertFalse(isFavourite(activity));
        // Opening the business again fetches it again, which proves the removal was stored and not
        // only drawn.
        activity = openBusiness("101");
        assertFalse(isFavourite(activity));

        activity.findViewById(R.id.img_unfav).performClick();
        assertEquals("Business added to your favourites", waitForToast());
        assertTrue(isFavourite(activity));
        // The added favourite likewise holds after another fresh open.
        assertTrue(isFavourite(openBusiness("101")));
    }
}
