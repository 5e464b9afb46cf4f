/*
 * Mutable row for one category of a custom order: category id and name, goods name, and two
 * attribute lists, the standard goods attributes and the custom ones.
 */
package com.dratevan.map.network.beans;

import java.util.List;

/**
 * One content row of a custom map order, built locally from the chosen filter.
 */
public class CustomGoods {
    private String cate_id;
    private String cate_name;
    private String goods_name;
    private List<GoodsAttr> goods_attr;
    /**
     * Kept separate from goods_attr; both lists keep the list object passed to their setters, so
     * later changes to it show through here.
     */
    private List<GoodsAttr> custom;

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public List<GoodsAttr> getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(List<GoodsAttr> goods_attr) {
        this.goods_attr = goods_attr;
    }

    public void setCustom(List<GoodsAttr> custom) {
        this.custom = custom;
    }
}
