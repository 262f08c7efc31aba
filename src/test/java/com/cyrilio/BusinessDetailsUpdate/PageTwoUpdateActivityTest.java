/*
 * Checks that the business address loads from the service, is saved by the button, and shows the
 * new value when the page is opened again.
 */
package com.cyrilio.BusinessDetailsUpdate;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import org.junit.Test;

public class PageTwoUpdateActivityTest extends ServiceTest {

    /**
     * Returns the address field only once it has text, which shows that the load reply has
     * arrived.
     */
    static EditText address(PageTwoUpdateActivity activity) {
        EditText address = activity.findViewById(R.id.edt_bus_address);
        waitFor(() -> address.length() > 0);
        return address;
    }

    @Test
    public void savesAddressThatShowsOnReopen() {
        signInBob();
        PageTwoUpdateActivity activity = open(PageTwoUpdateActivity.class);
        EditText address = address(activity);
        assertEquals("12 Park Row, Leeds LS1 5HD", address.getText().toString());

        address.setText("3 Briggate, Leeds LS1 6HD");
        activity.findViewById(R.id.myButton).performClick();
        // The save counts as done once a next screen has started; only then is the page opened
        // again.
        waitFor(() -> nextStarted(activity) != null);
        assertEquals("3 Briggate, Leeds LS1 6HD", address(open(PageTwoUpdateActivity.class)).getText().toString());
    }
}
