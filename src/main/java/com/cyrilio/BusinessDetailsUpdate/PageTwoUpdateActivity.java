/*
 * Lets the user edit the business address and description. onCreate reads user_id and access_token
 * from the myloginapp preferences into static fields, binds two edit fields and the save button,
 * then calls getDetail to POST the credentials and fill both fields from the reply. The button
 * runs onClick, which checks both trimmed values and passes them to updateData. A success reply
 * relaunches this screen from its own intent so the stored values load again. Back and up both go
 * to BusinessInfoDetailActivity.
 */
package com.cyrilio.BusinessDetailsUpdate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.cyrilio.customFont.MyButtonLight;
import com.cyrilio.customFont.MyEditTextLight;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the business address and description. The values are loaded from businessDetailByUserId
 * and saved to updateBusinessdata2.
 */
public class PageTwoUpdateActivity extends AppCompatActivity implements View.OnClickListener {
    MyEditTextLight edt_bus_address, edt_bus_desc;
    MyButtonLight myButton;
    ProgressBar progress;
    /**
     * Shared by all instances because they are static. Every onCreate refreshes them, and both
     * getParams overrides read whatever is held when the request body is built.
     */
    public static String user_id, access_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero animation ids before super.onCreate suppress the opening transition.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_two_update);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString mNewTitle = new SpannableString("Address & Description");
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(mNewTitle);

        SharedPreferences pref = getSharedPreferences("myloginapp", MODE_PRIVATE);
        user_id = pref.getString("user_id", "Not Available");
        // A missing preference falls back to the text "Not Available", which is then posted as the
        // credential.
        access_token = pref.getString("access_token", "Not Available");

        progress = findViewById(R.id.progress);
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);

        edt_bus_address = findViewById(R.id.edt_bus_address);
        edt_bus_desc = findViewById(R.id.edt_bus_desc);
        myButton = findViewById(R.id.myButton);
        myButton.setOnClickListener(this);

        // Called after the views are bound, since the reply handler sets their text and hides the
        // progress bar.
        getDetail();
    }

    private void getDetail() {
        progress.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.businessDetailByUserId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.setVisibility(View.GONE);
                        Log.i("Response", response);
                        try {
                            // Parsing the data member's text a second time accepts both a nested
                            // object and a JSON string. If bus_address is missing, neither field
                            // is filled. If only bus_desc is missing, the address is set and the
                            // description keeps its prior text.
                            JSONObject data = new JSONObject(new JSONObject(response).getString("data"));
                            edt_bus_address.setText(data.getString("bus_address"));
                            edt_bus_desc.setText(data.getString("bus_desc"));
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                // Only the two credentials are posted for loading; the edited values go up only in
                // updateData.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("access_token", access_token);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input fail the emptiness check below and strips spaces
        // from what is sent.
        String address = edt_bus_address.getText().toString().trim();
        String desc = edt_bus_desc.getText().toString().trim();

        // Address is checked first, so with both fields blank only the address field shows an
        // error and takes focus, and no request is made.
        if (TextUtils.isEmpty(address)) {
            edt_bus_address.setError("Please enter Address");
            edt_bus_address.requestFocus();
        } else if (TextUtils.isEmpty(desc)) {
            edt_bus_desc.setError("Please enter Description");
            edt_bus_desc.requestFocus();
        } else {
            updateData(address, desc);
        }
    }

    private void updateData(final String address, final String desc) {
        progress.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.updateBusinessdata2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.setVisibility(View.GONE);
                        Log.i("Response", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Reading message first means a reply lacking it lands in the catch,
                            // with no toast and no relaunch.
                            String message = obj.getString("message");
                            // The text "1", or a number coerced to it by getString, counts as
                            // success. Anything else shows the server message.
                            if (obj.getString("success").equals("1")) {
                                // Re-running this screen's intent triggers a fresh getDetail in
                                // the new instance; the current instance is left in place.
                                startActivity(getIntent());
                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("access_token", access_token);
                params.put("bus_address", address);
                params.put("bus_desc", desc);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow takes the same path as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish: BusinessInfoDetailActivity is started with CLEAR_TOP, which
        // removes the screens above it when it is already in the task.
        Intent intent = new Intent(PageTwoUpdateActivity.this, BusinessInfoDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
