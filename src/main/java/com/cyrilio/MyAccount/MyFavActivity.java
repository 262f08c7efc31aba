/*
 * Fetches the signed-in user's favourite businesses and shows them in a one-column RecyclerView.
 * onCreate reads the user id and access token from shared preferences, wires the views and calls
 * getdata. getdata posts both values to the server, turns each entry of the reply's data array
 * into a FavList_list_item, and hands the list to a new FavList_list_adaptor. The spinner is a
 * static field so the adaptor can show it while it works. onRestart runs getdata again, so the
 * list is refetched each time the user comes back to this screen.
 */
package com.cyrilio.MyAccount;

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
import com.cyrilio.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrilio.customFont.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's favourite businesses from userFavoriteList, reloaded whenever the screen returns.
 */
public class MyFavActivity extends AppCompatActivity {
    /** Toggled by FavList_list_adaptor around its remove call. */
    public static ProgressBar progress;
    /**
     * Both default to the text "Not Available" when the preference is missing, and that text is
     * then posted to the server as-is.
     */
    String user_id, access_token;
    RecyclerView recyclerView;
    /**
     * Shown in place of the list when a reply yields no items.
     */
    LinearLayout card_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fav);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("My Favourites");
        s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        SharedPreferences pref = getSharedPreferences(Config.SHARED_PREF_NAME, MODE_PRIVATE);
        user_id = pref.getString(Config.KEY_UID, "Not Available");
        access_token = pref.getString(Config.KEY_ACCESS_TOKEN_VIA, "Not Available");

        progress = (ProgressBar) findViewById(R.id.progress);
        // MULTIPLY blends the given colour into the indeterminate drawable, which tints the
        // spinner.
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);
        card_empty = (LinearLayout) findViewById(R.id.card_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A span count of 1 lays the grid out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        getdata();
    }

    private void getdata() {
        // Made visible here and hidden in both callbacks, so it shows until a reply or an error
        // arrives.
        progress.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, Config.userFavoriteList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.setVisibility(View.GONE);
                Log.e("Response", response);
                List<FavList_list_item> feedsList = new ArrayList<>();
                try {
                    // If the body isn't a JSON object or has no "data" array, the exception is
                    // thrown before any item is added. The catch then leaves feedsList empty, so
                    // the empty card is shown.
                    JSONArray posts = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.optJSONObject(i);
                        FavList_list_item item = new FavList_list_item();
                        // optString returns an empty string for a missing key instead of throwing,
                        // so an entry with absent fields still becomes an item.
                        item.setBus_usr_id(post.optString("bus_usr_id"));
                        item.setBus_name(post.optString("bus_name"));
                        item.setBus_logo(post.optString("bus_logo"));
                        item.setBus_address(post.optString("bus_address"));
                        item.setBus_lat(post.optString("bus_lat"));
                        item.setBus_long(post.optString("bus_long"));
                        item.setBus_email(post.optString("bus_email"));
                        item.setBus_website(post.optString("bus_website"));
                        item.setBus_desc(post.optString("bus_desc"));
                        item.setBus_contact_no(post.optString("bus_contact_no"));
                        item.setBus_sub_cate(post.optString("bus_sub_cate"));
                        item.setSub_list(post.optString("sub_list"));
                        item.setUser_id(post.optString("user_id"));
                        item.setCate_name(post.optString("cate_name"));
                        item.setCate_id(post.optString("cate_id"));
                        item.setFav_status(post.optString("fav_status"));
                        item.setCreated_date(post.optString("created_date"));
                        feedsList.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Visibility and the adapter are reset on every reply, so a reload after onRestart
                // replaces the old list entirely rather than appending to it.
                card_empty.setVisibility(feedsList.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(feedsList.isEmpty() ? View.GONE : View.VISIBLE);
                recyclerView.setAdapter(new FavList_list_adaptor(MyFavActivity.this, feedsList));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // getParams runs when Volley builds the POST body. It sends the two values read in
                // onCreate as form fields.
                params.put("user_id", user_id);
                params.put("access_token", access_token);
                return params;
            }
        };
        // Each call creates a new RequestQueue for this single request.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity returns after being stopped, not on first launch,
        // so this reload never repeats the fetch made in onCreate.
        getdata();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back and finishes this screen; returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }
}
