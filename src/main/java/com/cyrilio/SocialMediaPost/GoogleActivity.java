/*
 * Shows the public Google+ activities of the Google account last signed in on this device.
 * onCreate stops with a toast if no account is found. Otherwise it stores the account id in the
 * static google_id, wires the spinner, list and analytics button, and calls getPosts. getPosts
 * sends a GET with no headers or body to the people activities endpoint for that id, and turns
 * each entry of the reply's items array into a Gpost_items for a new Gpost_Adaptor.
 */
package com.cyrilio.SocialMediaPost;

import android.content.Intent;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrilio.R;
import com.cyrilio.customFont.CustomTypefaceSpan;
import com.cyrilio.customFont.MyButtonLight;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the public Google+ posts of the signed-in Google account. The account id is kept in the
 * static google_id, which GooglePlusAnalyticActivity sends as gmail_id.
 */
public class GoogleActivity extends AppCompatActivity {
    /**
     * Static so another screen can read it after this one sets it. A later onCreate that finds no
     * account leaves any value from an earlier run in place.
     */
    public static String google_id;
    ProgressBar progress;
    RecyclerView recyclerView;
    MyButtonLight myButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("Google");
        s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        // getLastSignedInAccount returns null when no Google sign-in is cached. The early return
        // then leaves the layout on screen with no views wired and no fetch started.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account == null) {
            Toast.makeText(getApplicationContext(), "Please sign in with Google", Toast.LENGTH_LONG).show();
            return;
        }
        google_id = account.getId();

        progress = findViewById(R.id.progress);
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        myButton = findViewById(R.id.myButton);
        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics screen reads google_id, which is already set by the time this
                // button can be pressed.
                startActivity(new Intent(GoogleActivity.this, GooglePlusAnalyticActivity.class));
            }
        });

        getPosts();
    }

    private void getPosts() {
        progress.setVisibility(View.VISIBLE);
        // The id goes straight into the URL path; no API key or token is added to the request.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://www.googleapis.com/plus/v1/people/" + google_id + "/activities/public",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.setVisibility(View.GONE);
                        Log.i("Response", response);
                        List<Gpost_items> feedsList = new ArrayList<>();
                        try {
                            // A reply without an "items" array throws here, and the catch leaves
                            // the list empty. This screen has no empty-state view, so the list
                            // simply shows nothing.
                            JSONArray items = new JSONObject(response).getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject post = items.getJSONObject(i);
                                Gpost_items item = new Gpost_items();
                                // getString throws on a missing key, so one incomplete post ends
                                // the loop and only the posts before it are shown.
                                item.setId(post.getString("id"));
                                item.setTitle(post.getString("title"));
                                item.setUrl(post.getString("url"));
                                // actor and object are JSON objects; getString stores their JSON
                                // text, which the adaptor parses later.
                                item.setActor(post.getString("actor"));
                                item.setContent(post.getString("object"));
                                feedsList.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        recyclerView.setAdapter(new Gpost_Adaptor(GoogleActivity.this, feedsList));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress.setVisibility(View.GONE);
                // Hides the spinner and shows Volley's message; the list is left unchanged.
                Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back; returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}
