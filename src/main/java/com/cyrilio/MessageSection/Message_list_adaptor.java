/*
 * Binds each conversation summary to a card showing a name, the message text, the new_msg value,
 * the date and an image loaded with Glide. A tap on a card starts MessageChatActivity with the
 * item's chat_id, send_id as to_id, and from_name; that screen uses them to load the thread and
 * address new messages. The list passed in by MessageActivity is used directly as the data source.
 */
package com.cyrilio.MessageSection;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrilio.R;
import com.cyrilio.customFont.MyTextViewAnydore;
import com.cyrilio.customFont.MyTextViewLight;

import java.util.List;

class Message_list_adaptor extends RecyclerView.Adapter<Message_list_adaptor.CustomViewHolder> {
    private List<Message_list_item> feedItemList;
    private Context mContext;
    View view;
    Dialog dialog;
    /**
     * Static and read again from preferences on every bind.
     */
    public static String user_id,access_token;
    public Message_list_adaptor(Context context, List<Message_list_item> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //inflate your layout and pass it to view holder
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        view = inflater.inflate(R.layout.message_user_listitem, null);
        CustomViewHolder customViewHolder = new CustomViewHolder(view);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        final Message_list_item feedItem = feedItemList.get(position);
        SharedPreferences pref = mContext.getSharedPreferences("myloginapp",Context.MODE_PRIVATE);
        user_id = pref.getString("user_id", "Not Available");
        access_token = pref.getString("access_token", "Not Available");
        // Fields are parsed as HTML, so entities such as &amp; appear as their characters, and an
        // empty field gives empty text.
        holder.txt_name.setText(Html.fromHtml(feedItem.getFrom_name()));
        holder.txt_msg.setText(Html.fromHtml(feedItem.getMsg()));
        holder.txt_msg_count.setText(Html.fromHtml(feedItem.getNew_msg()));
        holder.txt_time.setText(Html.fromHtml(feedItem.getMsg_date()));
        // Glide loads the image URL asynchronously into pro_img. When a holder is recycled, the
        // new request for that view replaces any request still pending.
        Glide.with(mContext).load(feedItem.getImage()).into(holder.pro_img);
        // A new listener is attached on each bind and captures this position's feedItem, so a
        // recycled card opens the chat it currently shows.
        holder.card_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the clicked view's context.
                Intent intent = new Intent(v.getContext(), MessageChatActivity.class);
                intent.putExtra("chat_id",feedItem.getChat_id());
                // The recipient passed on as to_id is send_id, not to_id or from_id;
                // MessageChatActivity sends it as to_user.
                intent.putExtra("to_id", feedItem.getSend_id());
                // Becomes the title of the chat screen.
                intent.putExtra("from_name", feedItem.getFrom_name());
                v.getContext().startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Reads the size of the shared list directly, so the count matches whatever list
        // MessageActivity passed in.
        return feedItemList.size();
    }
    static class CustomViewHolder extends RecyclerView.ViewHolder{
        MyTextViewLight txt_name,txt_msg,txt_time;
        MyTextViewAnydore txt_msg_count;
        ImageView pro_img;
        CardView card_one;
        public CustomViewHolder(View view) {
            super(view);
            txt_name = (MyTextViewLight) view.findViewById(R.id.txt_name);
            txt_msg = (MyTextViewLight) view.findViewById(R.id.txt_msg);
            txt_msg_count = (MyTextViewAnydore) view.findViewById(R.id.txt_msg_count);
            txt_time = (MyTextViewLight) view.findViewById(R.id.txt_time);
            pro_img = (ImageView) view.findViewById(R.id.pro_img);
            card_one = (CardView) view.findViewById(R.id.card_one);
        }
    }
}
