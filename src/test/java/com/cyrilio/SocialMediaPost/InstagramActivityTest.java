package com.cyrilio.SocialMediaPost;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.cyrilio.R;
import com.cyrilio.ServiceTest;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

public class InstagramActivityTest extends ServiceTest {

    @Test
    public void listsThePostsNewestFirst() {
        signInBob();
        InstagramActivity activity = open(InstagramActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("greenleaf.salon", "Park Row, Leeds", "52 Likes", "4 Comments",
                        "30 Jan " + Calendar.getInstance().get(Calendar.YEAR), "New year, new look."),
                texts(rows(list).get(1)));
    }
}
