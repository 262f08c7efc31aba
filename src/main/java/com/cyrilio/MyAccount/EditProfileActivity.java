/*
 * Lets the signed-in user view and change their name, email, mobile number and photo. On creation
 * it reads user_id and access_token from the "myloginapp" preferences, asks for storage read
 * permission, and posts the credentials to the userDetails endpoint; the reply fills the fields
 * and the photo view. Picking a picture through the system chooser only loads it into bitmap and
 * the preview. The save button validates the fields in onClick, then updateProfile compresses that
 * bitmap to Base64 and posts everything to editUser. A successful save calls getUserProfile again,
 * and both requests share one lazily created Volley queue.
 */
package com.cyrilio.MyAccount;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the values outlive this screen and are shared by every instance; user_id starts
     * as the stored preference and is replaced by the server's value after each profile load.
     */
    public static String user_name, email, contact_no, photo, user_id, access_token;
    MyEditTextLight edt_name, edt_number, edt_email;
    MyButtonLight myButton;
    ImageView pro_img, img_select;
    /**
     * Request code checked in onActivityResult to recognise the chooser's reply.
     */
    private int PICK_IMAGE_REQUEST = 1;
    Uri filePath;
    /**
     * Full-size image from the last pick; it stays null until a pick succeeds and is encoded only
     * when the user saves.
     */
    private Bitmap bitmap;
    /**
     * Base64 JPEG sent as the photo parameter; while it is null no photo key is sent.
     */
    public static String encodedImage;
    ProgressBar progress;
    /**
     * Created by the first request and reused by every later one.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero resource ids turn off the window transition when this screen opens.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // a photo picked on an earlier visit is not sent again
        encodedImage = null;
        // Keeps the keyboard closed when the screen opens, even though the text fields can take
        // focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button
        getSupportActionBar().setDisplayShowHomeEnabled(true); // show back button
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("Edit Profile");
        // Applies the asset font to the whole title: the span runs from index 0 to the string's
        // length, 12 characters for "Edit Profile".
        s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        // The returned flag is ignored, so loading continues either way; a missing grant shows the
        // rationale dialog or the system prompt.
        checkPermissionREAD_EXTERNAL_STORAGE(EditProfileActivity.this);
        progress = (ProgressBar) findViewById(R.id.progress);
        // MULTIPLY tints the spinner's drawable with the app green.
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#92bb37"), PorterDuff.Mode.MULTIPLY);
        SharedPreferences prefs = getSharedPreferences("myloginapp", MODE_PRIVATE);
        // The "Not Available" fallback is posted to the server as is if nothing was stored at
        // sign-in.
        user_id = prefs.getString("user_id", "Not Available");
        access_token = prefs.getString("access_token", "Not Available");
        edt_name = (MyEditTextLight) findViewById(R.id.edt_name);
        edt_email = (MyEditTextLight) findViewById(R.id.edt_email);
        edt_number = (MyEditTextLight) findViewById(R.id.edt_number);
        pro_img = (ImageView) findViewById(R.id.pro_img);
        img_select = (ImageView) findViewById(R.id.img_select);
        myButton = (MyButtonLight) findViewById(R.id.myButton);
        myButton.setOnClickListener(this);
        img_select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showFileChooser();
            }
        });
        // Runs after every view is bound, because the response handler writes into the fields and
        // the image view.
        getUserProfile();
    }


    /**
     * Posts user_id and access_token and, on a success reply, copies the nested data object into
     * the static fields and the views. The spinner is hidden in both the response and the error
     * path. A success value other than "1" shows the server message and leaves the fields
     * untouched; a malformed reply is only logged.
     */
    private void getUserProfile() {
        try {
            progress.setVisibility(View.VISIBLE);
            StringRequest sr = new StringRequest(Request.Method.POST, "https://app-backend.example/admin/Webservice/userDetails", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progress.setVisibility(View.GONE);
                    Log.i("Login res", response);
                    try {
                        JSONObject jObject = new JSONObject(response);
                        String msg_status = jObject.getString("message");
                        Log.i("msg", msg_status);
                        String success = jObject.getString("success");
                        Log.i("status", success);
                        // getString coerces a numeric 1 to the text "1", so either JSON form
                        // passes this check.
                        if (!success.equals("1")) {
                            Toast.makeText(getApplicationContext(), msg_status, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Reading the nested object as a string and parsing it again yields the
                        // same fields as the original object.
                        String data = jObject.getString("data");
                        Log.i("array_name", data);
                        JSONObject json_user_details = new JSONObject(data);
                        user_id = json_user_details.getString("user_id");
                        user_name = json_user_details.getString("name");
                        email = json_user_details.getString("email");
                        contact_no = json_user_details.getString("contact_no");
                        photo = json_user_details.getString("photo");
                        edt_name.setText(user_name);
                        edt_email.setText(email);
                        edt_number.setText(contact_no);
                        // Glide loads the photo URL asynchronously and ties the load to this
                        // activity's lifecycle.
                        Glide.with(EditProfileActivity.this).load(photo).into(pro_img);
                        Log.i("user_id", user_id);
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
                    // getParams runs when Volley builds the body, so it sends the static values
                    // current at that moment.
                    params.put("user_id", user_id);
                    params.put("access_token", access_token);
                    return params;
                }
            };
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(EditProfileActivity.this);
            requestQueue.add(sr);
        } catch (Exception e) {

        }
    }

    /**
     * Reads the three fields, encodes the picked image if there is one, and posts everything with
     * the stored credentials to editUser.
     */
    private void updateProfile() {
        final String username_str = edt_name.getText().toString();
        final String email_str = edt_email.getText().toString();
        final String contact_str = edt_number.getText().toString();

        // With no image picked, bitmap is null and compress throws; the empty catch then leaves
        // encodedImage as it was, null after onCreate, so no photo is sent.
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 30 out of 100 gives a smaller body at the cost of detail; Base64.DEFAULT
            // also breaks the text into lines of 76 characters.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
            byte[] imageBytes = byteArrayOutputStream.toByteArray();
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
        }


        progress.setVisibility(View.VISIBLE);
        StringRequest sr = new StringRequest(Request.Method.POST, "https://app-backend.example/admin/Webservice/editUser", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.setVisibility(View.GONE);
                Log.e("Response", response);
                try {
                    JSONObject jObject = new JSONObject(response);
                    String msg_status = jObject.getString("message");
                    Log.i("status", msg_status);
                    String success = jObject.getString("success");
                    Log.i("status", success);
                    if (success.equals("1")) {
                        String data = jObject.getString("data");
                        Log.i("array_name", data);
                        Toast.makeText(getApplicationContext(), msg_status, Toast.LENGTH_LONG).show();
                        // Fetching again after a successful save refreshes both the fields and the
                        // static copies from what the server stored.
                        getUserProfile();
                    } else {
                        Toast.makeText(getApplicationContext(), msg_status, Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("access_token", access_token);
                params.put("user_name", username_str);
                params.put("email", email_str);
                params.put("contact_no", contact_str);
                // A save without a new picture leaves the photo key out entirely instead of
                // sending an empty value.
                if (encodedImage!=null){
                    params.put("photo", encodedImage);

                }
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(sr);
    }

    // check runtime permission
    public boolean checkPermissionREAD_EXTERNAL_STORAGE(final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showDialog("External storage", context, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The positive button reuses request code 123 for whatever permission is passed, so
     * onRequestPermissionsResult handles the answer in the same case. Cancelling the dialog
     * requests nothing.
     */
    public void showDialog(final String msg, final Context context, final String permission) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("Permission necessary");
        alertBuilder.setMessage(msg + " permission is necessary");
        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /**
     * Shared by the direct request and the dialog's request and matched in
     * onRequestPermissionsResult.
     */
    final public static int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Codes other than 123 are passed on to the superclass.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // an interrupted request delivers no results
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Only a denial gives feedback; a grant needs no action here.
                    Toast.makeText(this, "GET_ACCOUNTS Denied", Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Another request code, a cancel, or a reply without a URI each leave the current bitmap
        // and preview untouched.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                // Decodes the image at full resolution from the content URI; on a read failure the
                // error is only logged and the previous bitmap stays.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                pro_img.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the action bar's up arrow behave like the back key.
        onBackPressed();
        return true;
    }

    private boolean isValidEmail(String email) {
        String regExpn =
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                        + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(regExpn);
        Matcher matcher = pattern.matcher(email);

        if (matcher.matches())
            return true;
        else
            return false;
    }

    /**
     * Requires a letter first, then any mix of letters, separators such as spaces, and
     * punctuation. Digits and symbols such as + or $ fail anywhere. For example "Jo-Ann O'Neil"
     * matches and "Room 12" does not.
     */
    private boolean isValidUsername(String username) {
        String regExpn =
                "^\\p{L}+[\\p{L}\\p{Z}\\p{P}]{0,}";
        Pattern pattern = Pattern.compile(regExpn);
        Matcher matcher = pattern.matcher(username);

        if (matcher.matches())
            return true;
        else
            return false;
    }

    @Override
    public void onClick(View v) {
        // Values are trimmed only for validation; updateProfile reads the views again without
        // trimming.
        String user_name = edt_name.getText().toString().trim();
        String user_email = edt_email.getText().toString().trim();
        String user_number = edt_number.getText().toString().trim();

        // The format check runs only on non-empty text, so an empty name falls through to the next
        // check and gets the "enter your Name" message instead.
        if (!TextUtils.isEmpty(user_name) && !isValidUsername(user_name)) {
            edt_name.setError("Please enter valid Name");
            edt_name.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(user_name)) {
            edt_name.setError("Please enter your Name");
            edt_name.requestFocus();
            return;
        }

        // Checks go name, number, then email; the first failure sets an error, takes focus and
        // stops, so only one message shows at a time.
        if (TextUtils.isEmpty(user_number)) {
            edt_number.setError("Please enter your Mobile Number");
            edt_number.requestFocus();
            return;
        }

        if (!TextUtils.isEmpty(user_email) && !isValidEmail(user_email)) {
            edt_email.setError("Please enter valid Email Address");
            edt_email.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(user_email)) {
            edt_email.setError("Please enter your Email Address");
            edt_email.requestFocus();
            return;
        }
        // This listener is set only on myButton in onCreate, so every click that passes validation
        // reaches updateProfile.
        if (v == myButton) {
            updateProfile();
        }
    }
}
