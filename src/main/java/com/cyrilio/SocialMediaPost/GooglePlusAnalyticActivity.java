/*
 * Shows per-month post statistics for a signed-in Google account for one year, as a table of
 * forty-eight text cells and a graph of four coloured lines. onCreate reads user_id and
 * access_token from the "myloginapp" preferences. It then calls getData for the device's current
 * year and getSpinnerData for the list of years. Both send POST form parameters through one shared
 * Volley queue. When the year list arrives, showYears fills the spinner, and the spinner's
 * selection callback stores the chosen year in the static year field and calls getData again. A
 * getData reply is applied only while its year still equals that static field, so that field is
 * the one shared selection state.
 */
package com.cyrilio.SocialMediaPost;

import android.content.Context;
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
 * Serves as its own spinner listener, so onItemSelected below is the only path by which a year
 * chosen in the spinner reaches getData.
 */
public class GooglePlusAnalyticActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Has no adapter until showYears runs, so no selection can fire before the year list has
     * loaded.
     */
    private Spinner spinner;
    /**
     * Backing list of the spinner adapter, filled in server order by showYears.
     */
    private ArrayList<String> years;
    /**
     * Reused for all four series built in one reply. After a complete reply it holds the replies
     * series, the last one added.
     */
    private LineGraphSeries<DataPoint> mSeries1;
    GraphView graph;
    /**
     * The number in each name is the month, so post1 to post12 show index 0 to 11 of the "data"
     * array. Likewise like maps to "plusoners_data", cmt to "resharers_data" and rly to
     * "replies_data".
     */
    MyTextViewLight post1,post2,post3,post4,post5,post6,post7,post8,post9,post10,post11,post12;
    MyTextViewLight like1,like2,like3,like4,like5,like6,like7,like8,like9,like10,like11,like12;
    MyTextViewLight cmt1,cmt2,cmt3,cmt4,cmt5,cmt6,cmt7,cmt8,cmt9,cmt10,cmt11,cmt12;
    MyTextViewLight rly1,rly2,rly3,rly4,rly5,rly6,rly7,rly8,rly9,rly10,rly11,rly12;
    ArrayAdapter<String> cityspinnerAdapter;
    /**
     * Static, so these values outlive this instance and each new activity overwrites them in
     * onCreate. year is the current selection and the key each getData reply is checked against.
     */
    public static String user_id, access_token,year;
    /**
     * Reassigned from each applied reply and read only inside that reply's handler.
     */
    JSONArray posts;
    JSONArray post_rly;
    JSONArray posts_like;
    JSONArray posts_cmt;
    /**
     * The "data" array of the last year-list reply.
     */
    private JSONArray result;
    /**
     * Created lazily by whichever request is queued first. In practice that is getData called from
     * onCreate, and both request kinds then share it.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_plus_analytic);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Change App's Top Header Textfrom Activity's lable to Custom Font App name
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("Google Analytics");
        s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        // If nothing is stored under these keys, the literal "Not Available" is sent to the server
        // as user_id or access_token.
        SharedPreferences prefs = getSharedPreferences("myloginapp",
                Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id", "Not Available");
        access_token = prefs.getString("access_token", "Not Available");
        // All cells and the graph are bound here, before any request is queued, because the reply
        // handlers use them without null checks.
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


        rly1=(MyTextViewLight)findViewById(R.id.rly1);
        rly2=(MyTextViewLight)findViewById(R.id.rly2);
        rly3=(MyTextViewLight)findViewById(R.id.rly3);
        rly4=(MyTextViewLight)findViewById(R.id.rly4);
        rly5=(MyTextViewLight)findViewById(R.id.rly5);
        rly6=(MyTextViewLight)findViewById(R.id.rly6);
        rly7=(MyTextViewLight)findViewById(R.id.rly7);
        rly8=(MyTextViewLight)findViewById(R.id.rly8);
        rly9=(MyTextViewLight)findViewById(R.id.rly9);
        rly10=(MyTextViewLight)findViewById(R.id.rly10);
        rly11=(MyTextViewLight)findViewById(R.id.rly11);
        rly12=(MyTextViewLight)findViewById(R.id.rly12);
        years= new ArrayList<>();
        spinner =(Spinner)findViewById(R.id.spinner1);
        // The listener is attached before any adapter exists. It first fires only after showYears
        // sets the adapter.
        spinner.setOnItemSelectedListener(this);
        // The first load asks for the year the device calendar reports, as a decimal string.
        Calendar now = Calendar.getInstance();
        year=String.valueOf(now.get(Calendar.YEAR));
        // getData is queued before getSpinnerData, but the two replies can arrive in either order.
        // The year check in getData's handler decides which reply is kept.
        getData(year);
        getSpinnerData();



    }

    /**
     * Posts the selected year and loads four per-month arrays ("data", "replies_data",
     * "plusoners_data", "resharers_data"). It fills the 48 table cells and draws one line series
     * per array in place of the graph's series; a reply for a year no longer selected is ignored.
     * Failures inside the response handler are silently dropped.
     */
    private void getData(final String year) {
        try {
            // Volley delivers both listeners on the main thread, so the handlers below may update
            // views directly.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://service.example/admin/Webservice/gmailPostAnalytics", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Logs the full response body at error level on every reply, including ignored
                    // ones.
                    Log.e("Response",response);
                    // The onCreate load and the spinner's first selection can both be in flight,
                    // so only the selected year's reply is used, and it clears the series of any
                    // earlier reply.
                    if (!year.equals(GooglePlusAnalyticActivity.year)) {
                        return;
                    }
                    graph.removeAllSeries();
                    try {
                        // A body that is not a JSON object throws straight into the catch below,
                        // which leaves the graph empty because it was already cleared.
                        JSONObject jobj = new JSONObject(response);

                        posts=jobj.optJSONArray("data");
                        post_rly=jobj.optJSONArray("replies_data");
                        posts_like=jobj.optJSONArray("plusoners_data");
                        posts_cmt=jobj.optJSONArray("resharers_data");
                        // Every row assumes at least 12 objects per array, index 0 to 11 standing
                        // for jan to dec. A shorter array, a missing key or an absent array (null
                        // from optJSONArray) throws, and the catch below swallows it. Cells set
                        // before that point keep their new text, while later cells are left as
                        // they were and the cleared graph gets no series.
                        post1.setText(posts.getJSONObject(0).getString("month"));

                        post2.setText(posts.getJSONObject(1).getString("month"));

                        post3.setText(posts.getJSONObject(2).getString("month"));

                        post4.setText(posts.getJSONObject(3).getString("month"));

                        post5.setText(posts.getJSONObject(4).getString("month"));

                        post6.setText(posts.getJSONObject(5).getString("month"));

                        post7.setText(posts.getJSONObject(6).getString("month"));

                        post8.setText(posts.getJSONObject(7).getString("month"));

                        post9.setText(posts.getJSONObject(8).getString("month"));

                        post10.setText(posts.getJSONObject(9).getString("month"));

                        post11.setText(posts.getJSONObject(10).getString("month"));

                        post12.setText(posts.getJSONObject(11).getString("month"));

                        like1.setText(posts_like.getJSONObject(0).getString("plusoners"));

                        like2.setText(posts_like.getJSONObject(1).getString("plusoners"));

                        like3.setText(posts_like.getJSONObject(2).getString("plusoners"));

                        like4.setText(posts_like.getJSONObject(3).getString("plusoners"));

                        like5.setText(posts_like.getJSONObject(4).getString("plusoners"));

                        like6.setText(posts_like.getJSONObject(5).getString("plusoners"));

                        like7.setText(posts_like.getJSONObject(6).getString("plusoners"));

                        like8.setText(posts_like.getJSONObject(7).getString("plusoners"));

                        like9.setText(posts_like.getJSONObject(8).getString("plusoners"));

                        like10.setText(posts_like.getJSONObject(9).getString("plusoners"));

                        like11.setText(posts_like.getJSONObject(10).getString("plusoners"));

                        like12.setText(posts_like.getJSONObject(11).getString("plusoners"));

                        cmt1.setText(posts_cmt.getJSONObject(0).getString("resharers"));

                        cmt2.setText(posts_cmt.getJSONObject(1).getString("resharers"));

                        cmt3.setText(posts_cmt.getJSONObject(2).getString("resharers"));

                        cmt4.setText(posts_cmt.getJSONObject(3).getString("resharers"));

                        cmt5.setText(posts_cmt.getJSONObject(4).getString("resharers"));

                        cmt6.setText(posts_cmt.getJSONObject(5).getString("resharers"));

                        cmt7.setText(posts_cmt.getJSONObject(6).getString("resharers"));

                        cmt8.setText(posts_cmt.getJSONObject(7).getString("resharers"));

                        cmt9.setText(posts_cmt.getJSONObject(8).getString("resharers"));

                        cmt10.setText(posts_cmt.getJSONObject(9).getString("resharers"));

                        cmt11.setText(posts_cmt.getJSONObject(10).getString("resharers"));

                        cmt12.setText(posts_cmt.getJSONObject(11).getString("resharers"));

                        rly1.setText(post_rly.getJSONObject(0).getString("replies"));

                        rly2.setText(post_rly.getJSONObject(1).getString("replies"));

                        rly3.setText(post_rly.getJSONObject(2).getString("replies"));

                        rly4.setText(post_rly.getJSONObject(3).getString("replies"));

                        rly5.setText(post_rly.getJSONObject(4).getString("replies"));

                        rly6.setText(post_rly.getJSONObject(5).getString("replies"));

                        rly7.setText(post_rly.getJSONObject(6).getString("replies"));

                        rly8.setText(post_rly.getJSONObject(7).getString("replies"));

                        rly9.setText(post_rly.getJSONObject(8).getString("replies"));

                        rly10.setText(post_rly.getJSONObject(9).getString("replies"));

                        rly11.setText(post_rly.getJSONObject(10).getString("replies"));

                        rly12.setText(post_rly.getJSONObject(11).getString("replies"));


                        // x is the array index, so x 0 falls under the "jan" label. y is the
                        // "month" string parsed as a double, so "7" becomes 7.0. A non-numeric
                        // string throws NumberFormatException, and this series and all later ones
                        // are not added.
                        DataPoint[] dp = new DataPoint[posts.length()];
                        for (int i=0;i<posts.length();i++){
                            // optJSONObject returns null for an entry that is not an object, and
                            // the chained call then throws; the catch at the end swallows it.
                            double y = Double.parseDouble(posts.optJSONObject(i).optString("month"));
                            DataPoint v = new DataPoint(i,y);
                            dp[i]=v;
                        }

                        mSeries1 = new LineGraphSeries<DataPoint>(dp);
                        // Each point is drawn as a dot of radius 10 on a line of thickness 5. The
                        // same styling is repeated for all four series.
                        mSeries1.setDrawDataPoints(true);
                        mSeries1.setDataPointsRadius(10);
                        mSeries1.setThickness(5);

                        // The reply cleared the graph above, so these series replace any earlier
                        // ones.
                        graph.addSeries(mSeries1);
                        // The Y range is manual with a maximum of 100 and no minimum set here. A
                        // month above 100 falls outside the first view, but vertical scrolling is
                        // enabled so it can still be reached.
                        graph.getViewport().setYAxisBoundsManual(true);
                        // X bounds are switched to manual, but this code sets no X minimum or
                        // maximum.
                        graph.getViewport().setXAxisBoundsManual(true);
                        graph.getViewport().setMaxY(100);
                        graph.getViewport().setScrollable(true);
                        graph.getViewport().setScrollableY(true);

                        // Twelve fixed labels are spread across the horizontal axis in place of
                        // numeric x values, so they only line up when each array has twelve
                        // entries.
                        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
                        staticLabelsFormatter.setHorizontalLabels(new String[] {"jan", "feb", "mar", "apr", "may","jun","jul","aug","sep","oct","nov","dec"});
                        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

                        // Green marks the "data" line. The other lines are blue for plusoners, red
                        // for resharers and black for replies.
                        mSeries1.setColor(Color.GREEN);

                        mSeries1.setOnDataPointTapListener(new OnDataPointTapListener() {
                            @Override
                            public void onTap(Series series, DataPointInterface dataPoint) {


                            }
                        });
/**********************Like update code**********************************************************/

                        DataPoint[] dp1 = new DataPoint[posts_like.length()];
                        for (int i=0;i<posts_like.length();i++){
                            double y = Double.parseDouble(posts_like.optJSONObject(i).optString("plusoners"));
                            DataPoint v = new DataPoint(i,y);
                            dp1[i]=v;
                        }

                        mSeries1 = new LineGraphSeries<DataPoint>(dp1);
                        mSeries1.setDrawDataPoints(true);
                        mSeries1.setDataPointsRadius(10);
                        mSeries1.setThickness(5);

                        graph.addSeries(mSeries1);
                        graph.getViewport().setYAxisBoundsManual(true);
                        graph.getViewport().setXAxisBoundsManual(true);
                        StaticLabelsFormatter staticLabelsFormatter1 = new StaticLabelsFormatter(graph);
                        staticLabelsFormatter1.setHorizontalLabels(new String[] {"jan", "feb", "mar", "apr", "may","jun","jul","aug","sep","oct","nov","dec"});
                        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter1);

                        mSeries1.setColor(Color.BLUE);
                        graph.getViewport().setMaxY(100);
                        graph.getViewport().setScrollable(true);
                        graph.getViewport().setScrollableY(true);

                        mSeries1.setOnDataPointTapListener(new OnDataPointTapListener() {
                            @Override
                            public void onTap(Series series, DataPointInterface dataPoint) {


                            }
                        });
/******************************COMMMENT UPDATE CODE*************************************/

                        DataPoint[] dp2 = new DataPoint[posts_cmt.length()];
                        for (int i=0;i<posts_cmt.length();i++){
                            double y = Double.parseDouble(posts_cmt.optJSONObject(i).optString("resharers"));
                            DataPoint v = new DataPoint(i,y);
                            dp2[i]=v;
                        }

                        mSeries1 = new LineGraphSeries<DataPoint>(dp2);
                        mSeries1.setDrawDataPoints(true);
                        mSeries1.setDataPointsRadius(10);
                        mSeries1.setThickness(5);

                        graph.addSeries(mSeries1);
                        graph.getViewport().setYAxisBoundsManual(true);
                        graph.getViewport().setXAxisBoundsManual(true);
                        StaticLabelsFormatter staticLabelsFormatter2 = new StaticLabelsFormatter(graph);
                        staticLabelsFormatter2.setHorizontalLabels(new String[] {"jan", "feb", "mar", "apr", "may","jun","jul","aug","sep","oct","nov","dec"});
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
/**************************REPLY UPADTE CODE ******************************************************/

                        DataPoint[] dp3 = new DataPoint[post_rly.length()];
                        for (int i=0;i<post_rly.length();i++){
                            double y = Double.parseDouble(post_rly.optJSONObject(i).optString("replies"));
                            DataPoint v = new DataPoint(i,y);
                            dp3[i]=v;
                        }

                        mSeries1 = new LineGraphSeries<DataPoint>(dp3);
                        mSeries1.setDrawDataPoints(true);
                        mSeries1.setDataPointsRadius(10);
                        mSeries1.setThickness(5);

                        graph.addSeries(mSeries1);
                        graph.getViewport().setYAxisBoundsManual(true);
                        graph.getViewport().setXAxisBoundsManual(true);
                        StaticLabelsFormatter staticLabelsFormatter3 = new StaticLabelsFormatter(graph);
                        staticLabelsFormatter3.setHorizontalLabels(new String[] {"jan", "feb", "mar", "apr", "may","jun","jul","aug","sep","oct","nov","dec"});
                        graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter3);
                        graph.getViewport().setMaxY(100);
                        graph.getViewport().setScrollable(true);
                        graph.getViewport().setScrollableY(true);
                        mSeries1.setColor(Color.BLACK);

                        mSeries1.setOnDataPointTapListener(new OnDataPointTapListener() {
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


                    Toast.makeText(getApplicationContext(),
                            error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("access_token", access_token);
                    params.put("gmail_id", GoogleActivity.google_id);
                    params.put("year", year);
                    return params;
                }
            };
            // Adding request to request queue
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(strReq);


        } catch (Exception e) {
            Log.i("MSG", e.getMessage().toString());
        }
    }

     /**
      * Makes the action bar's up arrow act exactly like the back button. Returning true marks the
      * event as handled.
      */
     @Override
     public boolean onSupportNavigateUp() {
     onBackPressed();
     return true;
     }
            /**
             * POSTs only user_id and access_token, and expects "message", "success" and "data"
             * keys in the reply. If any of them is missing, JSONException is thrown before
             * showYears, the spinner never gets an adapter, and the onCreate load stays the only
             * one shown. The "success" value is logged but not checked.
             */
            private void getSpinnerData() {
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://service.example/admin/Webservice/getYearList", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response",response);
                    try {
                        JSONObject jObj = new JSONObject(response);
                        String message = jObj.getString("message");
                        String status = jObj.getString("success");
                        Log.i("bookstatus", message);

                        Log.i("bookstatus", status);
                        // Read once as a string only for the log below, then read again as an
                        // array for showYears.
                        String data=jObj.getString("data");
                        Log.i("bookarray_name",data);
                        result = jObj.getJSONArray("data");
                        showYears(result);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    Toast.makeText(GooglePlusAnalyticActivity.this.getApplicationContext(),
                            error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            })  {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id",user_id);
                    params.put("access_token",access_token);
                    return params;
                }
            };
            // Adding request to request queue
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(GooglePlusAnalyticActivity.this);
            requestQueue.add(strReq);


        } catch (Exception e) {

        }
            }

    /**
     * Expects each entry to be an object with a "year" string. For example, three entries give a
     * three-item spinner whose first item is selected when the adapter is set.
     */
    private void showYears(JSONArray result) {
        Log.i("JSON",result.toString());
        for(int i = 0;i<result.length();i++){
            // Reset to null for each entry, so a failed read never reuses the previous entry's
            // object.
            JSONObject json = null;
            try {
                json = result.getJSONObject(i);
                // An entry without "year" is skipped here, which shifts all later spinner
                // positions, so onItemSelected takes the year from the spinner item.
                years.add(json.getString("year"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // years is only appended to, never cleared. This holds because getSpinnerData runs once
        // per activity instance.
        spinner.setAdapter(new ArrayAdapter<String>(GooglePlusAnalyticActivity.this,R.layout.spinner_dropdown_item,R.id.txt_level,years));
    }

    /**
     * Runs for that first automatic selection and for each later user choice. If the first listed
     * year differs from the current one, year changes before the onCreate reply arrives, and that
     * reply is dropped by the year check.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Takes the year text from the adapter item rather than indexing the years list or the
        // JSON result, which keeps it correct when showYears has skipped entries.
        String item = parent.getItemAtPosition(position).toString();

        try
        {
            // Updating the static field before the request is what makes any reply for the
            // previous year be discarded when it arrives.
            year=item;

          // The spinner item is never null, so this check always passes.
          if(year!=null){
            // Old series are removed while the chosen year reloads.
            graph.removeAllSeries();
            getData(year);
          }
        }
        catch (Exception e)
        {

        }



    }
    /**
     * Does nothing, so the last selected year and its graph stay as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
