/*
 * Checks that the Instagram screen lists bob's posts with each row's fields in layout order, and
 * that a row reused for a post without caption or location shows neither field from the earlier
 * post.
 */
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
        // Row 1's visible texts are user, location, likes, comments, date and caption. The date's
        // year is the current calendar year, so the expected text is built from Calendar.
        assertEquals(Arrays.asList("greenleaf.salon", "Park Row, Leeds", "52 Likes", "4 Comments",
                        "30 Jan " + Calendar.getInstance().get(Calendar.YEAR), "New year, new look."),
                texts(rows(list).get(1)));
    }

    /**
     * Builds an Insta_Items whose user, likes, comments, caption and location hold JSON text as
     * the adapter reads it; images is an empty JSON object.
     */
    static Insta_Items post(String caption, String location) {
        Insta_Items item = new Insta_Items();
        item.setCreated_time("1500000000");
        item.setUser("{\"username\":\"greenleaf.salon\",\"profile_picture\":\"https://service.example/uploads/ig-2.jpg\"}");
        item.setImages("{}");
        item.setLikes("{\"count\":5}");
        item.setComments("{\"count\":1}");
        item.setCaption(caption);
        item.setLocation(location);
        return item;
    }

    @Test
    public void aReusedRowShowsNoCaptionOrPlaceOfTheEarlierPost() {
        signInBob();
        InstagramActivity activity = open(InstagramActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // InstagramActivity stores a post's null caption as the text "null" and a null location as null.
        Insta_Adapter adapter = new Insta_Adapter(activity, Arrays.asList(
                post("{\"text\":\"New year, new look.\"}", "{\"name\":\"Park Row, Leeds\"}"), post("null", null)));
        Insta_Adapter.CustomViewHolder holder = adapter.onCreateViewHolder(list, 0);
        // Post 0 fills caption and location, then post 1 is bound into the same holder, so any
        // leftover text would come from post 0.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.txt_caption.getText().toString());
        assertEquals("", holder.txt_location.getText().toString());
    }
}
