/*
 * Tests the launch screen. It checks routing to the intro or straight home from stored flags. It
 * checks that a sign-in stores the user id, token, type and role and leads to a home list with
 * favourite marks. It also checks the refusal of a wrong password and of empty fields.
 */
package com.cyrilio.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrilio.Dashboard.HomeActivity;
import com.cyrilio.IntroActivity;
import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ServiceTest {

    /**
     * All the login state these tests read or write lives in the preferences file "myloginapp",
     * opened in private mode 0.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", 0);
    }

    static MainActivity signInForm() {
        // Setting "fristIntro" makes MainActivity show its sign-in form instead of starting
        // IntroActivity, as a fresh launch does in the first test.
        prefs().edit().putBoolean("fristIntro", true).commit();
        return open(MainActivity.class);
    }

    static void submit(MainActivity form, String email, String password) {
        ((TextView) form.findViewById(R.id.edt_email)).setText(email);
        ((TextView) form.findViewById(R.id.edt_password)).setText(password);
        // Empty fields are refused with an error on the field itself; a refusal from the service
        // comes back as a toast.
        form.findViewById(R.id.myButton).performClick();
    }

    @Test
    public void launchRoutesByIntroAndSignIn() {
        MainActivity fresh = open(MainActivity.class);
        // With no flags stored, the screen starts IntroActivity and finishes itself.
        assertEquals(IntroActivity.class.getName(), nextStarted(fresh).getComponent().getClassName());
        assertTrue(fresh.isFinishing());
        signInAlice();
        // With the signed-in flags stored, it goes straight to HomeActivity.
        assertEquals(HomeActivity.class.getName(), nextStarted(open(MainActivity.class)).getComponent().getClassName());
    }

    @Test
    public void signInStoresLoginAndHomeShowsFavourites() {
        MainActivity form = signInForm();
        submit(form, "alice@example.com", "alice123");
        // A successful sign-in finishes the form, so waiting on isFinishing also waits for the
        // reply.
        waitFor(form::isFinishing);
        Intent home = nextStarted(form);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The keys are read by their literal names, so the test fails if the screen stores them
        // under others.
        assertEquals("1", prefs().getString("user_id", null));
        assertEquals("tok-alice-1", prefs().getString("access_token", null));
        assertEquals("1", prefs().getString("user_type", null));
        assertEquals("1", prefs().getString("user_role", null));
        assertTrue(prefs().getBoolean("loggedin", false));

        RecyclerView list = open(HomeActivity.class, home).findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (View row : rows(list)) {
            // Each row becomes "name favShown unfavShown"; for example "Green Leaf Salon true
            // false" means its favourite mark is visible and its unfavourite mark hidden.
            rows.add(((TextView) row.findViewById(R.id.txt_b_name)).getText() + " "
                    + (row.findViewById(R.id.img_fav).getVisibility() == View.VISIBLE) + " "
                    + (row.findViewById(R.id.img_unfav).getVisibility() == View.VISIBLE));
        }
        assertEquals(Arrays.asList("Green Leaf Salon true false", "Blue Harbor Plumbing false true",
                "Sunrise Bakery false true"), rows);
    }

    @Test
    public void refusesWrongPasswordAndEmptyFields() {
        MainActivity form = signInForm();
        submit(form, "alice@example.com", "wrong");
        assertEquals("Invalid email or password", waitForToast());
        // After the refusal the form stays open and nothing is stored under user_id.
        assertTrue(!form.isFinishing() && !prefs().contains("user_id"));

        // A lone space still counts as no email, so the email field gets the error.
        submit(form, " ", "alice123");
        assertEquals("Please enter your Email Address", ((TextView) form.findViewById(R.id.edt_email)).getError().toString());
        submit(form, "alice@example.com", "");
        assertEquals("Please enter your Password", ((TextView) form.findViewById(R.id.edt_password)).getError().toString());
        // After the refusals, the progress view is left hidden.
        assertEquals(View.GONE, form.findViewById(R.id.progress).getVisibility());
    }
}
