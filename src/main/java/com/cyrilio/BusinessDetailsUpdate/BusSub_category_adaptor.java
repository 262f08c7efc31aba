/*
 * Binds a list of subcategory rows, each an HTML-rendered name and a checkbox, to a RecyclerView
 * and keeps each item's checked flag and status string in step with its box. The list is held in a
 * static field, so every instance reads the list passed to the most recent constructor call.
 * PageFourUpdateActivity reads the user's selection straight from that list when saving. Taps
 * change only the items, and no notify method is called, because the box already shows the tapped
 * state.
 */
package com.cyrilio.BusinessDetailsUpdate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.cyrilio.R;
import com.cyrilio.customFont.MyTextViewLight;

import java.util.List;

class BusSub_category_adaptor extends RecyclerView.Adapter<BusSub_category_adaptor.CustomViewHolder> {

    View view;
    public static List<BusSub_list_item> feedItemList;

    private Context mContext;

    public BusSub_category_adaptor(Context context, List<BusSub_list_item> feedItemList) {
        // Writes the static field, so this replaces the list for every instance of the adapter.
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sub_cat_list, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {
        final BusSub_list_item feedItem = feedItemList.get(i);
        // Html.fromHtml renders entities and tags in the server-supplied name, so "A &amp; B"
        // shows as "A & B".
        customViewHolder.txt_subcat.setText(Html.fromHtml(feedItem.getSub_name()));

        // Every bind sets the checkbox and the item's flag from status. Status "1" means checked
        // and any other value means unchecked. A tap writes its state back to status, so a row
        // that is rebound shows the tap again.
        if (feedItem.getStatus().equals("1")){
            customViewHolder.checkBox.setChecked(true);
            feedItemList.get(i).setChecked(true);
        }else {
            customViewHolder.checkBox.setChecked(false);
            feedItemList.get(i).setChecked(false);
        }
        // Each bind sets a new listener on the box, so a recycled holder only updates the item at
        // its current position i.
        customViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The click has already toggled the box when onClick runs, so isChecked gives the
               // new state.
               if (customViewHolder.checkBox.isChecked()){
                   feedItemList.get(i).setChecked(true);
                   feedItemList.get(i).setStatus("1");
                   Toast.makeText(mContext, feedItemList.get(i).getSub_name() + " clicked!", Toast.LENGTH_SHORT).show();
               }else {
                   feedItemList.get(i).setChecked(false);
                   feedItemList.get(i).setStatus("0");
               }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the shared static list.
        return feedItemList.size();
    }

    static class CustomViewHolder extends RecyclerView.ViewHolder {
        protected MyTextViewLight txt_subcat;
        CheckBox checkBox;

        public CustomViewHolder(View view) {
            super(view);
            // Both casts require sub_cat_list to contain a MyTextViewLight with id txt_subcat and
            // a CheckBox with id checkBox.
            this.txt_subcat = (MyTextViewLight) view.findViewById(R.id.txt_subcat);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        }
    }
}
