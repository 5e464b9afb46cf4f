/*
 * Declares one Retrofit 1 request that fetches the startup image list into a BaseResponse through
 * a callback.
 */
package com.dratevan.map.network.api;

import com.dratevan.map.network.beans.BaseResponse;

import retrofit.Callback;
import retrofit.http.GET;

public interface SystemApi {
    /**
     * 获得系统图片列表
     *
     */
    @GET("/mobile/MobileSetting/startupImagesList")
    void startupImagesList(Callback<BaseResponse> callback);
}
