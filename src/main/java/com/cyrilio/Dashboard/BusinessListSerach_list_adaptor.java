/*
 * Feeds a RecyclerView of business search results. Each row shows a business's logo, name, contact
 * lines, category, services and HTML description, opens BusinessDetailActivity when tapped, and
 * toggles a favourite flag through a POST request. onBindViewHolder copies the login values from
 * the "myloginapp" preferences into static fields on every bind, and the favourite requests read
 * those fields when they are sent. A successful toggle updates both the row's icons and the item's
 * fav_status, so the item shows the new state the next time it is bound. setFilter swaps in a copy
 * of a filtered list and redraws every row.
 */
package com.cyrilio.Dashboard;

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
import com.cyrilio.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyrilio.customFont.MyTextViewLight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BusinessListSerach_list_adaptor extends RecyclerView.Adapter<BusinessListSerach_list_adaptor.CustomViewHolder> {
    private List<BusinessListSerach_list_item> feedItemList;
    /**
     * Holds the row view that onCreateViewHolder inflated most recently; each new holder
     * overwrites it, so it does not stand for any particular row.
     */
    View view;
    private Context mContext;
    /**
     * Created on the first favourite click and reused for every later request from this adapter
     * instance, so all rows share one Volley queue.
     */
    private RequestQueue requestQueue;
    /**
     * These are static, so all instances of this adapter share one copy. Each bind overwrites them
     * from preferences, and a missing key becomes the string "Not Available".
     */
    public static String access_token,user_id,user_role,user_type;

    /**
     * Keeps a reference to the caller's list rather than a copy, so the caller's later edits
     * appear after a notify call; setFilter later replaces this reference.
     */
    public BusinessListSerach_list_adaptor(Context context, List<BusinessListSerach_list_item> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates business_listitem for each new holder; the holder's constructor then looks up
        // each child view once, so binding does not repeat findViewById.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.business_listitem, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {
        // i indexes the current list, so it must lie between 0 and feedItemList.size() - 1.
        final BusinessListSerach_list_item feedItem = feedItemList.get(i);
        // Preferences are read on every bind rather than once, so a change of login is picked up
        // by the next row drawn.
        SharedPreferences sp = mContext.getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        user_id =sp.getString("user_id","Not Available");
        access_token =sp.getString("access_token","Not Available");
        user_role =sp.getString("user_role","Not Available");
        user_type =sp.getString("user_type","Not Available");

        // Contact rows are hidden only when user_type is "0"; every other value, including "2" and
        // "Not Available", shows all three. Visibility is set on both paths because a recycled
        // holder keeps whatever state the previous row left on it.
        if(user_type.equals("0"))
        {
            customViewHolder.line_number.setVisibility(View.GONE);
            customViewHolder.line_email.setVisibility(View.GONE);
            customViewHolder.line_address.setVisibility(View.GONE);
        }else {
            if (user_type.equals("2")) {
                customViewHolder.line_number.setVisibility(View.VISIBLE);
                customViewHolder.line_email.setVisibility(View.VISIBLE);
                customViewHolder.line_address.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.line_number.setVisibility(View.VISIBLE);
                customViewHolder.line_email.setVisibility(View.VISIBLE);
                customViewHolder.line_address.setVisibility(View.VISIBLE);
            }
        }
        // Glide loads the logo location asynchronously into pro_img, replacing any image left over
        // from a recycled row.
        Glide.with(mContext).load(feedItem.getBus_logo()).into(customViewHolder.pro_img);
        // Each text is parsed as HTML, so entities and simple tags from the data render as
        // formatted text rather than raw markup.
        customViewHolder.txt_b_name.setText(Html.fromHtml(feedItem.getBus_name()));
        customViewHolder.txt_b_num.setText(Html.fromHtml(feedItem.getBus_contact_no()));
        customViewHolder.txt_b_email.setText(Html.fromHtml(feedItem.getBus_email()));
        customViewHolder.txt_b_address.setText(Html.fromHtml(feedItem.getBus_address()));
        customViewHolder.txtx_b_cat.setText(Html.fromHtml(feedItem.getCate_name()));
        customViewHolder.txt_b_service.setText(Html.fromHtml(feedItem.getSub_list()));
        String mimeType = "text/html";
        String encoding = "UTF-8";
        // The description is prefixed with a style block that scales images to the row width and
        // declares a font from the app's assets, followed by a remote script tag. The business's
        // own HTML is appended unchanged after it.
        String style_desc = "<style type=text/css>img{display: inline;height: auto;max-width: 100%;} @font-face{font-family: \"chantelli_antiqua\";src: url('file:///android_asset/fonts/OpenSans-Regular_1.ttf');}body{font-family: \"Chantelli_Antiqua\";}\n</style> <script type=\"text/javascript\"\n" +
                "        src=\"http://cdn.mathjax.org/mathjax/latest/MathJax.js?config=TeX-AMS-MML_SVG\">\n" +
                "</script>" + feedItem.getBus_desc();
        // The assets base URL lets the relative font reference resolve to a file packaged with the
        // app; the null last argument sets no history URL.
        customViewHolder.txt_b_des.loadDataWithBaseURL("file:///android_asset/", style_desc, mimeType, encoding, null);
        // Tapping the card passes bus_usr_id as "bus_id", plus the name, fav_status and owner
        // user_id as "b_user_id". fav_status is read at click time, so a toggle made earlier in
        // this row is carried over.
        customViewHolder.card_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(),BusinessDetailActivity.class);
                intent.putExtra("bus_id",feedItem.getBus_usr_id());
                intent.putExtra("bus_name",feedItem.getBus_name());
                intent.putExtra("fav_status",feedItem.getFav_status());
                intent.putExtra("b_user_id",feedItem.getUser_id());
                view.getContext().startActivity(intent);
            }
        });

        // fav_status must be non-null, or equals throws a NullPointerException. "0" shows the
        // empty icon and any other value shows the filled one; for example "1" makes img_fav
        // visible and hides img_unfav.
        if(feedItem.getFav_status().equals("0"))
        {
            customViewHolder.img_fav.setVisibility(View.GONE);
            customViewHolder.img_unfav.setVisibility(View.VISIBLE);
        }else{
            customViewHolder.img_fav.setVisibility(View.VISIBLE);
            customViewHolder.img_unfav.setVisibility(View.GONE);
        }

        // Tapping the empty icon asks the server to add this business to the user's favourites;
        // the row does not change until the server replies.
        customViewHolder.img_unfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    StringRequest stringRequest =new StringRequest(Request.Method.POST, "https://service.example/admin_panel/Webservice/addToFavorite", new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("Login res",response);
                            try {
                                JSONObject jObject = new JSONObject(response);
                                // getString throws JSONException when "message" or "success" is
                                // absent, which skips every UI change below and only prints the
                                // stack trace.
                                String message = jObject.getString("message");
                                Log.i("msg",message);
                                String status = jObject.getString("success");
                                Log.i("status",status);
                                // Only a "success" value of "1" flips the icons and stores "1" in
                                // fav_status; any other value just shows the server's message.
                                if(status.equals("1")){
                                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                                    customViewHolder.img_fav.setVisibility(View.VISIBLE);
                                    customViewHolder.img_unfav.setVisibility(View.GONE);
                                    feedItem.setFav_status("1");
                                }else {
                                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            }catch (JSONException je){
                                je.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or HTTP failure shows Volley's error message and leaves
                            // the icons and fav_status as they were.
                            Toast.makeText(view.getContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    })
                    {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String,String> params =new HashMap<>();
                            params.put("user_id",user_id);
                            params.put("bus_id",feedItem.getBus_usr_id());
                            params.put("access_token",access_token);
                            return params;
                        }
                    };
                    // Volley.newRequestQueue needs a Context, which is why the queue is built here
                    // from mContext rather than in a field initializer.
                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext);
                    requestQueue.add(stringRequest);
                }catch (Exception e){

                }
            }
        });
        // This mirrors the add path. Tapping the filled icon posts to removeFromFavorite, and a
        // "success" of "1" shows the empty icon and sets fav_status back to "0".
        customViewHolder.img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    StringRequest stringRequest =new StringRequest(Request.Method.POST, "https://service.example/admin_panel/Webservice/removeFromFavorite", new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("Login res",response);
                            try {
                                JSONObject jObject = new JSONObject(response);
                                String message = jObject.getString("message");
                                Log.i("msg",message);
                                String status = jObject.getString("success");
                                Log.i("status",status);
                                if(status.equals("1")){
                                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                                    customViewHolder.img_fav.setVisibility(View.GONE);
                                    customViewHolder.img_unfav.setVisibility(View.VISIBLE);
                                    feedItem.setFav_status("0");
                                }else {
                                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            }catch (JSONException je){
                                je.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(view.getContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    })
                    {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String,String> params =new HashMap<>();
                            params.put("user_id",user_id);
                            params.put("bus_id",feedItem.getBus_usr_id());
                            params.put("access_token",access_token);
                            return params;
                        }
                    };
                    if (requestQueue == null) requestQueue = Volley.newRequestQueue(mContext);
                    requestQueue.add(stringRequest);
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Counts the current list, which after setFilter is the filtered copy.
     */
    @Override
    public int getItemCount() {
        return feedItemList.size();
    }

    /**
     * Caches each child view of business_listitem once per holder. An id missing from the layout
     * leaves its field null, and binding then fails with a NullPointerException.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        MyTextViewLight txt_b_name,txt_b_num,txt_b_email,txt_b_address,txtx_b_cat,txt_b_service;
        LinearLayout line_number,line_email,line_address;
        WebView txt_b_des;
        ImageView pro_img,img_fav,img_unfav;
        CardView card_one;
        public CustomViewHolder(View convertView) {
            super(convertView);

            this.txt_b_name = (MyTextViewLight) convertView.findViewById(R.id.txt_b_name);
            this.txt_b_num = (MyTextViewLight) convertView.findViewById(R.id.txt_b_num);
            this.txt_b_email = (MyTextViewLight) convertView.findViewById(R.id.txt_b_email);
            this.txt_b_address = (MyTextViewLight) convertView.findViewById(R.id.txt_b_address);
            this.txtx_b_cat = (MyTextViewLight) convertView.findViewById(R.id.txtx_b_cat);
            this.txt_b_service = (MyTextViewLight) convertView.findViewById(R.id.txt_b_service);
            this.txt_b_des = (WebView) convertView.findViewById(R.id.txt_b_des);
            this.pro_img = (ImageView) convertView.findViewById(R.id.pro_img);
            this.img_fav = (ImageView) convertView.findViewById(R.id.img_fav);
            this.img_unfav = (ImageView) convertView.findViewById(R.id.img_unfav);
            this.card_one = (CardView) convertView.findViewById(R.id.card_one);
            this.line_number = (LinearLayout) convertView.findViewById(R.id.line_number);
            this.line_email = (LinearLayout) convertView.findViewById(R.id.line_email);
            this.line_address = (LinearLayout) convertView.findViewById(R.id.line_address);
        }
    }
    /**
     * Copies filtered into a new ArrayList, so later edits to the caller's list don't change the
     * rows, then redraws all rows. An empty list clears the view.
     */
    public void setFilter(List<BusinessListSerach_list_item> filtered){
        feedItemList=new ArrayList<>();
        feedItemList.addAll(filtered);
        notifyDataSetChanged();
    }
}
