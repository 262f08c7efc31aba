// Stand-in for the AppIntro library's AppIntroFragment API, written for this app: one slide (title, image,
// description) built in code from a SliderPage passed through the arguments Bundle.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.appintro.model.SliderPage;

public class AppIntroFragment extends Fragment {

    public static AppIntroFragment newInstance(SliderPage page) {
        Bundle args = new Bundle();
        args.putCharSequence("title", page.getTitle());
        args.putInt("title_color", page.getTitleColor());
        args.putCharSequence("desc", page.getDescription());
        args.putInt("desc_color", page.getDescColor());
        args.putInt("drawable", page.getImageDrawable());
        args.putInt("bg_color", page.getBgColor());
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad * 3);
        root.setBackgroundColor(args.getInt("bg_color"));

        TextView title = new TextView(getContext());
        title.setText(args.getCharSequence("title"));
        title.setTextColor(args.getInt("title_color"));
        title.setTextSize(24);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        ImageView image = new ImageView(getContext());
        if (args.getInt("drawable") != 0) {
            image.setImageResource(args.getInt("drawable"));
        }
        image.setAdjustViewBounds(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f);
        lp.setMargins(0, pad, 0, pad);
        root.addView(image, lp);

        TextView desc = new TextView(getContext());
        desc.setText(args.getCharSequence("desc"));
        desc.setTextColor(args.getInt("desc_color"));
        desc.setTextSize(16);
        desc.setGravity(Gravity.CENTER);
        root.addView(desc);
        return root;
    }
}
