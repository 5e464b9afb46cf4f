/*
 * Turns the datas object of a BaseResponse into a typed GoodsEvaluate list plus a total count;
 * makeList must run after datas is loaded.
 */
package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class GoodsEvaluateList extends BaseResponse {
    private List<GoodsEvaluate> data;
    private int totalCount;
    /**
     * makeList never sets hasmore; it holds a value only when this object is itself read with the
     * key hasmore.
     */
    @SerializedName("hasmore")
    @Expose
    private boolean hasmore;

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isHasMore() {
        return hasmore;
    }

    public void makeList() {
        Gson gson = new Gson();
        try {
            // Gson parses the array's text, and the TypeToken subclass keeps the element type that
            // erasure would drop.
            setData(gson.fromJson(getDatas().getJSONArray("goods_eval_list").toString(), new TypeToken<List<GoodsEvaluate>>() {
            }.getType()));
            // Runs after data is set. A missing total_count throws only after the list is stored,
            // leaving totalCount at its earlier value, 0 by default; a missing goods_eval_list
            // sets neither.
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

    public List<GoodsEvaluate> getData() {
        return data;
    }

    public void setData(List<GoodsEvaluate> data) {
        this.data = data;
    }
}
