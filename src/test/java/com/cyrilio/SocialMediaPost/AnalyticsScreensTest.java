/*
 * Opens each social analytics screen with an account in place for every network. It checks the
 * month-by-month tables for the current year, then for 2018 picked on the year spinner. A second
 * test gives the Twitter screen overlapping loads of one year and counts the graph's series. The
 * Facebook and Google account values are static, so they are set before each test and cleared
 * after it.
 */
package com.cyrilio.SocialMediaPost;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrilio.R;
import com.cyrilio.ServiceTest;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.jjoe64.graphview.GraphView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsScreensTest extends ServiceTest {

    /** Screen, its table rows, then the table of the current year and of 2018 (row values jan..dec, rows split by " | "). */
    static final Object[][] SCREENS = {
            {FacebookAnalyticActivity.class, new String[]{"post", "like", "cmt"},
                    "1 0 0 2 0 0 0 0 0 1 0 0 | 12 0 0 54 0 0 0 0 0 64 0 0 | 3 0 0 9 0 0 0 0 0 15 0 0",
                    "1 0 2 0 0 0 1 0 0 0 1 0 | 10 0 40 0 0 0 42 0 0 0 8 0 | 2 0 10 0 0 0 9 0 0 0 1 0"},
            {GooglePlusAnalyticActivity.class, new String[]{"post", "like", "cmt", "rly"},
                    "0 0 1 0 0 0 1 0 0 0 0 0 | 0 0 16 0 0 0 30 0 0 0 0 0 | 0 0 5 0 0 0 8 0 0 0 0 0 | 0 0 4 0 0 0 6 0 0 0 0 0",
                    "0 0 0 1 0 0 0 2 0 0 0 0 | 0 0 0 14 0 0 0 31 0 0 0 0 | 0 0 0 3 0 0 0 8 0 0 0 0 | 0 0 0 2 0 0 0 6 0 0 0 0"},
            {TwitterAnalyticsActivity.class, new String[]{"post", "like", "cmt"},
                    "0 1 0 0 0 2 0 0 0 0 1 0 | 0 5 0 0 0 12 0 0 0 0 8 0 | 0 18 0 0 0 44 0 0 0 0 27 0",
                    "0 1 0 0 2 0 0 0 0 0 0 1 | 0 3 0 0 9 0 0 0 0 0 0 9 | 0 11 0 0 26 0 0 0 0 0 0 31"},
            {PinterestAnalyticsActivity.class, new String[]{"post", "like", "cmt"},
                    "0 0 0 0 1 0 0 1 0 0 0 1 | 0 0 0 0 31 0 0 14 0 0 0 9 | 0 0 0 0 6 0 0 2 0 0 0 0",
                    "0 0 0 0 0 1 0 0 0 2 0 0 | 0 0 0 0 0 12 0 0 0 26 0 0 | 0 0 0 0 0 2 0 0 0 5 0 0"},
    };

    @Before
    public void signInAccounts() {
        // Each network's screen finds its account in a different place: the Facebook profile and
        // token, the static google_id, a Twitter preference, and a Pinterest token in myloginapp.
        signInBob();
        Profile.setCurrentProfile(new Profile("fb-1001"));
        AccessToken.setCurrentAccessToken(new AccessToken("fbtok-green-1001"));
        GoogleActivity.google_id = "109876543210987654321";
        RuntimeEnvironment.getApplication().getSharedPreferences("sample_twitter_pref", 0).edit()
                .putString("twitter_user_screen_name", "greenleafsalon").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", 0).edit()
                .putString("pin_token", "pintok-green-5001").commit();
    }

    @After
    public void signOutAccounts() {
        // These values are static and would outlive this test in the JVM; the preferences written
        // above are not reset here.
        Profile.setCurrentProfile(null);
        AccessToken.setCurrentAccessToken(null);
        GoogleActivity.google_id = null;
    }

    /**
     * For each row prefix, looks up the views whose ids are the prefix plus month 1 to 12 (row
     * "like" with month 3 gives the id named like3). It joins their texts with spaces and the rows
     * with " | ", so the result compares directly with a SCREENS string. getIdentifier returns 0
     * for an unknown name, so a prefix without all twelve ids fails here.
     */
    static String table(Activity activity, String[] rows) {
        List<String> out = new ArrayList<>();
        for (String row : rows) {
            StringBuilder line = new StringBuilder();
            for (int month = 1; month <= 12; month++) {
                int id = activity.getResources().getIdentifier(row + month, "id", activity.getPackageName());
                line.append(month > 1 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
            }
            out.add(line.toString());
        }
        return String.join(" | ", out);
    }

    @Test
    public void tablesShowTheCurrentYearThenThePickedYear() {
        for (Object[] screen : SCREENS) {
            // SCREENS keeps the screen class first, then the row prefixes, then the two expected
            // tables.
            Activity activity = open((Class<? extends Activity>) screen[0]);
            String[] rows = (String[]) screen[1];
            Spinner spinner = activity.findViewById(R.id.spinner1);
            // The comparison runs inside the wait because the values arrive only after the load;
            // screen[2] is the current-year table.
            waitFor(() -> spinner.getAdapter() != null && screen[2].equals(table(activity, rows)));
            // Finds "2018" on the spinner by its item text; index stays -1 if it is absent, and
            // the last match wins if it appears twice.
            int index = -1;
            for (int i = 0; i < spinner.getCount(); i++) {
                if ("2018".equals(spinner.getItemAtPosition(i))) {
                    index = i;
                }
            }
            spinner.setSelection(index);
            // Selecting 2018 starts a new load, so the wait lasts until the table equals
            // screen[3].
            waitFor(() -> screen[3].equals(table(activity, rows)));
        }
    }

    /** How many chart replies for the year the screens have received (each reply is logged under "Response"). */
    static long replies(String year) {
        // Counts log lines under tag "Response" whose message contains "Post analytics of " and
        // the year, for example "Post analytics of 2018".
        return ShadowLog.getLogsForTag("Response").stream().filter(log -> log.msg.contains("Post analytics of " + year)).count();
    }

    @Test
    public void twitterGraphShowsThreeLinesWhenTwoRepliesCross() {
        TwitterAnalyticsActivity activity = open(TwitterAnalyticsActivity.class);
        Spinner spinner = activity.findViewById(R.id.spinner1);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // the load from onCreate and the one from the spinner's first selection
        waitFor(() -> spinner.getAdapter() != null && replies(year) == 2);
        // again a load of the current year (position 0) still in flight when a selection of it clears the graph
        activity.onItemSelected(spinner, null, 0, 0);
        // The second call starts another load of the same year while the first is still out; four
        // replies in all are two from opening and two from these calls.
        activity.onItemSelected(spinner, null, 0, 0);
        waitFor(() -> replies(year) == 4);
        // The series count is checked only after every reply has been handled.
        assertEquals(3, ((GraphView) activity.findViewById(R.id.graph)).getSeries().size());
    }
}
