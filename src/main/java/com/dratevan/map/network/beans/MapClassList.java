/*
 * Converts the "gc_list" JSON array from the response's data object into MapClass objects with
 * Gson, and stores them together with their count. makeList() must run before getData() or
 * getTotalCount() return anything other than null and 0. If the lookup or the parse throws, the
 * exception is printed and both fields keep their earlier values.
 */
package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class MapClassList extends BaseResponse {

    private List<MapClass> data;

    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void makeList(){
        Gson gson = new Gson();
        try {
            List<MapClass> datas  = gson.fromJson(getDatas().getJSONArray("gc_list").toString(),
                    new TypeToken<List<MapClass>>(){}.getType());
            setData(datas);
            // The count is the size of the parsed list, so an empty array gives 0.
            setTotalCount(datas.size());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MapClass> getData() {
        return data;
    }

    public void setData(List<MapClass> data) {
        this.data = data;
    }
}
