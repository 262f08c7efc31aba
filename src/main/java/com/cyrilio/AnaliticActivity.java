/*
 * Shows three bar charts built from one server response: per-index "month" values from the "data"
 * array, "like" values from "like_data" and "cmnt" values from "cmnt_data". onCreate reads the
 * app's user id and access token from shared preferences, binds the three GraphViews, and calls
 * getData only when the Facebook SDK holds both a current profile and a current access token.
 * getData posts those credentials through Volley. The response listener runs later, after onCreate
 * has returned, and fills and styles each graph in turn. The static fields written in onCreate are
 * read back by the request's getParams, so they must be set before getData runs.
 */
package com.cyrilio;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.ValueDependentColor;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrilio.customFont.CustomTypefaceSpan;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnaliticActivity extends AppCompatActivity
{


    /**
     * Arrays from the most recent response; each listener call overwrites them, and they are only
     * read inside that same call.
     */
    JSONArray posts,posts_like,posts_cmt;
    /**
     * One series per chart: mSeries1 goes on graph, mSeries2 on graph1 and mSeries3 on graph2. A
     * new one is built on every successful response.
     */
    private BarGraphSeries<DataPoint> mSeries1;
    private BarGraphSeries<DataPoint> mSeries2;
    private BarGraphSeries<DataPoint> mSeries3;

   private double graph2LastXValue = 5d;
    /**
     * Static, so the values outlive this activity instance; onCreate assigns them and getParams
     * reads them when the request body is built.
     */
    public static String user_id ;
    public static String access_token;
    public static String fb_id,fb_token;
    GraphView graph,graph1,graph2;
    /**
     * Captured once in onCreate; getParams calls getToken() on it, which is why getData is only
     * reached when it is non-null.
     */
    AccessToken token;




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analitic);

        //enable back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //fetch userid and access token
        SharedPreferences sharedPreferences = this.getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // The "Not Available" fallback is what reaches the server if no user was stored in
        // preferences; nothing here checks for it before sending.
        user_id = sharedPreferences.getString("user_id", "Not Available");
        access_token = sharedPreferences.getString("access_token", "Not Available");

        //change font of action bar title
        Typeface font = Typeface.createFromAsset(getAssets(),  "fonts/OpenSans-Regular_1.ttf" );
        // The span covers index 0 to the full length, so the asset font applies to every character
        // of the title.
        SpannableString s = new SpannableString("Facebook Analytics");
        s.setSpan(new CustomTypefaceSpan("" , font), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        graph = (GraphView) findViewById(R.id.graph);
        graph1 = (GraphView) findViewById(R.id.graph1);
        graph2 = (GraphView) findViewById(R.id.graph2);

        // getCurrentProfile returns null until the SDK has a profile loaded, so fb_id is null then
        // and no request is made.
        Profile profile = Profile.getCurrentProfile();
        fb_id= profile != null ? profile.getId() : null;
        token = AccessToken.getCurrentAccessToken();
        // Both checks protect getParams, which puts fb_id and calls token.getToken(); when either
        // is missing the graphs are left empty.
        if(token!=null && fb_id!=null)
        {
            Log.i("fb_Id",fb_id);
            getData();
        }




    }



    private void getData()
    {
        try {
            // POST whose form fields come from getParams below; the body of the reply is parsed as
            // one JSON object holding the three arrays.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.fbPostAnalytics,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.e("Response", s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // optJSONArray returns null when the key is missing or is not an
                                // array; the loops below read each array's length directly.
                                posts = jsonObject.optJSONArray("data");
                                posts_like = jsonObject.optJSONArray("like_data");
                                posts_cmt = jsonObject.optJSONArray("cmnt_data");


                                // Each point's x is the element's position in the array and its y
                                // is the "month" string parsed as a double. For example,
                                // {"month":"4"} at index 2 becomes point (2, 4.0).
                                DataPoint[] dp1 = new DataPoint[posts.length()];
                                for (int i = 0; i < posts.length(); i++)
                                {
                                    JSONObject json_data = posts.optJSONObject(i);
                                    double mValue = Double.parseDouble(json_data.optString("month"));
                                    DataPoint v = new DataPoint(i,mValue);
                                    dp1[i] = v;
                                }
                                mSeries1 = new BarGraphSeries<>(dp1);
                                graph.addSeries(mSeries1);
                                // set manual bounds
                                graph.getViewport().setYAxisBoundsManual(true);
                                graph.getViewport().setXAxisBoundsManual(true);


                                // use static labels for the horizontal axis
                                StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
                                // These twelve labels are fixed, not read from the response. They
                                // line up with the bars only when index i stands for month i+1.
                                staticLabelsFormatter.setHorizontalLabels(new String[] { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" });

                                graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
                                	// styling
                                mSeries1.setColor(Color.GREEN);

                                mSeries1.setDrawValuesOnTop(true);
                                mSeries1.setValuesOnTopColor(Color.RED);

                                // Tapping a bar shows a short toast with the tapped point
                                // converted to text after the "Post Count: " prefix.
                                mSeries1.setOnDataPointTapListener(new OnDataPointTapListener() {

                                    @Override
                                    public void onTap(Series series, DataPointInterface dataPoint) {
                                        Toast.makeText(getApplicationContext(), "Post Count: " + dataPoint, Toast.LENGTH_SHORT).show();
                                    }
                                });



                                mSeries1.setValueDependentColor(new ValueDependentColor<DataPoint>() {
                                    @Override
                                    public int get(DataPoint data) {
                                        // The cast binds to getX() alone, so red is integer math
                                        // on the index; green is |y*255/6| truncated. For example,
                                        // x=2, y=3 gives rgb(127,127,100). Both are capped at 255,
                                        // so bars past x=4 or values above 6 stay within 0–255.
                                        return Color.rgb(Math.min((int) data.getX()*255/4, 255), Math.min((int) Math.abs(data.getY()*255/6), 255), 100);
                                    }
                                });


                                // Same build as the first chart, but from like_data's "like"
                                // values. Its length does not depend on the posts array.
                                DataPoint[] dp2 = new DataPoint[posts_like.length()];
                                for (int i = 0; i < posts_like.length(); i++)
                                {
                                    JSONObject json_data = posts_like.optJSONObject(i);
                                    double mValue = Double.parseDouble(json_data.optString("like"));
                                    DataPoint v = new DataPoint(i,mValue);
                                    dp2[i] = v;
                                }
                                mSeries2 = new BarGraphSeries<>(dp2);
                                graph1.addSeries(mSeries2);
                                // set manual bounds
                                graph1.getViewport().setYAxisBoundsManual(true);
                                graph1.getViewport().setXAxisBoundsManual(true);


                                // use static labels for the horizontal axis
                                StaticLabelsFormatter staticLabelsFormatter1 = new StaticLabelsFormatter(graph1);
                                staticLabelsFormatter1.setHorizontalLabels(new String[] { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" });

                                graph1.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter1);
                                // styling
                                mSeries2.setColor(Color.GREEN);

                                mSeries2.setDrawValuesOnTop(true);
                                mSeries2.setValuesOnTopColor(Color.RED);

                                // The like chart's toast uses its own "Post Likes: " prefix;
                                // otherwise it behaves like the first tap listener.
                                mSeries2.setOnDataPointTapListener(new OnDataPointTapListener() {

                                    @Override
                                    public void onTap(Series series, DataPointInterface dataPoint) {
                                        Toast.makeText(getApplicationContext(), "Post Likes: " + dataPoint, Toast.LENGTH_SHORT).show();
                                    }
                                });



                                // Same color rule as the first series, so a like bar's tint
                                // depends only on its index and value.
                                mSeries2.setValueDependentColor(new ValueDependentColor<DataPoint>() {
                                    @Override
                                    public int get(DataPoint data) {
                                        return Color.rgb(Math.min((int) data.getX()*255/4, 255), Math.min((int) Math.abs(data.getY()*255/6), 255), 100);
                                    }
                                });


                                // The comment chart repeats the pattern, reading cmnt_data's
                                // "cmnt" field into graph2.
                                DataPoint[] dp3 = new DataPoint[posts_cmt.length()];
                                for (int i = 0; i < posts_cmt.length(); i++)
                                {
                                    JSONObject json_data = posts_cmt.optJSONObject(i);
                                    double mValue = Double.parseDouble(json_data.optString("cmnt"));
                                    DataPoint v = new DataPoint(i,mValue);
                                    dp3[i] = v;
                                }
                                mSeries3 = new BarGraphSeries<>(dp3);
                                graph2.addSeries(mSeries3);
                                // set manual bounds
                                graph2.getViewport().setYAxisBoundsManual(true);
                                graph2.getViewport().setXAxisBoundsManual(true);


                                // use static labels for the horizontal axis
                                StaticLabelsFormatter staticLabelsFormatter2 = new StaticLabelsFormatter(graph2);
                                staticLabelsFormatter2.setHorizontalLabels(new String[] { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" });

                                graph2.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter2);
                                // styling
                                mSeries3.setColor(Color.GREEN);

                                mSeries3.setDrawValuesOnTop(true);
                                mSeries3.setValuesOnTopColor(Color.RED);

                                mSeries3.setOnDataPointTapListener(new OnDataPointTapListener() {

                                    @Override
                                    public void onTap(Series series, DataPointInterface dataPoint) {
                                        Toast.makeText(getApplicationContext(), "Post Count: " + dataPoint, Toast.LENGTH_SHORT).show();
                                    }
                                });



                                mSeries3.setValueDependentColor(new ValueDependentColor<DataPoint>() {
                                    @Override
                                    public int get(DataPoint data) {
                                        return Color.rgb(Math.min((int) data.getX()*255/4, 255), Math.min((int) Math.abs(data.getY()*255/6), 255), 100);
                                    }
                                });


                            } catch (Exception e) {
                            }

                        }
                    },
                    new Response.ErrorListener() {


                        @Override
                        public void onErrorResponse(VolleyError volleyError) {


                            // Request failures show only a long toast with Volley's message; the
                            // graphs keep whatever they held before.
                            Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("access_token",access_token);
                    params.put("fb_id",fb_id);
                    params.put("fb_access_token",token.getToken());
                    // The year parameter is a constant string, so every request asks for the same
                    // period.
                    params.put("year","2018");
                    return params;
                }


            };
            // A new request queue is created on each call. The request runs off the main thread,
            // and its listeners are invoked afterwards.
            Volley.newRequestQueue(this).add(stringRequest);
        }
        catch (Exception e)

        {
            Log.i("MSG",e.getMessage().toString());
        }




    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
