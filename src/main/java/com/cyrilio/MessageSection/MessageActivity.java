/*
 * Shows the signed-in user's list of chat conversations. onCreate reads user_id and access_token
 * from the "myloginapp" preferences and records the device time zone ID. It then sets up a
 * one-column RecyclerView and calls getdata, which POSTs those three values to UserChatList
 * through Volley. The response's "data" array becomes Message_list_item objects in a fresh
 * Message_list_adaptor, whose cards open MessageChatActivity. onRestart calls getdata again, so
 * the list is fetched anew whenever the screen comes back into view.
 */
package com.cyrilio.MessageSection;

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
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends AppCompatActivity {
    /**
     * Rebuilt from scratch on each response, and the adapter is given this same list object, so it
     * reads these items directly.
     */
    private List<Message_list_item> feedsList;
    private Message_list_adaptor adapter;
    /**
     * Static, so every instance of this screen shares these values and each onCreate overwrites
     * them. getParams reads them when Volley builds the request body.
     */
    public static String user_id,access_token,time_zone;
    RecyclerView recyclerView;
    ProgressBar progress;
    LinearLayout card_empty;
    JSONArray posts;
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero for both animation resources turns off the enter and exit transition for this
        // start.
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A missing key falls back to the literal "Not Available", and that text is then sent to
        // the server as the value.
        SharedPreferences pref = this.getSharedPreferences("myloginapp",MODE_PRIVATE);
        user_id = pref.getString("user_id", "Not Available");
        access_token = pref.getString("access_token", "Not Available");
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("Messages");
        // The span runs from index 0 to the title's full length, so the bundled font covers every
        // character of "Messages".
        s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);
        TimeZone  timeZone = TimeZone.getDefault();
        System.out.println("TimeZone:"+ timeZone.getDisplayName(false, TimeZone.SHORT) + " Timezon id :" +  timeZone.getID());
        // The server receives the time zone ID, not the short display name that is only printed
        // above.
        time_zone = timeZone.getID();
        Log.i("Time",time_zone);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A grid with span count 1 lays items out as a single vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // dpToPx(0) gives 0, so in getItemOffsets every offset works out to 0 and items sit with
        // no added space.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(0), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The request is asynchronous, and its callbacks are the only code here that uses
        // card_empty; the lookup on the next line assigns it.
        getdata();
        card_empty = (LinearLayout) findViewById(R.id.card_empty);
    }


    /**
     * Shows the progress bar and queues one POST; the success and error callbacks both hide the
     * bar again. Only a successful response replaces the adapter.
     */
    private void getdata() {
        Log.i("user_id",user_id);
        Log.i("time_zone",time_zone);
        try
        {
            progress.setVisibility(View.VISIBLE);
            StringRequest request = new StringRequest(Request.Method.POST, "https://app-backend.example/admin/Webservice/UserChatList", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progress.setVisibility(View.GONE);
                    Log.e("Response",response);
                    try {
                        feedsList=new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray throws if "data" is missing or is not an array. The catch
                        // below then leaves feedsList empty, and the adapter set after it shows no
                        // rows.
                        posts = jsonObject.getJSONArray("data");
                        String count = String.valueOf(posts.length());
                        Log.i("sabc",count);
                        // The count is compared as text: a length of 0 becomes "0", so card_empty
                        // is shown and the list hidden; any other length does the reverse.
                        if (count.equals("0"))
                        {
                            card_empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        else {
                            card_empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < posts.length(); i++) {
                            JSONObject post = posts.optJSONObject(i);
                            Message_list_item item = new Message_list_item();
                            // optString returns an empty string for a missing key, so every field
                            // set on the item is non-null.
                            item.setMsg_id(post.optString("msg_id"));
                            item.setTo_id(post.optString("to_id"));
                            item.setTo_name(post.optString("to_name"));
                            item.setFrom_id(post.optString("from_id"));
                            item.setFrom_name(post.optString("from_name"));
                            item.setMsg(post.optString("msg"));
                            item.setImage(post.optString("image"));
                            item.setNew_msg(post.optString("new_msg"));
                            item.setMsg_date(post.optString("msg_date"));
                            item.setSend_id(post.optString("send_id"));
                            item.setSendName(post.optString("sendName"));
                            item.setChat_id(post.optString("chat_id"));
                            feedsList.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A new adapter is set on every response, so each reload rebinds the whole
                    // list instead of updating single rows.
                    adapter = new Message_list_adaptor(MessageActivity.this, feedsList);
                    recyclerView.setAdapter(adapter);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only hides the progress bar and shows a toast; any adapter
                    // set by an earlier load stays on screen.
                    progress.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), error.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it encodes the POST body, so the static values are
                    // read at send time, not when the request object is created.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("access_token", access_token);
                    params.put("time_zone", time_zone);
                    return params;
                }
            };
            // One request queue serves every load of this screen.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(request);
        }
        catch (Exception e)
        {
            // Only exceptions thrown while building or queueing the request reach here; parse
            // errors are caught inside onResponse.
            Log.i("MSG",e.getMessage().toString());
        }
    }
    /**
     * Converts density-independent pixels to whole pixels for this display; for example, 8dp at
     * density 2.0 is 8 × 2.0 = 16 pixels.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    /**
     * Spaces grid items evenly. With includeEdge the outer edges also get the full spacing;
     * without it, only the gaps between items do.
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
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left 30, 20, 10
                // and right 10, 20, 30. Neighbouring gaps are then 10+20 = 30, and both outer
                // edges get 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every row gets bottom spacing, so
                // rows end up exactly one spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Same example without edges: left is 0, 10, 20 and right is 20, 10, 0. The inner
                // gaps stay 30 and the outer edges get 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get top spacing, so nothing is added above the first row.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        getdata();
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
