/*
 * Binds each message of a conversation to a row that holds two layouts, one for sent messages and
 * one for received ones. onBindViewHolder reads user_id from "myloginapp" preferences and compares
 * it with the item's from_id. The result picks which layout is shown and filled, and the other is
 * hidden. The list given to the constructor is used directly as the data source.
 */
package com.cyrilio.MessageSection;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrilio.R;
import com.cyrilio.customFont.MyTextViewLight;

import java.util.List;

class MessageChat_list_adaptor extends RecyclerView.Adapter<MessageChat_list_adaptor.CustomViewHolder> {
    private List<MessageChat_list_item> feedItemList;
    private Context mContext;
    View v;
    Dialog dialog;
    /**
     * Static and read again from preferences on every bind; only user_id takes part in the
     * comparison below.
     */
    public static String user_id,access_token;
    public MessageChat_list_adaptor(Context context, List<MessageChat_list_item> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //inflate your layout and pass it to view holder
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        v = inflater.inflate(R.layout.message_chat_listitem, null);
        CustomViewHolder customViewHolder = new CustomViewHolder(v);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        final MessageChat_list_item feedItem = feedItemList.get(position);
        SharedPreferences pref = mContext.getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        user_id = pref.getString("user_id", "Not Available");
        access_token = pref.getString("access_token", "Not Available");
        // Equal ids mean the current user sent the message, so line_to is shown with txt_msg1 and
        // txt_time1; otherwise line_from is shown with txt_msg and txt_time. Both visibilities are
        // set each time because a recycled holder keeps the state of its previous item.
        if (user_id.equals(feedItem.getFrom_id()))
        {
            holder.line_to.setVisibility(View.VISIBLE);
            holder.line_from.setVisibility(View.GONE);
            // Html.fromHtml turns HTML entities and tags in the message and date into plain or
            // styled characters.
            holder.txt_msg1.setText(Html.fromHtml(feedItem.getMsg()));
            holder.txt_time1.setText(Html.fromHtml(feedItem.getMsg_date()));
        }
        else
        {
            holder.line_from.setVisibility(View.VISIBLE);
            holder.line_to.setVisibility(View.GONE);
            holder.txt_msg.setText(Html.fromHtml(feedItem.getMsg()));
            holder.txt_time.setText(Html.fromHtml(feedItem.getMsg_date()));
        }
    }


    @Override
    public int getItemCount() {
        return feedItemList.size();
    }
    /**
     * Holds both sets of text views, so either layout can be filled without further lookups.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder{
        MyTextViewLight txt_msg,txt_time;
        MyTextViewLight txt_msg1,txt_time1;
        LinearLayout line_from,line_to;
        public CustomViewHolder(View view) {
            super(view);
            txt_msg = (MyTextViewLight) view.findViewById(R.id.txt_msg);
            txt_msg1 = (MyTextViewLight) view.findViewById(R.id.txt_msg1);
            txt_time = (MyTextViewLight) view.findViewById(R.id.txt_time);
            txt_time1 = (MyTextViewLight) view.findViewById(R.id.txt_time1);
            line_from = (LinearLayout) view.findViewById(R.id.line_from);
            line_to = (LinearLayout) view.findViewById(R.id.line_to);

        }
    }

}
