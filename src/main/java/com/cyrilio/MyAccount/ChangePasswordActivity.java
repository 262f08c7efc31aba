/*
 * Lets a signed-in user change their password by typing the old one and the new one twice.
 * onCreate reads the stored user id and access token and wires the submit button. onClick checks
 * that all three fields are filled and that the new and confirm entries match, and only then does
 * changepassword post the old and new values. A reply whose success is "1" shows the server
 * message and opens the home screen; any other reply shows the message and the user stays here.
 */
package com.cyrilio.MyAccount;

import android.content.Context;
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
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyrilio.Dashboard.HomeActivity;
import com.cyrilio.R;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrilio.customFont.CustomTypefaceSpan;
import com.cyrilio.customFont.MyButtonLight;
import com.cyrilio.customFont.MyEditTextLight;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    MyButtonLight myButton;

    MyEditTextLight edt_old_password,edt_new_password,edt_confrim_password;


    ProgressBar progress;

    public static String user_id;

    /**
     * Read from the access_token preference and sent under that same key.
     */
    public static String access_tok;

    private RequestQueue requestQueue;

    /**
     * Loads credentials and views only; nothing is sent until the button is pressed.
     */
    protected void onCreate(Bundle savedInstanceState) {

        this.overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("Change Password");
        s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        SharedPreferences pref = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);

        // A missing key yields the literal "Not Available", which is then sent as is.
        user_id = pref.getString("user_id", "Not Available");

        access_tok = pref.getString("access_token", "Not Available");

        progress = findViewById(R.id.progress);

        progress.getIndeterminateDrawable().setColorFilter(
                Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);

        edt_old_password = findViewById(R.id.edt_old_password);
        edt_new_password = findViewById(R.id.edt_new_password);
        edt_confrim_password = findViewById(R.id.edt_confrim_password);

        myButton = findViewById(R.id.myButton);
        myButton.setOnClickListener(this);


    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Emptiness is tested on trimmed text, so a field holding only spaces is flagged, in the order
     * old, new, confirm. The match test compares the untrimmed text, so "abc" and "abc " count as
     * different entries.
     */
    @Override
    public void onClick(final View v) {

        final String old_pwd = edt_old_password.getText().toString().trim();
        final String new_pwd = edt_new_password.getText().toString().trim();
        final String confrim_pwd = edt_confrim_password.getText().toString().trim();


        if (TextUtils.isEmpty(old_pwd)) {
            edt_old_password.setError("Please enter your Old Password");
            edt_old_password.requestFocus();
        } else if (TextUtils.isEmpty(new_pwd)) {
            edt_new_password.setError("Please enter your New Password");
            edt_new_password.requestFocus();
        }   else if (TextUtils.isEmpty(confrim_pwd)) {
            edt_confrim_password.setError("Please enter your Confirm Password");
            edt_confrim_password.requestFocus();
        } else if (v == myButton) {
            // A mismatch only shows a toast and marks no field.
            if (edt_new_password.getText().toString().equals(edt_confrim_password.getText().toString())) {

                changepassword();

            } else {
                Toast.makeText(this, "Password does not match", Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Reads the fields again without trimming and posts old_password and new_password with the
     * stored credentials.
     */
    private void changepassword() {

        final String old_pwd = edt_old_password.getText().toString();

        final String confrim_pwd = edt_confrim_password.getText().toString();

        final String new_pwd = edt_new_password.getText().toString();

        progress.setVisibility(View.VISIBLE);

        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                "https://service.example/admin/Webservice/resetUserPassword", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progress.setVisibility(View.GONE);
                Log.i("Login res", response);

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("message");
                    Log.i("msg", msg);
                    String status = jsonObject.getString("success");
                    Log.i("status", status);

                    // Only the string "1" counts as a change; other values keep the user here with
                    // the server message.
                    if (status.equals("1")) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                        // The home screen is started on top of this one, which is not finished.
                        Intent homeIntent = new Intent(ChangePasswordActivity.this, HomeActivity.class);
                        startActivity(homeIntent);




                    } else {

                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("access_token", access_tok);
                params.put("old_password", old_pwd);
                params.put("new_password", new_pwd);




                return params;
            }

        };

        // One request queue serves every submit of this screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Adding the request starts it; either listener hides the progress bar when it answers.
        requestQueue.add(strReq);

    }


}
