/*
 * Converts the "invoice_list" JSON array from the response's data object into InvoiceInfo objects
 * with Gson, and stores them together with their count. makeList() must run before getData() or
 * getTotalCount() return anything other than null and 0. If the lookup or the parse throws, the
 * exception is printed and both fields keep their earlier values.
 */
package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class InvoiceList extends BaseResponse {
    private List<InvoiceInfo> data;
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void makeList(){
        Gson gson = new Gson();
        try {
            List<InvoiceInfo> datas  = gson.fromJson(getDatas().getJSONArray("invoice_list").toString(),
                    new TypeToken<List<InvoiceInfo>>(){}.getType());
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

    public List<InvoiceInfo> getData() {
        return data;
    }

    public void setData(List<InvoiceInfo> data) {
        this.data = data;
    }
}
