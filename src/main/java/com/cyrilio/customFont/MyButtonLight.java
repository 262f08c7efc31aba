package com.cyrilio.customFont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button that draws its text in the asset font fonts/OpenSans-Regular_1.ttf.
 */
public class MyButtonLight extends Button {

    public MyButtonLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular_1.ttf"));
        }
    }
}
