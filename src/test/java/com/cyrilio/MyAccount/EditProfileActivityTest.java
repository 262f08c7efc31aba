/*
 * Checks that the edit-profile screen loads alice's stored profile into its fields, refuses an
 * email like alice@example with an error on the field, and saves a changed name that a freshly
 * opened screen then shows.
 */
package com.cyrilio.MyAccount;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import org.junit.Test;

public class EditProfileActivityTest extends ServiceTest {

    /**
     * The fields fill only after the profile reply; a non-empty name field is taken as the sign
     * that the load is done, so callers can read every field.
     */
    static EditProfileActivity openLoaded() {
        EditProfileActivity activity = open(EditProfileActivity.class);
        waitFor(() -> ((EditText) activity.findViewById(R.id.edt_name)).length() > 0);
        return activity;
    }

    @Test
    public void loadsProfileRefusesBadEmailAndSavesName() {
        signInAlice();
        EditProfileActivity activity = openLoaded();
        EditText name = activity.findViewById(R.id.edt_name);
        EditText email = activity.findViewById(R.id.edt_email);
        assertEquals("Alice Morgan", name.getText().toString());
        assertEquals("alice@example.com", email.getText().toString());
        assertEquals("07700900001", ((EditText) activity.findViewById(R.id.edt_number)).getText().toString());

        email.setText("alice@example");
        activity.findViewById(R.id.myButton).performClick();
        assertEquals("Please enter valid Email Address", email.getError().toString());

        email.setText("alice@example.com");
        name.setText("Alice Brown");
        activity.findViewById(R.id.myButton).performClick();
        assertEquals("Profile updated successfully", waitForToast());
        // A second screen loads the profile again, so this proves the new name was stored and not
        // just left in the field.
        assertEquals("Alice Brown", ((EditText) openLoaded().findViewById(R.id.edt_name)).getText().toString());
    }
}
