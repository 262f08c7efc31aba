/*
 * Binds the user's favourite businesses into RecyclerView cards and lets each card open the
 * business details or remove the favourite. Each bind reads the login preferences into static
 * fields, uses user_type to choose whether the contact rows show, and fills text views and a
 * WebView description from a FavList_list_item. Removing a favourite posts to removeFromFavorite,
 * drives the spinner held statically by MyFavActivity, and on success starts MyFavActivity again,
 * so the list is reloaded rather than edited in place.
 */
package com.cyrilio.MyAccount;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyrilio.Dashboard.BusinessDetailActivity;
import com.cyrilio.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrilio.customFont.MyTextViewLight;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FavList_list_adaptor extends RecyclerView.Adapter<FavList_list_adaptor.CustomViewHolder> {
    View view;
    /**
     * The caller's list itself is stored, so any later change the caller makes to it is seen here
     * after a notify call.
     */
    private List<FavList_list_item> feedItemList;
    private Context mContext;
    /**
     * Created by the first removal and reused for the adapter's lifetime.
     */
    private RequestQueue requestQueue;
    /**
     * Static and rewritten on every bind, so all rows and any other reader see the latest stored
     * login values.
     */
    public static String user_id, access_token, user_type, user_role;

    public FavList_list_adaptor(Context context, List<FavList_list_item> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    /**
     * Looks up each row's views once so that recycled rows can be rebound without searching the
     * layout again.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        MyTextViewLight txt_b_name, txt_b_num, txtx_b_cat, txt_b_service, txt_b_email, txt_b_address;
        WebView txt_b_des;
        ImageView pro_img, img_fav;
        CardView card_one;
        LinearLayout line_number, line_email, line_address;

        public CustomViewHolder(View view) {
            super(view);
            this.txt_b_name = (MyTextViewLight) view.findViewById(R.id.txt_b_name);
            this.txt_b_num = (MyTextViewLight) view.findViewById(R.id.txt_b_num);
            this.txt_b_email = (MyTextViewLight) view.findViewById(R.id.txt_b_email);
            this.txt_b_address = (MyTextViewLight) view.findViewById(R.id.txt_b_address);
            this.txtx_b_cat = (MyTextViewLight) view.findViewById(R.id.txtx_b_cat);
            this.txt_b_service = (MyTextViewLight) view.findViewById(R.id.txt_b_service);
            this.txt_b_des = (WebView) view.findViewById(R.id.txt_b_des);
            this.pro_img = (ImageView) view.findViewById(R.id.pro_img);
            this.img_fav = (ImageView) view.findViewById(R.id.img_fav);
            this.card_one = (CardView) view.findViewById(R.id.card_one);
            this.line_number = (LinearLayout) view.findViewById(R.id.line_number);
            this.line_email = (LinearLayout) view.findViewById(R.id.line_email);
            this.line_address = (LinearLayout) view.findViewById(R.id.line_address);

        }


    }

    @Override
    public FavList_list_adaptor.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing a null parent means the layout parameters declared on the XML root are not
        // applied.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fav_business_listitem, null);
        FavList_list_adaptor.CustomViewHolder viewHolder = new FavList_list_adaptor.CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FavList_list_adaptor.CustomViewHolder customViewHolder, int i) {
        // final so the click listeners below can capture this row's item.
        final FavList_list_item feedItem = feedItemList.get(i);

        SharedPreferences prefs = mContext.getSharedPreferences(
                "myloginapp", Context.MODE_PRIVATE);
        user_id = prefs.getString("user_id", "Not Available");
        access_token = prefs.getString("access_token", "Not Available");
        user_role = prefs.getString("user_role", "Not Available");
        user_type = prefs.getString("user_type", "Not Available");
        // user_type "0" hides the number, email and address rows, while "2" and every other value
        // show them. Visibility is set in every branch because a recycled holder keeps the state
        // of the row it showed before.
        if (user_type.equals("0")) {
            customViewHolder.line_number.setVisibility(View.GONE);
            customViewHolder.line_email.setVisibility(View.GONE);
            customViewHolder.line_address.setVisibility(View.GONE);
        } else if (user_type.equals("2")) {
            customViewHolder.line_number.setVisibility(View.VISIBLE);
            customViewHolder.line_email.setVisibility(View.VISIBLE);
            customViewHolder.line_address.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.line_number.setVisibility(View.VISIBLE);
            customViewHolder.line_email.setVisibility(View.VISIBLE);
            customViewHolder.line_address.setVisibility(View.VISIBLE);
        }
        Glide.with(mContext).load(feedItem.getBus_logo())
                .into(customViewHolder.pro_img);
        // Html.fromHtml turns markup or entities from the server into styled text; for example
        // &amp; shows as &.
        customViewHolder.txt_b_name.setText(Html.fromHtml(feedItem.getBus_name()));
        customViewHolder.txt_b_num.setText(Html.fromHtml(feedItem.getBus_contact_no()));
        customViewHolder.txt_b_email.setText(Html.fromHtml(feedItem.getBus_email()));
        customViewHolder.txt_b_address.setText(Html.fromHtml(feedItem.getBus_address()));
        customViewHolder.txtx_b_cat.setText(Html.fromHtml(feedItem.getCate_name()));
        customViewHolder.txt_b_service.setText(Html.fromHtml(feedItem.getSub_list()));
        customViewHolder.txt_b_des.loadDataWithBaseURL("file:///android_asset/", "<style type=text/css>" + "img{display: inline;height: auto;max-width: 100%;}" + " " + "@font-face" + "{font-family: \"chantelli_antiqua\";" + "src: url('file:///android_asset/" + "fonts/OpenSans-Regular_1.ttf" + "');" + "}" + "body{font-family: \"Chantelli_Antiqua\";}\n" + "</style>" + " <script type=\"text/javascript\"\n" + "        src=\"http://cdn.mathjax.org/mathjax/latest/MathJax.js?config=TeX-AMS-MML_SVG\">\n" + "</script>" + feedItem.getBus_desc(), "text/html", "UTF-8", null);
        customViewHolder.card_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the business's ids, name and current favourite flag to the details
                // screen.
                Intent intent = new Intent(v.getContext(), BusinessDetailActivity.class);
                intent.putExtra("bus_id", feedItem.getBus_usr_id());
                intent.putExtra("bus_name", feedItem.getBus_name());
                intent.putExtra("fav_status", feedItem.getFav_status());
                intent.putExtra("b_user_id", feedItem.getUser_id());

                v.getContext().startActivity(intent);
            }
        });
        customViewHolder.img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // MyFavActivity.progress must already be set by that screen; if it is null,
                    // the empty catch swallows the exception and no request is queued.
                    MyFavActivity.progress.setVisibility(View.VISIBLE);
                    StringRequest sr = new StringRequest(Request.Method.POST, "https://app-backend.example/admin/Webservice/removeFromFavorite", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MyFavActivity.progress.setVisibility(View.GONE);
                            Log.i("Login res", response);
                            try {
                                JSONObject jObject = new JSONObject(response);
                                String msg_status = jObject.getString("message");
                                Log.i("msg", msg_status);
                                String success = jObject.getString("success");
                                Log.i("status", success);
                                // On success a new MyFavActivity is started instead of removing
                                // the row from feedItemList, so the list shown comes from a fresh
                                // server load.
                                if (success.equals("1")) {

                                    Toast.makeText(v.getContext(), msg_status, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(v.getContext(), MyFavActivity.class);
                                    v.getContext().startActivity(intent);
                                } else {
                                    Toast.makeText(v.getContext(), msg_status, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyFavActivity.progress.setVisibility(View.GONE);
                            Toast.makeText(v.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            // Uses the static credentials from the latest bind and the business id
                            // of the tapped row.
                            params.put("user_id", user_id);
                            params.put("bus_id", feedItem.getBus_usr_id());
                            params.put("access_token", access_token);
                            return params;
                        }
                    };

                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext);
                    requestQueue.add(sr);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at the time of each call.
        return feedItemList.size();
    }

}
