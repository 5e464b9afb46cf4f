/*
 * Holds one browsed-goods entry as strings. BrowseHistoryList fills these from the
 * goodsbrowse_list array with Gson, which matches on field names, so renaming a field stops it
 * from being filled.
 */
package com.dratevan.map.network.beans;

public class BrowseHistory {
	private String browsetime;
	private String goods_id;
	private String goods_name;
	private String goods_price;
	private String goods_image_url;

	public String getBrowseTime() {
		return browsetime;
	}

	public void setBrowseTime(String time) {
		this.browsetime = time;
	}

	public String getGoodsID() {
		return goods_id;
	}

	public void setGoodsID(String id) {
		this.goods_id = id;
	}

	public String getGoodsName() {
		return goods_name;
	}

	public void setGoodsName(String content) {
		this.goods_name = content;
	}

	public String getGoodsPrice() {
		return goods_price;
	}

	public void setGoodsPrice(String price) {
		this.goods_price = price;
	}

	public String getGoodsImage() {
		return goods_image_url;
	}

	public void setGoodsImage(String image) {
		this.goods_image_url = image;
	}

}
