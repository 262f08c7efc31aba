/*
 * Fetches the user's Instagram posts from the app server and shows them in a one-column list.
 * onCreate reads the user id and access token into static fields and calls getPosts. getPosts
 * posts them to the server, builds an Insta_Items from each element of the reply's data array, and
 * installs a new Insta_Adapter. Nested values such as images and likes are stored as their JSON
 * text for the adapter to parse.
 */
package com.cyrilio.SocialMediaPost;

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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrilio.Config;
import com.cyrilio.R;
import com.cyrilio.customFont.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's Instagram posts as returned by instaPostAnalytics.
 */
public class InstagramActivity extends AppCompatActivity {
    ProgressBar progress;
    RecyclerView recyclerView;
    /**
     * Static, so the last values read stay readable by other classes after this screen closes.
     * Each onCreate overwrites them.
     */
    public static String user_id, access_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("Instagram");
        s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        // Reads a preferences file named "myloginapp" using literal keys rather than the Config
        // constants. When a key is missing, the text "Not Available" is posted instead.
        SharedPreferences pref = getSharedPreferences("myloginapp", MODE_PRIVATE);
        user_id = pref.getString("user_id", "Not Available");
        access_token = pref.getString("access_token", "Not Available");

        progress = findViewById(R.id.progress);
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        getPosts();
    }

    private void getPosts() {
        // Stays visible until a reply or an error hides it.
        progress.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.instaPostAnalytics,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.setVisibility(View.GONE);
                        Log.i("Response", response);
                        List<Insta_Items> feedsList = new ArrayList<>();
                        try {
                            // A reply without a "data" array throws here and leaves the list
                            // empty. No empty-state view is shown on this screen.
                            JSONArray posts = new JSONObject(response).getJSONArray("data");
                            for (int i = 0; i < posts.length(); i++) {
                                JSONObject post = posts.getJSONObject(i);
                                Insta_Items item = new Insta_Items();
                                // getString throws on a missing key, so a post lacking any of the
                                // six required fields stops the loop and only earlier posts are
                                // kept.
                                item.setCreated_time(post.getString("created_time"));
                                item.setUser(post.getString("user"));
                                item.setImages(post.getString("images"));
                                item.setLikes(post.getString("likes"));
                                item.setComments(post.getString("comments"));
                                item.setCaption(post.getString("caption"));
                                // isNull is true for both an absent key and a JSON null, so a post
                                // without a place stores null instead of throwing. Consumers of
                                // getLocation therefore see null for such posts.
                                item.setLocation(post.isNull("location") ? null : post.getString("location"));
                                feedsList.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Each reply installs a fresh adapter over the newly built list.
                        recyclerView.setAdapter(new Insta_Adapter(InstagramActivity.this, feedsList));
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
                Map<String, String> params = new HashMap<>();
                // These read the static fields when Volley builds the POST body.
                params.put("user_id", user_id);
                params.put("access_token", access_token);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
