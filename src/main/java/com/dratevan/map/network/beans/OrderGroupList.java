/*
 * Parses the "order_group_list" array of the response data into OrderGroup objects with Gson, and
 * records the server's "total_count", which can differ from the list's size. Call makeList()
 * before getData().
 */
package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class OrderGroupList extends BaseResponse {

    private List<OrderGroup> data;

    private int totalCount;

    /**
     * Rereads "total_count", the same field makeList() stores. If it is missing, the last stored
     * value is kept.
     */
    public int getTotalCount() {
        try {
            totalCount = getDatas().getInt("total_count");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return totalCount;
    }

    public void makeList(){
        Gson gson = new Gson();
        try {
            List<OrderGroup> datas  = gson.fromJson(getDatas().getJSONArray("order_group_list").toString(),
                    new TypeToken<List<OrderGroup>>(){}.getType());
            setData(datas);
            // setData() has already run at this point, so when "total_count" is missing the parsed
            // list is kept while the count stays at its previous value.
            setTotalCount(getDatas().getInt("total_count"));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<OrderGroup> getData() {
        return data;
    }

    public void setData(List<OrderGroup> data) {
        this.data = data;
    }
}
