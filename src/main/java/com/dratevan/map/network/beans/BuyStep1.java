/*
 * Holds a first buy-step reply. The cart list and address come only through setters, while each
 * string getter re-reads its key from datas on every call.
 */
package com.dratevan.map.network.beans;

import java.util.List;

import org.json.JSONException;

public class BuyStep1 extends BaseResponse{
	/**
	 * Nothing here fills this list or address_info from datas; they stay null until
	 * setStore_cart_list or setAddress_info is called.
	 */
	private List<PlayGoodsList> store_cart_list;
	private AddressDetails address_info;
	private String ifshow_offpay;
	private String freight_hash;
	private String vat_hash;
	private String available_rc_balance;
	private String available_predeposit;
	
	public AddressDetails getAddress_info() {
		return address_info;
	}

	public String getAvailable_predeposit() {
		try {
			// Each read overwrites the field, so a value from setAvailable_predeposit lasts only
			// until this getter finds the key. If the key is missing, the catch keeps the last
			// value.
			available_predeposit = this.getDatas().getString("available_predeposit");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return available_predeposit;
	}

	public String getAvailable_rc_balance() {
		try {
			available_rc_balance = this.getDatas().getString("available_rc_balance");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return available_rc_balance;
	}

	public String getFreight_hash() {
		try {
			freight_hash = this.getDatas().getString("freight_hash");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return freight_hash;
	}

	/**
	 * Returns the raw string from datas; nothing here turns it into a boolean.
	 */
	public String getIfshow_offpay() {
		try {
			ifshow_offpay = this.getDatas().getString("ifshow_offpay");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ifshow_offpay;
	}

	public List<PlayGoodsList> getStore_cart_list() {
		return store_cart_list;
	}

	public String getVat_hash() {
		try {
			vat_hash = this.getDatas().getString("vat_hash");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vat_hash;
	}

	public void setAddress_info(AddressDetails address_info) {
		this.address_info = address_info;
	}

	public void setAvailable_predeposit(String available_predeposit) {
		this.available_predeposit = available_predeposit;
	}

	public void setAvailable_rc_balance(String available_rc_balance) {
		this.available_rc_balance = available_rc_balance;
	}

	public void setFreight_hash(String freight_hash) {
		this.freight_hash = freight_hash;
	}

	public void setIfshow_offpay(String ifshow_offpay) {
		this.ifshow_offpay = ifshow_offpay;
	}

	public void setStore_cart_list(List<PlayGoodsList> store_cart_list) {
		this.store_cart_list = store_cart_list;
	}

	public void setVat_hash(String vat_hash) {
		this.vat_hash = vat_hash;
	}
	
}
