/*
 * Drives the add-service screen as bob through the ServiceTest helpers. Each run waits for the
 * sub-category spinner to fill, picks an entry, fills the form and submits, then checks the toast,
 * the next started screen and what the service now holds. One test follows a new service into the
 * my-services list. The other adds two services in a row through the shared add helper, then reads
 * the list back over HTTP to compare their first images. The service starts afresh for each test,
 * so counts include the entries it already had.
 */
package com.cyrilio.MyAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyrilio.Config;
import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AddServiceActivityTest extends ServiceTest {

    @Test
    public void addsServiceThatShowsInMyServices() {
        AddServiceActivity.sub_cat_id = null; // statics outlive earlier tests in this JVM
        signInBob();
        AddServiceActivity activity = open(AddServiceActivity.class);
        Spinner spinner = activity.findViewById(R.id.spinner1);
        // getCount would fail on a null adapter, so the items are read only once the screen has
        // attached one after its load.
        waitFor(() -> spinner.getAdapter() != null);
        List<String> subs = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            subs.add(spinner.getAdapter().getItem(i).toString());
        }
        assertEquals(List.of("Hair Cut", "Manicure", "Facial"), subs);
        // Position 2 is "Facial", the third entry; the selection callback runs on the looper, so
        // the test waits until the static sub_cat_id reads "4" instead of assuming it changed at
        // once.
        spinner.setSelection(2);
        waitFor(() -> "4".equals(AddServiceActivity.sub_cat_id));

        EditText name = activity.findViewById(R.id.edt_service);
        // With the name still empty, the refusal shows as an error on the name field, so no toast
        // is awaited here.
        activity.findViewById(R.id.myButton).performClick();
        assertEquals("Please enter service name", name.getError().toString());
        name.setText("Gel Nails");
        ((EditText) activity.findViewById(R.id.edt_des)).setText("Long-lasting gel polish");
        ((EditText) activity.findViewById(R.id.edt_price)).setText("30");
        activity.findViewById(R.id.myButton).performClick();
        assertEquals("Service added successfully", waitForToast());
        // nextStarted pops the intent the screen launched after adding, so the same intent can
        // open the list below.
        Intent started = nextStarted(activity);
        assertEquals(MyServiceActivity.class.getName(), started.getComponent().getClassName());

        MyServiceActivity services = open(MyServiceActivity.class, started);
        RecyclerView list = services.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Three rows, two that bob already had plus the new one, which is last at index 2.
        assertEquals(3, list.getAdapter().getItemCount());
        // texts walks visible TextViews in layout order, so the row's first two texts are the name
        // and price as typed.
        assertEquals(List.of("Gel Nails", "30"), texts(rows(list).get(2)).subList(0, 2));
    }

    /** Adds a service through the screen as bob, picking a photo for the first image slot when asked. */
    static void add(String name, boolean photo) {
        AddServiceActivity activity = open(AddServiceActivity.class);
        Spinner spinner = activity.findViewById(R.id.spinner1);
        waitFor(() -> spinner.getAdapter() != null);
        // Same pick as in the test above: the third entry must leave sub_cat_id at "4" before the
        // form is sent.
        spinner.setSelection(2);
        waitFor(() -> "4".equals(AddServiceActivity.sub_cat_id));
        if (photo) {
            // A 4x4 PNG is registered under a content URI in the shadow content resolver, and
            // onActivityResult is called directly with request code 1 and RESULT_OK in place of a
            // real picker, so the screen reads that image for its first slot.
            Uri uri = Uri.parse("content://media/external/images/media/7");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
            activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
        }
        ((EditText) activity.findViewById(R.id.edt_service)).setText(name);
        ((EditText) activity.findViewById(R.id.edt_des)).setText("Treatment");
        ((EditText) activity.findViewById(R.id.edt_price)).setText("25");
        activity.findViewById(R.id.myButton).performClick();
        assertEquals("Service added successfully", waitForToast());
    }

    @Test
    public void photoPickedOnAnEarlierVisitIsNotSentAgain() throws Exception {
        signInBob();
        add("Gel Nails", true);
        add("Pedicure", false);
        // Reads bob's services straight from the list endpoint; setDoOutput makes the connection
        // POST the form body, which carries the same user id and token that signInBob stores.
        HttpURLConnection list = (HttpURLConnection) new URL(Config.serviceListByUser).openConnection();
        list.setDoOutput(true);
        list.getOutputStream().write("user_id=2&access_token=tok-bob-2".getBytes());
        // The reply is a JSON object whose data array lists the services in order.
        JSONArray services = new JSONObject(new String(list.getInputStream().readAllBytes())).getJSONArray("data");
        // Indices 2 and 3 are the two services added above, after the two bob already had; only
        // the first may have a non-empty service_img1.
        assertEquals("Gel Nails", services.getJSONObject(2).getString("service_name"));
        assertNotEquals("", services.getJSONObject(2).getString("service_img1"));
        assertEquals("", services.getJSONObject(3).getString("service_img1"));
    }
}
