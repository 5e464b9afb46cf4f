/*
 * Reads cart data from datas: makeList parses cart_list into CartItem objects, while the sum and
 * count getters read their own keys.
 */
package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class CartList extends BaseResponse {
	private List<CartItem> data;
	private int totalCount;
	private String sumPrice;

	public String getSumPrice() {
		// Cached after the first value is found, so a later datas change is not seen. A value
		// given to setSumPrice is returned without reading "sum".
		if (sumPrice == null) {
			try {
				sumPrice = this.getDatas().getString("sum");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sumPrice;
	}

	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}

	public int getTotalCount() {
		// Reads cart_count again on every call, replacing any value from setTotalCount unless the
		// key is missing.
		try {
			totalCount = this.getDatas().getInt("cart_count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return totalCount;
	}

	public void makeList() {
		Gson gson = new Gson();
		try {
			this.setData(gson.fromJson(this.getDatas()
					.getJSONArray("cart_list").toString(),
					new TypeToken<List<CartItem>>() {
					}.getType()));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setTotalCount(int cartCount) {
		this.totalCount = cartCount;
	}

	public List<CartItem> getData() {
		return data;
	}

	public void setData(List<CartItem> data) {
		this.data = data;
	}

}
