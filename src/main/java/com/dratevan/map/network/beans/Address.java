/*
 * Holds one address record as strings, with snake_case fields read and written through accessors
 * whose names differ from the fields.
 */
package com.dratevan.map.network.beans;

public class Address {
	private String address_id;
	private String city_id;
	private String area_id;
	private String area_info;
	private String true_name;
	private String address;
	private String mob_phone;
	private String idcard;
	/**
	 * Kept as a string like every other field here; nothing in this class turns it into a boolean.
	 */
	private String is_default;
	private String email;
	private String qq;
	private String weixin;

	public String getCityID() {
		return city_id;
	}

	public void setCityID(String city_id) {
		this.city_id = city_id;
	}

	public String getAreaID() {
		return area_id;
	}

	public void setAreaID(String area_id) {
		this.area_id = area_id;
	}

	/**
	 * Backed by true_name, so a rename on either side leaves the other unchanged.
	 */
	public String getName() {
		return true_name;
	}

	public void setName(String userName) {
		this.true_name = userName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mob_phone;
	}

	public void setMobile(String mobile) {
		this.mob_phone = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQQ() {
		return qq;
	}

	public void setQQ(String qq) {
		this.qq = qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getIDCard() {
		return idcard;
	}

	public void setIDCard(String idCard) {
		this.idcard = idCard;
	}

	public String getDefault() {
		return is_default;
	}

	public void setDefault(String isDefault) {
		this.is_default = isDefault;
	}

	/**
	 * Returns address_id, and setId writes the same field.
	 */
	public String getId() {
		return address_id;
	}

	public void setId(String id) {
		this.address_id = id;
	}

	/**
	 * Returns area_info, which is stored apart from city_id and area_id; nothing here keeps the
	 * three in step.
	 */
	public String getArea() {
		return area_info;
	}

	public void setArea(String area) {
		this.area_info = area;
	}

}
