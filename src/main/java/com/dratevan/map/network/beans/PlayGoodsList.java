/*
 * Plain holder for one store's group of goods, with its id, name, freight, goods total and
 * CartGoods list. Unlike the beans that extend BaseResponse, it does no parsing of its own, so its
 * fields are filled only through the setters or by a reflective mapper. If Gson fills it, the
 * snake_case field names must match the JSON keys, because Gson maps keys to field names by
 * default.
 */
package com.dratevan.map.network.beans;

import java.util.List;

public class PlayGoodsList {

    //运费
    private String freight;

    //商品信息列表
    private List<CartGoods> goods_list;

    //商品价格
    private String store_goods_total;

    //店铺优惠信息
    private String store_mansong_rule_list;

    //店名
    private String store_name;

    //店ID
    private String store_id;

    //店代金券
    private String store_voucher_list;


    public String getFreight() {
        return freight;
    }

    public List<CartGoods> getGoods_list() {
        return goods_list;
    }

    /**
     * The goods total is kept as text, so any arithmetic on it is left to the caller.
     */
    public String getStore_goods_total() {
        return store_goods_total;
    }

    /**
     * Despite the _list name, the store_mansong_rule_list value is held as a single String, so any
     * structure in it has to be parsed by the caller.
     */
    public String getStore_mansong_rule_list() {
        return store_mansong_rule_list;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_id() {
        return store_id;
    }

    /**
     * The store_voucher_list value is likewise one String rather than a list.
     */
    public String getStore_voucher_list() {
        return store_voucher_list;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setGoods_list(List<CartGoods> goods_list) {
        this.goods_list = goods_list;
    }

    public void setStore_goods_total(String store_goods_total) {
        this.store_goods_total = store_goods_total;
    }

    public void setStore_mansong_rule_list(String store_mansong_rule_list) {
        this.store_mansong_rule_list = store_mansong_rule_list;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_voucher_list(String store_voucher_list) {
        this.store_voucher_list = store_voucher_list;
    }

}
