/*
 * Package-private holder for one entry of a message listing, with every value kept as a string: to
 * and from ids and names, the text, an image, its date, plus new_msg, send_id, sendName and
 * chat_id. Every field has a setter that stores its argument unchanged, null included. Only part
 * of the fields have getters, so the rest are reachable only as public fields from within
 * com.cyrilio.MessageSection.
 */
package com.cyrilio.MessageSection;

class Message_list_item {
    public String msg_id;
    public String to_id;
    public String to_name;
    public String from_id;
    public String from_name;
    public String msg;
    public String image;
    public String new_msg;
    public String msg_date;
    public String send_id;
    public String sendName;
    public String chat_id;

    public String getFrom_name() {
        return from_name;
    }

    public String getMsg() {
        return msg;
    }

    public String getImage() {
        return image;
    }

    public String getNew_msg() {
        return new_msg;
    }

    public String getMsg_date() {
        return msg_date;
    }

    public String getSend_id() {
        return send_id;
    }

    public String getChat_id() {
        return chat_id;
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

    public void setImage(String image) {
        this.image = image;
    }

    public void setNew_msg(String new_msg) {
        this.new_msg = new_msg;
    }

    public void setMsg_date(String msg_date) {
        this.msg_date = msg_date;
    }

    public void setSend_id(String send_id) {
        this.send_id = send_id;
    }

    /**
     * sendName has no getter here; code in this package reads it directly as a public field.
     */
    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }
}
