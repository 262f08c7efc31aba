/*
 * Shows the profile screen for one business. onCreate takes the business id, name, favourite flag
 * and owner id from the launching Intent, and the login id, token and user type from the
 * "myloginapp" preferences. It then finds the views and calls getDetail, which posts to a web
 * service. On a success flag of "1", getDetail fills the text fields, the logo, an HTML
 * description, seven opening-hours slots and the services list. The heart icons call addFav or
 * removeFav, which post the same ids and swap the visible heart. The hours dialog and the message
 * menu item read values that getDetail stored in fields, and all requests share one lazily built
 * Volley queue and one progress bar.
 */
package com.cyrilio.Dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyrilio.MessageSection.MessageChatActivity;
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
import com.cyrilio.customFont.MyTextViewLight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Much of the request state sits in static fields, so bus_id, user_id, access_token and chat_id
 * belong to the class rather than to one screen. The anonymous listeners and getParams overrides
 * read them when they run.
 */
public class BusinessDetailActivity extends AppCompatActivity
{

        Dialog dialog;
        /**
         * Filled from the Intent in onCreate. bus_id goes into the POST body of every request, and
         * bus_name becomes the title and the name passed to the chat screen. The favourite icons
         * are set from the value in the detail reply, not from this fav_status.
         */
        public static String bus_id, bus_name, fav_status;
        /**
         * user_id and access_token come from preferences and are sent with every request.
         * b_user_id comes from the Intent. chat_id is assigned only when getDetail parses a
         * successful reply, and both b_user_id and chat_id are passed on when the chat screen
         * opens.
         */
        public static String user_id, access_token, b_user_id, chat_id;
        private List<Detail_service_list_item> feedsList;
        private Detail_service_list_adaptor adapter;
        /**
         * Built on first use by whichever of the three request methods runs first, then reused by
         * the later ones.
         */
        private RequestQueue requestQueue;
        /**
         * Labels of the hours dialog, looked up again each time timeDialog builds it. Letters a to
         * g follow business_time entries 0 to 6, and suffixes 1 and 2 hold the start and end time.
         */
        MyTextViewLight txt_time_a_1, txt_time_a_2, txt_time_b_1, txt_time_b_2, txt_time_c_1, txt_time_c_2,
                        txt_time_d_1, txt_time_d_2, txt_time_e_1, txt_time_e_2, txt_time_f_1, txt_time_f_2, txt_time_g_1, txt_time_g_2;
        LinearLayout line_address, line_email, line_number;
        ImageView img_fav, img_unfav;
        ProgressBar progress;
        ImageView pro_img, click_time;
        MyTextViewLight txt_b_name, txt_b_num, txt_b_email, txt_b_address, txtx_b_cat, txt_b_service;
        /**
         * Filled by getDetail from business_time: entry 0 sets day1, time_a1 and time_a2, and so
         * on up to entry 6. A missing entry leaves its three fields as they were, which is null
         * before any reply.
         */
        String day1, time_a1, time_a2, day2, time_b1, time_b2, day3, time_c1, time_c2,
                day4, time_d1, time_d2, day5, time_e1, time_e2, day6, time_f1, time_f2,
                day7, time_g1, time_g2;
        /**
         * A WebView is used because the business description arrives as HTML with markup and
         * images.
         */
        WebView txt_b_des;
        RecyclerView recyclerView;
        /**
         * Read from preferences. A user_type of "3" hides the contact rows here and the message
         * item in the options menu.
         */
        public static String user_role, user_type;
        JSONArray posts;

        /**
         * Reads the Intent extras and the saved login data, applies the user-type visibility rule,
         * finds the views and attaches the click listeners, then starts the detail request.
         */
        @Override

