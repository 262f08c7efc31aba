/*
 * Shows one conversation and sends new messages into it. onCreate takes to_id, chat_id and
 * from_name from the launching Intent and reads user_id and access_token from "myloginapp"
 * preferences. It then calls getdata, which POSTs these values and the time zone ID to
 * UserChatDetail and builds a MessageChat_list_adaptor from the "data" array. A tap on the send
 * icon goes to onClick, which rejects empty text and otherwise calls sendMsg to POST the text to
 * addMsg with to_id as to_user. When the send succeeds, the input is cleared and onRestart reloads
 * the thread. Both requests share one lazily created Volley queue and the same progress bar.
 */
package com.cyrilio.MessageSection;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.cyrilio.customFont.MyEditTextLight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageChatActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView txt_send;
    MyEditTextLight edt_msg;
    /**
     * Static, and each onCreate overwrites these values. The getParams overrides read whatever
     * values are current when Volley sends a request.
     */
    public static String user_id,access_token,to_id,from_name,chat_id,time_zone;
    private List<MessageChat_list_item> feedsList;
    private MessageChat_list_adaptor adapter;
    RecyclerView recyclerView;
    ProgressBar progress;
    JSONArray posts;
    LinearLayout card_empty;
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_chat);
        // The keyboard starts hidden, so the thread is visible until the user taps the input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Intent intent = getIntent();
        // The three extras are put there by Message_list_adaptor; getStringExtra returns null for
        // any extra the Intent lacks.
        to_id = intent.getStringExtra("to_id");
        chat_id = intent.getStringExtra("chat_id");
        from_name = intent.getStringExtra("from_name");
        SharedPreferences pref = this.getSharedPreferences("myloginapp",MODE_PRIVATE);
        user_id = pref.getString("user_id", "Not Available");
        access_token = pref.getString("access_token", "Not Available");
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular_1.ttf");
        // The other person's name becomes the action-bar title, shown in the bundled font along
        // its full length.
        SpannableString s = new SpannableString(from_name);
        s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);
        txt_send = (ImageView) findViewById(R.id.txt_send);
        edt_msg = (MyEditTextLight) findViewById(R.id.edt_msg);
        txt_send.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout draws adapter position 0 at the bottom, next to the input, and later
        // positions above it.
        mLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // measuring itself again.
        recyclerView.setHasFixedSize(true);
        TimeZone  timeZone = TimeZone.getDefault();
        System.out.println("TimeZone:"+ timeZone.getDisplayName(false, TimeZone.SHORT) + " Timezon id :" +  timeZone.getID());
        time_zone = timeZone.getID();
        getdata();
        card_empty = (LinearLayout) findViewById(R.id.card_empty);
    }
    /**
     * Same request pattern as the conversation list, but narrowed to one chat by chat_id; each
     * successful response installs a new adapter holding the full thread.
     */
    private void getdata() {
        try
        {
            progress.setVisibility(View.VISIBLE);
            StringRequest request = new StringRequest(Request.Method.POST, "https://app-backend.example/admin/Webservice/UserChatDetail", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progress.setVisibility(View.GONE);
                    try {
                        feedsList=new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);
                        posts = jsonObject.getJSONArray("data");
                        String count = String.valueOf(posts.length());
                        // Zero messages shows card_empty and hides the list; any other count does
                        // the opposite.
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
                            MessageChat_list_item item = new MessageChat_list_item();
                            item.setMsg_id(post.optString("msg_id"));
                            item.setTo_id(post.optString("to_id"));
                            item.setTo_name(post.optString("to_name"));
                            item.setFrom_id(post.optString("from_id"));
                            item.setFrom_name(post.optString("from_name"));
                            item.setMsg(post.optString("msg"));
                            // Only these seven keys are read. The chat adapter places each row by
                            // comparing from_id with the stored user_id.
                            item.setMsg_date(post.optString("msg_date"));
                            feedsList.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Also runs after a parse failure; the adapter then holds an empty list and
                    // shows no rows.
                    adapter = new MessageChat_list_adaptor(MessageChatActivity.this, feedsList);
                    recyclerView.setAdapter(adapter);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), error.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("access_token", access_token);
                    params.put("chat_id", chat_id);
                    params.put("time_zone", time_zone);
                    return params;
                }
            };
            // Created on the first call and reused by later loads and sends on this screen.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(request);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onClick(View v) {
        // The empty check runs first, so empty input shows the prompt before the clicked view is
        // even tested; txt_send is the only view given this listener.
        if (TextUtils.isEmpty(edt_msg.getText().toString()))
        {
            Toast.makeText(this, "Please Type Message To Send..", Toast.LENGTH_LONG).show();
        }
        else {
            if (v==txt_send)
            {
                sendMsg();
            }
        }

    }
    private void sendMsg() {
        // Read into a final local before the request is built, so the text sent is what the box
        // held at tap time, even though getParams runs later.
        final String msg = edt_msg.getText().toString();
        try
        {
            progress.setVisibility(View.VISIBLE);
            StringRequest request = new StringRequest(Request.Method.POST, "https://app-backend.example/admin/Webservice/addMsg", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progress.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both keys must be present; a missing one throws, the catch below prints
                        // it, and the typed text stays in the box.
                        String message = jsonObject.getString("message");
                        String status = jsonObject.getString("success");
                        // "1" counts as success: the server's message is shown, the box is cleared
                        // and the thread is reloaded. Any other value only shows the message.
                        if (status.equals("1")) {
                            Toast.makeText(MessageChatActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            edt_msg.setText("");
                            // Called directly so that its getdata call fetches the whole thread
                            // again, which brings in the message just sent.
                            onRestart();
                        } else {
                            Toast.makeText(MessageChatActivity.this.getApplicationContext(), message,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), error.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("access_token", access_token);
                    // The recipient comes from to_id in the Intent; chat_id is not part of this
                    // request.
                    params.put("to_user",to_id);
                    params.put("msg",msg);
                    return params;
                }
            };
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(request);
        }
        catch (Exception e)
        {
        }

    }

    @Override
    protected void onRestart() {
        // Also runs when the activity returns from being stopped, so coming back to this screen
        // fetches the thread again.
        super.onRestart();
        getdata();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
