/*
 * Shows a server's yearly figures for the stored Twitter account: one reply carries three
 * twelve-entry arrays that fill a 3×12 grid of labels and draw three colored lines on one
 * GraphView. onCreate reads login and Twitter credentials from two preference files, starts a load
 * for the current calendar year and then asks the server for the list of years. That list becomes
 * the spinner's adapter, and each selection writes the static `year` and starts a new load. A
 * reply is drawn only if its year still equals `year`. Both requests share one lazily created
 * Volley queue.
 */
package com.cyrilio.SocialMediaPost;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;
import com.cyrilio.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrilio.customFont.CustomTypefaceSpan;
import com.cyrilio.customFont.MyTextViewLight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the year spinner. The selected row's text is the year, and the graph is then reloaded
 * for that year.
 */
public class TwitterAnalyticsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Static values read by the request parameters; `year` is the currently selected year, which
     * each `getData` reply compares against its own year before drawing.
     */
    public static String user_id,access_token, twitter_token,twitter_id,year;
    /**
     * Reused for each of the three series in a reply, so after a full reply it refers to the red
     * one; the graph keeps the earlier two.
     */
    private LineGraphSeries<DataPoint> mSeries1;
    /**
     * Hold the "data", "retweet_data" and "favorite_data" arrays of the most recent reply that
     * passed the year check.
     */
    JSONArray posts,posts_like,posts_cmt;
    AccessToken token;
    GraphView graph;
    /**
     * Raw "data" array of the year-list reply.
     */
    private JSONArray result;

    /**
     * Three rows of twelve labels; the label numbered N shows entry N-1 of its array.
     */
    MyTextViewLight post1,post2,post3,post4,post5,post6,post7,post8,post9,post10,post11,post12;
    MyTextViewLight like1,like2,like3,like4,like5,like6,like7,like8,like9,like10,like11,like12;
    MyTextViewLight cmt1,cmt2,cmt3,cmt4,cmt5,cmt6,cmt7,cmt8,cmt9,cmt10,cmt11,cmt12;
    private static SharedPreferences mSharedPreferences;
    private Spinner spinner;
    ArrayAdapter<String> cityspinnerAdapter;
    private ArrayList<String> years;
    /**
     * Created on first use by either request method and shared by both afterwards.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_analytics);
        // The up arrow shown here is handled by `onSupportNavigateUp`.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString tvtitle = new SpannableString("Tiwtter Analytics");
        // The span runs from 0 to the full length, so the whole title uses the asset font.
        tvtitle.setSpan(new CustomTypefaceSpan("", typeface), 0, tvtitle.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setTitle(tvtitle);

        SharedPreferences push = getSharedPreferences("myloginapp", MODE_PRIVATE);
        // If no login was saved, the literal default "Not Available" is what `getParams` sends for
        // both values.
        user_id = push.getString("user_id", "Not Available");
        access_token = push.getString("access_token", "Not Available");

        // `twitter_id` is later sent as "account_id".
        mSharedPreferences = getSharedPreferences("sample_twitter_pref", MODE_PRIVATE);
        twitter_id = mSharedPreferences.getString("twitter_user_screen_name", "");
        twitter_token = mSharedPreferences.getString("oauth_token", "");
        Log.i("Tweeter ID", twitter_id);

        graph = (GraphView) findViewById(R.id.graph);
        // The label lookups must finish before any reply arrives, because both response listeners
        // write to these fields.
        post1        = (MyTextViewLight) findViewById(R.id.post1);
        post2        = (MyTextViewLight) findViewById(R.id.post2);
        post3        = (MyTextViewLight) findViewById(R.id.post3);
        post4        = (MyTextViewLight) findViewById(R.id.post4);
        post5        = (MyTextViewLight) findViewById(R.id.post5);
        post6        = (MyTextViewLight) findViewById(R.id.post6);
        post7        = (MyTextViewLight) findViewById(R.id.post7);
        post8        = (MyTextViewLight) findViewById(R.id.post8);
        post9        = (MyTextViewLight) findViewById(R.id.post9);
        post10        = (MyTextViewLight) findViewById(R.id.post10);
        post11        = (MyTextViewLight) findViewById(R.id.post11);
        post12        = (MyTextViewLight) findViewById(R.id.post12);

        like1 =(MyTextViewLight) findViewById(R.id.like1);
        like2 =(MyTextViewLight) findViewById(R.id.like2);
        like3 =(MyTextViewLight) findViewById(R.id.like3);
        like4 =(MyTextViewLight) findViewById(R.id.like4);
        like5 =(MyTextViewLight) findViewById(R.id.like5);
        like6 =(MyTextViewLight) findViewById(R.id.like6);
        like7 =(MyTextViewLight) findViewById(R.id.like7);
        like8 =(MyTextViewLight) findViewById(R.id.like8);
        like9 =(MyTextViewLight) findViewById(R.id.like9);
        like10 =(MyTextViewLight) findViewById(R.id.like10);
        like11 =(MyTextViewLight) findViewById(R.id.like11);
        like12 =(MyTextViewLight) findViewById(R.id.like12);

        cmt1 =(MyTextViewLight) findViewById(R.id.cmt1);
        cmt2 =(MyTextViewLight) findViewById(R.id.cmt2);
        cmt3 =(MyTextViewLight) findViewById(R.id.cmt3);
        cmt4 =(MyTextViewLight) findViewById(R.id.cmt4);
        cmt5 =(MyTextViewLight) findViewById(R.id.cmt5);
        cmt6 =(MyTextViewLight) findViewById(R.id.cmt6);
        cmt7 =(MyTextViewLight) findViewById(R.id.cmt7);
        cmt8 =(MyTextViewLight) findViewById(R.id.cmt8);
        cmt9 =(MyTextViewLight) findViewById(R.id.cmt9);
        cmt10 =(MyTextViewLight) findViewById(R.id.cmt10);
        cmt11 =(MyTextViewLight) findViewById(R.id.cmt11);
        cmt12 =(MyTextViewLight) findViewById(R.id.cmt12);

        // This must exist before `getSpinnerData()` runs, because `showYears` appends to it.
        years = new ArrayList<>();
        spinner = (Spinner) findViewById(R.id.spinner1);
        // The listener is attached before any adapter is set. Once `showYears` sets the adapter, the
        // Spinner reports position 0 as selected, which clears the graph and reloads it for that
        // year.
        spinner.setOnItemSelectedListener(this);
        Calendar cal1 = Calendar.getInstance();
        // Setting the static `year` before the call makes the reply for this load pass its own
        // year check unless a selection changes `year` first.
        year=String.valueOf(cal1.get(Calendar.YEAR));
        getData(year);
        // Both requests run asynchronously, so the year list and the current-year data can return
        // in either order.
        getSpinnerData();
    }

    /**
     * Posts `year` and the stored credentials, then fills the 36 labels and replaces the series of
     * `graph` with three line series. A reply for a year no longer selected is ignored.
     */
    private void getData(final String year) {
        try {
            // The anonymous subclass overrides `getParams`, so Volley sends the four values as
            // form fields of the POST body.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://analytics-host.example/admin_panel/Webservice/twPostAnalytics",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response", response);
                            // The onCreate load and the spinner's first selection can both be in
                            // flight, so only the selected year's reply is used, and it clears the
                            // series of any earlier reply.
                            if (!year.equals(TwitterAnalyticsActivity.year)) {
                                return;
                            }
                            // Clearing happens only after the year check passes, so a dropped
                            // stale reply leaves the current graph untouched.
                            graph.removeAllSeries();
                            try {
                                // Any exception from here on jumps to the empty catch at the end,
                                // leaving whatever labels and series were already set.
                                JSONObject jobj = new JSONObject(response);
                                // `optJSONArray` yields null for a missing or non-array key; a
                                // null array then throws at its first `getJSONObject` call and
                                // lands in the catch below.
                                posts = jobj.optJSONArray("data");
                                posts_like= jobj.optJSONArray("retweet_data");
                                posts_cmt= jobj.optJSONArray("favorite_data");

                                // Indices 0 to 11 are read directly; for example a "data" array of
                                // 10 entries fills post1 to post10, throws at index 10, and leaves
                                // every like and cmt label and the cleared graph unchanged.
                                String data1=posts.getJSONObject(0).getString("month");
                                post1.setText(data1);
                                data1=posts.getJSONObject(1).getString("month");
                                post2.setText(data1);
                                data1=posts.getJSONObject(2).getString("month");
                                post3.setText(data1);
                                data1=posts.getJSONObject(3).getString("month");
                                post4.setText(data1);
                                data1=posts.getJSONObject(4).getString("month");
                                post5.setText(data1);
                                data1=posts.getJSONObject(5).getString("month");
                                post6.setText(data1);
                                data1=posts.getJSONObject(6).getString("month");
                                post7.setText(data1);
                                data1=posts.getJSONObject(7).getString("month");
                                post8.setText(data1);
                                data1=posts.getJSONObject(8).getString("month");
                                post9.setText(data1);
                                data1=posts.getJSONObject(9).getString("month");
                                post10.setText(data1);
                                data1=posts.getJSONObject(10).getString("month");
                                post11.setText(data1);
                                data1=posts.getJSONObject(11).getString("month");
                                post12.setText(data1);

                                // Same fixed twelve-entry read for the retweet row.
                                data1=posts_like.getJSONObject(0).getString("retweet");
                                like1.setText(data1);
                                data1=posts_like.getJSONObject(1).getString("retweet");
                                like2.setText(data1);
                                data1=posts_like.getJSONObject(2).getString("retweet");
                                like3.setText(data1);
                                data1=posts_like.getJSONObject(3).getString("retweet");
                                like4.setText(data1);
                                data1=posts_like.getJSONObject(4).getString("retweet");
                                like5.setText(data1);
                                data1=posts_like.getJSONObject(5).getString("retweet");
                                like6.setText(data1);
                                data1=posts_like.getJSONObject(6).getString("retweet");
                                like7.setText(data1);
                                data1=posts_like.getJSONObject(7).getString("retweet");
                                like8.setText(data1);
                                data1=posts_like.getJSONObject(8).getString("retweet");
                                like9.setText(data1);
                                data1=posts_like.getJSONObject(9).getString("retweet");
                                like10.setText(data1);
                                data1=posts_like.getJSONObject(10).getString("retweet");
                                like11.setText(data1);
                                data1=posts_like.getJSONObject(11).getString("retweet");
                                like12.setText(data1);

                                // Same fixed twelve-entry read for the favorite row.
                                data1=posts_cmt.getJSONObject(0).getString("favorite");
                                cmt1.setText(data1);
                                data1=posts_cmt.getJSONObject(1).getString("favorite");
                                cmt2.setText(data1);
                                data1=posts_cmt.getJSONObject(2).getString("favorite");
                                cmt3.setText(data1);
                                data1=posts_cmt.getJSONObject(3).getString("favorite");
                                cmt4.setText(data1);
                                data1=posts_cmt.getJSONObject(4).getString("favorite");
                                cmt5.setText(data1);
                                data1=posts_cmt.getJSONObject(5).getString("favorite");
                                cmt6.setText(data1);
                                data1=posts_cmt.getJSONObject(6).getString("favorite");
                                cmt7.setText(data1);
                                data1=posts_cmt.getJSONObject(7).getString("favorite");
                                cmt8.setText(data1);
                                data1=posts_cmt.getJSONObject(8).getString("favorite");
                                cmt9.setText(data1);
                                data1=posts_cmt.getJSONObject(9).getString("favorite");
                                cmt10.setText(data1);
                                data1=posts_cmt.getJSONObject(10).getString("favorite");
                                cmt11.setText(data1);
                                data1=posts_cmt.getJSONObject(11).getString("favorite");
                                cmt12.setText(data1);

                                // Sized to the array's real length, which can exceed twelve; only
                                // the label reads above are limited to twelve.
                                DataPoint[] dp = new DataPoint[posts.length()];

                                for (int i = 0; i < posts.length(); i++) {
                                    // The "month" string is parsed as a number and the index
                                    // becomes x, so an entry "7" at i = 0 gives the point (0,
                                    // 7.0); a non-numeric string throws and no series is added.
                                    double y = Double.parseDouble(posts.optJSONObject(i).optString("month"));
                                    DataPoint v = new DataPoint(i, y);
                                    dp[i] = v;
                                }
                                mSeries1 = new LineGraphSeries<DataPoint>(dp);
                                mSeries1.setDrawDataPoints(true);
                                mSeries1.setDataPointsRadius(10);
                                mSeries1.setThickness(5);
                                graph.addSeries(mSeries1);
                                // With manual Y bounds the top is fixed at 100, so a value such as
                                // 150 lies above the initial view and is reached only by the
                                // vertical scrolling enabled below.
                                graph.getViewport().setYAxisBoundsManual(true);
                                graph.getViewport().setXAxisBoundsManual(true);
                                graph.getViewport().setMaxY(100);
                                graph.getViewport().setScrollable(true);
                                graph.getViewport().setScrollableY(true);
                                // Twelve static names replace the numeric x labels.
                                StaticLabelsFormatter xAxisFormatter = new StaticLabelsFormatter(graph);
                                xAxisFormatter.setHorizontalLabels(new String[]{"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"});
                                graph.getGridLabelRenderer().setLabelFormatter(xAxisFormatter);
                                mSeries1.setColor(Color.GREEN);
                                mSeries1.setOnDataPointTapListener(new OnDataPointTapListener() {
                                    @Override
                                    public void onTap(Series series, DataPointInterface dataPoint) {

                                    }
                                });

                                // Second line, drawn in blue from the "retweet" values, on the
                                // same x positions as the first.
                                DataPoint[] dp2 = new DataPoint[posts_like.length()];

                                for (int i = 0; i < posts_like.length(); i++) {
                                    double y = Double.parseDouble(posts_like.optJSONObject(i).optString("retweet"));
                                    DataPoint v = new DataPoint(i, y);
                                    dp2[i] = v;
                                }
                                // Reassigning the field does not remove the green series; the
                                // graph still holds it.
                                mSeries1 = new LineGraphSeries<DataPoint>(dp2);
                                mSeries1.setDrawDataPoints(true);
                                mSeries1.setDataPointsRadius(10);
                                mSeries1.setThickness(5);
                                graph.addSeries(mSeries1);
                                graph.getViewport().setYAxisBoundsManual(true);
                                graph.getViewport().setXAxisBoundsManual(true);
                                // The formatter is rebuilt with the same twelve names and replaces
                                // the previous one on the renderer.
                                StaticLabelsFormatter xAxisFormatter2 = new StaticLabelsFormatter(graph);
                                xAxisFormatter2.setHorizontalLabels(new String[]{"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"});
                                graph.getGridLabelRenderer().setLabelFormatter(xAxisFormatter2);
                                mSeries1.setColor(Color.BLUE);
                                graph.getViewport().setMaxY(100);
                                graph.getViewport().setScrollable(true);
                                graph.getViewport().setScrollableY(true);
                                mSeries1.setOnDataPointTapListener(new OnDataPointTapListener() {
                                    @Override
                                    public void onTap(Series series, DataPointInterface dataPoint) {

                                    }
                                });

                                // Third line, drawn in red from the "favorite" values; a parse
                                // failure here leaves the green and blue lines already added.
                                DataPoint[] dp3 = new DataPoint[posts_cmt.length()];

                                for (int i = 0; i < posts_cmt.length(); i++) {
                                    double y = Double.parseDouble(posts_cmt.optJSONObject(i).optString("favorite"));
                                    DataPoint v = new DataPoint(i, y);
                                    dp3[i] = v;
                                }
                                mSeries1 = new LineGraphSeries<DataPoint>(dp3);
                                mSeries1.setDrawDataPoints(true);
                                mSeries1.setDataPointsRadius(10);
                                mSeries1.setThickness(5);
                                graph.addSeries(mSeries1);
                                graph.getViewport().setYAxisBoundsManual(true);
                                graph.getViewport().setXAxisBoundsManual(true);
                                StaticLabelsFormatter xAxisFormatter3 = new StaticLabelsFormatter(graph);
                                xAxisFormatter3.setHorizontalLabels(new String[]{"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"});
                                graph.getGridLabelRenderer().setLabelFormatter(xAxisFormatter3);
                                graph.getViewport().setMaxY(100);
                                graph.getViewport().setScrollable(true);
                                graph.getViewport().setScrollableY(true);
                                mSeries1.setColor(Color.RED);
                                mSeries1.setOnDataPointTapListener(new OnDataPointTapListener() {
                                    @Override
                                    public void onTap(Series series, DataPointInterface dataPoint) {

                                    }
                                });

                            } catch (Exception e) {
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP failures only show a toast; labels and graph keep
                            // their previous content.
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("access_token", access_token);
                    params.put("account_id", twitter_id);
                    params.put("year", year);
                    return params;
                }
            };
            // The shared queue is created once and reused by `getSpinnerData`.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            Log.i("MSG", e.getMessage().toString());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Loads the list of years for the spinner. The raw array is kept in `result`.
     */
    private void getSpinnerData() {
        try {
            // The reply is turned into spinner entries by `showYears`.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://analytics-host.example/admin_panel/Webservice/getYearList",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response", response);
                            try {
                                JSONObject jobj = new JSONObject(response);
                                Log.i("bookstatus", jobj.getString("message"));
                                Log.i("bookstatus", jobj.getString("success"));
                                Log.i("bookarray_name", jobj.getString("data"));
                                // The response is parsed a second time here. The three log calls
                                // above use `getString`, so a missing "message", "success" or
                                // "data" throws first and skips `showYears`.
                                JSONObject json = new JSONObject(response);
                                // If "data" is present but not an array, the logs above succeed
                                // yet this throws, so no adapter is set, no selection fires and
                                // only the current-year load fills the screen.
                                result = json.getJSONArray("data");
                                showYears(result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplicationContext(),error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Only the login values are sent; the year list does not depend on the Twitter
                    // account fields.
                    params.put("user_id",user_id);
                    params.put("access_token",access_token);
                    return params;
                }
            };
            // Reuses the queue if `getData` already created it.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
        }catch (Exception e){

        }
    }

    /**
     * Appends each entry's "year" to `years` in array order. An entry without "year" is skipped,
     * so `years` can be shorter than `j`.
     */
    private void showYears(JSONArray j) {
        Log.i("JSON",j.toString());
        // `years` is never cleared, so a second call would append the same years again.
        for (int i = 0; i < j.length(); i++) {
            try {
                JSONObject json = j.getJSONObject(i);
                // `getString` also returns numeric JSON values as text, so a year stored as 2023
                // becomes "2023".
                years.add(json.getString("year"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty `years` gives an empty adapter and no selection event, so no reload follows.
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item, R.id.txt_level, years));
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View v, int i, long id) {
        adapterView.getItemAtPosition(i).toString();
        try{
            // The static field is written before `getData` runs, which makes any reply still
            // pending for the previous year fail its year check and be dropped.
            year =adapterView.getItemAtPosition(i).toString();
            if(year != null) {
                // Clearing first empties the graph while the newly chosen year loads.
                graph.removeAllSeries();
                // Starts a new request even when the same year is selected again.
                getData(year);
            }

        }catch (Exception e){

        }}
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
