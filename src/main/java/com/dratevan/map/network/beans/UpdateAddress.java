/*
 * Plain holder with no parsing or checks, made of five fields with getters and setters. content
 * maps Integer keys to Integer values, and no_send_tpl_ids is a list of string ids. The snake_case
 * names line up with JSON keys if Gson fills the object with its default field mapping.
 */
package com.dratevan.map.network.beans;

import java.util.List;
import java.util.Map;

public class UpdateAddress {
    private String allow_offpay;
    private Map<Integer,Integer> content;
    private List<String> no_send_tpl_ids;
    private String  offpay_hash;
    private String offpay_hash_batch;

    public String getAllow_offpay() {
        return allow_offpay;
    }

    /**
     * The map itself is returned rather than a copy, so changes the caller makes to it show up in
     * this object.
     */
    public Map<Integer, Integer> getContent() {
        return content;
    }

    public List<String> getNo_send_tpl_ids() {
        return no_send_tpl_ids;
    }

    public String getOffpay_hash() {
        return offpay_hash;
    }

    public String getOffpay_hash_batch() {
        return offpay_hash_batch;
    }

    public void setAllow_offpay(String allow_offpay) {
        this.allow_offpay = allow_offpay;
    }

    public void setContent(Map<Integer, Integer> content) {
        this.content = content;
    }

    public void setNo_send_tpl_ids(List<String> no_send_tpl_ids) {
        this.no_send_tpl_ids = no_send_tpl_ids;
    }

    public void setOffpay_hash(String offpay_hash) {
        this.offpay_hash = offpay_hash;
    }

    public void setOffpay_hash_batch(String offpay_hash_batch) {
        this.offpay_hash_batch = offpay_hash_batch;
    }
}
