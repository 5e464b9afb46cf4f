/*
 * Turns the "hot_info" array in the base response's data into a list of hot searches. makeList
 * converts that JSONArray back to text and lets Gson map it through a TypeToken, which keeps the
 * List<Search> element type that generics erase at runtime.
 */
package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * Hot searches parsed from the "hot_info" array of the response data by makeList().
 */
public class SearchList extends BaseResponse {
    private List<Search> data;

    public void makeList() {
        Gson gson = new Gson();
        try {
            setData(gson.fromJson(getDatas().getJSONArray("hot_info").toString(),
                    new TypeToken<List<Search>>(){}.getType()));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<Search> getData() {
        return data;
    }

    public void setData(List<Search> data) {
        this.data = data;
    }
}
