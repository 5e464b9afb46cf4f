package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * Goods page. The array key differs by endpoint ("goods_list", "favorites_list"), so makeList
 * takes it. Fields stay unset until makeList is called.
 */
public class GoodsList extends BaseResponse {
    private List<Goods> data;
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * The list is set before the count is read from "total_count"; if that is missing the list
     * is still kept and totalCount keeps its old value.
     */
    public void makeList(String key) {
        Gson gson = new Gson();
        try {
            // An unknown key throws before setData, so both data and totalCount keep their
            // previous values; on a fresh object that is null and 0.
            setData(gson.fromJson(getDatas().getJSONArray(key).toString(),
                    new TypeToken<List<Goods>>(){}.getType()));
            // getInt also accepts a numeric string, so "12" reads as 12.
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

    public List<Goods> getData() {
        return data;
    }

    public void setData(List<Goods> data) {
        this.data = data;
    }
}
