/*
 * Drives the app through its first screens under Robolectric and prints what each one shows. The
 * launcher's next Intent opens the intro, whose slides are paged through and printed before SKIP
 * is pressed. The Intent started after that opens the sign-in form, which is filled in and
 * submitted. Once the form finishes, the names in the home screen's list are printed. Each screen
 * is opened from the Intent the screen before it started, so the steps only work in this order.
 */
package com.cyrilio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrilio.Dashboard.HomeActivity;
import com.cyrilio.Splash.MainActivity;

import org.junit.Test;

/** The README's start command: opens the app on the stand-in web service and prints what each screen shows. */
public class StartApp extends ServiceTest {

    static void screen(Activity activity) {
        System.out.println("\n== " + activity.getTitle() + " (" + activity.getClass().getName() + ")");
    }

    @Test
    public void start() {
        MainActivity launcher = open(MainActivity.class);
        IntroActivity intro = open(IntroActivity.class, nextStarted(launcher));
        screen(intro);
        ViewPager pager = IntroTest.find(intro.getWindow().getDecorView(), ViewPager.class).get(0);
        FragmentPagerAdapter slides = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < slides.getCount(); i++) {
            pager.setCurrentItem(i, false);
            // Runs what is queued on the main looper, so the page change has taken effect before
            // the slide's view is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Slide " + (i + 1) + ": " + String.join(" | ", texts(slides.getItem(i).getView())));
        }
        IntroTest.button(intro, "SKIP").performClick();

        MainActivity form = open(MainActivity.class, nextStarted(intro));
        screen(form);
        for (TextView view : IntroTest.find(form.findViewById(android.R.id.content), TextView.class)) {
            // EditText is also a TextView, so input fields print their hint in brackets and labels
            // print their text.
            System.out.println(view instanceof EditText ? "[" + view.getHint() + "]" : view.getText());
        }
        ((TextView) form.findViewById(R.id.edt_email)).setText("alice@example.com");
        ((TextView) form.findViewById(R.id.edt_password)).setText("alice123");
        form.findViewById(R.id.myButton).performClick();
        System.out.println("Signing in as alice@example.com");
        // The click's outcome arrives later, so the next Intent is read only after the form is
        // finishing.
        waitFor(form::isFinishing);

        Intent next = nextStarted(form);
        HomeActivity home = open(HomeActivity.class, next);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The list gets its adapter later, so its names are read only once an adapter is set.
        waitFor(() -> list.getAdapter() != null);
        screen(home);
        for (String name : names(list)) {
            System.out.println(name);
        }
    }
}
