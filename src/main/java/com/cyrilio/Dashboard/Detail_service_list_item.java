/*
 * Carries one service entry for Detail_service_list_adaptor, which reads its name, price,
 * description and five image URLs when binding a row. Beside these String values it keeps a
 * boolean that the adaptor's add and remove buttons flip and that each bind reads back. Nothing
 * here parses or checks a value.
 */
package com.cyrilio.Dashboard;

/**
 * Holds one service entry. Every value from the service is a String stored exactly as given, with no checks.
 */
public class Detail_service_list_item {

    public String service_id;

    public String getService_id() {
        return service_id;
    }
    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String fk_user_id;

    public String getFk_user_id() {
        return fk_user_id;
    }
    public void setFk_user_id(String fk_user_id) {
        this.fk_user_id = fk_user_id;
    }

    public String fk_bus_id;

    public String getFk_bus_id() {
        return fk_bus_id;
    }
    public void setFk_bus_id(String fk_bus_id) {
        this.fk_bus_id = fk_bus_id;
    }

    public String fk_sub_cate_id;

    public String getFk_sub_cate_id() {
        return fk_sub_cate_id;
    }
    public void setFk_sub_cate_id(String fk_sub_cate_id) {
        this.fk_sub_cate_id = fk_sub_cate_id;
    }

    /**
     * The name and price are passed through Html.fromHtml by the adaptor, so any tags they contain
     * show as formatting.
     */
    public String service_name;

    public String getService_name() {
        return service_name;
    }
    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    /**
     * The adaptor appends this text to a style and script block, so it should be an HTML fragment.
     * A null value is joined as the text "null", because Java string concatenation turns null into
     * that word.
     */
    public String service_desc;
    public String getService_desc() {
        return service_desc;
    }
    public void setService_desc(String service_desc) {
        this.service_desc = service_desc;
    }

    public String service_price;
    public String getService_price() {
        return service_price;
    }
    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    /**
     * The five image URLs feed row slots pro_img to pro_img4 in order, and card1 to card5 open the
     * same URLs full screen.
     */
    public String service_img1;
    public String getService_img1() {
        return service_img1;
    }
    public void setService_img1(String service_img1) {
        this.service_img1 = service_img1;
    }

    public String service_img2;
    public String getService_img2() {
        return service_img2;
    }
    public void setService_img2(String service_img2) {
        this.service_img2 = service_img2;
    }

    public String service_img3;
    public String getService_img3() {
        return service_img3;
    }
    public void setService_img3(String service_img3) {
        this.service_img3 = service_img3;
    }

    public String service_img4;
    public String getService_img4() {
        return service_img4;
    }
    public void setService_img4(String service_img4) {
        this.service_img4 = service_img4;
    }

    public String service_img5;
    public String getService_img5() {
        return service_img5;
    }
    public void setService_img5(String service_img5) {
        this.service_img5 = service_img5;
    }

    /**
     * Whether the row shows its description; kept here so that a rebound row shows its own state.
     */
    public boolean expanded;
    public boolean getExpanded() {
        return expanded;
    }
    /**
     * Called only from the adaptor's click listeners. The field starts false, so every row shows
     * collapsed until its add icon is tapped.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


}
