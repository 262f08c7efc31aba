/*
 * Turns a list of Gpost_items into RecyclerView rows, each inflated from google_post_list_item and
 * held by CustomViewHolder. Each item carries its actor and content as JSON text. onBindViewHolder
 * parses both, then fills in the author name and avatar, the post text, the reply, plusoner and
 * resharer counts, and the first attachment's name, content, link and image. Glide loads the
 * images. The adapter keeps the caller's list reference, so the item count and each bind read that
 * list as it stands at call time.
 */
package com.cyrilio.SocialMediaPost;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrilio.R;
import com.cyrilio.customFont.MyTextViewLight;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class Gpost_Adaptor extends RecyclerView.Adapter<Gpost_Adaptor.CustomViewHolder> {
    private List<Gpost_items> feedItemList;
    private Context mContext;
    public static String salon_id;
    public static String user_id,access_token,register_via;

    /**
     * Holds the row view from the latest onCreateViewHolder call; binding uses only its context,
     * to start Glide loads.
     */
    View view;
    public Gpost_Adaptor(Context context, List<Gpost_items> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The holder looks up every child view once here, so each later bind only sets values.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.google_post_list_item, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        Gpost_items gpost_items = feedItemList.get(i);

        try {
            // The actor JSON must hold displayName and an image object with url. getString throws
            // JSONException on any missing key, and the catch below then ends the bind with this
            // row's later views left as they were.
            JSONObject jsonObject = new JSONObject(gpost_items.getActor());
            String actor_name = jsonObject.getString("displayName");

            // getString on a nested object returns its JSON text, so the text is parsed again to
            // reach url.
            String image=jsonObject.getString("image");
            JSONObject jsonObject_img=new JSONObject(image);
            String  url_img=jsonObject_img.getString("url");

            // The content JSON must hold replies, plusoners, resharers, attachments and content.
            // The attachments text is parsed as an array further down.
            JSONObject jsonObject1 = new JSONObject(gpost_items.getContent());
            String replies = jsonObject1.getString("replies");
            String plusoners = jsonObject1.getString("plusoners");
            String resharers = jsonObject1.getString("resharers");
                String attachments = jsonObject1.getString("attachments");
            // Each counter is an object whose totalItems is read as text; for example
            // {"totalItems":3} gives "3".
            JSONObject replies_object = new JSONObject(replies);
            String replies_total = replies_object.getString("totalItems");
            JSONObject plusoners_object = new JSONObject(plusoners);
            String plusoners_total = plusoners_object.getString("totalItems");
            JSONObject resharers_object = new JSONObject(resharers);
            String resharers_total = resharers_object.getString("totalItems");

            // Only the first attachment is shown. With an empty array an empty attachment is used,
            // so its name, content and image are cleared rather than left from another post.
            JSONArray jsonArray_Att=new JSONArray(attachments);
            JSONObject jsonObject_Att=jsonArray_Att.length()>0?jsonArray_Att.getJSONObject(0):new JSONObject();
            // optString returns "" for absent keys, so an attachment without objectType takes the
            // else branch instead of throwing.
            String objectType = jsonObject_Att.optString("objectType");
            String displayName = jsonObject_Att.optString("displayName");
            String content = jsonObject_Att.optString("content");

            // Only article attachments need a url. getString throws if it is absent, which skips
            // the rest of the bind.
            if(objectType.equals("article")){
                String url =jsonObject_Att.getString("url");
                // Visibility is set in both branches because a reused holder may still carry the
                // last post's setting.
                customViewHolder.txt_atturl.setVisibility(View.VISIBLE);
                customViewHolder.txt_atturl.setText(Html.fromHtml(url));
            }else{
                customViewHolder.txt_atturl.setVisibility(View.GONE);
            }

            // An attachment without an image gives a null url, which clears img_att.
            String image1=jsonObject_Att.optString("image","{}");
            // The "{}" default makes a missing image parse to an empty object instead of throwing.
            JSONObject jsonObject_Att_img=new JSONObject(image1);
            String  url_img_att=jsonObject_Att_img.optString("url",null);

            Glide.with(view.getContext()).load(url_img).into(customViewHolder.user_img);
            Glide.with(view.getContext()).load(url_img_att).into(customViewHolder.img_att);



            // Html.fromHtml renders any markup in these fields and unescapes entities, for example
            // "&amp;" shown as "&".
            customViewHolder.txt_id.setText(Html.fromHtml(gpost_items.getId()));
            customViewHolder.txt_title.setText(Html.fromHtml(gpost_items.getTitle()));
            customViewHolder.txt_actor.setText(Html.fromHtml(actor_name));
            customViewHolder.txt_content.setText(Html.fromHtml(jsonObject1.getString("content")));
           customViewHolder.txt_url.setText(Html.fromHtml(gpost_items.getUrl()));

            customViewHolder.txt_replies.setText(Html.fromHtml(replies_total));
            customViewHolder.txt_plusoners.setText(Html.fromHtml(plusoners_total));
            customViewHolder.txt_resharers.setText(Html.fromHtml(resharers_total));

            customViewHolder.txt_displayName.setText(Html.fromHtml(displayName));
            customViewHolder.txt_attcontent.setText(Html.fromHtml(content));



        } catch (Exception e) {
            // Any parse failure is only logged under the tag "exception"; the row keeps whatever
            // it showed before.
            Log.i("exception",e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list as it is now, so any change to it needs a matching notify call on the
        // adapter.
        return feedItemList.size();
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {
       protected MyTextViewLight txt_id,txt_title,txt_actor,txt_content,txt_replies,txt_url,
       txt_plusoners,txt_resharers;
        ImageView img_att, user_img;
        MyTextViewLight txt_displayName,txt_attcontent,txt_atturl;

        public CustomViewHolder(View view) {
            super(view);

            this.txt_id = (MyTextViewLight) view.findViewById(R.id.txt_id);
            this.txt_title = (MyTextViewLight) view.findViewById(R.id.txt_title);
            this.txt_actor = (MyTextViewLight) view.findViewById(R.id.txt_actor);
            this.txt_content = (MyTextViewLight) view.findViewById(R.id.txt_content);
            this.txt_replies = (MyTextViewLight) view.findViewById(R.id.txt_replies);
            this.txt_url = (MyTextViewLight) view.findViewById(R.id.txt_url);
            this.txt_plusoners = (MyTextViewLight) view.findViewById(R.id.txt_plusoners);
            this.txt_resharers = (MyTextViewLight) view.findViewById(R.id.txt_resharers);
            this.txt_displayName = (MyTextViewLight) view.findViewById(R.id.txt_displayName);
            this.txt_attcontent = (MyTextViewLight) view.findViewById(R.id.txt_attcontent);
            this.txt_atturl = (MyTextViewLight) view.findViewById(R.id.txt_atturl);
            this.img_att = (ImageView) view.findViewById(R.id.img_att);
            this.user_img = (ImageView) view.findViewById(R.id.user_img);

        }
    }
}
