/*
 * Shows business lists in one RecyclerView in two modes: a nearby list loaded by getdata and a
 * search result loaded by search. searchAdapter is the switch. When it is null (nearby mode),
 * getdata replies are displayed. When it is set (search mode), a TextWatcher narrows searchList
 * locally by name and getdata replies are dropped. Clearing the search text sets it back to null
 * and reloads the nearby list. Both requests POST the user_id and access_token read in onCreate,
 * and onRestart reloads whichever mode is current. The options menu opens other sections as
 * activities on top of this one.
 */
package com.cyrilio.Dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilio.AnaliticActivity;
import com.cyrilio.Config;
import com.cyrilio.MessageSection.MessageActivity;
import com.cyrilio.MyAccount.MyAccountActivity;
import com.cyrilio.R;
import com.cyrilio.SocialMediaPost.FacebookAnalyticActivity;
import com.cyrilio.SocialMediaPost.GoogleActivity;
import com.cyrilio.SocialMediaPost.InstagramActivity;
import com.cyrilio.SocialMediaPost.PinterestAnalyticsActivity;
import com.cyrilio.SocialMediaPost.TwitterAnalyticsActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrilio.customFont.CustomTypefaceSpan;
import com.cyrilio.customFont.MyEditTextLight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the nearby businesses from nearByBusinessList, a search through searchByBusinessList whose
 * result is narrowed while typing, and the options menu leading to the other sections.
 */
public class HomeActivity extends AppCompatActivity {
    /** Toggled by BusinessList_list_adaptor around its favourite calls. */
    public static ProgressBar progress;
    /**
     * Read once in onCreate from the Config preference keys; the getParams overrides of both
     * requests use them.
     */
    String user_id, access_token;
    RecyclerView recyclerView;
    LinearLayout card_empty;
    MyEditTextLight edt_search;
    ImageView img_search;
    /**
     * The full, unfiltered result of the last search. The watcher always filters from this list,
     * so deleting typed characters widens the shown result again.
     */
    private List<BusinessListSerach_list_item> searchList;
    /** Non-null while a search result is shown. */
    private BusinessListSerach_list_adaptor searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("Home");
        s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        SharedPreferences pref = getSharedPreferences(Config.SHARED_PREF_NAME, MODE_PRIVATE);
        user_id = pref.getString(Config.KEY_UID, "Not Available");
        access_token = pref.getString(Config.KEY_ACCESS_TOKEN_VIA, "Not Available");

