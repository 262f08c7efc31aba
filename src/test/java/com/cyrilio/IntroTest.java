/*
 * Checks the first-run intro: a pager of four slides moved on by NEXT, and DONE, SKIP or a later
 * start each leading to the sign-in screen with the "fristIntro" preference set. Unlike the other
 * tests, it runs directly on Robolectric without the service base class and finds views by walking
 * the decor view tree.
 */
package com.cyrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyrilio.Splash.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * Collects matches depth first, parent before its children, and includes the root itself when
     * it matches.
     */
    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /**
     * Finds a button by its exact visible text and fails the test with an AssertionError when no
     * button matches.
     */
    static Button button(IntroActivity intro, String text) {
        for (Button b : find(intro.getWindow().getDecorView(), Button.class)) {
            if (b.getText().toString().equals(text)) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Mode 0 opens the "myloginapp" preferences privately; the flag must be true, and the next
     * started screen must be MainActivity.
     */
    static void assertOpensSignIn(IntroActivity intro) {
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", 0).getBoolean("fristIntro", false));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showsFourSlidesAndDoneOpensSignIn() {
        // setup() takes the activity through create, start and resume, so the pager exists and has
        // its adapter.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        List<ViewPager> pagers = find(intro.getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, pagers.size());
        ViewPager pager = pagers.get(0);
        assertEquals(4, pager.getAdapter().getCount());
        // A first launch starts no other screen.
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
        String[] titles = {"Welcome!", "Get Connected With Lead Business", "Manage Multiple Social Media Accounts",
                "Post Analytics The 1st Ever Business Management Tool"};
        for (int i = 0; i < 4; i++) {
            // Before each NEXT the pager must be on slide i, so three clicks reach the fourth
            // slide.
            assertEquals(i, pager.getCurrentItem());
            assertTrue(titles[i], ServiceTest.texts(pager).contains(titles[i]));
            if (i < 3) {
                button(intro, "NEXT").performClick();
                // Idling the main looper lets the posted page change run before the current item
                // is read again.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue(ServiceTest.texts(pager).contains("Comprehensive & Complete Overview Get a complete and latest view of the "
                + "state of your Social Activities. See key metrics like how many fans or followers you have."));
        // Browsing the slides writes nothing; the flag is stored only on leaving the intro.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", 0).contains("fristIntro"));
        button(intro, "DONE").performClick();
        assertOpensSignIn(intro);
    }

    @Test
    public void laterStartOpensSignIn() {
        // With the flag already true, setup alone must move on to sign-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", 0).edit().putBoolean("fristIntro", true).commit();
        assertOpensSignIn(Robolectric.buildActivity(IntroActivity.class).setup().get());
    }

    @Test
    public void skipOpensSignIn() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // SKIP works straight from the first slide.
        button(intro, "SKIP").performClick();
        assertOpensSignIn(intro);
    }
}
