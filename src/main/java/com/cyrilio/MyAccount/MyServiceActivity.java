/*
 * Fetches the services belonging to the signed-in user and lists them in one column, using the
 * Dashboard service adaptor and item type. onCreate reads the user id and access token from shared
 * preferences, wires the views and the add button, then calls getdata. getdata posts those two
 * values, builds a Detail_service_list_item for each entry of the reply's data array, and installs
 * a new adaptor. The list is fetched once per creation of this activity, and the add button only
 * starts AddServiceActivity.
 */
package com.cyrilio.MyAccount;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyrilio.Config;
import com.cyrilio.Dashboard.Detail_service_list_adaptor;
import com.cyrilio.Dashboard.Detail_service_list_item;
import com.cyrilio.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrilio.customFont.CustomTypefaceSpan;
import com.cyrilio.customFont.MyButtonLight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in owner's services from serviceListByUser, shown with the business-detail service
 * rows, and a button to add one.
 */
public class MyServiceActivity extends AppCompatActivity {
    ProgressBar progress;
    /**
     * Both default to "Not Available" when the preference is absent; getParams posts whatever is
     * held here.
     */
    String user_id, access_token;
    RecyclerView recyclerView;
    LinearLayout card_empty;
    MyButtonLight myButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("My Services");
        s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        SharedPreferences pref = getSharedPreferences(Config.SHARED_PREF_NAME, MODE_PRIVATE);
        user_id = pref.getString(Config.KEY_UID, "Not Available");
        access_token = pref.getString(Config.KEY_ACCESS_TOKEN_VIA, "Not Available");

        progress = (ProgressBar) findViewById(R.id.progress);
        // MULTIPLY tints the indeterminate spinner with the given colour.
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);
        card_empty = (LinearLayout) findViewById(R.id.card_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        myButton = (MyButtonLight) findViewById(R.id.myButton);
        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain startActivity leaves this screen underneath. When AddServiceActivity
                // closes, this screen resumes with the list it already had, because getdata is
                // called only from onCreate.
                startActivity(new Intent(MyServiceActivity.this, AddServiceActivity.class));
            }
        });
        getdata();
    }

    private void getdata() {
        // Stays visible until one of the two callbacks hides it.
        progress.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, Config.serviceListByUser, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.setVisibility(View.GONE);
                Log.e("Response", response);
                List<Detail_service_list_item> feedsList = new ArrayList<>();
                try {
                    // A reply that isn't an object with a "data" array throws here before any item
                    // is added. The catch leaves feedsList empty, so the empty card shows.
                    JSONArray posts = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.optJSONObject(i);
                        Detail_service_list_item item = new Detail_service_list_item();
                        // optString gives an empty string for any missing key, so all twelve
                        // fields are set even on sparse entries.
                        item.setService_id(post.optString("service_id"));
                        item.setFk_user_id(post.optString("fk_user_id"));
                        item.setFk_bus_id(post.optString("fk_bus_id"));
                        item.setFk_sub_cate_id(post.optString("fk_sub_cate_id"));
                        item.setService_name(post.optString("service_name"));
                        item.setService_desc(post.optString("service_desc"));
                        // The price is kept as the server's text; nothing here parses or formats
                        // it.
                        item.setService_price(post.optString("service_price"));
                        item.setService_img1(post.optString("service_img1"));
                        item.setService_img2(post.optString("service_img2"));
                        item.setService_img3(post.optString("service_img3"));
                        item.setService_img4(post.optString("service_img4"));
                        item.setService_img5(post.optString("service_img5"));
                        feedsList.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After each reply, exactly one of the empty card and the list is visible.
                card_empty.setVisibility(feedsList.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(feedsList.isEmpty() ? View.GONE : View.VISIBLE);
                recyclerView.setAdapter(new Detail_service_list_adaptor(MyServiceActivity.this, feedsList));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress.setVisibility(View.GONE);
                // On a network or HTTP failure the spinner is cleared and Volley's message is
                // shown. The list and the empty card are left as they were.
                Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Read when Volley builds the POST body, not when the request is created.
                params.put("user_id", user_id);
                params.put("access_token", access_token);
                return params;
            }
        };
        // A new RequestQueue is created for this one request.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back; returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}
