/*
 * Lets the signed-in user choose business subcategories. It loads every subcategory with its
 * status for this user, shows them as checkboxes, and on the save button posts the ids of the
 * checked ones back. onCreate reads user_id and access_token from the "myloginapp" preferences and
 * starts the load. The load reply builds the BusSub_category_adaptor, and the save handler later
 * reads that adapter's shared list. A successful save restarts this screen so the list is fetched
 * again, and both requests show the progress bar until their reply or error arrives.
 */
package com.cyrilio.BusinessDetailsUpdate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyrilio.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class PageFourUpdateActivity extends AppCompatActivity {
    ProgressBar progress;
    private BusSub_category_adaptor adapter;
    private List<BusSub_list_item> feedsList;
    private RequestQueue requestQueue;
    RecyclerView recyclerView;
    /**
     * Holds the data array from the last load reply and is read only while that reply is parsed.
     */
    JSONArray posts;
    /**
     * The save button writes this and updateData's getParams reads it, so it must be set before
     * updateData is called.
     */
    public static String subCat;
    /**
     * These are static and read by both requests' getParams. "Not Available" is sent when either
     * key is missing from preferences.
     */
    public static String user_id,access_token;
    MyButtonLight myButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_four_update);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("Business Sub Categories");
        s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        SharedPreferences pref = this.getSharedPreferences("myloginapp", MODE_PRIVATE);
        user_id = pref.getString("user_id", "Not Available");
        access_token = pref.getString("access_token", "Not Available");

        progress=(ProgressBar)findViewById(R.id.progress);
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"),PorterDuff.Mode.MULTIPLY );

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // With one span the grid lays out as a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(mLayoutManager);
        // With spanCount 1 and 0 dp spacing every offset computes to 0, so the decoration adds no
        // space unless either argument changes.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The queue is created before getAllData, which adds its request to it straight away.
        requestQueue = Volley.newRequestQueue(this);
        getAllData();

        // The list is declared outside the listener so the click handler reuses one list. It holds
        // the sub_id strings of the checked rows.
        final ArrayList sub_ids=new ArrayList();
         myButton=(MyButtonLight) findViewById(R.id.myButton);
        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collect only the current selection
                sub_ids.clear();
                // Reads the adapter's static list, which getAllData's reply filled. Checked flags
                // come from status at load time and from taps afterwards.
                for (int i = 0; i < adapter.feedItemList.size(); i++) {
                    if (adapter.feedItemList.get(i).getChecked()) {
                        sub_ids.add(adapter.feedItemList.get(i).getSub_id());
                    }
                }

                Log.i("LDATA", String.valueOf(sub_ids));

                // Turns the ids into JSON array text. Checked rows with sub_id "3" and "7" give
                // ["3","7"]. With nothing checked the text is "[]", and it is still sent.
                subCat =  new JSONArray(sub_ids).toString();
                Log.i("DADADA",subCat);

                // subCat is assigned first because updateData's getParams reads it.
                updateData();
            }});


    }
    private void getAllData() {
        try {
            //Showing the progress dialog
            progress.setVisibility(View.VISIBLE);
            // Posts user_id and access_token. The reply is parsed as a JSON object whose data
            // array holds objects with sub_id, sub_name and status.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://backend.example/admin_panel/Webservice/busSubcategoryUserId",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Disimissing the progress dialog
                            progress.setVisibility(View.GONE);
                            Log.e("Response", response);

                            try {
                                // The list is replaced before parsing. A reply that fails to parse
                                // still yields a list and the adapter below is built either way,
                                // and entries parsed before a failure are kept.
                                feedsList = new ArrayList<>();
                                JSONObject jsonObject = new JSONObject(response);
                                // getJSONArray throws when the reply has no "data" array (an error
                                // reply), and the catch below then leaves the list empty.
                                posts = jsonObject.getJSONArray("data");
                                Log.i("sabc", String.valueOf(posts.length()));

                                for (int i = 0; i < posts.length(); i++) {
                                    JSONObject post = posts.optJSONObject(i);

                                    BusSub_list_item item = new BusSub_list_item();
                                    // optString returns "" for a missing key. A missing "status"
                                    // therefore ends up as an unchecked row. checked follows status
                                    // also for rows that are never bound before the user saves.
                                    item.setSub_id(post.optString("sub_id"));
                                    item.setSub_name(post.optString("sub_name"));
                                    item.setStatus(post.optString("status"));
                                    item.setChecked(item.getStatus().equals("1"));
                                    feedsList.add(item);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Each load reply creates a new adapter, which also replaces the
                            // static list that the save button reads.
                            adapter = new BusSub_category_adaptor(PageFourUpdateActivity.this, feedsList);
                            recyclerView.setAdapter(adapter);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            //Dismissing the progress dialog
                            progress.setVisibility(View.GONE);
                            //Showing toast
                            Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    //Adding parameters
                    params.put("user_id", user_id);
                    params.put("access_token", access_token);
                    //returning parameters
                    return params;
                }
            };
            //Adding request to the queue
            requestQueue.add(stringRequest);
        }catch (Exception e){}
    }

    //................................Update API.........................
    private void updateData() {
        try {
            //Showing the progress dialog
            progress.setVisibility(View.VISIBLE);
            // Sends the same credentials plus subCat as bus_sub_cate. The reply must contain
            // message and success, because getString throws if either is missing, and the catch
            // then shows no toast.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://backend.example/admin_panel/Webservice/updateBusinessdata4",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Disimissing the progress dialog
                            progress.setVisibility(View.GONE);
                            Log.e("Response", response);


                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("message");
                                Log.i("status",msg);
                                String stat = jsonObject.getString("success");
                                Log.i("status",stat);

                                // "success" is compared as the string "1". On success, getIntent()
                                // starts a new copy of this screen, which reloads the list, and this
                                // instance finishes.
                                if (stat.equals("1")){

                                    startActivity(getIntent());
                                    finish();

                                }else {
                                    // On failure the server's message is shown, and the screen
                                    // stays with the user's current checks.
                                    Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_LONG).show();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            //Dismissing the progress dialog
                            progress.setVisibility(View.GONE);
                            //Showing toast
                            Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    //Adding parameters
                    params.put("user_id", user_id);
                    params.put("access_token",access_token);
                    // bus_sub_cate carries the JSON array text built by the save button.
                    params.put("bus_sub_cate", subCat);
                    //returning parameters
                    return params;
                }
            };
            //Adding request to the queue
            requestQueue.add(stringRequest);
        } catch (Exception e) {
        }

    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up follows the same path as Back, and returning true marks it as handled.
        onBackPressed();
        return true;
    }

    /**
     * Converts dp to pixels with the display density and rounds. For example, 8 dp at density 2.0
     * gives 16 px, and 0 gives 0.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called. CLEAR_TOP brings an existing
        // BusinessInfoDetailActivity in the task forward and closes the activities above it, this
        // one included.
        Intent intent = new Intent(PageFourUpdateActivity.this, BusinessInfoDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    /**
     * Gives grid items offsets that split the spacing between neighbouring columns, so every gap
     * adds up to one spacing.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column is the position modulo the span count. For example, position 7 with 3
            // spans is column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With 3 spans and spacing 30, columns 0, 1 and 2 get left/right of 30/10, 20/20
                // and 10/30. Each inner gap is then 10+20 = 30, matching the outer edges. Integer
                // division can leave a remainder when spacing is not a multiple of spanCount.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing and every row gets bottom spacing, so each
                // gap between rows is one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With 3 spans and spacing 30, columns 0, 1 and 2 get left/right of 0/20, 10/10
                // and 20/0. Inner gaps stay 30 and the outer edges get nothing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Here every row after the first gets top spacing, and no bottom spacing is set.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
