/*
 * Routes the launch and handles sign-in. onCreate checks two preference flags in order: without
 * the intro flag it starts IntroActivity, and with the logged-in flag it starts HomeActivity. In
 * both cases it finishes, so the launcher leaves the back stack. Otherwise it shows the form.
 * onClick validates the fields and posts the email and password. On a success value of "1", it
 * stores the user id, token, type and role along with the logged-in flag before opening
 * HomeActivity.
 */
package com.cyrilio.Splash;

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

import com.cyrilio.Config;
import com.cyrilio.Dashboard.HomeActivity;
import com.cyrilio.IntroActivity;
import com.cyrilio.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

/**
 * Launcher. Sends a first run to the intro and a signed-in user to HomeActivity; anyone else gets
 * the sign-in form, which posts to normalUserLogin and stores the login keys on success.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    MyEditTextLight edt_email, edt_password;
    MyButtonLight myButton;
    ProgressBar progress;
    /**
     * Opened once in onCreate and reused by the login callback to write the keys.
     */
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        pref = getSharedPreferences(Config.SHARED_PREF_NAME, MODE_PRIVATE);
        // The intro check comes first, so a first run never reaches the login test even if the
        // logged-in flag is set.
        if (!pref.getBoolean(Config.INTRO_SHARED_PREF, false)) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            // The return skips setContentView and the view binding below; finish() alone would not
            // stop the rest of onCreate from running.
            return;
        }
        if (pref.getBoolean(Config.LOGGEDIN_SHARED_PREF, false)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("Sign In");
        s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        progress = findViewById(R.id.progress);
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);

        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);
        myButton = findViewById(R.id.myButton);
        myButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The email is trimmed so surrounding spaces don't count as input. The password is kept
        // exactly as typed, so a password made only of spaces passes the check.
        final String email = edt_email.getText().toString().trim();
        final String password = edt_password.getText().toString();

        // The email is checked before the password, so when both are empty only the email error
        // shows.
        if (TextUtils.isEmpty(email)) {
            edt_email.setError("Please enter your Email Address");
            edt_email.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            edt_password.setError("Please enter your Password");
            edt_password.requestFocus();
        } else {
            progress.setVisibility(View.VISIBLE);
            StringRequest request = new StringRequest(Request.Method.POST, Config.LOGIN_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progress.setVisibility(View.GONE);
                    Log.i("Login res", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // message is read before the success test. A reply without it throws into
                        // the catch, leaving the spinner hidden and no toast shown.
                        String msg = jsonObject.getString("message");
                        // Compared as text: getString turns both a numeric 1 and the string "1"
                        // into "1". Any other value counts as failure, and the server's message is
                        // toasted.
                        if (jsonObject.getString("success").equals("1")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // commit writes synchronously, so the logged-in flag is stored before
                            // HomeActivity starts and the next launch skips this form. Data fields
                            // that are missing are saved as empty strings.
                            pref.edit()
                                    .putString(Config.KEY_UID, data.optString("user_id"))
                                    .putString(Config.KEY_ACCESS_TOKEN_VIA, data.optString("access_token"))
                                    .putString(Config.KEY_USER_TYPE, data.optString("user_type"))
                                    .putString(Config.KEY_USER_ROLE, data.optString("user_role"))
                                    .putBoolean(Config.LOGGEDIN_SHARED_PREF, true)
                                    .commit();
                            startActivity(new Intent(MainActivity.this, HomeActivity.class));
                            // Finishing removes the sign-in form, so pressing back in HomeActivity
                            // does not return to it.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // email and password are final locals captured when the button was pressed, so
                    // later edits to the fields don't change this request.
                    params.put("email", email);
                    params.put("password", password);
                    return params;
                }
            };
            Volley.newRequestQueue(this).add(request);
        }
    }
}
