/*
 * Checks that the analytics screen draws three bar graphs from the Facebook counts the test
 * service holds for a signed-in Facebook user. The bars helper reads a graph's first series back
 * as one string of integers, so a whole year of bars compares in one assert. The @After hook
 * clears the static Facebook profile and token so that later tests start signed out.
 */
package com.cyrilio;

import static org.junit.Assert.assertEquals;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LabelFormatter;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;

import java.util.Iterator;

import org.junit.After;
import org.junit.Test;

public class AnaliticActivityTest extends ServiceTest {

    @After
    public void signOutFacebook() {
        Profile.setCurrentProfile(null);
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Walks the series from its lowest to its highest x and truncates each y to an int, separating
     * values with single spaces and adding none in front; for example, twelve points give a string
     * of twelve numbers.
     */
    static String bars(AnaliticActivity activity, int graphId) {
        BarGraphSeries<DataPoint> series = (BarGraphSeries<DataPoint>) ((GraphView) activity.findViewById(graphId)).getSeries().get(0);
        StringBuilder out = new StringBuilder();
        for (Iterator<DataPoint> it = series.getValues(series.getLowestValueX(), series.getHighestValueX()); it.hasNext(); ) {
            out.append(out.length() > 0 ? " " : "").append((int) it.next().getY());
        }
        return out.toString();
    }

    @Test
    public void drawsTheFacebookCountsOf2018() {
        signInBob();
        Profile.setCurrentProfile(new Profile("fb-1001"));
        AccessToken.setCurrentAccessToken(new AccessToken("fbtok-green-1001"));
        AnaliticActivity activity = open(AnaliticActivity.class);
        // Only graph2's series is awaited; all three graphs are read right after it is filled.
        waitFor(() -> !((GraphView) activity.findViewById(R.id.graph2)).getSeries().isEmpty());
        assertEquals("1 0 2 0 0 0 1 0 0 0 1 0", bars(activity, R.id.graph));
        assertEquals("10 0 40 0 0 0 42 0 0 0 8 0", bars(activity, R.id.graph1));
        assertEquals("2 0 10 0 0 0 9 0 0 0 1 0", bars(activity, R.id.graph2));
        // Every graph labels x = 1 as "feb", so x counts months from zero and the twelve bars run
        // from January on.
        for (int graphId : new int[]{R.id.graph, R.id.graph1, R.id.graph2}) {
            LabelFormatter labels = ((GraphView) activity.findViewById(graphId)).getGridLabelRenderer().getLabelFormatter();
            assertEquals("feb", labels.formatLabel(1, true));
        }
    }
}
