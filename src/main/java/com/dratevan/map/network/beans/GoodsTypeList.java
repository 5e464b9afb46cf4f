package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * Goods kinds parsed from the "goods_kind_list" array of the response data by makeList(). The
 * parsed list is mutable (callers insert an "all" entry).
 */
public class GoodsTypeList extends BaseResponse {
    private List<GoodsType> data;

    public void makeList() {
        Gson gson = new Gson();
        try {
            // Gson builds a List target as an ArrayList, which is what allows that insert. On
            // failure data keeps its previous value, null when fresh.
            setData(gson.fromJson(getDatas().getJSONArray("goods_kind_list").toString(),
                    new TypeToken<List<GoodsType>>(){}.getType()));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<GoodsType> getData() {
        return data;
    }

    public void setData(List<GoodsType> data) {
        this.data = data;
    }
}