        protected void onCreate(Bundle savedInstanceState)
        {
                // Passing 0 for both animation resources opens this screen with no window
                // transition.
                overridePendingTransition(0, 0);
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_business_detail);
                // The up arrow shown here is handled by onSupportNavigateUp, which acts like the
                // back button.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                Intent intent = getIntent();
                bus_id = intent.getStringExtra("bus_id");
                bus_name = intent.getStringExtra("bus_name");
                fav_status = intent.getStringExtra("fav_status");
                b_user_id = intent.getStringExtra("b_user_id");
                // The font asset is applied across the whole title through a span, so the action
                // bar title is drawn in it.
                final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
                SpannableString s = new SpannableString(bus_name);
                s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                setTitle(s);
                // Another screen saves these values under "myloginapp". A missing key yields "Not
                // Available", which matches none of the user_type checks and so falls to the else
                // branches below and in onCreateOptionsMenu.
                SharedPreferences myprefrence = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
                user_id = myprefrence.getString("user_id", "Not Available");
                access_token = myprefrence.getString("access_token", "Not Available");
                user_role = myprefrence.getString("user_role", "Not Available");
                user_type = myprefrence.getString("user_type", "Not Available");
                progress = (ProgressBar) findViewById(R.id.progress);
                // Tints the spinner by multiplying its indeterminate drawable with the fixed
                // colour.
                progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);
                line_number = (LinearLayout) findViewById(R.id.line_number);
                line_email = (LinearLayout) findViewById(R.id.line_email);
                line_address = (LinearLayout) findViewById(R.id.line_address);

                // Users of type "3" see no phone, email or address rows. Every other value,
                // including the "Not Available" default, shows all three.
                if (user_type.equals("3"))
                {
                        line_number.setVisibility(View.GONE);
                        line_email.setVisibility(View.GONE);
                        line_address.setVisibility(View.GONE);

                }
                else
                {
                        line_number.setVisibility(View.VISIBLE);
                        line_email.setVisibility(View.VISIBLE);
                        line_address.setVisibility(View.VISIBLE);
                }
                txt_b_name = (MyTextViewLight) findViewById(R.id.txt_b_name);
                txt_b_num = (MyTextViewLight) findViewById(R.id.txt_b_num);
                txt_b_email = (MyTextViewLight) findViewById(R.id.txt_b_email);
                txt_b_address = (MyTextViewLight) findViewById(R.id.txt_b_address);
                txtx_b_cat = (MyTextViewLight) findViewById(R.id.txtx_b_cat);
                txt_b_service = (MyTextViewLight) findViewById(R.id.txt_b_service);
                txt_b_des = (WebView) findViewById(R.id.txt_b_des);
                pro_img = (ImageView) findViewById(R.id.pro_img);
                click_time = (ImageView) findViewById(R.id.click_time);
                
                // Opening hours are shown in a dialog rather than on the page. The dialog copies
                // whatever the time fields hold at tap time, so before a reply has been parsed
                // those fields are still null.
                click_time.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                timeDialog();
                        }
                });

                img_fav = (ImageView) findViewById(R.id.img_fav);
                img_unfav = (ImageView) findViewById(R.id.img_unfav);
                recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                // A span count of 1 makes the grid a single-column list. With spacing 0, dpToPx(0)
                // returns 0, so every offset GridSpacingItemDecoration computes is 0.
                int spanCount = 1;
                int spacing = 0;
                boolean includeEdge = true;
                GridLayoutManager mLayoutManager = new GridLayoutManager(this, spanCount);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                // img_fav is the heart shown while the business is a favourite, so tapping it
                // removes the favourite. img_unfav does the reverse and adds it.
                img_fav.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                removeFav();
                        }
                });

                img_unfav.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                addFav();
                        }
                });

                // Called last, so every view the response handler writes to has already been
                // found.
                getDetail();

        }

        /**
         * Posts user_id, bus_id and access_token to the remove endpoint and shows the progress bar
         * until a reply or error arrives. A success flag of "1" shows the message and switches to
         * the empty heart. Any other flag shows only the message and leaves both icons as they
         * were.
         */
        private void removeFav()
        {

                try
                {
                        progress.setVisibility(View.VISIBLE);

                        // The anonymous subclass overrides getParams so the three values travel as
                        // form fields in the POST body.
                        StringRequest request = new StringRequest(Request.Method.POST,
                                "https://service.example/admin_panel/Webservice/removeFromFavorite", new Response.Listener<String>()
                        {
                                @Override
                                public void onResponse(String response)
                                {
                                        // The spinner is hidden before parsing, so it stops even
                                        // when the reply is not valid JSON.
                                        progress.setVisibility(View.GONE);
                                        Log.i("Login res", response);
                                        try
                                        {
                                                //converting response to json object
                                                JSONObject obj = new JSONObject(response);

                                                String msg = obj.getString("message");
                                                Log.i("msg", msg);
                                                // success is read as text and compared with "1".
                                                // getString turns a JSON number 1 into "1", so
                                                // numeric and string flags both match.
                                                String status = obj.getString("success");
                                                Log.i("status", status);
                                                if (status.equals("1"))
                                                {
                                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                                        img_unfav.setVisibility(View.VISIBLE);
                                                        img_fav.setVisibility(View.GONE);
                                                }
                                                else
                                                {
                                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                                }

                                        }
                                        catch (JSONException e)
                                        {
                                                // A reply that is not JSON, or that lacks message or
                                                // success, ends here with only a stack trace, and
                                                // the icons are unchanged.
                                                e.printStackTrace();
                                        }
                                }
                        },
                         new Response.ErrorListener()
                        {
                                @Override
                                public void onErrorResponse(VolleyError error)
                                {
                                        progress.setVisibility(View.GONE);
                                        // Network and HTTP failures arrive here instead of in
                                        // onResponse. The spinner is hidden and the Volley error
                                        // text is shown.
                                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                        }) {
                                // Volley calls getParams when it builds the request body at send
                                // time, so the static id and token are read then, not when the
                                // request object is created.
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError
                                {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("user_id", user_id);
                                        params.put("bus_id",bus_id);
                                        params.put("access_token", access_token);
                                        return params;
                                }
};
                        // The same queue field is checked and filled in addFav and getDetail, so
                        // all three requests go through one Volley queue.
                        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
                        requestQueue.add(request);
                }
                catch (Exception e)
                {
                        // Only failures while building or queueing the request reach this catch.
                        // Reply-time problems are handled by the listeners above.
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.i("Error", e.getMessage());
                }
        }

    /**
     * Same flow as removeFav against the add endpoint, with the same three parameters. A success
     * flag of "1" shows the filled heart and hides the empty one.
     */
    private void addFav() {

        try
        {
                progress.setVisibility(View.VISIBLE);

                StringRequest request = new StringRequest(Request.Method.POST,
                        "https://service.example/admin_panel/Webservice/addToFavorite", new Response.Listener<String>()
                {
                        @Override
                        public void onResponse(String response)
                        {
                                progress.setVisibility(View.GONE);
                                Log.i("Login res", response);
                                try
                                {
                                        //converting response to json object
                                        JSONObject obj = new JSONObject(response);

                                        String msg = obj.getString("message");
                                        Log.i("msg", msg);
                                        String status = obj.getString("success");
                                        Log.i("status", status);
                                        if (status.equals("1"))
                                        {
                                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                                // The visible heart is the screen's only record of
                                                // favourite state after the first detail reply, so
                                                // later taps follow it.
                                                img_fav.setVisibility(View.VISIBLE);
                                                img_unfav.setVisibility(View.GONE);
                                        }
                                        else
                                        {
                                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                        }

                                }
                                catch (JSONException e)
                                {
                                        e.printStackTrace();
                                }
                        }
                },
                 new Response.ErrorListener()
                {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                                // As in removeFav, the spinner is hidden and the Volley error
                                // message is shown.
                                progress.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError
                        {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("user_id", user_id);
                                params.put("bus_id",bus_id);
                                params.put("access_token", access_token);
                                return params;
                        }
};
                if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
                requestQueue.add(request);
        }
        catch (Exception e)
        {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                Log.i("Error", e.getMessage());
        }
    }

    /**
     * Builds a new dialog on every tap and finds its fourteen time labels. It copies in the start
     * and end times that getDetail stored, then shows the dialog at full width and height. The
     * close button dismisses it.
     */
    private void timeDialog()
        {

                // Kept in a field so the close button's listener can dismiss this particular
                // dialog.
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // A transparent window background lets the dialog layout draw its own frame
                // without the default panel behind it.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Starts from a copy of the current window attributes, so only width, height and
                // gravity differ when the copy is applied after show.
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
                dialog.setContentView(R.layout.time_dialog);
                MyButtonLight img_close = (MyButtonLight) dialog.findViewById(R.id.img_close);
                img_close.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                dialog.dismiss();
                        }
                });

                // The labels are looked up on the dialog, not the activity, because they belong to
                // the time_dialog layout set just above.
                txt_time_a_1 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_a_1);
                txt_time_a_2 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_a_2);
                txt_time_b_1 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_b_1);
                txt_time_b_2 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_b_2);
                txt_time_c_1 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_c_1);
                txt_time_c_2 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_c_2);
                txt_time_d_1 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_d_1);
                txt_time_d_2 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_d_2);
                txt_time_e_1 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_e_1);
                txt_time_e_2 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_e_2);
                txt_time_f_1 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_f_1);
                txt_time_f_2 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_f_2);
                txt_time_g_1 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_g_1);
                txt_time_g_2 = (MyTextViewLight) dialog.findViewById(R.id.txt_time_g_2);

                // The start times go in the _1 labels and the end times in the _2 labels, row a
                // for entry 0 through row g for entry 6.
                txt_time_a_1.setText(time_a1);
                txt_time_a_2.setText(time_a2);
                txt_time_b_1.setText(time_b1);
                txt_time_b_2.setText(time_b2);
                txt_time_c_1.setText(time_c1);
                txt_time_c_2.setText(time_c2);
                txt_time_d_1.setText(time_d1);
                txt_time_d_2.setText(time_d2);
                txt_time_e_1.setText(time_e1);
                txt_time_e_2.setText(time_e2);
                txt_time_f_1.setText(time_f1);
                txt_time_f_2.setText(time_f2);
                txt_time_g_1.setText(time_g1);
                txt_time_g_2.setText(time_g2);

                dialog.show();
                // The edited copy is applied after show, once the dialog's window is displayed, so
                // the window fills the screen and is centred.
                dialog.getWindow().setAttributes(layoutParams);
        }

        /**
         * Posts user_id, access_token and bus_id to the detail endpoint and fills the screen from
         * the reply. A flag other than "1" shows the message and stops. Otherwise the data
         * object's fields are read one by one, so a missing required key such as bus_logo or
         * business_time throws and skips every step after it. The per-day and services sections
         * have their own guards, so a bad entry there leaves the rest of the screen filled.
         */
        private void getDetail()
        {

                try
                {
                        progress.setVisibility(View.VISIBLE);

                        StringRequest request = new StringRequest(Request.Method.POST,
                                "https://service.example/admin_panel/Webservice/businessDetail", new Response.Listener<String>()
                        {
                                @Override
                                public void onResponse(String response)
                                {
                                        progress.setVisibility(View.GONE);
                                        Log.i("Login res", response);
                                        try
                                        {
                                                //converting response to json object
                                                JSONObject obj = new JSONObject(response);
                                                // message and success must both be present. If
                                                // either is missing, getString throws, the outer
                                                // catch runs, and no field on the screen is filled.
                                                String msg = obj.getString("message");
                                                Log.i("msg", msg);
                                                String status = obj.getString("success");
                                                Log.i("status", status);
                                                if (!status.equals("1"))
                                                {
                                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                                        return;
                                                }
                                                // data is read as text and parsed again. This works
                                                // whether the server sends a nested object or a
                                                // JSON-encoded string holding one.
                                                String data = obj.getString("data");
                                                Log.i("array_name", data);
                                                final JSONObject val = new JSONObject(data);
                                                txt_b_name.setText(val.getString("bus_name"));
                                                txt_b_num.setText(val.getString("bus_contact_no"));
                                                txt_b_email.setText(val.getString("bus_email"));
                                                txt_b_address.setText(val.getString("bus_address"));
                                                txtx_b_cat.setText(val.getString("category"));
                                                txt_b_service.setText(val.getString("sub_cate_list"));
                                                // Stored in the static field that
                                                // onOptionsItemSelected passes to
                                                // MessageChatActivity.
                                                chat_id = val.getString("chat_id");
                                                Log.i("chat_id", chat_id);
                                                // This local value from the server, not the Intent
                                                // value in the static field of the same name,
                                                // decides the hearts. "0" shows the empty heart and
                                                // anything else shows the filled one.
                                                String fav_status = val.getString("fav_status");
                                                if (fav_status.equals("0"))
                                                {
                                                        img_fav.setVisibility(View.GONE);
                                                        img_unfav.setVisibility(View.VISIBLE);
                                                }
                                                else
                                                {
                                                        img_fav.setVisibility(View.VISIBLE);
                                                        img_unfav.setVisibility(View.GONE);
                                                }
                                                // The description HTML is prefixed with a style
                                                // block that limits images to the view width and
                                                // declares the bundled font, plus a MathJax script
                                                // tag. The assets base URL lets the font's file path
                                                // resolve inside the app's assets.
                                                txt_b_des.loadDataWithBaseURL("file:///android_asset/", "<style type=text/css>img{display: inline;height: auto;max-width: 100%;} @font-face{font-family: \"chantelli_antiqua\";" +
                         "src: url('file:///android_asset/fonts/OpenSans-Regular_1.ttf');}body{font-family: \"Chantelli_Antiqua\";}\n" +
                         "</style> <script type=\"text/javascript\"\n" +
                         "        src=\"https://cdn.mathjax.org/mathjax/latest/MathJax.js?config=TeX-AMS-MML_SVG\">\n" +
                         "</script>" + val.getString("bus_desc"), "text/html", "UTF-8", null);
                                                // Glide loads the logo URL in the background and
                                                // sets it on pro_img when it arrives, bound to this
                                                // activity's lifecycle.
                                                Glide.with(BusinessDetailActivity.this)
                                                        .load(val.getString("bus_logo"))
                                                        .into(pro_img);
                                                // business_time holds a JSON array as text. Index 0
                                                // fills day1 and the time_a fields, index 1 fills
                                                // day2 and the time_b fields, and so on up to index
                                                // 6.
                                                String business_time = val.getString("business_time");
                                                val.getString("service_list");
                                                // If business_time is not an array, the exception
                                                // escapes the per-day guards to the outer catch. The
                                                // services list and adapter are then never set.
                                                JSONArray array1 = new JSONArray(business_time);

                                                // Each day has its own try. For example, an array of
                                                // three entries fills days one to three, while
                                                // getJSONObject(3) onward throws and is swallowed,
                                                // leaving days four to seven unchanged.
                                                try {

                                                        final JSONObject a = array1.getJSONObject(0);
                                                        // The entry is copied by re-parsing its text. day,
                                                        // start_time and end_time must all exist, or that
                                                        // day's fields are only partly updated.
                                                        JSONObject jsonObject= new JSONObject(a.toString());
                                                        day1 = jsonObject.getString("day");
                                                        time_a1 = jsonObject.getString("start_time");
                                                        time_a2 = jsonObject.getString("end_time");
                                                }
                                                catch (Exception e)
                                                {

                                                }

                                                try
                                                {
                                                        // Second entry, shown on the b row of the hours
                                                        // dialog.
                                                        final JSONObject a = array1.getJSONObject(1);
                                                        JSONObject jsonObject= new JSONObject(a.toString());
                                                        day2 = jsonObject.getString("day");
                                                        time_b1 = jsonObject.getString("start_time");
                                                        time_b2 = jsonObject.getString("end_time");
                                                }
                                                catch (Exception e)
                                                {

                                                }

                                                try
                                                {
                                                        // Third entry, shown on the c row.
                                                        final JSONObject a = array1.getJSONObject(2);
                                                        JSONObject jsonObject= new JSONObject(a.toString());
                                                        day3 = jsonObject.getString("day");
                                                        time_c1 = jsonObject.getString("start_time");
                                                        time_c2 = jsonObject.getString("end_time");
                                                }
                                                catch (Exception e)
                                                {

                                                }

                                                try
                                                {
                                                        // Fourth entry, shown on the d row.
                                                        final JSONObject a = array1.getJSONObject(3);
                                                        JSONObject jsonObject= new JSONObject(a.toString());
                                                        day4 = jsonObject.getString("day");
                                                        time_d1 = jsonObject.getString("start_time");
                                                        time_d2 = jsonObject.getString("end_time");
                                                }
                                                catch (Exception e)
                                                {

                                                }
                                                try
                                                {
                                                        // Fifth entry, shown on the e row.
                                                        final JSONObject a = array1.getJSONObject(4);
                                                        JSONObject jsonObject= new JSONObject(a.toString());
                                                        day5 = jsonObject.getString("day");
                                                        time_e1 = jsonObject.getString("start_time");
                                                        time_e2 = jsonObject.getString("end_time");
                                                }
                                                catch (Exception e)
                                                {

                                                }

                                                try
                                                {
                                                        // Sixth entry, shown on the f row.
                                                        final JSONObject a = array1.getJSONObject(5);
                                                        JSONObject jsonObject= new JSONObject(a.toString());
                                                        day6 = jsonObject.getString("day");
                                                        time_f1 = jsonObject.getString("start_time");
                                                        time_f2 = jsonObject.getString("end_time");

                                                }
                                                catch (Exception e)
                                                {

                                                }

                                                try
                                                {

                                                        // Seventh and last slot, shown on the g row. Entries
                                                        // past index 6 are never read.
                                                        final JSONObject a = array1.getJSONObject(6);
                                                        JSONObject jsonObject= new JSONObject(a.toString());
                                                        day7 = jsonObject.getString("day");
                                                        time_g1 = jsonObject.getString("start_time");
                                                        time_g2 = jsonObject.getString("end_time");

                                                }
                                                catch (Exception e)
                                                {

                                                }

                                                // Services have their own guard. If service_list is
                                                // missing or not an array, feedsList stays the empty
                                                // list made just before, and the adapter below is
                                                // still attached with no rows.
                                                try
                                                {

                                                        feedsList = new ArrayList<Detail_service_list_item>();
                                                        final JSONArray services = new JSONArray(val.getString("service_list"));

                                                        Log.i("sabc", services.toString());
                                                        // The count is compared as text, so "0" means the
                                                        // reply held an empty array, and the list is hidden.
                                                        String service_count = String.valueOf(services.length());
                                                        Log.i("sabc", service_count);
                                                        if (service_count.equals("0")) {
                                                                recyclerView.setVisibility(View.GONE);
                                                        }

                                                        else
                                                        {
                                                                recyclerView.setVisibility(View.VISIBLE);
                                                        }

                                                        // Items are added in array order, which sets the row
                                                        // order in the list.
                                                        for (int i = 0; i < services.length(); i++) {

                                                                final JSONObject service = services.optJSONObject(i);

                                                                Detail_service_list_item item = new Detail_service_list_item();
                                                                // optString returns an empty string for a missing
                                                                // key instead of throwing, so an item with absent
                                                                // fields is still added.
                                                                item.setService_id(service.optString("service_id"));
                                                                item.setFk_user_id(service.optString("fk_user_id"));
                                                                item.setFk_bus_id(service.optString("fk_bus_id"));
                                                                item.setFk_sub_cate_id(service.optString("fk_sub_cate_id"));
                                                                item.setService_name(service.optString("service_name"));
                                                                item.setService_desc(service.optString("service_desc"));
                                                                item.setService_price(service.optString("service_price"));
                                                                item.setService_img1(service.optString("service_img1"));
                                                                item.setService_img2(service.optString("service_img2"));
                                                                item.setService_img3(service.optString("service_img3"));
                                                                item.setService_img4(service.optString("service_img4"));
                                                                item.setService_img5(service.optString("service_img5"));
                                                                feedsList.add(item);


                                                        }

                                                }
                                                catch (JSONException e)
                                                {
                                                        e.printStackTrace();
                                                }

                                                // Each successful reply creates a new adapter that
                                                // replaces any previous one on the list.
                                                adapter = new Detail_service_list_adaptor(BusinessDetailActivity.this, feedsList);
                                                recyclerView.setAdapter(adapter);

                                        }


                                        catch (JSONException e)
                                        {
                                                // Reached when the reply is not JSON or a required
                                                // key is missing. Views already set before the
                                                // failure keep their new values.
                                                e.printStackTrace();
                                        }
                                }
                        },
                         new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                        // Network and HTTP failures hide the spinner and show the
                                        // Volley error text for a long toast.
                                        progress.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                }
                        }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError
                                {
                                        // Same three values as the favourite requests, put in a
                                        // different order. The key names are what the endpoint
                                        // reads.
                                        Map<String, String> params = new HashMap<>();
                                        params.put("user_id", user_id);
                                        params.put("access_token",access_token);
                                        params.put("bus_id",bus_id);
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

        /**
         * RecyclerView item decoration - give equal margin around grid item
         */
        public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
        {

                /**
                 * Number of columns. It must be above zero because the item position is taken
                 * modulo it.
                 */
                private int spanCount;
                /**
                 * Gap in pixels. The caller converts from dp first, as onCreate does with dpToPx.
                 */
                private int spacing;
                /**
                 * When true, the outer left, right, top and bottom edges also get a full gap.
                 */
                private boolean includeEdge;

                public GridSpacingItemDecoration(int spanCount, int spacing, boolean
                        includeEdge) {
                        this.spanCount = spanCount;
                        this.spacing = spacing;
                        this.includeEdge = includeEdge;
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                        RecyclerView.State state) {
                        // The adapter position, not the child index, decides the column, so
                        // offsets stay correct while rows scroll and are reused.
                        int position = parent.getChildAdapterPosition(view); // item position
                        int column = position % spanCount; // item column

                        if (includeEdge)
                        {
                                // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left
                                // offsets 30, 20, 10 and right offsets 10, 20, 30. Each inner gap
                                // is 10 + 20 = 30, and both outer edges are 30.
                                outRect.left = spacing - column * spacing / spanCount; // spacing -
                                // column * ((1f /    spanCount) * spacing)
                                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f /    spanCount) * spacing)

                                // Only the first row gets a top offset, while every row gets a
                                // bottom one, so rows are one gap apart and never two.
                                if (position < spanCount)
                                { // top edge
                                        outRect.top = spacing;
                                }
                                 // item bottom
                                outRect.bottom = spacing;
                        }
                        else
                        {
                                // Without edges, spanCount 3 and spacing 30 give left offsets 0,
                                // 10, 20 and right offsets 20, 10, 0. The outer sides stay flush,
                                // and each inner gap is 20 + 10 = 30.
                                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                                // Every row except the first gets a top gap, so the top outer edge
                                // stays flush and there is no bottom gap.
                                if (position >= spanCount)
                                {
                                        outRect.top = spacing; // item top
                                }
                        }
                }
        }

        /**
         * Converting dp to pixel
         */
        private int dpToPx(int dp)
        {
                Resources r = getResources();
                // Multiplies by the display density and rounds to whole pixels. For example, 8 dp
                // at density 2.0 gives 16 px, and 0 dp gives 0.
                return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        }

        @Override
        public boolean onSupportNavigateUp()
        {
                // Up acts as back, returning to whichever screen opened this one rather than to a
                // declared parent.
                onBackPressed();
                return true;
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu)
        {
                getMenuInflater().inflate(R.menu.message_menu, menu);
                // Type "3" hides the message item, matching the hidden contact rows in onCreate.
                // "0" and every other value, including the preference default, show it.
                if (user_type.equals("0"))
                {
                        menu.findItem(R.id.menu_msg).setVisible(true);
                }
                else if(user_type.equals("3"))
                {
                        menu.findItem(R.id.menu_msg).setVisible(false);
                }
                else
                {
                        menu.findItem(R.id.menu_msg).setVisible(true);
                }

                return true;
        }

        @Override
        public boolean onOptionsItemSelected(final MenuItem item)
        {
                int id = item.getItemId();
                if (id == R.id.menu_msg)
                {
                        // Opens the chat with the owner id from the Intent, the business name as
                        // the partner's name, and the chat_id from the detail reply. chat_id is
                        // null if no reply has yet been parsed in this process.
                        Intent intent = new Intent(BusinessDetailActivity.this,MessageChatActivity.class);
                        intent.putExtra("to_id",b_user_id);
                        intent.putExtra("from_name",bus_name);
                        intent.putExtra("chat_id",chat_id);
                        startActivity(intent);
                        return true;
                }

                // Any item other than the message entry falls through to the default handling.
                return super.onOptionsItemSelected(item);
        }
}
