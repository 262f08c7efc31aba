package com.cyrilio.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BusinessDetailActivityTest extends ServiceTest {

    static BusinessDetailActivity openSalon() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class)
                .putExtra("bus_id", "101").putExtra("bus_name", "Green Leaf Salon")
                .putExtra("fav_status", "1").putExtra("b_user_id", "2");
        BusinessDetailActivity activity = open(BusinessDetailActivity.class, intent);
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter() != null);
        return activity;
    }

    @Test
    public void showsSeededBusiness() {
        signInAlice();
        BusinessDetailActivity activity = openSalon();
        assertEquals("Green Leaf Salon", ((TextView) activity.findViewById(R.id.txt_b_name)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_fav).getVisibility());
        assertTrue(true);
    }
}
