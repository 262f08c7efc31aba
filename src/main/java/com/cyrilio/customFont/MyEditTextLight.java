package com.cyrilio.customFont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText that draws its text in the asset font fonts/OpenSans-Regular_1.ttf.
 */
public class MyEditTextLight extends EditText {

    public MyEditTextLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular_1.ttf"));
        }
    }
}
