/*
 * Shows one year of monthly Pinterest figures (a value from each "data" entry's "month" field,
 * saves and comments) in 36 text fields and a three-line graph. onCreate reads the login values
 * from preferences into static fields and requests the year list. showYears fills the spinner, and
 * each selection goes through onItemSelected to getData, whose reply fills the views. The static
 * year always holds the current selection, and getData's reply handler compares against it to drop
 * replies for years no longer selected. Both requests share one lazily created RequestQueue.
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

public class PinterestAnalyticsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    public static String user_id;
    public static String access_token;
    /**
     * Holds the selected year. onCreate sets it to the current calendar year, and each spinner
     * selection overwrites it.
     */
    public static String year;
    /**
     * Is empty when "pin_token" is missing from preferences, and is sent as-is as
     * pin_access_token.
     */
    public static String PinTOKEN;
    AccessToken token;
    /**
     * These three arrays hold the last accepted reply. Entry i stands for month i, so index 0 is
     * January, and each array is read at indices 0 to 11.
     */
    JSONArray posts;
    JSONArray posts_like;
    JSONArray posts_cmt;
    GraphView graph;
    ArrayAdapter<String> cityspinnerAdapter;
    /**
     * Is set from the year-list reply before showYears runs.
     */
    private JSONArray result;
    /**
     * Is created by whichever request runs first, then reused by both getData and getSpinnerData.
     */
    private RequestQueue requestQueue;

    /**
     * Is the backing list of the spinner's adapter. showYears appends to it, and nothing clears
     * it.
     */
    private ArrayList<String> years;
    /**
     * The number in each name is the month position, so post1, like1 and cmt1 show entry 0 of
     * their arrays.
     */
    MyTextViewLight post1,post2,post3,post4,post5,post6,post7,post8,post9,post10,post11,post12,
            like1,like2,like3,like4,like5,like6,like7,like8,like9,like10,like11,like12,
            cmt1,cmt2,cmt3,cmt4,cmt5,cmt6,cmt7,cmt8,cmt9,cmt10,cmt11,cmt12;
    private Spinner spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinterest_analytics);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString mNewTitle = new SpannableString("Pinterest Analytics");
        // The span runs from 0 to the full length, so the whole title uses the asset font.
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        setTitle(mNewTitle);
        // If the user is not logged in, the default "Not Available" is posted to the server in
        // place of a real id or token.
        SharedPreferences log_prefs = getSharedPreferences("myloginapp", MODE_PRIVATE);
        user_id = log_prefs.getString("user_id", "Not Available");
        access_token = log_prefs.getString("access_token", "Not Available");
        SharedPreferences pref = getSharedPreferences("myloginapp", MODE_PRIVATE);
        PinTOKEN = pref.getString("pin_token", "");
        Log.i("PinTOKEN",user_id);
        // The graph and all text fields must be looked up here. The reply handlers in getData
        // write to them, and those handlers only run after onCreate has started the requests.
        graph=(GraphView)findViewById(R.id.graph);
        post1=(MyTextViewLight)findViewById(R.id.post1);
        post2=(MyTextViewLight)findViewById(R.id.post2);
        post3=(MyTextViewLight)findViewById(R.id.post3);
        post4=(MyTextViewLight)findViewById(R.id.post4);
        post5=(MyTextViewLight)findViewById(R.id.post5);
        post6=(MyTextViewLight)findViewById(R.id.post6);
        post7=(MyTextViewLight)findViewById(R.id.post7);
        post8=(MyTextViewLight)findViewById(R.id.post8);
        post9=(MyTextViewLight)findViewById(R.id.post9);
        post10=(MyTextViewLight)findViewById(R.id.post10);
        post11=(MyTextViewLight)findViewById(R.id.post11);
        post12=(MyTextViewLight)findViewById(R.id.post12);
        like1=(MyTextViewLight)findViewById(R.id.like1);
        like2=(MyTextViewLight)findViewById(R.id.like2);
        like3=(MyTextViewLight)findViewById(R.id.like3);

        like4=(MyTextViewLight)findViewById(R.id.like4);
        like5=(MyTextViewLight)findViewById(R.id.like5);
        like6=(MyTextViewLight)findViewById(R.id.like6);
        like7=(MyTextViewLight)findViewById(R.id.like7);
        like8=(MyTextViewLight)findViewById(R.id.like8);
        like9=(MyTextViewLight)findViewById(R.id.like9);
        like10=(MyTextViewLight)findViewById(R.id.like10);
        like11=(MyTextViewLight)findViewById(R.id.like11);
        like12=(MyTextViewLight)findViewById(R.id.like12);
        cmt1=(MyTextViewLight)findViewById(R.id.cmt1);
        cmt2=(MyTextViewLight)findViewById(R.id.cmt2);
        cmt3=(MyTextViewLight)findViewById(R.id.cmt3);
        cmt4=(MyTextViewLight)findViewById(R.id.cmt4);
        cmt5=(MyTextViewLight)findViewById(R.id.cmt5);
        cmt6=(MyTextViewLight)findViewById(R.id.cmt6);
        cmt7=(MyTextViewLight)findViewById(R.id.cmt7);
        cmt8=(MyTextViewLight)findViewById(R.id.cmt8);
        cmt9=(MyTextViewLight)findViewById(R.id.cmt9);
        cmt10=(MyTextViewLight)findViewById(R.id.cmt10);
        cmt11=(MyTextViewLight)findViewById(R.id.cmt11);
        cmt12=(MyTextViewLight)findViewById(R.id.cmt12);

        // The list must exist before getSpinnerData runs, because showYears only appends to it.
        years = new ArrayList<>();
        spinner = (Spinner) findViewById(R.id.spinner1);

        // The listener is set before the adapter. When showYears later sets the adapter, the first
        // item is selected, and that selection is what triggers the first getData call.
        spinner.setOnItemSelectedListener(this);
        // Gives the static year a value before any spinner selection exists.
        Calendar c = Calendar.getInstance();
        int year1 = c.get(Calendar.YEAR);
        year= String.valueOf(year1);
        // Runs last, once the views, the list and the listener are all ready for the reply.
        getSpinnerData();
    }

    /**
     * Fetches one year of data, fills the 36 text fields, and replaces the graph's series with three
     * series. A reply for a year no longer selected is ignored.
     */
    private void getData(final String year) {

        try{

            // Volley sends the map from getParams below as the POST form body.
            StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/admin/Webservice/pintrestPostAnalytics", new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response", response);
                    // Two quick selections can both be in flight, so only the selected year's reply
                    // is used, and it clears the series of any earlier reply.
                    if (!year.equals(PinterestAnalyticsActivity.year)) {
                        return;
                    }
                    // Clearing the graph before parsing means that a reply that fails part way
                    // leaves the graph empty rather than showing the previous year's lines.
                    graph.removeAllSeries();
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // optJSONArray returns null when a key is missing or is not an array. The
                        // first getJSONObject call on a null array then throws, and the catch at
                        // the end swallows it.
                        posts = jsonObj.optJSONArray("data");
                        posts_like = jsonObj.optJSONArray("like_data");
                        posts_cmt = jsonObj.optJSONArray("cmnt_data");

                        // The indices 0 to 11 are fixed. A reply with only 8 entries throws at
                        // index 8: post1 to post8 are updated, post9 to post12 keep their old
                        // text, and no series is drawn. The "month" value is also parsed as a
                        // number below, so it must be numeric.
                        String month1=posts.getJSONObject(0).getString("month");
                        post1.setText(month1);
                        String month2=posts.getJSONObject(1).getString("month");
                        post2.setText(month2);
                        String month3=posts.getJSONObject(2).getString("month");
                        post3.setText(month3);
                        String month4=posts.getJSONObject(3).getString("month");
                        post4.setText(month4);
                        String month5=posts.getJSONObject(4).getString("month");
                        post5.setText(month5);
                        String month6=posts.getJSONObject(5).getString("month");
                        post6.setText(month6);
                        String month7=posts.getJSONObject(6).getString("month");
                        post7.setText(month7);
                        String month8=posts.getJSONObject(7).getString("month");
                        post8.setText(month8);
                        String month9=posts.getJSONObject(8).getString("month");
                        post9.setText(month9);
                        String month10=posts.getJSONObject(9).getString("month");
                        post10.setText(month10);
                        String month11=posts.getJSONObject(10).getString("month");
                        post11.setText(month11);
                        String month12=posts.getJSONObject(11).getString("month");
                        post12.setText(month12);

                        // The saves row is filled the same way from "like_data", and the same
                        // failure rule applies.
                        String like_1=posts_like.getJSONObject(0).getString("saves");
                        like1.setText(like_1);
                        String like_2=posts_like.getJSONObject(1).getString("saves");
                        like2.setText(like_2);
                        String like_3=posts_like.getJSONObject(2).getString("saves");
                        like3.setText(like_3);
                        String like_4=posts_like.getJSONObject(3).getString("saves");
                        like4.setText(like_4);
                        String like_5=posts_like.getJSONObject(4).getString("saves");
                        like5.setText(like_5);
                        String like_6=posts_like.getJSONObject(5).getString("saves");
                        like6.setText(like_6);
                        String like_7=posts_like.getJSONObject(6).getString("saves");
                        like7.setText(like_7);
                        String like_8=posts_like.getJSONObject(7).getString("saves");
                        like8.setText(like_8);
                        String like_9=posts_like.getJSONObject(8).getString("saves");
                        like9.setText(like_9);
                        String like_10=posts_like.getJSONObject(9).getString("saves");
                        like10.setText(like_10);
                        String like_11=posts_like.getJSONObject(10).getString("saves");
                        like11.setText(like_11);
                        String like_12=posts_like.getJSONObject(11).getString("saves");
                        like12.setText(like_12);

                        // The comments row is filled the same way from "cmnt_data".
                        String cmt_1=posts_cmt.getJSONObject(0).getString("cmnt");
                        cmt1.setText(cmt_1);
                        String cmt_2=posts_cmt.getJSONObject(1).getString("cmnt");
                        cmt2.setText(cmt_2);
                        String cmt_3=posts_cmt.getJSONObject(2).getString("cmnt");
                        cmt3.setText(cmt_3);
                        String cmt_4=posts_cmt.getJSONObject(3).getString("cmnt");
                        cmt4.setText(cmt_4);
                        String cmt_5=posts_cmt.getJSONObject(4).getString("cmnt");
                        cmt5.setText(cmt_5);
                        String cmt_6=posts_cmt.getJSONObject(5).getString("cmnt");
                        cmt6.setText(cmt_6);
                        String cmt_7=posts_cmt.getJSONObject(6).getString("cmnt");
                        cmt7.setText(cmt_7);
                        String cmt_8=posts_cmt.getJSONObject(7).getString("cmnt");
                        cmt8.setText(cmt_8);
                        String cmt_9=posts_cmt.getJSONObject(8).getString("cmnt");
                        cmt9.setText(cmt_9);
                        String cmt_10=posts_cmt.getJSONObject(9).getString("cmnt");
                        cmt10.setText(cmt_10);
                        String cmt_11=posts_cmt.getJSONObject(10).getString("cmnt");
                        cmt11.setText(cmt_11);
                        String cmt_12=posts_cmt.getJSONObject(11).getString("cmnt");
                        cmt12.setText(cmt_12);



                        // One point per entry, with x set to the entry's index. A full year
                        // therefore spans x from 0 to 11, matching the twelve static labels.
                        DataPoint[] datapoints=new DataPoint[posts.length()];


                        for (int i = 0; i < posts.length(); i++) {
                            // optString returns an empty string for a missing key, and parseDouble
                            // then throws, which ends the handler. For example, entry 2 with
                            // "month":"7" becomes the point (2, 7.0).
                            double y = Double.parseDouble(posts.optJSONObject(i).optString("month"));

                            //Value on the Y-Axis of the chart
                            datapoints[i] = new DataPoint(i, y);
                        }
                        // The field mSeries1 is reused for all three lines, so after the reply it
                        // refers to the comments line.
                        mSeries1 = new LineGraphSeries<>(datapoints);

                        mSeries1.setDrawDataPoints(true);
                        mSeries1.setDataPointsRadius(10);
                        mSeries1.setThickness(5);

                        graph.addSeries(mSeries1);
                        // With manual Y bounds and a maximum of 100, values above 100 sit past the
                        // top edge until the user scrolls vertically.
                        graph.getViewport().setYAxisBoundsManual(true);
                        graph.getViewport().setXAxisBoundsManual(true);

                        graph.getViewport().setMaxY(100);
                        graph.getViewport().setScrollable(true);
                        graph.getViewport().setScrollableY(true);
                        //passing values to the months
                        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
                        // Twelve fixed labels are spread across the x axis whatever the number of
                        // entries.
                        staticLabelsFormatter.setHorizontalLabels(new String[]{"jan", "feb", "mar", "apr","may", "jun","jul", "aug", "sep","oct", "nov","dec"});
                        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

                        // The three lines are told apart only by colour: green for this first
                        // series, blue for saves, red for comments.
                        mSeries1.setColor(Color.GREEN);

                        mSeries1.setOnDataPointTapListener(new OnDataPointTapListener() {
                            @Override
                            public void onTap(Series series, DataPointInterface dataPoint) {
                            }
                        });
                        // The saves line follows the same steps as the first series, using "saves"
                        // as the y value.
                        DataPoint[] datapoints3=new DataPoint[posts_like.length()];

                        for (int i = 0; i < posts_like.length(); i++) {

                            double y = Double.parseDouble(posts_like.optJSONObject(i).optString("saves"));

                            //Value on the Y-Axis of the chart
                            datapoints3[i] = new DataPoint(i, y);
                        }
                        mSeries1 = new LineGraphSeries<>(datapoints3);

                        mSeries1.setDrawDataPoints(true);
                        mSeries1.setDataPointsRadius(10);
                        mSeries1.setThickness(5);

                        graph.addSeries(mSeries1);
                        graph.getViewport().setYAxisBoundsManual(true);
                        graph.getViewport().setXAxisBoundsManual(true);



                        //passing values to the months
                        StaticLabelsFormatter staticLabelsFormatter3 = new StaticLabelsFormatter(graph);
                        staticLabelsFormatter3.setHorizontalLabels(new String[]{"jan", "feb", "mar", "apr","may", "jun","jul", "aug", "sep","oct", "nov","dec"});
                        // Each formatter set here replaces the one before it on the renderer. The
                        // labels are identical, so the axis stays the same.
                        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter3);
                        mSeries1.setColor(Color.BLUE);
                        graph.getViewport().setMaxY(100);
                        graph.getViewport().setScrollable(true);
                        graph.getViewport().setScrollableY(true);

                        mSeries1.setOnDataPointTapListener(new OnDataPointTapListener() {
                            @Override
                            public void onTap(Series series, DataPointInterface dataPoint) {
                            }
                        });





                        // The comments line follows the same steps, using "cmnt" as the y value.
                        DataPoint[] datapoints2=new DataPoint[posts_cmt.length()];

                        for (int i = 0; i < posts_cmt.length(); i++) {

                            // A non-numeric "cmnt" throws at this point, after the green and blue
                            // lines have already been added, so only the red line is missing.
                            double y = Double.parseDouble(posts_cmt.optJSONObject(i).optString("cmnt"));

                            //Value on the Y-Axis of the chart
                            datapoints2[i] = new DataPoint(i, y);
                        }
                        mSeries1 = new LineGraphSeries<>(datapoints2);

                        mSeries1.setDrawDataPoints(true);
                        mSeries1.setDataPointsRadius(10);
                        mSeries1.setThickness(5);

                        graph.addSeries(mSeries1);
                        graph.getViewport().setYAxisBoundsManual(true);
                        graph.getViewport().setXAxisBoundsManual(true);


                        //passing values to the months
                        StaticLabelsFormatter staticLabelsFormatter2 = new StaticLabelsFormatter(graph);
                        staticLabelsFormatter2.setHorizontalLabels(new String[]{"jan", "feb", "mar", "apr","may", "jun","jul", "aug", "sep","oct", "nov","dec"});
                        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter2);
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
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP failure shows a long toast. The graph stays empty, because
                    // onItemSelected cleared it before the request.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // Here year is the getData parameter, which shadows the static field. Each
                    // request therefore sends the year it was made for, even if the selection
                    // changes while it is in flight.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("access_token", access_token);
                    params.put("pin_access_token", PinTOKEN);
                    params.put("year", year);

                    return params;

                }
            };
            // Creates the shared queue on first use. If getSpinnerData already created it, the
            // same queue is reused.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(sr);


        }
        catch(Exception e)
        {
            // Logs any failure that occurs while building or queueing the request. Reply handling
            // is covered by the inner catch, not this one.
            Log.i("MSG",e.getMessage().toString());
        }

    }
    /**
     * Is reassigned for each of the three lines in getData's reply.
     */
    private LineGraphSeries<DataPoint> mSeries1;
    @Override
    public boolean onSupportNavigateUp(){
        // The action bar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }


     /**
      * Requests the list of years for the spinner. It is called once from onCreate, which is why
      * showYears can append to years without clearing it.
      */
     private void getSpinnerData()
    {
        try {

                // The year list needs only the user id and access token, not the Pinterest token
                // or a year.
                StringRequest sr = new StringRequest(Request.Method.POST, "https://backend.example/admin/Webservice/getYearList", new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when a key is missing. A reply without "message",
                            // "success" or "data" skips showYears, so the spinner stays empty and
                            // getData never runs.
                            Log.i("bookstatus", jsonObject.getString("message"));
                            Log.i("bookstatus", jsonObject.getString("success"));
                            Log.i("bookarray_name", jsonObject.getString("data"));


                            // result keeps the year list as the server sent it.
                            result = jsonObject.getJSONArray("data");
                            // Volley delivers replies on the main thread, so showYears can set the
                            // spinner's adapter directly.
                            showYears(result);


                        }
                        catch (JSONException e) {

                            e.printStackTrace();

                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure here shows a short toast, and the spinner stays empty.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("user_id", user_id);
                        params.put("access_token", access_token);

                        return params;

                    }
                };
                // Uses the same lazy creation as getData. Whichever request runs first creates the
                // queue.
                if (requestQueue == null) requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
                requestQueue.add(sr);

        }catch (Exception e)
        {
        }

    }
    /**
     * Fills the spinner with one year per array entry that has a "year", in the array's order.
     */
    private void showYears(JSONArray j)
    {
        Log.i("JSON",j.toString());
        //Traversing through all the items in the json array
        for(int i=0;i<j.length();i++) {
            try {
                //Getting json object
                JSONObject json = j.getJSONObject(i);

                //Adding the year to array list
                years.add(json.getString("year"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each row is inflated from spinner_dropdown_item, and the year string is shown in its
        // txt_level view. If the list is empty, nothing is selected and no data is requested.
        spinner.setAdapter(new ArrayAdapter(this, R.layout.spinner_dropdown_item,R.id.txt_level, years));


    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The items are the year strings from showYears, so toString returns the year unchanged.
        String str = parent.getItemAtPosition(position).toString();
        try {
            // The year is the adapter item itself, so a skipped entry of result shifts nothing.
            year=str;
            if (year != null) {
                // Removing all series first empties the graph while the chosen year loads.
                graph.removeAllSeries();
                // getData's reply handler checks against the year assigned just above, so only the
                // reply for the latest selection is drawn.
                getData(year);
            }
        }catch (Exception e){}

    }

    /**
     * When nothing is selected, the graph and text fields keep whatever they last showed.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
