/*
 * Shows the account menu: after setting the action-bar up arrow and a custom-font title, it binds
 * five layout rows and gives each one a click listener that starts a single screen with an
 * explicit Intent. No data is loaded or kept here. This activity stays on the back stack beneath
 * whatever it opens, and the up arrow acts as back.
 */
package com.cyrilio.MyAccount;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrilio.BusinessDetailsUpdate.BusinessInfoDetailActivity;
import com.cyrilio.R;
import com.cyrilio.customFont.CustomTypefaceSpan;

/**
 * Menu screen with five rows, each opening one account screen.
 */
public class MyAccountActivity extends AppCompatActivity {
    LinearLayout line_edit_profile, line_change_password, line_my_fav, line_my_service, line_business_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing zero for both animations before super.onCreate opens the screen with no
        // transition animation; the other account screens do the same.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("My Account");
        // The span runs from 0 to s.length(), so the asset font covers the whole title.
        // INCLUSIVE_INCLUSIVE also extends the span over text inserted at either end.
        s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        // Each cast assumes the id names a LinearLayout in activity_my_account. An id that isn't
        // found returns null, and the setOnClickListener call below then throws when the screen
        // starts.
        line_edit_profile = (LinearLayout) findViewById(R.id.line_edit_profile);
        line_change_password = (LinearLayout) findViewById(R.id.line_change_password);
        line_my_fav = (LinearLayout) findViewById(R.id.line_my_fav);
        line_my_service = (LinearLayout) findViewById(R.id.line_my_service);
        line_business_info = (LinearLayout) findViewById(R.id.line_business_info);

        line_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountActivity.this, EditProfileActivity.class));
            }
        });
        line_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountActivity.this, ChangePasswordActivity.class));
            }
        });
        line_my_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountActivity.this, MyFavActivity.class));
            }
        });
        line_my_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountActivity.this, MyServiceActivity.class));
            }
        });
        line_business_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountActivity.this, BusinessInfoDetailActivity.class));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routing up to onBackPressed finishes this screen back to whichever screen launched it,
        // rather than to a declared parent. Returning true marks the up event as handled.
        onBackPressed();
        return true;
    }
}
