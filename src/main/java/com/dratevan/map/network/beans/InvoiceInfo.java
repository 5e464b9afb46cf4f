/*
 * Mutable holder for one invoice's id, title and content. Gson fills it from JSON, or it is set by
 * hand; nothing is checked or defaulted, so unset fields stay null.
 */
package com.dratevan.map.network.beans;

/**
 * One invoice ("invoice_list" entry). Field names match the JSON keys.
 */
public class InvoiceInfo {
    private String inv_id;
    private String inv_title;
    private String inv_content;

    public String getInv_id() {
        return inv_id;
    }

    public void setInv_id(String inv_id) {
        this.inv_id = inv_id;
    }

    public String getInv_title() {
        return inv_title;
    }

    public void setInv_title(String inv_title) {
        this.inv_title = inv_title;
    }

    public String getInv_content() {
        return inv_content;
    }

    public void setInv_content(String inv_content) {
        this.inv_content = inv_content;
    }
}