        // Static, so each onCreate repoints it at the newest screen's bar. Code reaching it
        // through the class sees whichever bar was assigned last.
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);
        card_empty = (LinearLayout) findViewById(R.id.card_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A grid with span count 1 lays items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        edt_search = (MyEditTextLight) findViewById(R.id.edt_search);
        img_search = (ImageView) findViewById(R.id.img_search);
        // Tapping the icon and the keyboard's search action both run the same server search.
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions leaves
                // their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In nearby mode typing does nothing locally; the nearby list is never filtered,
                // and only the icon or the search action queries the server.
                if (searchAdapter == null) {
                    return;
                }
                // Lower-casing both sides makes the match case-insensitive. For example, typing
                // "Caf" becomes "caf" and keeps an item named "Blue Cafe".
                String text = s.toString().trim().toLowerCase();
                if (text.isEmpty()) {
                    // Cleared before getdata so that its reply passes the searchAdapter == null
                    // check and replaces the search result on screen.
                    searchAdapter = null;
                    getdata();
                    return;
                }
                List<BusinessListSerach_list_item> filtered = new ArrayList<>();
                // A substring match on the business name only; no other field of the item is
                // compared.
                for (BusinessListSerach_list_item item : searchList) {
                    if (item.getBus_name().toLowerCase().contains(text)) {
                        filtered.add(item);
                    }
                }
                // Only the adapter's view changes while searchList stays whole. showCount then
                // shows the empty card when no name matches.
                searchAdapter.setFilter(filtered);
                showCount(filtered.size());
            }
        });

        getdata();
    }

    /**
     * Exactly one of the empty card and the list is visible. A count of 0 shows card_empty and
     * hides the RecyclerView; any other count does the reverse.
     */
    private void showCount(int count) {
        card_empty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    /** Loads the nearby list; it is put on screen unless a search result is showing. */
    private void getdata() {
        progress.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, Config.nearByBusinessList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.setVisibility(View.GONE);
                Log.e("Response", response);
                // Filled from the reply. If parsing fails it stays empty, so the empty card is
                // shown.
                List<BusinessList_list_item> feedsList = new ArrayList<>();
                try {
                    // getJSONArray throws when data is missing or not an array, and the catch only
                    // logs. For example, {"data":[]} and {"error":1} both end with card_empty
                    // visible.
                    JSONArray posts = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.optJSONObject(i);
                        BusinessList_list_item item = new BusinessList_list_item();
                        // optString yields an empty string for an absent key, so a missing field
                        // becomes "" rather than an error.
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
                // Dropped in search mode, so a nearby reply that arrives after a search result was
                // shown cannot overwrite it. The progress bar is still hidden above.
                if (searchAdapter == null) {
                    // A new adapter is built for every load, replacing whichever adapter was set
                    // before.
                    recyclerView.setAdapter(new BusinessList_list_adaptor(HomeActivity.this, feedsList));
                    showCount(feedsList.size());
                }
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
                params.put("user_id", user_id);
                params.put("access_token", access_token);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    /** Posts the typed text to searchByBusinessList and shows the result list. */
    private void search() {
        // Captured when the search starts, and getParams reads this copy, so typing during the
        // request does not change what is sent. An empty keyword is sent as is.
        final String keyword = edt_search.getText().toString().trim();
        progress.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, Config.searchByBusinessList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.setVisibility(View.GONE);
                Log.e("Response", response);
                // Replaced rather than cleared, so the watcher filters the new result from here
                // on. If parsing fails it stays empty, and search mode still starts, showing the
                // empty card.
                searchList = new ArrayList<>();
                try {
                    JSONArray posts = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.optJSONObject(i);
                        BusinessListSerach_list_item item = new BusinessListSerach_list_item();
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
                        searchList.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Setting searchAdapter switches to search mode: the watcher starts filtering, and
                // getdata replies are ignored until the text is cleared.
                searchAdapter = new BusinessListSerach_list_adaptor(HomeActivity.this, searchList);
                recyclerView.setAdapter(searchAdapter);
                showCount(searchList.size());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure searchAdapter is left as it was, so the screen stays in its current
                // mode.
                progress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("access_token", access_token);
                params.put("keyword", keyword);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    /** Reloads the shown list on return (the search, if one is shown), so favourite changes made elsewhere show. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // search reads the field's current text, not the last keyword sent. For example, after
        // searching "pi" and typing on to "pizza" (filtered locally), returning here queries
        // "pizza".
        if (searchAdapter != null) {
            search();
        } else {
            getdata();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated home_menu visible.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known menu id maps to a screen, and unknown ids fall through to super. The new
        // screen starts on top of this one, so returning here after this screen was stopped runs
        // onRestart and reloads the list.
        Class<?> screen;
        switch (item.getItemId()) {
            case R.id.menu_message: screen = MessageActivity.class; break;
            case R.id.menu_account: screen = MyAccountActivity.class; break;
            case R.id.menu_facebook: screen = FacebookAnalyticActivity.class; break;
            case R.id.menu_google: screen = GoogleActivity.class; break;
            case R.id.menu_twitter: screen = TwitterAnalyticsActivity.class; break;
            case R.id.menu_pinterest: screen = PinterestAnalyticsActivity.class; break;
            case R.id.menu_instagram: screen = InstagramActivity.class; break;
            case R.id.menu_analytics: screen = AnaliticActivity.class; break;
            default: return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }
}
