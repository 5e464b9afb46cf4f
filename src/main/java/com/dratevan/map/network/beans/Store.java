package com.dratevan.map.network.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A store, as in "store_info" and the store list; the same store fields as FavouriteStore, under
 * their JSON names. Serializable because it is passed in Intents. is_favorate is "true"/"false".
 */
public class Store implements Serializable {
    /**
     * Counts and prices are strings as sent.
     */
    private String store_id;
    private String store_name;
    private String store_avatar;
    private String store_collect;
    private String store_description;
    private String goods_count;
    private String goods_sale_num;
    private String min_goods_price;
    /**
     * This is the only field with a setter, so a favourite toggle can update this copy in place.
     * Keep the "true"/"false" text form.
     */
    private String is_favorate;
    /**
     * Gson builds this as an ArrayList of String, which keeps the store Serializable.
     */
    private List<String> product_service;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_avatar() {
        return store_avatar;
    }

    public String getStore_collect() {
        return store_collect;
    }

    public String getStore_description() {
        return store_description;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getGoods_sale_num() {
        return goods_sale_num;
    }

    public String getMin_goods_price() {
        return min_goods_price;
    }

    public String getIs_favorate() {
        return is_favorate;
    }

    public void setIs_favorate(String is_favorate) {
        this.is_favorate = is_favorate;
    }

    public List<String> getProduct_service() {
        return product_service;
    }
}
