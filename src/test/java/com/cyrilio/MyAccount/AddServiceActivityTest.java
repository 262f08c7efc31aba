package com.cyrilio.MyAccount;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AddServiceActivityTest extends ServiceTest {

    @Test
    public void addsServiceThatShowsInMyServices() {
        AddServiceActivity.sub_cat_id = null; // statics outlive earlier tests in this JVM
        signInBob();
        AddServiceActivity activity = open(AddServiceActivity.class);
        Spinner spinner = activity.findViewById(R.id.spinner1);
        waitFor(() -> spinner.getAdapter() != null);
        List<String> subs = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            subs.add(spinner.getAdapter().getItem(i).toString());
        }
        assertEquals(List.of("Hair Cut", "Manicure", "Facial"), subs);
        spinner.setSelection(2);
        waitFor(() -> "4".equals(AddServiceActivity.sub_cat_id));

        EditText name = activity.findViewById(R.id.edt_service);
        activity.findViewById(R.id.myButton).performClick();
        assertEquals("Please enter service name", name.getError().toString());
        name.setText("Gel Nails");
        ((EditText) activity.findViewById(R.id.edt_des)).setText("Long-lasting gel polish");
        ((EditText) activity.findViewById(R.id.edt_price)).setText("30");
        activity.findViewById(R.id.myButton).performClick();
        assertEquals("Service added successfully", waitForToast());
        Intent started = nextStarted(activity);
        assertEquals(MyServiceActivity.class.getName(), started.getComponent().getClassName());

        MyServiceActivity services = open(MyServiceActivity.class, started);
        RecyclerView list = services.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(List.of("Gel Nails", "30"), texts(rows(list).get(2)).subList(0, 2));
    }
}
