/*
 * Holds the data for one business in the search results as public String fields. The fields can be
 * set directly or through setters, and BusinessListSerach_list_adaptor reads them through the
 * getters to fill a row.
 */
package com.cyrilio.Dashboard;

class BusinessListSerach_list_item {


    /**
     * The owner's account id, passed to BusinessDetailActivity as "b_user_id".
     */
    public String user_id;
    /**
     * The business id, sent as "bus_id" both in the detail Intent and in the add and remove
     * favourite requests.
     */
    public String bus_usr_id;
    public String bus_name;
    /**
     * The image location that Glide loads into the row's logo view.
     */
    public String bus_logo;
    public String bus_address;
    public String bus_lat;
    public String bus_long;
    public String bus_email;
    public String bus_website;
    public String bus_contact_no;
    /**
     * An HTML fragment appended after the adapter's style block and shown in a WebView, so its
     * markup is rendered rather than escaped.
     */
    public String bus_desc;
    public String bus_sub_cate;
    public String cate_name;
    /**
     * Parsed as HTML and shown on the services line of the row.
     */
    public String sub_list;
    public String cate_id;
    /**
     * The adapter treats "0" as not a favourite and any other value as a favourite. It calls
     * equals on this field, so the field must be non-null before the row is bound.
     */
    public String fav_status;
    public String created_date;


    public String getBus_usr_id() {
        return bus_usr_id;
    }

    public void setBus_usr_id(String bus_usr_id) {
        this.bus_usr_id = bus_usr_id;
    }

    public String getBus_name() {
        return bus_name;
    }

    public void setBus_name(String bus_name) {
        this.bus_name = bus_name;
    }

    public String getBus_logo() {
        return bus_logo;
    }

    public void setBus_logo(String bus_logo) {
        this.bus_logo = bus_logo;
    }

    public String getBus_address() {
        return bus_address;
    }

    public void setBus_address(String bus_address) {
        this.bus_address = bus_address;
    }

    public String getBus_lat() {
        return bus_lat;
    }

    public void setBus_lat(String bus_lat) {
        this.bus_lat = bus_lat;
    }

    public String getBus_long() {
        return bus_long;
    }

    public void setBus_long(String bus_long) {
        this.bus_long = bus_long;
    }

    public String getBus_email() {
        return bus_email;
    }

    public void setBus_email(String bus_email) {
        this.bus_email = bus_email;
    }

    public String getBus_website() {
        return bus_website;
    }

    public void setBus_website(String bus_website) {
        this.bus_website = bus_website;
    }

    public String getBus_desc() {
        return bus_desc;
    }

    public void setBus_desc(String bus_desc) {
        this.bus_desc = bus_desc;
    }

    public String getBus_contact_no() {
        return bus_contact_no;
    }

    public void setBus_contact_no(String bus_contact_no) {
        this.bus_contact_no = bus_contact_no;
    }

    public String getBus_sub_cate() {
        return bus_sub_cate;
    }

    public void setBus_sub_cate(String bus_sub_cate) {
        this.bus_sub_cate = bus_sub_cate;
    }


    public String getSub_list() {
        return sub_list;
    }

    public void setSub_list(String sub_list) {
        this.sub_list = sub_list;
    }


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getFav_status() {
        return fav_status;
    }

    /**
     * The adapter calls this with "1" or "0" once the server confirms a toggle, so the item keeps
     * the new state when its row is bound again.
     */
    public void setFav_status(String fav_status) {
        this.fav_status = fav_status;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
