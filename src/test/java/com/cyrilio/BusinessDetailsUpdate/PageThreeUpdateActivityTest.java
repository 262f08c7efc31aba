/*
 * Checks the opening-hours page, where each day has a switch and two time fields loaded from the
 * service, and a day switched off disables its fields. The test edits one time, turns Saturday
 * off, saves, and reopens the page to confirm that those two values changed and the others stayed
 * as they were.
 */
package com.cyrilio.BusinessDetailsUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Switch;

import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import org.junit.Test;

public class PageThreeUpdateActivityTest extends ServiceTest {

    /**
     * Sunday's second field holds text even though Sunday is switched off, so the test waits on it
     * as the sign that the load has finished.
     */
    static PageThreeUpdateActivity openLoaded() {
        PageThreeUpdateActivity activity = open(PageThreeUpdateActivity.class);
        waitFor(() -> ((EditText) activity.findViewById(R.id.edt_sun_2)).length() > 0);
        return activity;
    }

    static String text(PageThreeUpdateActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsHoursAndSavesChangedOnes() {
        signInBob();
        PageThreeUpdateActivity activity = openLoaded();
        assertEquals("09:00", text(activity, R.id.edt_mon_1));
        assertEquals("20:00", text(activity, R.id.edt_thur_2));
        assertTrue(((Switch) activity.findViewById(R.id.switch_sat)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.switch_sun)).isChecked());
        // A day that is switched off keeps its time fields disabled.
        assertFalse(activity.findViewById(R.id.edt_sun_1).isEnabled());

        ((EditText) activity.findViewById(R.id.edt_mon_2)).setText("17:30");
        // Clicking a Switch toggles it, so Saturday goes from on to off.
        activity.findViewById(R.id.switch_sat).performClick();
        activity.findViewById(R.id.myButton).performClick();
        waitFor(() -> nextStarted(activity) != null);

        PageThreeUpdateActivity reopened = openLoaded();
        assertEquals("17:30", text(reopened, R.id.edt_mon_2));
        // Values left untouched must survive the save: Thursday's second time, Sunday off and
        // Friday on.
        assertEquals("20:00", text(reopened, R.id.edt_thur_2));
        assertFalse(((Switch) reopened.findViewById(R.id.switch_sat)).isChecked());
        assertFalse(((Switch) reopened.findViewById(R.id.switch_sun)).isChecked());
        assertTrue(((Switch) reopened.findViewById(R.id.switch_fri)).isChecked());
    }
}
