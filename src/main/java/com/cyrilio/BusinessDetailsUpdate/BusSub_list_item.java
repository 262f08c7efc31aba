/*
 * Package-private holder for one selectable entry: a sub_id, sub_name and status string plus a
 * checked flag, each set and returned unchanged.
 */
package com.cyrilio.BusinessDetailsUpdate;

class BusSub_list_item {
    public String sub_id;
    public String sub_name;
    public String status;
    /**
     * As a Java boolean field it starts false until setChecked is called.
     */
    public boolean checked;

    public String getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getStatus() {
        return status;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
