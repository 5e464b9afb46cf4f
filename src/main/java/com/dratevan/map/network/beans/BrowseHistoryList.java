/*
 * Turns the goodsbrowse_list array and total_count in datas into a typed list and a count.
 * makeList must run first; until then getData is null and getTotalCount is 0.
 */
package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class BrowseHistoryList extends BaseResponse {
	private List<BrowseHistory> data;
	private int totalCount;

	public int getTotalCount() {
		return totalCount;
	}

	public void makeList() {
		Gson gson = new Gson();
		try {
			this.setData(gson.fromJson(this.getDatas()
					.getJSONArray("goodsbrowse_list").toString(),
					new TypeToken<List<BrowseHistory>>() {
					}.getType()));
			// Runs only after the list parsed, so if the list parse fails, the count keeps its
			// earlier value; total_count 12 gives getTotalCount 12.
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

	public List<BrowseHistory> getData() {
		return data;
	}

	public void setData(List<BrowseHistory> data) {
		this.data = data;
	}

}
