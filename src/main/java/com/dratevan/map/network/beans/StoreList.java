/*
 * Builds a page of stores from the base response's data. makeList maps the "store_list" array to
 * Store objects through Gson and reads "total_count" for paging.
 */
package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * Store page: the stores come from "store_list" and the count from "total_count" in datas,
 * filled only by makeList.
 */
public class StoreList extends BaseResponse {
    private List<Store> data;
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void makeList() {
        Gson gson = new Gson();
        try {
            setData(gson.fromJson(getDatas().getJSONArray("store_list").toString(),
                    new TypeToken<List<Store>>(){}.getType()));
            // Read after the list is set, so if total_count is missing the stores are kept and
            // totalCount stays as before, 0 if it was never set.
            setTotalCount(getDatas().getInt("total_count"));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
    }

    public List<Store> getData() {
        return data;
    }

    public void setData(List<Store> data) {
        this.data = data;
    }
}
