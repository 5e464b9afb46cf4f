package com.dratevan.map.network.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * One level of areas, parsed from the "area_list" array of the response data by makeList().
 */
public class AreaList extends BaseResponse {
    private List<Area> data;

    public void makeList() {
        Gson gson = new Gson();
        try {
            // If "area_list" is missing or malformed, the exception is printed and data keeps its
            // previous value, which is null on a fresh object.
            setData(gson.fromJson(getDatas().getJSONArray("area_list").toString(),
                    new TypeToken<List<Area>>(){}.getType()));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<Area> getData() {
        return data;
    }

    public void setData(List<Area> data) {
        this.data = data;
    }

    /**
     * Static, so callers can build entries themselves (e.g. spinner rows with id "-1").
     */
    public static class Area {
        /**
         * These fields are set only by the constructor or by Gson. The id is a string, so locally
         * built rows such as "-1" fit beside server ids.
         */
        private String area_id;
        private String area_name;

        public Area(String area_id, String area_name) {
            this.area_id = area_id;
            this.area_name = area_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
