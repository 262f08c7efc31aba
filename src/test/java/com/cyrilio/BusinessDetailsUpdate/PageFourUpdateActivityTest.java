/*
 * Exercises the sub-category screen, whose RecyclerView is filled after a service reply with rows
 * that each carry a name and a tick box. The test changes ticks, forces the rows to rebind to show
 * that the ticks live in the adapter's data and not only in the recycled views, then saves and
 * reopens the screen to read the stored state back. A refused session must leave the list empty.
 */
package com.cyrilio.BusinessDetailsUpdate;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PageFourUpdateActivityTest extends ServiceTest {

    /**
     * The adapter is set only once the reply has been handled, so its presence marks the rows as
     * ready to read.
     */
    static List<View> loaded(PageFourUpdateActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        return rows(list);
    }

    /** "name" for each row, "name+" when ticked. */
    static List<String> ticks(List<View> rows) {
        // Gives, for example, "Facial+" for a ticked row and "Massage" for an unticked one, so one
        // list compare covers names, order and ticks.
        List<String> out = new ArrayList<>();
        for (View row : rows) {
            out.add(((TextView) row.findViewById(R.id.txt_subcat)).getText()
                    + (((CheckBox) row.findViewById(R.id.checkBox)).isChecked() ? "+" : ""));
        }
        return out;
    }

    @Test
    public void savesTickedSubCategoriesAlsoAfterTheRowsRebind() {
        signInBob();
        PageFourUpdateActivity activity = open(PageFourUpdateActivity.class);
        List<View> rows = loaded(activity);
        assertEquals(List.of("Hair Cut+", "Manicure+", "Massage", "Facial+"), ticks(rows));

        rows.get(1).findViewById(R.id.checkBox).performClick();
        rows.get(2).findViewById(R.id.checkBox).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rebinding draws every visible row again from the adapter, so a tick held only by a
        // CheckBox would be lost here.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(List.of("Hair Cut+", "Manicure", "Massage+", "Facial+"), ticks(rows(list)));
        activity.findViewById(R.id.myButton).performClick();
        // The save counts as done once a next screen is started; only then is the screen opened
        // again to read what was stored.
        waitFor(() -> nextStarted(activity) != null);

        assertEquals(List.of("Hair Cut+", "Manicure", "Massage+", "Facial+"), ticks(loaded(open(PageFourUpdateActivity.class))));
    }

    @Test
    public void anErrorReplyLeavesTheListEmpty() {
        // Signs in with a session the service refuses; loaded still returns, because the adapter
        // is set with no rows.
        signIn("2", "expired", "2");
        assertEquals(0, loaded(open(PageFourUpdateActivity.class)).size());
    }
}
