/*
 * Shows and edits a business's weekly opening hours: seven day switches, each paired with a start
 * and an end time field that only a 24-hour time picker or the server load can fill. onCreate
 * reads the login id and token from the "myloginapp" preferences, wires the switches and fields,
 * then calls getDetail, which posts to the detail endpoint and fills each day from the
 * business_time array in Monday-to-Sunday order. Each switch listener enables or disables its
 * day's two fields and keeps that day's static status string at "1" or "0". Pressing the button
 * runs onClick, which requires all fourteen fields to hold text, copies them into static strings
 * and calls updateData to post them as comma-joined lists; a success reply restarts the screen,
 * which then reloads from the server.
 */
package com.cyrilio.BusinessDetailsUpdate;

import android.app.TimePickerDialog;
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
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TimePicker;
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
import com.cyrilio.customFont.MyEditTextLight;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageThreeUpdateActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * The fourteen time fields, two per day: the _1 field holds the start time and the _2 field
     * the end time, matching the error texts in onClick and the start_time and end_time keys they
     * are loaded from and saved under.
     */
    MyEditTextLight edt_mon_1, edt_mon_2, edt_tue_1, edt_tue_2, edt_wed_1, edt_wed_2, edt_thur_1, edt_thur_2;
    MyEditTextLight edt_fri_1, edt_fri_2, edt_sat_1, edt_sat_2, edt_sun_1, edt_sun_2;
    /**
     * The save button; this activity is its click listener, and onClick only stores and sends data
     * when the clicked view is this button.
     */
    MyButtonLight myButton;
    Switch switch_mon, switch_tue, switch_wed, switch_thur, switch_fri, switch_sat, switch_sun;
    ProgressBar progress;
    /**
     * Created on the first request in getDetail or updateData and reused by every later request of
     * this instance.
     */
    private RequestQueue requestQueue;
    /**
     * These are static, so they hold the last values written by any instance; onCreate overwrites
     * them from preferences each time, and a missing key gives the text "Not Available", which is
     * then sent as is.
     */
    public static String user_id;
    public static String access_token;
    public static String user_role;
    public static String user_type;
    /**
     * Per-day open status as "1" for on and "0" for off, from Monday (switch_one) to Sunday
     * (switch_seven); updateData joins them in that order.
     */
    public static String switch_one,switch_two,switch_three,switch_four,switch_five,switch_six,switch_seven;

    /**
     * Copies of the trimmed field texts, taken in onClick right before updateData, which reads
     * them to build the joined strings.
     */
    public static String mon_1,mon_2,tue_1,tue_2,wed_1,wed_2,thur_1,thur_2,fri_1,fri_2,sat_1,sat_2,
            sun_1,sun_2;
    /**
     * Comma-joined lists built in updateData and read later by its request's getParams; each holds
     * seven items in Monday-to-Sunday order.
     */
    public static String startTime,endTime,timeStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Asks for no transition animation when this screen opens; the 0, 0 pair means no enter
        // and no exit animation resource.
        PageThreeUpdateActivity.this.overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_three_update);
        // Keeps the keyboard hidden on entry; the time fields are made non-focusable below, so
        // nothing on this screen is typed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Shows the up arrow in the action bar; its press is routed to onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The font file must exist under assets at this path, because createFromAsset fails when
        // it cannot load it.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString mNewTitle = new SpannableString("Business Timing");
        // The span runs from index 0 to the full title length, so the whole "Business Timing"
        // title uses the loaded font.
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0 , mNewTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(mNewTitle);

        // Reads the session stored under the "myloginapp" file; user_id and access_token are later
        // sent with both requests.
        SharedPreferences pref = PageThreeUpdateActivity.this.getSharedPreferences("myloginapp", MODE_PRIVATE);
        user_id = pref.getString("user_id", "Not Available");
        access_token = pref.getString("access_token", "Not Available");
        user_role = pref.getString("user_role", "Not Available");
        user_type = pref.getString("user_type", "Not Available");

        progress = findViewById(R.id.progress);
        // Tints the spinner's indeterminate drawable with the given color through a multiply
        // filter.
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);

        myButton = findViewById(R.id.myButton);
        myButton.setOnClickListener(this);

        switch_mon = findViewById(R.id.switch_mon);
        switch_tue = findViewById(R.id.switch_tue);
        switch_wed = findViewById(R.id.switch_wed);
        switch_thur = findViewById(R.id.switch_thur);
        switch_fri = findViewById(R.id.switch_fri);
        switch_sat = findViewById(R.id.switch_sat);
        switch_sun = findViewById(R.id.switch_sun);
        // The switches start checked in the layout, so each day's status starts as "1" until the
        // load or the user changes it.
        switch_one=switch_two=switch_three=switch_four=switch_five=switch_six=switch_seven="1";

        // The listener reads the edit fields only when it fires, which is after onCreate has
        // assigned them below: either on a user tap or on setChecked from getDetail's reply.
        switch_mon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    edt_mon_1.setEnabled(true);
                    edt_mon_2.setEnabled(true);
                    switch_one="1";
                }else {
                    edt_mon_1.setEnabled(false);
                    edt_mon_2.setEnabled(false);
                    switch_one="0";
                }
            }
        });

        // Same pattern for Tuesday with switch_two; the later listeners differ only in the day,
        // its two fields and its status string.
        switch_tue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    edt_tue_1.setEnabled(true);
                    edt_tue_2.setEnabled(true);
                    switch_two="1";
                }else {
                    edt_tue_1.setEnabled(false);
                    edt_tue_2.setEnabled(false);
                    switch_two="0";
                }
            }
        });

        switch_wed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    edt_wed_1.setEnabled(true);
                    edt_wed_2.setEnabled(true);
                    switch_three="1";
                }else {
                    edt_wed_1.setEnabled(false);
                    edt_wed_2.setEnabled(false);
                    switch_three="0";
                }
            }
        });

        switch_thur.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    edt_thur_1.setEnabled(true);
                    edt_thur_2.setEnabled(true);
                    switch_four="1";
                }else {
                    edt_thur_1.setEnabled(false);
                    edt_thur_2.setEnabled(false);
                    switch_four="0";
                }
            }
        });

        switch_fri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    edt_fri_1.setEnabled(true);
                    edt_fri_2.setEnabled(true);
                    switch_five="1";
                }else {
                    edt_fri_1.setEnabled(false);
                    edt_fri_2.setEnabled(false);
                    switch_five="0";
                }
            }
        });

        switch_sat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    edt_sat_1.setEnabled(true);
                    edt_sat_2.setEnabled(true);
                    switch_six="1";
                }else {
                    edt_sat_1.setEnabled(false);
                    edt_sat_2.setEnabled(false);
                    switch_six="0";
                }
            }
        });

        switch_sun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    edt_sun_1.setEnabled(true);
                    edt_sun_2.setEnabled(true);
                    switch_seven="1";
                }else {
                    edt_sun_1.setEnabled(false);
                    edt_sun_2.setEnabled(false);
                    switch_seven="0";
                }
            }
        });

        edt_mon_1 = (MyEditTextLight) findViewById(R.id.edt_mon_1);
        // Non-focusable, so a tap does not open the keyboard; the text then changes only through
        // the time picker opened on click or the server load. The thirteen fields below are set up
        // the same way.
        edt_mon_1.setFocusable(false);
        edt_mon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_mon_1();
            }
        });

        edt_mon_2 = (MyEditTextLight) findViewById(R.id.edt_mon_2);
        edt_mon_2.setFocusable(false);
        edt_mon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_mon_2();
            }
        });

        edt_tue_1 = (MyEditTextLight) findViewById(R.id.edt_tue_1);
        edt_tue_1.setFocusable(false);
        edt_tue_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_tue_1();
            }
        });

        edt_tue_2 = (MyEditTextLight) findViewById(R.id.edt_tue_2);
        edt_tue_2.setFocusable(false);
        edt_tue_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_tue_2();
            }
        });

        edt_wed_1 = (MyEditTextLight) findViewById(R.id.edt_wed_1);
        edt_wed_1.setFocusable(false);
        edt_wed_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_wed_1();
            }
        });

        edt_wed_2 = (MyEditTextLight) findViewById(R.id.edt_wed_2);
        edt_wed_2.setFocusable(false);
        edt_wed_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_wed_2();
            }
        });

        edt_thur_1 = (MyEditTextLight) findViewById(R.id.edt_thur_1);
        edt_thur_1.setFocusable(false);
        edt_thur_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_thur_1();
            }
        });

        edt_thur_2 = (MyEditTextLight) findViewById(R.id.edt_thur_2);
        edt_thur_2.setFocusable(false);
        edt_thur_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_thur_2();
            }
        });

        edt_fri_1 = (MyEditTextLight) findViewById(R.id.edt_fri_1);
        edt_fri_1.setFocusable(false);
        edt_fri_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_fri_1();
            }
        });

        edt_fri_2 = (MyEditTextLight) findViewById(R.id.edt_fri_2);
        edt_fri_2.setFocusable(false);
        edt_fri_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_fri_2();
            }
        });

        edt_sat_1 = (MyEditTextLight) findViewById(R.id.edt_sat_1);
        edt_sat_1.setFocusable(false);
        edt_sat_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_sat_1();
            }
        });

        edt_sat_2 = (MyEditTextLight) findViewById(R.id.edt_sat_2);
        edt_sat_2.setFocusable(false);
        edt_sat_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_sat_2();
            }
        });

        edt_sun_1 = (MyEditTextLight) findViewById(R.id.edt_sun_1);
        edt_sun_1.setFocusable(false);
        edt_sun_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_sun_1();
            }
        });

        edt_sun_2 = (MyEditTextLight) findViewById(R.id.edt_sun_2);
        edt_sun_2.setFocusable(false);
        edt_sun_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_sun_2();
            }
        });

        // Runs last, after every view and listener is set up, because the reply handler writes
        // into the fields and toggles the switches.
        getDetail();
    }

    /**
     * Fetches the saved hours for user_id and the token and fills the screen. The reply is read as
     * an object with message, success and data, where data holds business_time, an array whose
     * entries 0 to 6 are Monday to Sunday, each with start_time, end_time and status. success is
     * only logged, so the fields are filled whenever parsing succeeds.
     */
    private  void getDetail() {
        try {
            // The spinner stays visible until one of the two listeners below hides it.
            progress.setVisibility(View.VISIBLE);
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://business-app.example/admin_panel/Webservice/businessDetailByUserId",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Hidden before parsing, so it goes away even when the reply cannot be
                            // parsed.
                            progress.setVisibility(View.GONE);
                            Log.i("Login res", response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                String message = obj.getString("message");
                                Log.i("msg", message);
                                String status = obj.getString("success");
                                Log.i("status", status);
                                // data is read as a string and parsed again, which works whether
                                // the server sends a nested object (getString returns its JSON
                                // text) or a string that holds JSON; business_time below is
                                // handled the same way.
                                String data = obj.getString("data");
                                Log.i("array_name", data);

                                JSONObject jsonObj = new JSONObject(data);
                                String business_time = jsonObj.getString("business_time");

                                JSONArray array1 = new JSONArray(business_time);

                                // Monday to Saturday each sit in their own try, so a missing index
                                // or key for one day leaves that day's fields as they were and
                                // moves on. For example, with a three-entry array, Monday to
                                // Wednesday are filled and Thursday to Saturday are skipped.
                                try {
                                    JSONObject jsonObjectOne = array1.getJSONObject(0);
                                    // Parsing the entry's text again gives a separate object
                                    // holding the same keys, which is read from here on.
                                    JSONObject jsonObject1 = new JSONObject(jsonObjectOne.toString());
                                    edt_mon_1.setText(jsonObject1.getString("start_time"));
                                    edt_mon_2.setText(jsonObject1.getString("end_time"));

                                    // The status from the server is stored first, then setChecked
                                    // runs. setChecked calls the listener only when the state
                                    // actually changes, and the listener then rewrites switch_one
                                    // as "1" or "0". The switches start checked in the layout, so
                                    // a status other than "1" runs it and turns the day's times off.
                                    switch_one = jsonObject1.getString("status");
                                    if (switch_one.equals("1")){
                                        switch_mon.setChecked(true);
                                    }else{
                                        switch_mon.setChecked(false);
                                    }
                                }catch (Exception e){

                                }

                                try {
                                    JSONObject jsonObjectTwo = array1.getJSONObject(1);
                                    JSONObject jsonObject2 = new JSONObject(jsonObjectTwo.toString());
                                    edt_tue_1.setText(jsonObject2.getString("start_time"));
                                    edt_tue_2.setText(jsonObject2.getString("end_time"));

                                    switch_two = jsonObject2.getString("status");
                                    if (switch_two.equals("1")){
                                        switch_tue.setChecked(true);
                                    }else{
                                        switch_tue.setChecked(false);
                                    }
                                }catch (Exception e){

                                }

                                try {
                                    JSONObject jsonObjectThree = array1.getJSONObject(2);
                                    JSONObject jsonObject3 = new JSONObject(jsonObjectThree.toString());
                                    edt_wed_1.setText(jsonObject3.getString("start_time"));
                                    edt_wed_2.setText(jsonObject3.getString("end_time"));

                                    switch_three = jsonObject3.getString("status");
                                    if (switch_three.equals("1")){
                                        switch_wed.setChecked(true);
                                    }else{
                                        switch_wed.setChecked(false);
                                    }
                                }catch (Exception e){

                                }

                                try {
                                    JSONObject jsonObjectFour = array1.getJSONObject(3);
                                    JSONObject jsonObject4 = new JSONObject(jsonObjectFour.toString());
                                    edt_thur_1.setText(jsonObject4.getString("start_time"));
                                    edt_thur_2.setText(jsonObject4.getString("end_time"));

                                    switch_four = jsonObject4.getString("status");
                                    if (switch_four.equals("1")){
                                        switch_thur.setChecked(true);
                                    }else{
                                        switch_thur.setChecked(false);
                                    }
                                }catch (Exception e){

                                }

                                try {
                                    JSONObject jsonObjectFive = array1.getJSONObject(4);
                                    JSONObject jsonObject5 = new JSONObject(jsonObjectFive.toString());
                                    edt_fri_1.setText(jsonObject5.getString("start_time"));
                                    edt_fri_2.setText(jsonObject5.getString("end_time"));

                                    switch_five = jsonObject5.getString("status");
                                    if (switch_five.equals("1")){
                                        switch_fri.setChecked(true);
                                    }else{
                                        switch_fri.setChecked(false);
                                    }
                                }catch (Exception e){

                                }

                                try {
                                    JSONObject jsonObjectSix = array1.getJSONObject(5);
                                    JSONObject jsonObject6 = new JSONObject(jsonObjectSix.toString());
                                    edt_sat_1.setText(jsonObject6.getString("start_time"));
                                    edt_sat_2.setText(jsonObject6.getString("end_time"));

                                    switch_six = jsonObject6.getString("status");
                                    if (switch_six.equals("1")){
                                        switch_sat.setChecked(true);
                                    }else{
                                        switch_sat.setChecked(false);
                                    }
                                }catch (Exception e){

                                }

                                // Sunday has no inner try: if index 6 or one of its keys is
                                // missing, the exception goes to the outer catch and the handler
                                // ends quietly after the six earlier days. With the three-entry
                                // array above, this is the line where it ends.
                                JSONObject jsonObjectSeven = array1.getJSONObject(6);
                                JSONObject jsonObject7 = new JSONObject(jsonObjectSeven.toString());
                                edt_sun_1.setText(jsonObject7.getString("start_time"));
                                edt_sun_2.setText(jsonObject7.getString("end_time"));

                                switch_seven = jsonObject7.getString("status");
                                if (switch_seven.equals("1")){
                                    switch_sun.setChecked(true);
                                }else{
                                    switch_sun.setChecked(false);
                                }

                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.setVisibility(View.GONE);

                    // Shows Volley's own message text for the failure.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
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
            // Created once and kept in the field, so updateData reuses the same queue.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(PageThreeUpdateActivity.this);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
        }
    }

    /**
     * Opens a 24-hour time picker preset to the device's current hour and minute and writes the
     * chosen time into the Sunday end field. The text is hour and minute joined by a colon with no
     * zero padding: 9:05 becomes "9:5" and 14:30 stays "14:30", and updateData sends this text
     * unchanged.
     */
    private void edt_sun_2() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Runs only when the user confirms the dialog; cancelling leaves the field's text
                // as it was.
                edt_sun_2.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker as edt_sun_2, writing into the Sunday start field.
     */
    private void edt_sun_1() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_sun_1.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker, writing into the Saturday end field.
     */
    private void edt_sat_2() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_sat_2.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker, writing into the Saturday start field.
     */
    private void edt_sat_1() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_sat_1.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker, writing into the Friday end field.
     */
    private void edt_fri_2() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_fri_2.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker, writing into the Friday start field.
     */
    private void edt_fri_1() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_fri_1.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker, writing into the Thursday end field.
     */
    private void edt_thur_2() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_thur_2.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker, writing into the Thursday start field.
     */
    private void edt_thur_1() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_thur_1.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker, writing into the Wednesday end field.
     */
    private void edt_wed_2() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_wed_2.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker, writing into the Wednesday start field.
     */
    private void edt_wed_1() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_wed_1.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker, writing into the Tuesday end field.
     */
    private void edt_tue_2() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_tue_2.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker, writing into the Tuesday start field.
     */
    private void edt_tue_1() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_tue_1.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker, writing into the Monday end field.
     */
    private void edt_mon_2() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_mon_2.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Same picker, writing into the Monday start field; like the others, it opens at the current
     * time rather than at the time already in the field.
     */
    private void edt_mon_1() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(PageThreeUpdateActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                edt_mon_1.setText( selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Sends the action-bar up arrow through onBackPressed, so both ways of leaving go to the same
     * screen.
     */
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
    /**
     * Does not call super, so the default back handling is skipped; instead it starts
     * BusinessInfoDetailActivity with the clear-top and clear-task flags, and clear-top closes any
     * activities above an existing instance of it in the task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PageThreeUpdateActivity.this, BusinessInfoDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Validates, then saves. Fields are checked from Monday start to Sunday end; the first empty
     * one gets an error and focus, and nothing is sent. The else-if chain flags only that one
     * field per click, and all fourteen must hold text even for days that are switched off, since
     * the switch state is not checked here.
     */
    @Override
    public void onClick(View v) {
        // Trimmed, so text made only of spaces counts as empty in the checks below.
        String sMon1 = edt_mon_1.getText().toString().trim();
        String sMon2 = edt_mon_2.getText().toString().trim();
        String sTue1 = edt_tue_1.getText().toString().trim();
        String sTue2 = edt_tue_2.getText().toString().trim();
        String sWed1 = edt_wed_1.getText().toString().trim();
        String sWed2 = edt_wed_2.getText().toString().trim();
        String sThur1 = edt_thur_1.getText().toString().trim();
        String sThur2 = edt_thur_2.getText().toString().trim();
        String sFri1 = edt_fri_1.getText().toString().trim();
        String sFri2 = edt_fri_2.getText().toString().trim();
        String sSat1 = edt_sat_1.getText().toString().trim();
        String sSat2 = edt_sat_2.getText().toString().trim();
        String sSun1 = edt_sun_1.getText().toString().trim();
        String sSun2 = edt_sun_2.getText().toString().trim();

        if (TextUtils.isEmpty(sMon1)) {
            edt_mon_1.setError("Please enter Start Time");
            edt_mon_1.requestFocus();
            // This return ends the method early; the other branches end it anyway, because saving
            // sits only in the final else.
            return;
        }else if (TextUtils.isEmpty(sMon2)) {
            edt_mon_2.setError("Please enter End Time");
            edt_mon_2.requestFocus();
        }else if (TextUtils.isEmpty(sTue1)) {
            edt_tue_1.setError("Please enter Start Time");
            edt_tue_1.requestFocus();
        }else if (TextUtils.isEmpty(sTue2)) {
            edt_tue_2.setError("Please enter End Time");
            edt_tue_2.requestFocus();
        }else if (TextUtils.isEmpty(sWed1)) {
            edt_wed_1.setError("Please enter Start Time");
            edt_wed_1.requestFocus();
        }else if (TextUtils.isEmpty(sWed2)) {
            edt_wed_2.setError("Please enter End Time");
            edt_wed_2.requestFocus();
        }else if (TextUtils.isEmpty(sThur1)) {
            edt_thur_1.setError("Please enter Start Time");
            edt_thur_1.requestFocus();
        }else if (TextUtils.isEmpty(sThur2)) {
            edt_thur_2.setError("Please enter End Time");
            edt_thur_2.requestFocus();
        }else if (TextUtils.isEmpty(sFri1)) {
            edt_fri_1.setError("Please enter Start Time");
            edt_fri_1.requestFocus();
        }else if (TextUtils.isEmpty(sFri2)) {
            edt_fri_2.setError("Please enter End Time");
            edt_fri_2.requestFocus();
        }else if (TextUtils.isEmpty(sSat1)) {
            edt_sat_1.setError("Please enter Start Time");
            edt_sat_1.requestFocus();
        }else if (TextUtils.isEmpty(sSat2)) {
            edt_sat_2.setError("Please enter End Time");
            edt_sat_2.requestFocus();
        }
        else if (TextUtils.isEmpty(sSun1)) {
            edt_sun_1.setError("Please enter Start Time");
            edt_sun_1.requestFocus();
        }else if (TextUtils.isEmpty(sSun2)) {
            edt_sun_2.setError("Please enter End Time");
            edt_sun_2.requestFocus();
        }
        else {
            // Validation above runs for any clicked view, but only the save button leads to
            // storing and sending.
            if (v == myButton){
                // The static copies must be set before updateData, which builds its lists from
                // these fields and not from the views.
                mon_1=sMon1;
                mon_2=sMon2;
                tue_1=sTue1;
                tue_2=sTue2;
                wed_1=sWed1;
                wed_2=sWed2;
                thur_1=sThur1;
                thur_2=sThur2;
                fri_1=sFri1;
                fri_2=sFri2;
                sat_1=sSat1;
                sat_2=sSat2;
                sun_1=sSun1;
                sun_2=sSun2;
                // Any reply, success or failure, is handled in updateData's own listeners.
                updateData();
            }
        }
    }

    /**
     * Sends the whole week in one POST. The three lists and the fixed day list all follow
     * Monday-to-Sunday order, so item n of start_time, end_time and status_time belongs to the nth
     * name in the day parameter.
     */
    private void updateData() {
        try {
            // For example, Monday 9:00 to 18:00 and every other day 10:30 to 17:00 give startTime
            // "9:0,10:30,10:30,10:30,10:30,10:30,10:30" and endTime
            // "18:0,17:0,17:0,17:0,17:0,17:0,17:0".
            startTime=mon_1+","+tue_1+","+wed_1+","+thur_1+","+fri_1+","+sat_1+","+sun_1;
            endTime=mon_2+","+tue_2+","+wed_2+","+thur_2+","+fri_2+","+sat_2+","+sun_2;
            // With Saturday and Sunday switched off, this becomes "1,1,1,1,1,0,0".
            timeStatus=switch_one+","+switch_two+","+switch_three+","+switch_four+","+switch_five+","+switch_six+","+switch_seven;

            Log.i("start Time",startTime);
            Log.i("end Time",endTime);
            Log.i("timeStatus Time",timeStatus);
            // Hidden again by whichever listener runs.
            progress.setVisibility(View.VISIBLE);
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://business-app.example/admin_panel/Webservice/updateBusinessdata3",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progress.setVisibility(View.GONE);
                            Log.e("Response", response);
                            try {
                                JSONObject obj = new JSONObject(response);
                                String message = obj.getString("message");
                                Log.i("status",message);
                                String status = obj.getString("success");
                                Log.i("status",status);
                                // Only the value "1" counts as success; getString also turns a
                                // numeric 1 into "1". Any other value shows the server's message
                                // and leaves the entered times in place.
                                if (status.equals("1")) {
                                    // On success, a new instance of this activity is started from
                                    // the same intent, and it reloads the data from the server.
                                    // This instance finishes, so the back stack holds one copy.
                                    startActivity(getIntent());
                                    finish();
                                } else{
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.setVisibility(View.GONE);
                    // On a network or HTTP failure the entered times stay on screen, so the user
                    // can press the button again.
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("access_token", access_token);
                    params.put("start_time", startTime);
                    params.put("end_time", endTime);
                    // A fixed list of day names whose order matches the three joined lists above.
                    params.put("day", "Monday,Tuesday,Wednesday,Thursday,Friday,Saturday,Sunday");
                    params.put("status_time", timeStatus);

                    return params;
                }
            };
            // Reuses the queue from getDetail when it already exists.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(PageThreeUpdateActivity.this);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {

        }
    }
}
