/*
 * Parses the list array under datas into IMFriends objects with Gson when makeList is called, and
 * records how many came back.
 */
package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class IMFriendsList extends BaseResponse {
    private List<IMFriends> data;
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void makeList() {
        Gson gson = new Gson();
        try {
            List<IMFriends> datas  = gson.fromJson(getDatas().getJSONArray("list").toString(),
                    new TypeToken<List<IMFriends>>() {
            }.getType());
            setData(datas);
            // The count is the size of the parsed list, not a server value: an array of three
            // entries gives totalCount 3. On a parse or missing-key error, both data and
            // totalCount stay unchanged.
            setTotalCount(datas.size());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
    }

    public List<IMFriends> getData() {
        return data;
    }

    public void setData(List<IMFriends> data) {
        this.data = data;
    }
}
