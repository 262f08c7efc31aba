/*
 * Lets a signed-in user describe a new service, choose its subcategory from a list fetched from a
 * web service, attach up to five pictures, and post it all as one form. onCreate reads the stored
 * user id and access token, wires the five picker buttons and the submit button, and starts the
 * subcategory fetch. The JSON array that comes back is kept in result and feeds both the spinner
 * labels and the id and name lookups made on each selection. Each picker opens a chooser with
 * request code 1 to 5, and onActivityResult loads the chosen picture into the matching bitmap and
 * preview. On submit the text fields are checked, the bitmaps are encoded into the static image
 * strings, and success opens the services list.
 */
package com.cyrilio.MyAccount;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddServiceActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    MyButtonLight myButton;

    MyEditTextLight edt_service, edt_des, edt_price;

    ProgressBar progress;

    /**
     * Static, so every instance of this screen shares the value that onCreate read; getParams
     * reads it when Volley builds the request body.
     */
    public static String user_id;

    public static String access_token;

    private RequestQueue requestQueue;

    /**
     * Labels shown by the spinner, appended by getCat in the order of the entries in result.
     */
    private ArrayList<String> sub_cat_names;

    private Spinner spinner;

    /**
     * The data array of the last subcategory reply; getSubCatId and getSubCatName index it by
     * spinner position, so it has to be set before a selection is handled.
     */
    private JSONArray result;

    ImageView pro_img, pro_img1, pro_img2, pro_img3, pro_img4;

    ImageView img_select, img_select1, img_select2, img_select3, img_select4;

    Uri filePath;

    private Bitmap bitmap, bitmap1, bitmap2, bitmap3, bitmap4;

    /**
     * Base64 JPEG of the first picture, or null while none is encoded; getParams leaves out
     * service_img1 while it is null, and the four fields below follow the same rule for pictures
     * two to five.
     */
    public static String encodedImage;

    public static String encodedImage1;

    public static String encodedImage2;

    public static String encodedImage3;

    public static String encodedImage4;

    public static String sub_cat_id;

    public static String sub_cat_name;

    /**
     * Request code of the first slot; showFileChooser parses "1" to "5" into codes, and
     * onActivityResult compares codes 3 to 5 as literals.
     */
    private  int PICK_IMAGE_REQUEST = 1;

    private  int PICK_IMAGE_REQUEST1 = 2;

    ArrayAdapter<String> spinnerAdapter;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    protected void onCreate(Bundle savedInstanceState) {

        // Zero for both animations makes the screen appear with no transition.
        this.overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);
        // images and a category picked on an earlier visit are not sent again
        encodedImage = encodedImage1 = encodedImage2 = encodedImage3 = encodedImage4 = null;
        // Until onItemSelected stores a new id, sub_category is sent with this null.
        sub_cat_id = null;

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("Service Info");
        s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        // A missing key yields the literal "Not Available", which is then stored and sent as the
        // parameter.
        SharedPreferences pref = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);

        user_id = pref.getString("user_id", "Not Available");

        access_token = pref.getString("access_token", "Not Available");

        progress = findViewById(R.id.progress);

        // MULTIPLY tints the indeterminate drawable with the given green.
        progress.getIndeterminateDrawable().setColorFilter(
                Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);

        edt_service = findViewById(R.id.edt_service);

        edt_des = findViewById(R.id.edt_des);

        edt_price = findViewById(R.id.edt_price);

        myButton = findViewById(R.id.myButton);
        // The activity itself handles the submit click, in onClick.
        myButton.setOnClickListener(this);

        pro_img = findViewById(R.id.pro_img);


        img_select = findViewById(R.id.img_select);
        img_select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "1" becomes request code 1, which onActivityResult routes to bitmap and pro_img;
                // the other buttons pass "2" to "5" the same way for slots two to five.
                showFileChooser("1");
            }
        });


        pro_img1 = findViewById(R.id.pro_img1);


        img_select1 = findViewById(R.id.img_select1);
        img_select1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showFileChooser("2");
            }
        });


        pro_img2 = findViewById(R.id.pro_img2);


        img_select2 = findViewById(R.id.img_select2);
        img_select2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showFileChooser("3");
            }
        });

        pro_img3 = findViewById(R.id.pro_img3);


        img_select3 = findViewById(R.id.img_select3);
        img_select3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showFileChooser("4");
            }
        });

        pro_img4 = findViewById(R.id.pro_img4);


        img_select4 = findViewById(R.id.img_select4);
        img_select4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showFileChooser("5");
            }
        });


        sub_cat_names = new ArrayList<String>();

        spinner = (Spinner) findViewById(R.id.spinner1);
        // Each selection lands in onItemSelected, which copies the id and name for that position.
        spinner.setOnItemSelectedListener(this);

        // One queue carries both the subcategory fetch and the later submit.
        requestQueue = Volley.newRequestQueue(this);

        // The fetch is asynchronous, so the spinner stays empty until its reply arrives.
        getCatData();
    }

    /**
     * Posts the user id and token, and on reply stores the data array in result and hands it to
     * getCat. The progress bar stays visible until one of the two listeners runs. A reply that is
     * not JSON, or lacks message, success or data, is caught and only logged, leaving result and
     * the spinner as they were.
     */
    private void getCatData() {

        try {
            progress.setVisibility(View.VISIBLE);

            StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                    "https://service.example/admin/Webservice/getUserSubCategory", new com.android.volley.Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progress.setVisibility(View.GONE);
                    Log.e("Response", response);
                    try {
                            // message, success and data are read here only for logging, but a
                            // missing key still throws and skips the rest of the block.
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("message");
                            Log.i("bookstatus", msg);
                            String status = jsonObject.getString("success");
                            Log.i("bookstatus", status);
                            String data = jsonObject.getString("data");
                            Log.i("bookarray_name", data);

                            // The response is parsed a second time, now to take data as an array.
                            JSONObject jsonObj1 = new JSONObject(response);
                            // Getting JSON Array node
                            result = jsonObj1.getJSONArray("data");
                            getCat(result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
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

            requestQueue.add(strReq);
        } catch (Exception e) {

        }
    }

    /**
     * Appends the sub_cate_name of each entry to sub_cat_names and then sets a new adapter over
     * the list. An entry without that key is logged and skipped, and the loop goes on with the
     * next one.
     */
    private void getCat(JSONArray jsonArray) {

        Log.i("JSON", jsonArray.toString());
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String itemname = jsonObject.getString("sub_cate_name");

                sub_cat_names.add(itemname);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each row uses the spinner_dropdown_item layout with its text placed in the txt_level
        // view.
        spinner.setAdapter(new ArrayAdapter<String>(AddServiceActivity.this, R.layout.spinner_dropdown_item, R.id.txt_level, sub_cat_names));
    }

    /**
     * Reads sub_cate_name at the given index of result; a missing key or an index past the end is
     * logged and "" is returned.
     */
    private String getSubCatName(int position) {
        String name = "";
        try {
            JSONObject jsonObject = result.getJSONObject(position);
            name = jsonObject.getString("sub_cate_name");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Same lookup as getSubCatName for sub_cate_id; for example position 2 reads the third entry,
     * and a failure returns "".
     */
    private String getSubCatId(int position) {
        String id = "";
        try {
            JSONObject jsonObject = result.getJSONObject(position);
            id = jsonObject.getString("sub_cate_id");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String item = adapterView.getItemAtPosition(position).toString();

        // The spinner position indexes result directly, so position 0 takes the id of result's
        // first entry.
        sub_cat_id = getSubCatId(position);
        sub_cat_name = getSubCatName(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, which opens the services list.
        onBackPressed();
        return true;
    }


    /**
     * Checks name, description and price in that order and stops at the first empty one, marking
     * that field and focusing it. Only a click on myButton with all three filled starts
     * storeService; the pictures and the subcategory are not checked here.
     */
    @Override
    public void onClick(final View v) {

        String ser_name = edt_service.getText().toString();
        String ser_des = edt_des.getText().toString();
        String ser_price = edt_price.getText().toString();

        if (TextUtils.isEmpty(ser_name)) {
            edt_service.setError("Please enter service name");
            edt_service.requestFocus();
        } else if (TextUtils.isEmpty(ser_des)) {
            edt_des.setError("Please enter service description");
            edt_des.requestFocus();
        } else if (TextUtils.isEmpty(ser_price)) {
            edt_price.setError("Please enter service price");
            edt_price.requestFocus();
        } else if (v == myButton) {
            storeService();
        }

    }

    /**
     * Re-reads the three fields, encodes each picked bitmap as Base64 JPEG, then queues the form
     * POST. The text values are captured as final locals because getParams runs later inside the
     * anonymous request.
     */
    private void storeService() {

        final String ser_name = edt_service.getText().toString();
        final String ser_des = edt_des.getText().toString();
        final String ser_price = edt_price.getText().toString();

        // Images that were never picked leave their bitmap null; the failure is ignored
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 30 of 100 keeps the upload small at the cost of detail; Base64.DEFAULT also
            // wraps the encoded string with line breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
            byte[] imageBytes = baos.toByteArray();
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
        }

        try {

            ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 30, baos1);
            byte[] imageBytes1 = baos1.toByteArray();
            encodedImage1 = Base64.encodeToString(imageBytes1, Base64.DEFAULT);
        } catch (Exception e) {
        }

        try {

            ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 30, baos2);
            byte[] imageBytes2 = baos2.toByteArray();
            encodedImage2 = Base64.encodeToString(imageBytes2, Base64.DEFAULT);
        } catch (Exception e) {
        }

        try {

            ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 30, baos3);
            byte[] imageBytes3 = baos3.toByteArray();
            encodedImage3 = Base64.encodeToString(imageBytes3, Base64.DEFAULT);
        } catch (Exception e) {
        }

        try {

            ByteArrayOutputStream baos4 = new ByteArrayOutputStream();
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 30, baos4);
            byte[] imageBytes4 = baos4.toByteArray();
            encodedImage4 = Base64.encodeToString(imageBytes4, Base64.DEFAULT);
        } catch (Exception e) {
        }

        // Shown before the request is queued and hidden by whichever listener answers.
        progress.setVisibility(View.VISIBLE);

        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                "https://service.example/admin/Webservice/addService", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progress.setVisibility(View.GONE);
                Log.e("Response", response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("message");
                    Log.i("status", msg);
                    String status = jsonObject.getString("success");
                    Log.i("status", status);

                    // success is compared as the string "1"; any other value shows the server
                    // message and leaves the user on this screen.
                    if (status.equals("1")) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

                        // After a success the services list is opened.
                        Intent homeIntent = new Intent(AddServiceActivity.this, MyServiceActivity.class);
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
                params.put("access_token", access_token);
                params.put("service_name", ser_name);
                params.put("service_desc", ser_des);
                params.put("service_price", ser_price);
                // The id stored by the last spinner selection.
                params.put("sub_category", sub_cat_id);

                if (encodedImage != null) {
                    params.put("service_img1", encodedImage);
                }

                if (encodedImage1 != null) {
                    params.put("service_img2", encodedImage1);
                }

                if (encodedImage2 != null) {
                    params.put("service_img3", encodedImage2);
                }

                if (encodedImage3 != null) {
                    params.put("service_img4", encodedImage3);
                }

                if (encodedImage4 != null) {
                    params.put("service_img5", encodedImage4);
                }



                return params;
            }

        };
        requestQueue.add(strReq);

    }

    /**
     * req_code has to parse as an integer; it becomes the request code that onActivityResult uses
     * to pick the slot.
     */
    private void showFileChooser(String req_code) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), Integer.parseInt(req_code));

    }

    /**
     * Matches the request code to one of the five slots and, when the pick returned RESULT_OK with
     * a Uri, decodes the picture at full size into that slot's bitmap and shows it in the matching
     * preview. A cancelled pick, a missing Uri or a read error that is logged leaves the slot's
     * earlier bitmap in place.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();

            try {

                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                pro_img.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == PICK_IMAGE_REQUEST1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();

            try {

                bitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                pro_img1.setImageBitmap(bitmap1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == 3 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();

            try {

                bitmap2 = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                pro_img2.setImageBitmap(bitmap2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == 4 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();

            try {

                bitmap3 = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                pro_img3.setImageBitmap(bitmap3);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == 5 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();

            try {

                bitmap4 = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                pro_img4.setImageBitmap(bitmap4);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back starts the services list instead of calling through to the default handling, so this
     * screen is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MyServiceActivity.class);
        startActivity(intent);
    }
}
