/*
 * Carries one goods entry as plain string fields and two GoodsAttr lists. Each getter and setter
 * returns or stores its value unchanged, with no checks or conversion. Price, sales count, rating
 * and the map coordinates are all text, so a caller that needs numbers parses them itself and must
 * cope with null or malformed values. Being Serializable, an instance can go through Java
 * serialization, which works only if the objects in the two lists can be serialized as well.
 */
package com.dratevan.map.network.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Field names keep an underscore style while many accessors use unrelated camelCase names, such as
 * getGoodsImage for goods_image_url. Anything that maps by field name sees the underscore names,
 * and anything calling methods sees the others.
 */
public class Goods implements Serializable {
	private String map_area;
	private String map_range;
	private String map_lablepoint_lat;
	private String map_lablepoint_lng;
	private String map_createtime;
	private String address;
	/**
	 * Flags such as is_distribute, is_favorate and goods_invalid are strings, not booleans, so
	 * testing one means comparing text.
	 */
	private String is_distribute;
	//商品等级
	private String goods_rate;
	private String goods_name;
	private String goods_id;
	//类型,本地宝贝,全国宝贝
	private String kindtext;
	private String kindtextbgcolor;
	//促销语,超值包邮
	private String goods_jingle;
	private String goods_price;
	private String goods_salenum;
	private String goods_invalid;
	private String goods_mgcids_name;
	private String store_id;
	private String store_name;
	private String goods_image_url;
	private String is_favorate;
	//商品参数,规格参数
	List<GoodsAttr> goods_attr;
	//商品参数,定制参数
	List<GoodsAttr> goods_custom;

	public String getMapRange() {
		return map_range;
	}

	public void setMapRange(String range) {
		this.map_range = range;
	}

	/**
	 * Returns the longitude field, so X is the east-west axis and Y the north-south one: a label
	 * point stored as lng "120.5" and lat "30.2" gives X "120.5" and Y "30.2".
	 */
	public String getMapCenterX() {
		return map_lablepoint_lng;
	}

	public void setMapCenterX(String x) {
		this.map_lablepoint_lng = x;
	}

	public String getMapCenterY() {
		return map_lablepoint_lat;
	}

	public void setMapCenterY(String y) {
		this.map_lablepoint_lat = y;
	}

	public String getGoodsName() {
		return goods_name;
	}

	public void setGoodsName(String name) {
		this.goods_name = name;

	}

	public String getGoodsID() {
		return goods_id;
	}

	public void setGoodsID(String id) {
		this.goods_id = id;
	}

	public String getKindText() {
		return kindtext;
	}

	public void setKindText(String text) {
		this.kindtext = text;
	}

	public String getKindTextBackgroundColor() {
		return kindtextbgcolor;
	}

	public void setKindTextBackgroundColor(String color) {
		this.kindtextbgcolor = color;
	}

	public void setGoodsJingle(String jingle) {
		this.goods_jingle = jingle;
	}

	public String getGoodsJingle() {
		return goods_jingle;
	}

	public String getGoodsPrice() {
		return goods_price;
	}

	public void setGoodsPrice(String price) {
		this.goods_price = price;
	}

	public String getGoodsSaleNum() {
		return goods_salenum;
	}

	public void setGoodsSaleNum(String salenum) {
		this.goods_salenum = salenum;
	}

	public String getGoodsRate() {
		return goods_rate;
	}

	public void setGoodsRate(String rate) {
		this.goods_rate = rate;
	}

	public String getGoodsImage() {
		return goods_image_url;
	}

	public void setGoodsImage(String image) {
		this.goods_image_url = image;
	}

	public String getStoreID() {
		return store_id;
	}

	public void setStoreID(String id) {
		this.store_id = id;
	}

	public String getStoreName() {
		return store_name;
	}

	public void setStoreName(String name) {
		store_name = name;
	}

	public String getMap_createtime() {
		return map_createtime;
	}

	public void setMap_createtime(String map_createtime) {
		this.map_createtime = map_createtime;
	}

	public String getIs_favorate() {
		return is_favorate;
	}

	public void setIs_favorate(String is_favorate) {
		this.is_favorate = is_favorate;
	}

	public String getMap_area() {
		return map_area;
	}

	public void setMap_area(String map_area) {
		this.map_area = map_area;
	}

	/**
	 * Returns the list object itself, not a copy, so a caller that edits it changes this Goods.
	 * The field is package-private, so classes in this package can also reach it without this
	 * getter.
	 */
	public List<GoodsAttr> getGoods_attr() {
		return goods_attr;
	}

	public void setGoods_attr(List<GoodsAttr> goods_attr) {
		this.goods_attr = goods_attr;
	}

	public List<GoodsAttr> getGoods_custom() {
		return goods_custom;
	}

	public void setGoods_custom(List<GoodsAttr> goods_custom) {
		this.goods_custom = goods_custom;
	}

	public String getIs_distribute() {
		return is_distribute;
	}

	public void setIs_distribute(String is_distribute) {
		this.is_distribute = is_distribute;
	}

	public String getGoods_mgcids_name() {
		return goods_mgcids_name;
	}

	public void setGoods_mgcids_name(String goods_mgcids_name) {
		this.goods_mgcids_name = goods_mgcids_name;
	}

	public String getGoods_invalid() {
		return goods_invalid;
	}

	public void setGoods_invalid(String goods_invalid) {
		this.goods_invalid = goods_invalid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
