/*
 * Shows a menu screen titled "My Account" with four rows. Tapping a row opens the matching page
 * update activity, numbered one to four. Back and Up both return to MyAccountActivity instead of
 * simply finishing. The title is drawn in a font loaded from assets through CustomTypefaceSpan.
 */
package com.cyrilio.BusinessDetailsUpdate;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrilio.MyAccount.MyAccountActivity;
import com.cyrilio.R;
import com.cyrilio.customFont.CustomTypefaceSpan;

public class BusinessInfoDetailActivity extends AppCompatActivity {
    LinearLayout line_page_one,line_page_two,line_page_three,line_page_four;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is called before super.onCreate with zero animations, so the screen appears without
        // a transition.
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular_1.ttf");
        SpannableString s = new SpannableString("My Account");
        // The span runs from 0 to the length, so the whole title uses the asset font.
        s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitle(s);

        // Each row is looked up by id in activity_business_detail2, and each cast requires that
        // view to be a LinearLayout.
        line_page_one = (LinearLayout)findViewById(R.id.line_page_one);
        line_page_two = (LinearLayout)findViewById(R.id.line_page_two);
        line_page_three = (LinearLayout)findViewById(R.id.line_page_three);
        line_page_four= (LinearLayout)findViewById(R.id.line_page_four);

        line_page_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page activity starts on top of this one, and this one is not finished, so
                // the page screen's Back handling can bring this menu forward again.
                Intent intent = new Intent(BusinessInfoDetailActivity.this,PageOneUpdateActivity.class);
                startActivity(intent);
            }
        });

        line_page_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessInfoDetailActivity.this,PageTwoUpdateActivity.class);
                startActivity(intent);
            }
        });
        line_page_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessInfoDetailActivity.this,PageThreeUpdateActivity.class);
                startActivity(intent);
            }
        });
        line_page_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessInfoDetailActivity.this,PageFourUpdateActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed through onBackPressed, so both lead to MyAccountActivity, and returning
        // true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so this activity is not finished directly.
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MyAccountActivity in the task forward and
        // closes every activity above it.
        Intent intent = new Intent(BusinessInfoDetailActivity.this, MyAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }
}
