/*
 * Shows a year of monthly Facebook post, like and comment counts for the logged-in user as three
 * rows of twelve text views and three line series on one graph. onCreate reads the app's login
 * values from shared preferences and the current Facebook profile and token. It loads the current
 * year with getData and asks the server for the year list with getSpinnerData. showYears puts that
 * list in the spinner, and each selection in onItemSelected stores the year in the static year
 * field, clears the graph and calls getData again. Both requests go through one lazily created
 * Volley queue, and getData's reply handler checks the static year to drop replies for years no
 * longer chosen.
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
import com.facebook.Profile;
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
import com.android.volley.Response;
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
 * Acts as its own spinner selection listener, so year changes arrive in onItemSelected below.
 */
public class FacebookAnalyticActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Post count series from the last accepted reply, drawn green; a new one is built for each
     * reply, and removeAllSeries takes the old one off the graph.
     */
    private LineGraphSeries<DataPoint> mSeries1;
    /**
     * Like count series from the last accepted reply, drawn blue.
     */
    private LineGraphSeries<DataPoint> mSeries2;
    /**
     * Comment count series from the last accepted reply, drawn red.
     */
    private LineGraphSeries<DataPoint> mSeries3;
    /**
     * The "data" array of the last accepted reply, read with optJSONArray, so it is null when the
     * key is absent; the first getJSONObject call then throws into the empty catch.
     */
    JSONArray posts;
    /**
     * The "like_data" array of the last accepted reply, null when the key is absent.
     */
    JSONArray posts_like;
    /**
     * The "cmnt_data" array of the last accepted reply, null when the key is absent.
     */
    JSONArray posts_cmt;
    GraphView graph;
    /**
     * Text views for each month's post count, number 1 being January and 12 December, matched to
     * reply indices 0 to 11.
     */
    MyTextViewLight post1, post2, post3, post4, post5, post6, post7, post8, post9, post10, post11, post12;
    /**
     * Text views for each month's like count, numbered like the post views.
     */
    MyTextViewLight like1, like2, like3, like4, like5, like6, like7, like8, like9, like10, like11, like12;
    /**
     * Text views for each month's comment count, numbered like the post views.
     */
    MyTextViewLight cmt1, cmt2, cmt3, cmt4, cmt5, cmt6, cmt7, cmt8, cmt9, cmt10, cmt11, cmt12;
    ArrayAdapter<String> cityspinnerAdapter;
    private Spinner spinner;
    /**
     * The "data" array of the year list reply, kept after showYears has read it.
     */
    private JSONArray result;
    /**
     * Backing list of the spinner adapter; only showYears adds to it and nothing clears it, so it
     * holds the years of the single list fetch made in onCreate.
     */
    private ArrayList<String> years;
    /**
     * Shared by getData and getSpinnerData and created by whichever of them runs first.
     */
    private RequestQueue requestQueue;
    /**
     * Static, so these values outlive this instance and are shared by every instance. year holds
     * the chosen year, set in onCreate and onItemSelected and read by getData's reply handler.
     * getParams reads user_id, access_token and fb_id when Volley builds each request body, not
     * when the request is created.
     */
    public static String user_id, access_token, fb_id, fb_token, year;
    /**
     * Facebook token read once in onCreate; getData's request sends its token string as
     * fb_access_token.
     */
    AccessToken token;

    /**
     * Builds the screen and starts the current year's load when a Facebook token exists. It also
     * starts the year list fetch, whose first spinner selection loads a year again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_analytic);

        // Shows the up arrow in the action bar, which onSupportNavigateUp handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The title gets the OpenSans asset font through a span covering the whole text, from 0 to
        // its length.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("Facebook Analytics");
        s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        setTitle(s);

        // With no saved login, both values are the literal "Not Available", and that text is what
        // the requests then send.
        SharedPreferences mSharedPref = getSharedPreferences("myloginapp", MODE_PRIVATE);
        user_id = mSharedPref.getString("user_id", "Not Available");
        access_token = mSharedPref.getString("access_token", "Not Available");

        graph = (GraphView) findViewById(R.id.graph);
        // Created empty before any request starts, so showYears has a list to add to.
        years = new ArrayList<String>();

        spinner = (Spinner) findViewById(R.id.spinner1);
        // Registered before any adapter exists, so the first selection made once showYears sets
        // the adapter reaches onItemSelected.
        spinner.setOnItemSelectedListener(this);

        Calendar calendar = Calendar.getInstance();

        // The current calendar year as a decimal string; it is the chosen year until a spinner
        // item is selected.
        year = String.valueOf(calendar.get(Calendar.YEAR));

        // The Facebook user id that getData sends as fb_id.
        fb_id = Profile.getCurrentProfile().getId();

        token = AccessToken.getCurrentAccessToken();
        // Without a Facebook token, onCreate starts no analytics load of its own.
        if (token != null) {
            Log.i("fb_Id", fb_id);
            getData(year);
        }
        // These views are looked up after getData is called. That works because Volley delivers
        // the reply on the main thread, which can happen only after onCreate returns.
        post1 = (MyTextViewLight) findViewById(R.id.post1);
        post2 = (MyTextViewLight) findViewById(R.id.post2);
        post3 = (MyTextViewLight) findViewById(R.id.post3);
        post4 = (MyTextViewLight) findViewById(R.id.post4);
        post5 = (MyTextViewLight) findViewById(R.id.post5);
        post6 = (MyTextViewLight) findViewById(R.id.post6);
        post7 = (MyTextViewLight) findViewById(R.id.post7);
        post8 = (MyTextViewLight) findViewById(R.id.post8);
        post9 = (MyTextViewLight) findViewById(R.id.post9);
        post10 = (MyTextViewLight) findViewById(R.id.post10);
        post11 = (MyTextViewLight) findViewById(R.id.post11);
        post12 = (MyTextViewLight) findViewById(R.id.post12);
        like1 = (MyTextViewLight) findViewById(R.id.like1);
        like2 = (MyTextViewLight) findViewById(R.id.like2);
        like3 = (MyTextViewLight) findViewById(R.id.like3);
        like4 = (MyTextViewLight) findViewById(R.id.like4);
        like5 = (MyTextViewLight) findViewById(R.id.like5);
        like6 = (MyTextViewLight) findViewById(R.id.like6);
        like7 = (MyTextViewLight) findViewById(R.id.like7);
        like8 = (MyTextViewLight) findViewById(R.id.like8);
        like9 = (MyTextViewLight) findViewById(R.id.like9);
        like10 = (MyTextViewLight) findViewById(R.id.like10);
        like11 = (MyTextViewLight) findViewById(R.id.like11);
        like12 = (MyTextViewLight) findViewById(R.id.like12);
        cmt1 = (MyTextViewLight) findViewById(R.id.cmt1);
        cmt2 = (MyTextViewLight) findViewById(R.id.cmt2);
        cmt3 = (MyTextViewLight) findViewById(R.id.cmt3);
        cmt4 = (MyTextViewLight) findViewById(R.id.cmt4);
        cmt5 = (MyTextViewLight) findViewById(R.id.cmt5);
        cmt6 = (MyTextViewLight) findViewById(R.id.cmt6);
        cmt7 = (MyTextViewLight) findViewById(R.id.cmt7);
        cmt8 = (MyTextViewLight) findViewById(R.id.cmt8);
        cmt9 = (MyTextViewLight) findViewById(R.id.cmt9);
        cmt10 = (MyTextViewLight) findViewById(R.id.cmt10);
        cmt11 = (MyTextViewLight) findViewById(R.id.cmt11);
        cmt12 = (MyTextViewLight) findViewById(R.id.cmt12);

        // The year list fills the spinner in showYears. Setting the adapter makes the spinner report
        // its first item through onItemSelected, which clears the graph and loads that year again.
        getSpinnerData();
    }

    /**
     * Loads the monthly post, like and comment counts from the server and plots them in place of
     * the graph's series. A reply for a year no longer selected is ignored.
     *
     * @param year the year to load
     */
    private void getData(final String year) {
        try {
            // The reply must hold "data", "like_data" and "cmnt_data" arrays of at least 12
            // objects, with index 0 to 11 standing for January to December. In "data" the key
            // "month" holds that month's post count. A missing array, entry or key throws, and the
            // empty catch below leaves the rest of the views as they were and the rest of the
            // series undrawn.
            StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/admin_panel/Webservice/fbPostAnalytics", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response", response);
                    // The onCreate load and the spinner's first selection can both be in flight,
                    // so only the selected year's reply is used, and it clears the series of any
                    // earlier reply.
                    if (!year.equals(FacebookAnalyticActivity.year)) {
                        return;
                    }
                    graph.removeAllSeries();
                    try {
                        // A reply that isn't a JSON object throws here. The empty catch swallows
                        // it after the graph was already cleared, which leaves the graph blank.
                        JSONObject jsonRootObject = new JSONObject(response);
                        posts = jsonRootObject.optJSONArray("data");
                        posts_like = jsonRootObject.optJSONArray("like_data");
                        posts_cmt = jsonRootObject.optJSONArray("cmnt_data");
                        // Each month's text goes into its view exactly as the server sent it, with
                        // no number parsing. A value the graph code below cannot parse still
                        // appears here.
                        JSONObject obj = posts.getJSONObject(0);
                        String feature_jan = obj.getString("month");
                        post1.setText(feature_jan);
                        JSONObject obj1 = posts.getJSONObject(1);
                        String feature_feb = obj1.getString("month");
                        post2.setText(feature_feb);
                        JSONObject obj2 = posts.getJSONObject(2);
                        String feature_mar = obj2.getString("month");
                        post3.setText(feature_mar);
                        JSONObject obj3 = posts.getJSONObject(3);
                        String feature_apr = obj3.getString("month");
                        post4.setText(feature_apr);
                        JSONObject obj4 = posts.getJSONObject(4);
                        String feature_may = obj4.getString("month");
                        post5.setText(feature_may);
                        JSONObject obj5 = posts.getJSONObject(5);
                        String feature_jun = obj5.getString("month");
                        post6.setText(feature_jun);
                        JSONObject obj6 = posts.getJSONObject(6);
                        String feature_jul = obj6.getString("month");
                        post7.setText(feature_jul);
                        JSONObject obj7 = posts.getJSONObject(7);
                        String feature_aug = obj7.getString("month");
                        post8.setText(feature_aug);
                        JSONObject obj8 = posts.getJSONObject(8);
                        String feature_sept = obj8.getString("month");
                        post9.setText(feature_sept);
                        JSONObject obj9 = posts.getJSONObject(9);
                        String feature_oct = obj9.getString("month");
                        post10.setText(feature_oct);
                        JSONObject obj10 = posts.getJSONObject(10);
                        String feature_nov = obj10.getString("month");
                        post11.setText(feature_nov);
                        JSONObject obj11 = posts.getJSONObject(11);
                        String feature_dec = obj11.getString("month");
                        post12.setText(feature_dec);

                        // The like and comment blocks mirror the post block with the keys "like"
                        // and "cmnt". Entries past index 11 never reach the text views but are
                        // still plotted.
                        JSONObject likeObj1 = posts_like.getJSONObject(0);
                        String feature_jan1 = likeObj1.getString("like");
                        like1.setText(feature_jan1);
                        JSONObject likeObj2 = posts_like.getJSONObject(1);
                        String feature_feb2 = likeObj2.getString("like");
                        like2.setText(feature_feb2);
                        JSONObject likeObj3 = posts_like.getJSONObject(2);
                        String feature_mar3 = likeObj3.getString("like");
                        like3.setText(feature_mar3);
                        JSONObject likeObj4 = posts_like.getJSONObject(3);
                        String feature_apr4 = likeObj4.getString("like");
                        like4.setText(feature_apr4);
                        JSONObject likeObj5 = posts_like.getJSONObject(4);
                        String feature_may5 = likeObj5.getString("like");
                        like5.setText(feature_may5);
                        JSONObject likeObj6 = posts_like.getJSONObject(5);
                        String feature_jun6 = likeObj6.getString("like");
                        like6.setText(feature_jun6);
                        JSONObject likeObj7 = posts_like.getJSONObject(6);
                        String feature_jul7 = likeObj7.getString("like");
                        like7.setText(feature_jul7);
                        JSONObject likeObj8 = posts_like.getJSONObject(7);
                        String feature_aug8 = likeObj8.getString("like");
                        like8.setText(feature_aug8);
                        JSONObject likeObj9 = posts_like.getJSONObject(8);
                        String feature_sept9 = likeObj9.getString("like");
                        like9.setText(feature_sept9);
                        JSONObject likeObj10 = posts_like.getJSONObject(9);
                        String feature_oct10 = likeObj10.getString("like");
                        like10.setText(feature_oct10);
                        JSONObject likeObj11 = posts_like.getJSONObject(10);
                        String feature_nov11 = likeObj11.getString("like");
                        like11.setText(feature_nov11);
                        JSONObject likeObj12 = posts_like.getJSONObject(11);
                        String feature_dec12 = likeObj12.getString("like");
                        like12.setText(feature_dec12);

                        JSONObject cmtObj1 = posts_cmt.getJSONObject(0);
                        String feature_jan1x = cmtObj1.getString("cmnt");
                        cmt1.setText(feature_jan1x);
                        JSONObject cmtObj2 = posts_cmt.getJSONObject(1);
                        String feature_feb2x = cmtObj2.getString("cmnt");
                        cmt2.setText(feature_feb2x);
                        JSONObject cmtObj3 = posts_cmt.getJSONObject(2);
                        String feature_mar3x = cmtObj3.getString("cmnt");
                        cmt3.setText(feature_mar3x);
                        JSONObject cmtObj4 = posts_cmt.getJSONObject(3);
                        String feature_apr4x = cmtObj4.getString("cmnt");
                        cmt4.setText(feature_apr4x);
                        JSONObject cmtObj5 = posts_cmt.getJSONObject(4);
                        String feature_may5x = cmtObj5.getString("cmnt");
                        cmt5.setText(feature_may5x);
                        JSONObject cmtObj6 = posts_cmt.getJSONObject(5);
                        String feature_jun6x = cmtObj6.getString("cmnt");
                        cmt6.setText(feature_jun6x);
                        JSONObject cmtObj7 = posts_cmt.getJSONObject(6);
                        String feature_jul7x = cmtObj7.getString("cmnt");
                        cmt7.setText(feature_jul7x);
                        JSONObject cmtObj8 = posts_cmt.getJSONObject(7);
                        String feature_aug8x = cmtObj8.getString("cmnt");
                        cmt8.setText(feature_aug8x);
                        JSONObject cmtObj9 = posts_cmt.getJSONObject(8);
                        String feature_sept9x = cmtObj9.getString("cmnt");
                        cmt9.setText(feature_sept9x);
                        JSONObject cmtObj10 = posts_cmt.getJSONObject(9);
                        String feature_oct10x = cmtObj10.getString("cmnt");
                        cmt10.setText(feature_oct10x);
                        JSONObject cmtObj11 = posts_cmt.getJSONObject(10);
                        String feature_nov11x = cmtObj11.getString("cmnt");
                        cmt11.setText(feature_nov11x);
                        JSONObject cmtObj12 = posts_cmt.getJSONObject(11);
                        String feature_dec12x = cmtObj12.getString("cmnt");
                        cmt12.setText(feature_dec12x);


                        // One point per array entry: x is the entry's index and y its count parsed
                        // as a double. For example, a "data" entry 2 holding month "7" becomes
                        // DataPoint(2, 7.0), the March point. An entry that isn't an object, or
                        // that holds text that isn't a number, throws here, so neither this series
                        // nor the two after it is drawn.
                        DataPoint[] dataPoints1 = new DataPoint[posts.length()];
                        for (int i = 0; i < posts.length(); i++) {
                            double d = Double.parseDouble(posts.optJSONObject(i).optString("month"));
                            dataPoints1[i] = new DataPoint(i, d);
                        }
                        //Graph for post
                        mSeries1 = new LineGraphSeries<DataPoint>(dataPoints1);
                        mSeries1.setDrawDataPoints(true);
                        mSeries1.setDataPointsRadius(10);
                        mSeries1.setThickness(5);
                        graph.addSeries(mSeries1);
                        // Both axes use manual bounds with a top of 100. A month above that, say
                        // 150 likes, starts outside the view and is reached by vertical scrolling,
                        // which is enabled below.
                        graph.getViewport().setYAxisBoundsManual(true);
                        graph.getViewport().setXAxisBoundsManual(true);
                        graph.getViewport().setMaxY(100);
                        graph.getViewport().setScrollable(true);
                        graph.getViewport().setScrollableY(true);
                        // The horizontal labels are fixed month names, not taken from the data, in
                        // the same January-first order as the array indices.
                        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
                        staticLabelsFormatter.setHorizontalLabels(new String[]{"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug",
                                "sep", "oct", "nov", "dec"});
                        // Each series block sets its own formatter, so the one set in the comment
                        // block is the one in use; all three hold the same labels.
                        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

                        //Set the Series Color
                        mSeries1.setColor(Color.GREEN);

                        //register on tap listener
                        mSeries1.setOnDataPointTapListener(new OnDataPointTapListener() {
                            @Override
                            public void onTap(Series series, DataPointInterface dataPoint) {
                            }
                        });

                        //Graph for like
                        DataPoint[] dataPoints2 = new DataPoint[posts_like.length()];
                        for (int i = 0; i < posts_like.length(); i++) {
                            double d = Double.parseDouble(posts_like.optJSONObject(i).optString("like"));
                            dataPoints2[i] = new DataPoint(i, d);
                        }
                        // Built the same way as the post series, from the "like" values. A failure
                        // in the loop above leaves the post series drawn and the comment series
                        // undrawn.
                        mSeries2 = new LineGraphSeries<DataPoint>(dataPoints2);
                        mSeries2.setDrawDataPoints(true);
                        mSeries2.setDataPointsRadius(10);
                        mSeries2.setThickness(5);
                        graph.addSeries(mSeries2);
                        // These viewport settings repeat the values set for the post series, so
                        // they change nothing once that series was added.
                        graph.getViewport().setYAxisBoundsManual(true);
                        graph.getViewport().setXAxisBoundsManual(true);
                        graph.getViewport().setMaxY(100);
                        graph.getViewport().setScrollable(true);
                        graph.getViewport().setScrollableY(true);
                        StaticLabelsFormatter staticLabelsFormatter1 = new StaticLabelsFormatter(graph);
                        staticLabelsFormatter1.setHorizontalLabels(new String[]{"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug",
                                "sep", "oct", "nov", "dec"});
                        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter1);

                        //Set the Series Color
                        mSeries2.setColor(Color.BLUE);

                        //register on tap listener
                        mSeries2.setOnDataPointTapListener(new OnDataPointTapListener() {
                            @Override
                            public void onTap(Series series, DataPointInterface dataPoint) {

                            }
                        });

                        //Graph for comments
                        DataPoint[] dataPoints3 = new DataPoint[posts_cmt.length()];
                        for (int i = 0; i < posts_cmt.length(); i++) {
                            double d = Double.parseDouble(posts_cmt.optJSONObject(i).optString("cmnt"));
                            dataPoints3[i] = new DataPoint(i, d);
                        }
                        // Built from the "cmnt" values, the same way as the other two series. A
                        // failure in the loop above leaves the post and like series drawn.
                        mSeries3 = new LineGraphSeries<DataPoint>(dataPoints3);
                        mSeries3.setDrawDataPoints(true);
                        mSeries3.setDataPointsRadius(10);
                        mSeries3.setThickness(5);
                        graph.addSeries(mSeries3);
                        graph.getViewport().setYAxisBoundsManual(true);
                        graph.getViewport().setXAxisBoundsManual(true);
                        graph.getViewport().setMaxY(100);
                        graph.getViewport().setScrollable(true);
                        graph.getViewport().setScrollableY(true);
                        StaticLabelsFormatter staticLabelsFormatter2 = new StaticLabelsFormatter(graph);
                        staticLabelsFormatter2.setHorizontalLabels(new String[]{"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug",
                                "sep", "oct", "nov", "dec"});
                        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter2);

                        //Set the Series Color
                        mSeries3.setColor(Color.RED);

                        //register on tap listener
                        mSeries3.setOnDataPointTapListener(new OnDataPointTapListener() {
                            @Override
                            public void onTap(Series series, DataPointInterface dataPoint) {

                            }
                        });
                    } catch (Exception e) {

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error only shows its message in a long toast. The text
                    // views keep their last values, and the graph stays as it was, which is empty
                    // if onItemSelected cleared it.
                    Toast.makeText(getApplicationContext(),
                            error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("access_token", access_token);
                    params.put("fb_id", fb_id);
                    params.put("fb_access_token", token.getToken());
                    params.put("year", year);
                    return params;
                }
            };
            // The queue is made on first use and then reused for every later request.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(FacebookAnalyticActivity.this);
            requestQueue.add(request);
        } catch (Exception e) {
            // Failures while building or queuing the request are only logged.
            Log.i("MSG", e.getMessage().toString());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Fetches the years that have data and passes them to showYears for the spinner. Only "data"
     * entries with a "year" key become spinner items.
     */
    private void getSpinnerData() {
        try {
            // The reply must hold "message", "success" and "data". A missing key throws
            // JSONException at its getString, which is only printed, and the spinner then never
            // gets an adapter, so no year is loaded through it.
            StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/admin_panel/Webservice/getYearList", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response", response);

                    try {
                        JSONObject json = new JSONObject(response);

                        Log.i("bookstatus", json.getString("message"));
                        Log.i("bookstatus", json.getString("success"));
                        Log.i("bookarray_name", json.getString("data"));

                        // The reply is parsed a second time here. A "data" value that isn't an
                        // array passes the log above but throws on this getJSONArray, before
                        // showYears runs.
                        JSONObject jsonObject = new JSONObject(response);
                        result = jsonObject.getJSONArray("data");
                        showYears(result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // When the year list request fails, only a short toast appears, and the
                    // spinner stays without items.
                    Toast.makeText(getApplicationContext(),
                            error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Only the app's login values are sent; the year list request carries no
                    // Facebook values.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("access_token", access_token);
                    return params;
                }
            };

            if (requestQueue == null) requestQueue = Volley.newRequestQueue(FacebookAnalyticActivity.this);
            requestQueue.add(request);
        } catch (Exception e) {

        }
    }

    /**
     * Adds each entry's "year" to years. An entry that throws is skipped on its own, so later
     * entries are still added. The spinner then gets a new adapter over the list. With an empty
     * list there is no item to select, so no year is loaded through the spinner.
     */
    private void showYears(JSONArray j) {
        Log.i("JSON", j.toString());

        for (int i = 0; i < j.length(); i++) {
            try {
                JSONObject json = j.getJSONObject(i);
                years.add(json.getString("year"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each item is shown in the txt_level text view of the spinner_dropdown_item layout.
        spinner.setAdapter(new ArrayAdapter<String>(FacebookAnalyticActivity.this, R.layout.spinner_dropdown_item, R.id.txt_level, years));
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getItemAtPosition(position).toString();
        try {
            // The year is the selected item of the adapter's list, which can differ from the
            // entry of result at the same position when an entry had no "year".
            year = parent.getItemAtPosition(position).toString();
            if (year != null) {
                // Clearing first empties the graph while the selected year loads.
                graph.removeAllSeries();
                // Storing the static year before this call is what lets replies for earlier
                // choices fail the year check in getData's reply handler.
                getData(year);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
