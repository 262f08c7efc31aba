package com.cyrilio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;
import com.cyrilio.Splash.MainActivity;

/**
 * Onboarding slider on AppIntro2. Pressing skip and pressing done behave the same way: each
 * records a flag, opens MainActivity and finishes the intro.
 */
public class IntroActivity extends AppIntro2 {
    private boolean fristIntro = false;
    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);

        // Hides the status bar while the slides are shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Reads the "myloginapp" preferences file in private mode. When "fristIntro" has
        // never been stored, the default false is used.
        SharedPreferences pref = this.getSharedPreferences("myloginapp", MODE_PRIVATE);
        fristIntro = pref.getBoolean("fristIntro", false);

        // Once the intro has been seen, MainActivity is started and this activity is finished
        // without building the slides.
        if(fristIntro){
            startActivity(new Intent(this,MainActivity.class));
            finish();
            return;
        }

            // Slides appear in the order they are added. Each slide's title and description
            // colours are set to contrast with its own background.
            SliderPage sliderPage1 = new SliderPage();
            sliderPage1.setTitle("Welcome!");
            sliderPage1.setTitleColor(Color.BLACK);
            sliderPage1.setDescription("Linkwave is a social media management and business engagement platform.");
            sliderPage1.setImageDrawable(R.drawable.logo_wid_title);
            sliderPage1.setBgColor(Color.WHITE);
            sliderPage1.setDescColor(Color.BLACK);
            addSlide(AppIntroFragment.newInstance(sliderPage1));

            SliderPage sliderPage2 = new SliderPage();
            sliderPage2.setTitle("Get Connected With Lead Business");
            sliderPage2.setTitleColor(Color.WHITE);
            sliderPage2.setDescription("Linkwave allows you to interact with your team through Linkwave message " +
                    "service which is helpful to you and your team for making new strategies. " +
                    "Using this you can message to the businesses register on Linkwave within app.");
            sliderPage2.setImageDrawable(R.drawable.intro_one_bg);
            sliderPage2.setBgColor(getResources().getColor(R.color.green_bg));
            sliderPage2.setDescColor(Color.WHITE);
            addSlide(AppIntroFragment.newInstance(sliderPage2));

            SliderPage sliderPage3 = new SliderPage();
            sliderPage3.setTitle("Manage Multiple Social Media Accounts");
            sliderPage3.setTitleColor(Color.BLACK);
            sliderPage3.setDescription("Linkwave allows you to disseminate your posts into each platform" +
                    " or on single platform multiple times which ever fits best on your daily social post. " +
                    "Hence you can post on same platform multiple times or on different platform for single time.");
            sliderPage3.setImageDrawable(R.drawable.intro_two_bg);
            sliderPage3.setBgColor(getResources().getColor(R.color.yellow_bg));
            sliderPage3.setDescColor(Color.BLACK);
            addSlide(AppIntroFragment.newInstance(sliderPage3));

            SliderPage sliderPage4 = new SliderPage();
            sliderPage4.setTitle("Post Analytics The 1st Ever Business Management Tool");
            sliderPage4.setTitleColor(Color.WHITE);
            sliderPage4.setDescription("Comprehensive & Complete Overview Get a complete and latest view" +
                    " of the state of your Social Activities. " +
                    "See key metrics like how many fans or followers you have.");
            sliderPage4.setImageDrawable(R.drawable.intro_three_bg);
            sliderPage4.setBgColor(getResources().getColor(R.color.green_bg));
            sliderPage4.setDescColor(Color.WHITE);
            addSlide(AppIntroFragment.newInstance(sliderPage4));

        // Selected and unselected dots get the same colour, so colour alone does not mark the
        // current page.
        setIndicatorColor(Color.BLACK, Color.BLACK);

    }


    /**
     * Stores "fristIntro" = true, then opens MainActivity and finishes the intro, so Back does not
     * return to it. apply() writes in the background, so the new activity can start before the
     * write completes.
     */
    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);

        SharedPreferences pref = this.getSharedPreferences("myloginapp", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        //Storing Data using SharedPreferences
        editor.putBoolean("fristIntro", true);
        editor.apply();

        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    /**
     * Same steps as onSkipPressed, with the same key and the same target activity.
     */
    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        SharedPreferences pref = this.getSharedPreferences("myloginapp", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        //Storing Data using SharedPreferences
        editor.putBoolean("fristIntro", true);
        editor.apply();

        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

}
