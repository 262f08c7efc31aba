/*
 * Walks alice through the change-password screen. A wrong old password is refused with a toast
 * after the reply, and a mismatched confirmation is refused with no screen started. A correct form
 * changes the password and starts HomeActivity. The test then proves the change by signing in with
 * the new password on MainActivity.
 */
package com.cyrilio.MyAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.cyrilio.Config;
import com.cyrilio.Dashboard.HomeActivity;
import com.cyrilio.R;
import com.cyrilio.ServiceTest;
import com.cyrilio.Splash.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends ServiceTest {

    /**
     * Sets the text of the view with the given id, which must be an EditText on that activity or
     * the cast fails.
     */
    static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void refusesWrongOldPasswordAndMismatchThenChangesIt() {
        signInAlice();
        ChangePasswordActivity activity = open(ChangePasswordActivity.class);
        fill(activity, R.id.edt_old_password, "wrong");
        fill(activity, R.id.edt_new_password, "alice456");
        fill(activity, R.id.edt_confrim_password, "alice456");
        activity.findViewById(R.id.myButton).performClick();
        // The old password can only be checked against the service, so the test waits for a new
        // toast.
        assertEquals("Old password is incorrect", waitForToast());

        fill(activity, R.id.edt_old_password, "alice123");
        fill(activity, R.id.edt_confrim_password, "alice789");
        activity.findViewById(R.id.myButton).performClick();
        // The mismatch toast is read directly, without waiting, and assertNull confirms no screen
        // was opened.
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        fill(activity, R.id.edt_confrim_password, "alice456");
        activity.findViewById(R.id.myButton).performClick();
        assertEquals("Password changed successfully", waitForToast());
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // the new password signs in on the app's own sign-in screen
        RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", 0).edit()
                .putBoolean(Config.LOGGEDIN_SHARED_PREF, false).commit();
        // With the logged-in flag cleared, MainActivity shows its form instead of routing straight
        // to HomeActivity.
        MainActivity signIn = open(MainActivity.class);
        fill(signIn, R.id.edt_email, "alice@example.com");
        fill(signIn, R.id.edt_password, "alice456");
        signIn.findViewById(R.id.myButton).performClick();
        // A successful sign-in finishes the screen, so waiting on isFinishing covers the reply.
        waitFor(signIn::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
    }
}
