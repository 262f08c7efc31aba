/*
 * Checks the business-name page: the fields fill from the service, a blank name is refused with a
 * field error and no navigation, and a valid name is saved so that the business detail screen
 * shows it.
 */
package com.cyrilio.BusinessDetailsUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrilio.Dashboard.BusinessDetailActivityTest;
import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import org.junit.Test;

public class PageOneUpdateActivityTest extends ServiceTest {

    @Test
    public void savesNameThatShowsOnBusinessDetailAndRefusesEmptyField() {
        signInBob();
        PageOneUpdateActivity activity = open(PageOneUpdateActivity.class);
        EditText name = activity.findViewById(R.id.edt_bus_name);
        EditText email = activity.findViewById(R.id.edt_bus_email);
        waitFor(() -> name.length() > 0);
        assertEquals("Green Leaf Salon", name.getText().toString());
        assertEquals("hello@greenleaf.example", email.getText().toString());

        // A lone space is refused like an empty field, and no screen is started.
        name.setText(" ");
        activity.findViewById(R.id.myButton).performClick();
        assertEquals("Please enter Business Name", name.getError().toString());
        assertNull(nextStarted(activity));

        name.setText("Green Leaf Studio");
        activity.findViewById(R.id.myButton).performClick();
        // Success shows up as the page starting PageOneUpdateActivity again; the test keeps
        // waiting while nothing has started or while a different screen was started.
        waitFor(() -> {
            Intent started = nextStarted(activity);
            return started != null && started.getComponent().getClassName().equals(PageOneUpdateActivity.class.getName());
        });
        // Reads the name back through the detail screen of business 101, which proves that the
        // save reached the service.
        assertEquals("Green Leaf Studio", ((TextView) BusinessDetailActivityTest.openBusiness("101")
                .findViewById(R.id.txt_b_name)).getText().toString());
    }
}
