/*
 * Turns a list of Insta_Items into RecyclerView rows inflated from instagram_list_item. Each item
 * stores its user, images, likes, comments, caption and location as JSON text, and its creation
 * time as seconds. onBindViewHolder formats the time as a day, month and year string. It parses
 * each JSON field in its own try block, so a bad field skips only that field's view. Glide loads
 * the profile and post pictures, and the counts get a " Likes" or " Comments" suffix.
 */
package com.cyrilio.SocialMediaPost;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrilio.R;
import com.cyrilio.customFont.MyTextViewLight;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class Insta_Adapter extends RecyclerView.Adapter<Insta_Adapter.CustomViewHolder> {

    private List<Insta_Items> feedItemList;
    private Context mContext;

    /**
     * Set by each onCreateViewHolder; binding uses only its context for Glide.
     */
    View view;

    public Insta_Adapter(Context context, List<Insta_Items> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.instagram_list_item, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        Insta_Items insta_items = feedItemList.get(i);

        // created_time is whole seconds and is parsed outside any try block; for example
        // "1500000000" becomes 1500000000000 milliseconds for Date.
        String str_time=insta_items.getCreated_time();
        long created_seconds = Long.parseLong(str_time) ;
        long created_millis = created_seconds * 1000 ;
        String timeString=getDate(created_millis);
        customViewHolder.txt_time.setText(Html.fromHtml(timeString));

        try {
            // The user JSON must hold username and profile_picture. If username is missing, the
            // name and picture are both skipped.
            JSONObject jsonObject = new JSONObject(insta_items.getUser());
            String username = jsonObject.getString("username");
            customViewHolder.txt_name.setText(Html.fromHtml(username));
            String profile_picture=jsonObject.getString("profile_picture");
            Glide.with(view.getContext()).load(profile_picture).into(customViewHolder.pro_img);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(insta_items.getImages());
            // standard_resolution is a nested object returned as JSON text, so it is parsed again
            // to read url.
            String standard_resolution = jsonObject.getString("standard_resolution");
            JSONObject jsonObject_standard = new JSONObject(standard_resolution);
           String url= jsonObject_standard.getString("url");
            Glide.with(view.getContext()).load(url).into(customViewHolder.post_img);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(insta_items.getLikes());
            String count = jsonObject.getString("count");
            // Adding a String turns the Spanned into plain text; a count of "12" shows as "12
            // Likes".
            customViewHolder.txt_likes.setText(Html.fromHtml(count) + " Likes");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(insta_items.getComments());
            String count = jsonObject.getString("count");
            customViewHolder.txt_comment.setText(Html.fromHtml(count) + " Comments");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(insta_items.getCaption());
            String text= jsonObject.getString("text");
            customViewHolder.txt_caption.setText(Html.fromHtml(text));

        } catch (JSONException e) {
            // A post without a caption (the text "null") shows none, not the reused holder's.
            customViewHolder.txt_caption.setText("");
            e.printStackTrace();
        }

        String location=insta_items.getLocation();
        // With no location, txt_location is cleared so a reused holder shows no other post's place.
        customViewHolder.txt_location.setText("");
        // A null location skips parsing; the view stays cleared.
        if(location!=null){
            try {
                // A location that doesn't parse or lacks name is only logged, so the view stays
                // empty.
                JSONObject jsonObject = new JSONObject(location);
                String name = jsonObject.getString("name");
                customViewHolder.txt_location.setText(Html.fromHtml(name));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



    }

    /**
     * Converts epoch milliseconds to display text and returns "xx" if formatting throws.
     */
    private String getDate(long milliSeconds) {
        String result;
        try {
            // The pattern gives a two-digit day, a short month name and a four-digit year, using
            // the device's default locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
            result=formatter.format(new Date(milliSeconds));
        } catch (Exception e) {
            result="xx";
        }
        return result;
    }


    @Override
    public int getItemCount() {
        // Reads the shared list directly, so any change to it must be followed by a notify call.
        return feedItemList.size();
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        ImageView pro_img, post_img;
        MyTextViewLight txt_name,txt_location,txt_likes,txt_comment,txt_time,txt_caption;

        public CustomViewHolder(View view) {
            super(view);

            this.txt_name = (MyTextViewLight) view.findViewById(R.id.txt_name);
            this.txt_location = (MyTextViewLight) view.findViewById(R.id.txt_location);
            this.txt_likes = (MyTextViewLight) view.findViewById(R.id.txt_likes);
            this.txt_comment = (MyTextViewLight) view.findViewById(R.id.txt_comment);
            this.txt_time= (MyTextViewLight) view.findViewById(R.id.txt_time);
            this.txt_caption = (MyTextViewLight) view.findViewById(R.id.txt_caption);
            this.pro_img = (ImageView) view.findViewById(R.id.pro_img);
            this.post_img = (ImageView) view.findViewById(R.id.post_img);

        }
    }
}
