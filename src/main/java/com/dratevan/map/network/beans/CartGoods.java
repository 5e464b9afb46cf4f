/*
 * Holds one cart line as strings, with snake_case fields behind accessors named differently, for
 * example getGoodsImage for goods_image_url.
 */
package com.dratevan.map.network.beans;

public class CartGoods {

	private String cart_id;
	private String goods_name;
	private String goods_num;
	/**
	 * Price, count and total are all strings, and nothing in this class checks that goods_total
	 * matches goods_price times goods_num; callers parse them before any arithmetic.
	 */
	private String goods_price;
	private String goods_image_url;
	private String store_name;
	private String store_id;
	private String goods_id;
	private String goods_total;
	private String goods_spec;
	private String goods_jingle;

	/**
	 * Returns cart_id, which is kept apart from goods_id and store_id so that one line can be told
	 * from its goods and its store.
	 */
	public String getCartID() {
		return cart_id;
	}

	public void setCartID(String id) {
		this.cart_id = id;
	}

	public String getGoodsName() {
		return goods_name;
	}

	public void setGoodsName(String content) {
		this.goods_name = content;
	}

	public String getGoodsID() {
		return goods_id;
	}

	public void setGoodsID(String id) {
		this.goods_id = id;
	}

	public void setGoodsSpec(String spec) {
		this.goods_spec = spec;
	}

	public String getGoodsSpec() {
		return goods_spec;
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

	public String getGoodsNum() {
		return goods_num;
	}

	public void setGoodsNum(String num) {
		this.goods_num = num;
	}

	public String getGoodsTotal() {
		return goods_total;
	}

	public void setGoodsTotal(String total) {
		this.goods_total = total;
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

	public void setStoreID(String storeId) {
		this.store_id = storeId;
	}

	public String getStoreName() {
		return store_name;
	}

	public void setStoreName(String name) {
		this.store_name = name;
	}
}
