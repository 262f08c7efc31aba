/*
 * Package-private holder for one chat message: ids and names for the to and from sides, the text
 * and its date, all kept as strings. Setters store values unchanged. Getters exist only for
 * from_id, msg and msg_date; the other fields are reached through their public declarations.
 */
package com.cyrilio.MessageSection;

class MessageChat_list_item {
    public String msg_id;
    public String to_id;
    public String to_name;
    public String from_id;
    public String from_name;
    public String msg;
    public String msg_date;

    public String getFrom_id() {
        return from_id;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_date() {
        return msg_date;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg_date(String msg_date) {
        this.msg_date = msg_date;
    }
}
