/*
 * Holds one favourite-store record, mostly as strings, with product_service as the only list.
 * FavouriteStoreList fills these from the favorites_list array with Gson, which matches on field
 * names, so each field name must stay spelled exactly as its JSON key, is_favorate included. A few
 * accessors are renamed, such as getId for store_id and getFavTime for fav_time_text, while the
 * rest keep the snake_case field names. No accessor converts or checks a value; counts, prices and
 * flags come back as the strings that were stored.
 */
package com.dratevan.map.network.beans;

import java.util.List;

public class FavouriteStore {
	private String store_id;
	private String store_name;
	private String goods_count;
	/**
	 * Kept apart from store_avatar below: getAvatar returns this field, while getStore_avatar
	 * returns the other.
	 */
	private String store_avatar_url;
	private String store_collect;
	private String fav_time_text;
	private String store_address;
	private String store_phone;
	private String store_state;
	private String store_time;
	private String store_banner;
	private String store_avatar;
	private String store_description;
	private String store_zy;
	private String store_sales;
	private String is_own_shop;
	private String store_credit_average;
	/**
	 * The spelling must match the JSON key for Gson to fill it; it is returned as a raw string,
	 * not a boolean.
	 */
	private String is_favorate;
	private String aptitude_level;
	/**
	 * Filled by Gson from a JSON array of strings. The getter returns this same list object, so a
	 * caller that changes it changes this bean.
	 */
	private List<String> product_service;
	private String goods_sale_num;
	private String store_company_name;
	private String grade_id;
	private String sc_id;
	private String store_credit_percent;
	/**
	 * These four area fields are plain strings with no relation enforced among them; each is set
	 * and read on its own.
	 */
	private String max_scale_area;
	private String middle_scale_area;
	private String min_scale_area;
	private String resolution_area;
	/**
	 * Stored as a string, so comparing prices means parsing first; "9.5" sorts after "10" as text.
	 */
	private String min_goods_price;
	private String scale_map_count;

	public String getId() {
		return store_id;
	}

	public void setId(String id) {
		this.store_id = id;
	}

	public String getStoreName() {
		return store_name;
	}

	public void setStoreName(String name) {
		this.store_name = name;
	}

	public String getGoodsCount() {
		return goods_count;
	}

	public void setGoodsCount(String count) {
		this.goods_count = count;
	}

	/**
	 * Returns store_avatar_url, not store_avatar.
	 */
	public String getAvatar() {
		return store_avatar_url;
	}

	public void setAvatar(String url) {
		this.store_avatar_url = url;
	}

	public String getCollect() {
		return store_collect;
	}

	public void setCollect(String collect) {
		this.store_collect = collect;
	}

	/**
	 * Returns fav_time_text as already formatted text; nothing here parses it as a time.
	 */
	public String getFavTime() {
		return fav_time_text;
	}

	public void setFavTime(String time) {
		this.fav_time_text = time;
	}

	public String getStore_credit_percent() {
		return store_credit_percent;
	}

	public void setStore_credit_percent(String store_credit_percent) {
		this.store_credit_percent = store_credit_percent;
	}

	public String getGoods_sale_num() {
		return goods_sale_num;
	}

	public void setGoods_sale_num(String goods_sale_num) {
		this.goods_sale_num = goods_sale_num;
	}

	public String getStore_phone() {
		return store_phone;
	}

	public void setStore_phone(String store_phone) {
		this.store_phone = store_phone;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public String getSc_id() {
		return sc_id;
	}

	public void setSc_id(String sc_id) {
		this.sc_id = sc_id;
	}

	public String getStore_company_name() {
		return store_company_name;
	}

	public void setStore_company_name(String store_company_name) {
		this.store_company_name = store_company_name;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getStore_state() {
		return store_state;
	}

	public void setStore_state(String store_state) {
		this.store_state = store_state;
	}

	public String getStore_time() {
		return store_time;
	}

	public void setStore_time(String store_time) {
		this.store_time = store_time;
	}

	public String getStore_banner() {
		return store_banner;
	}

	public void setStore_banner(String store_banner) {
		this.store_banner = store_banner;
	}

	public String getStore_avatar() {
		return store_avatar;
	}

	public void setStore_avatar(String store_avatar) {
		this.store_avatar = store_avatar;
	}

	public String getStore_description() {
		return store_description;
	}

	public void setStore_description(String store_description) {
		this.store_description = store_description;
	}

	public String getStore_zy() {
		return store_zy;
	}

	public void setStore_zy(String store_zy) {
		this.store_zy = store_zy;
	}

	public String getStore_sales() {
		return store_sales;
	}

	public void setStore_sales(String store_sales) {
		this.store_sales = store_sales;
	}

	public String getIs_own_shop() {
		return is_own_shop;
	}

	public void setIs_own_shop(String is_own_shop) {
		this.is_own_shop = is_own_shop;
	}

	public String getStore_credit_average() {
		return store_credit_average;
	}

	public void setStore_credit_average(String store_credit_average) {
		this.store_credit_average = store_credit_average;
	}

	public String getIs_favorate() {
		return is_favorate;
	}

	public void setIs_favorate(String is_favorate) {
		this.is_favorate = is_favorate;
	}

	public String getAptitude_level() {
		return aptitude_level;
	}

	public void setAptitude_level(String aptitude_level) {
		this.aptitude_level = aptitude_level;
	}

	/**
	 * Can be null when the JSON has no product_service key, since Gson leaves absent fields
	 * untouched.
	 */
	public List<String> getProduct_service() {
		return product_service;
	}

	public void setProduct_service(List<String> product_service) {
		this.product_service = product_service;
	}

	public String getMax_scale_area() {
		return max_scale_area;
	}

	public void setMax_scale_area(String max_scale_area) {
		this.max_scale_area = max_scale_area;
	}

	public String getMiddle_scale_area() {
		return middle_scale_area;
	}

	public void setMiddle_scale_area(String middle_scale_area) {
		this.middle_scale_area = middle_scale_area;
	}

	public String getMin_scale_area() {
		return min_scale_area;
	}

	public void setMin_scale_area(String min_scale_area) {
		this.min_scale_area = min_scale_area;
	}

	public String getScale_map_count() {
		return scale_map_count;
	}

	public void setScale_map_count(String scale_map_count) {
		this.scale_map_count = scale_map_count;
	}

	public String getResolution_area() {
		return resolution_area;
	}

	public void setResolution_area(String resolution_area) {
		this.resolution_area = resolution_area;
	}

	public String getMin_goods_price() {
		return min_goods_price;
	}

	public void setMin_goods_price(String min_goods_price) {
		this.min_goods_price = min_goods_price;
	}

}
