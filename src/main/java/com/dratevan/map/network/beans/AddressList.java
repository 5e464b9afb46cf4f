package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * Holds the addresses parsed from the "address_list" array of the response data. Fields stay unset
 * until makeList() is called.
 */
public class AddressList extends BaseResponse {
    private List<Address> data;
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * The request sends no paging, so the count is the size of the parsed list.
     */
    public void makeList() {
        Gson gson = new Gson();
        try {
            // A missing or non-array "address_list" throws JSONException before setData runs, so
            // on a fresh object data stays null and totalCount stays 0.
            List<Address> datas = gson.fromJson(getDatas().getJSONArray("address_list").toString(),
                    new TypeToken<List<Address>>(){}.getType());
            setData(datas);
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

    public List<Address> getData() {
        return data;
    }

    public void setData(List<Address> data) {
        this.data = data;
    }
}
