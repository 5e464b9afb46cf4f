/*
 * Turns the favorites_list array and total_count in datas into a typed list and a count. makeList
 * must run first; until then getData is null and getTotalCount is 0.
 */
package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class FavouriteStoreList extends BaseResponse {
	private List<FavouriteStore> data;
	private int totalCount;

	public int getTotalCount() {
		return totalCount;
	}

	public void makeList() {
		Gson gson = new Gson();
		try {
			this.setData(gson.fromJson(this.getDatas()
					.getJSONArray("favorites_list").toString(),
					new TypeToken<List<FavouriteStore>>() {
					}.getType()));
			// Reached only if the list parsed, so a failed list parse leaves the count at its
			// earlier value.
			this.setTotalCount(this.getDatas().getInt("total_count"));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setTotalCount(int count) {
		this.totalCount = count;
	}

	public List<FavouriteStore> getData() {
		return data;
	}

	public void setData(List<FavouriteStore> data) {
		this.data = data;
	}

}
