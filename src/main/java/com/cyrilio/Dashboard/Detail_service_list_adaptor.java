/*
 * Binds a list of Detail_service_list_item entries to RecyclerView rows. onCreateViewHolder
 * inflates a row, and the CustomViewHolder looks up its child views once. onBindViewHolder then
 * fills the name and price through Html.fromHtml, renders the description in a WebView and loads
 * five images with Glide. It also restores the expand state kept in the item and wires each of
 * five cards to a full-screen dialog showing the matching image. Each bind re-reads the login
 * preferences into static fields that are shared by every instance of the adapter.
 */
package com.cyrilio.Dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cyrilio.R;
import com.cyrilio.customFont.MyTextViewLight;

import java.util.List;

public class Detail_service_list_adaptor extends RecyclerView.Adapter<Detail_service_list_adaptor.CustomViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so adding or removing items changes what
     * getItemCount and onBindViewHolder see; the RecyclerView only redraws when it is notified of
     * the change.
     */
    private List<Detail_service_list_item> feedItemList;
    private Context mContext;
    /**
     * Static, so one value is shared by every adapter instance, and both fields are overwritten on
     * each bind. A missing preference key gives the text "Not Available".
     */
    public static String access_token;
    public static String user_id;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call replaces it.
     */
    View view;
    /**
     * Every card listener, across all rows, assigns a new Dialog to this single field. Each close
     * button dismisses whatever dialog the field holds at the moment it is clicked.
     */
    Dialog dialog;


    public Detail_service_list_adaptor(Context mContext, List<Detail_service_list_item> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = mContext;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The row is inflated without a parent and not attached; the RecyclerView attaches the
        // holder's itemView itself when it lays out the row.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_service_listitem, null);

        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        // Position i indexes the list directly. The item is final so that the click listeners
        // below capture this particular entry and update it.
        final Detail_service_list_item feedItem = feedItemList.get(i);

        // Preferences are read on every bind, so the static values follow whatever the
        // "myloginapp" file holds when the latest row was bound.
        SharedPreferences pref = mContext.getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        user_id = pref.getString("user_id", "Not Available");

        access_token = pref.getString("access_token", "Not Available");

        // The add and remove icons swap each other's visibility and show or hide line_one. The
        // item's expanded flag records this state, and each bind shows the flag of its own item.
        customViewHolder.img_add.setVisibility(feedItem.getExpanded() ? View.GONE : View.VISIBLE);
        customViewHolder.img_remove.setVisibility(feedItem.getExpanded() ? View.VISIBLE : View.GONE);
        customViewHolder.line_one.setVisibility(feedItem.getExpanded() ? View.VISIBLE : View.GONE);
        // The listeners set the item's flag and change the views directly, so the row updates
        // without notifyItemChanged. A recycled holder gets fresh listeners on its next bind,
        // which replace these and capture the new item.
        customViewHolder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedItem.setExpanded(true);
                customViewHolder.img_add.setVisibility(View.GONE);
                customViewHolder.img_remove.setVisibility(View.VISIBLE);
                customViewHolder.line_one.setVisibility(View.VISIBLE);
            }
        });
        customViewHolder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedItem.setExpanded(false);
                customViewHolder.img_add.setVisibility(View.VISIBLE);
                customViewHolder.img_remove.setVisibility(View.GONE);
                customViewHolder.line_one.setVisibility(View.GONE);
            }
        });

        // The five slots map in order: service_img1 goes to pro_img, service_img2 to pro_img1, and
        // so on up to service_img5 in pro_img4. For example, service_img3 appears in pro_img2.
        Glide.with(mContext)
                .load(feedItem.getService_img1())
                .into(customViewHolder.pro_img);
        Glide.with(mContext)
                .load(feedItem.getService_img2())
                .into(customViewHolder.pro_img1);
        Glide.with(mContext)
                .load(feedItem.getService_img3())
                .into(customViewHolder.pro_img2);
        Glide.with(mContext)
                .load(feedItem.getService_img4())
                .into(customViewHolder.pro_img3);

        Glide.with(mContext)
                .load(feedItem.getService_img5())
                .into(customViewHolder.pro_img4);

        // Html.fromHtml turns tags in the name and price into styled text instead of showing the
        // raw markup.
        customViewHolder.txt_b_service.setText(Html.fromHtml(feedItem.getService_name()));
        customViewHolder.txt_price.setText(Html.fromHtml(feedItem.getService_price()));
        // The description is appended after a style and script block, so it must be an HTML
        // fragment. The CSS caps images at the WebView's width and points the body font at an
        // asset file, which the android_asset base URL lets the page load.
        customViewHolder.txt_b_des.loadDataWithBaseURL("file:///android_asset/", "<style type=text/css>img{display: inline;height: auto;max-width: 100%;} @font-face{font-family: \"chantelli_antiqua\";src: url('file:///android_asset/fonts/OpenSans-Regular_1.ttf');}body{font-family: \"Chantelli_Antiqua\";}\n</style> <script type=\"text/javascript\"\n        src=\"https://cdn.mathjax.org/mathjax/latest/MathJax.js?config=TeX-AMS-MML_SVG\">\n</script>" + feedItem.getService_desc(), "text/html", "UTF-8", null);

        // Each card opens the same full-screen image dialog. card1 shows service_img1, and card2
        // to card5 below repeat the steps for images 2 to 5.
        customViewHolder.card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog = new Dialog(mContext);
                // Android requires window features to be requested before content is set, so this
                // call must come before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                // A transparent window background means only the layout's own views are drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Copying the window's current attributes keeps its other settings; only width,
                // height and gravity are overridden below.
                wmlp.copyFrom(dialog.getWindow().getAttributes());
                wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                // The img_dialog layout must contain views with the ids pro_img and img_close.
                // Otherwise findViewById returns null and the Glide load or setOnClickListener
                // call fails.
                dialog.setContentView(R.layout.img_dialog);
                ImageView img_image = (ImageView) dialog.findViewById(R.id.pro_img);
                // This loads the same URL as the row thumbnail in pro_img, now at the dialog's
                // size.
                Glide.with(mContext)
                        .load(feedItem.getService_img1())
                        .into(img_image);
                ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The full-screen width, height and centred gravity are applied to the window
                // after show(), once the dialog is on screen.
                dialog.show();
                dialog.getWindow().setAttributes(wmlp);

            }
        });
        // Opens service_img2, which is the image shown in pro_img1.
        customViewHolder.card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                wmlp.copyFrom(dialog.getWindow().getAttributes());
                wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                dialog.setContentView(R.layout.img_dialog);
                ImageView img_image = (ImageView) dialog.findViewById(R.id.pro_img);
                Glide.with(mContext)
                        .load(feedItem.getService_img2())
                        .into(img_image);
                ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getWindow().setAttributes(wmlp);

            }
        });
        // Opens service_img3, which is the image shown in pro_img2.
        customViewHolder.card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                wmlp.copyFrom(dialog.getWindow().getAttributes());
                wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                dialog.setContentView(R.layout.img_dialog);
                ImageView img_image = (ImageView) dialog.findViewById(R.id.pro_img);
                Glide.with(mContext)
                        .load(feedItem.getService_img3())
                        .into(img_image);
                ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getWindow().setAttributes(wmlp);

            }
        });
        // Opens service_img4, which is the image shown in pro_img3.
        customViewHolder.card4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                wmlp.copyFrom(dialog.getWindow().getAttributes());
                wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                dialog.setContentView(R.layout.img_dialog);
                ImageView img_image = (ImageView) dialog.findViewById(R.id.pro_img);
                Glide.with(mContext)
                        .load(feedItem.getService_img4())
                        .into(img_image);
                ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getWindow().setAttributes(wmlp);

            }
        });
        // Opens service_img5, which is the image shown in pro_img4.
        customViewHolder.card5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                wmlp.copyFrom(dialog.getWindow().getAttributes());
                wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                dialog.setContentView(R.layout.img_dialog);
                ImageView img_image = (ImageView) dialog.findViewById(R.id.pro_img);
                Glide.with(mContext)
                        .load(feedItem.getService_img5())
                        .into(img_image);
                ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);

                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getWindow().setAttributes(wmlp);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return feedItemList.size();
    }

    /**
     * Static, so it holds no reference to the adapter. It performs the view lookups once per
     * inflated row, and binds then reuse them.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {


        /**
         * pro_img to pro_img4 hold images 1 to 5, and img_add and img_remove are the expand and
         * collapse controls.
         */
        ImageView pro_img, img_add, img_remove, pro_img1, pro_img2, pro_img3, pro_img4;

        MyTextViewLight txt_b_service, txt_price;

        WebView txt_b_des;

        /**
         * card1 to card5 are the click targets for images 1 to 5, and line_one is the section that
         * is shown only while the item is expanded.
         */
        LinearLayout card1, card2, card3, card4, card5, line_one;


        public CustomViewHolder(View view) {
            super(view);

            txt_price = (MyTextViewLight) view.findViewById(R.id.txt_price);
            txt_b_service = (MyTextViewLight) view.findViewById(R.id.txt_b_service);
            // Despite the txt_ prefix, this is a WebView; it renders the description as HTML.
            txt_b_des = (WebView) view.findViewById(R.id.txt_b_des);

            pro_img = (ImageView) view.findViewById(R.id.pro_img);

            pro_img1 = (ImageView) view.findViewById(R.id.pro_img1);
            pro_img2 = (ImageView) view.findViewById(R.id.pro_img2);
            pro_img3 = (ImageView) view.findViewById(R.id.pro_img3);
            pro_img4 = (ImageView) view.findViewById(R.id.pro_img4);

            img_add = (ImageView) view.findViewById(R.id.img_add);
            img_remove = (ImageView) view.findViewById(R.id.img_remove);

            line_one = (LinearLayout) view.findViewById(R.id.line_one);

            card1 = (LinearLayout) view.findViewById(R.id.card1);
            card2 = (LinearLayout) view.findViewById(R.id.card2);
            card3 = (LinearLayout) view.findViewById(R.id.card3);
            card4 = (LinearLayout) view.findViewById(R.id.card4);
            card5 = (LinearLayout) view.findViewById(R.id.card5);


        }
    }
}
