package com.cyrilio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

/**
 * Base of the tests that run the app's screens against the stand-in web service (stubs/webservice), which each test
 * starts afresh from its seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {
    protected WebService service;

    @Before
    public void startService() throws Exception {
        service = WebService.start();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Stores a seeded user's sign-in the way Splash.MainActivity does. */
    protected static void signIn(String userId, String token, String userType) {
        RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", 0).edit()
                .putBoolean(Config.INTRO_SHARED_PREF, true).putBoolean(Config.LOGGEDIN_SHARED_PREF, true)
                .putString(Config.KEY_UID, userId).putString(Config.KEY_ACCESS_TOKEN_VIA, token)
                .putString(Config.KEY_USER_TYPE, userType).putString(Config.KEY_USER_ROLE, userType).commit();
    }

    protected static void signInAlice() {
        signIn("1", "tok-alice-1", "1");
    }

    /** Bob owns business 101. */
    protected static void signInBob() {
        signIn("2", "tok-bob-2", "2");
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, where Volley delivers the replies, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for a new toast and returns its text. */
    protected static String waitForToast() {
        int before = ShadowToast.shownToastCount();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the screen started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of every visible TextView under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Lays the list out with room for every row (the test screen shows only a few) and returns the rows in order. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return out;
    }

    /** The business names (txt_b_name) of the list's rows. */
    protected static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.add(((TextView) row.findViewById(R.id.txt_b_name)).getText().toString());
        }
        return out;
    }
}
