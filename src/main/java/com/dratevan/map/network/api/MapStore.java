/*
 * Declares the store requests for Retrofit 1 as void calls whose parsed result reaches the
 * Callback passed last, using the same two path forms as the goods requests.
 */
package com.dratevan.map.network.api;

import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.StoreList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * StoreList and AppStoreList take the same filters but send paging differently: the first as
 * curpage and page, the second as pageNo and pageSize. Every filter and sort value, order
 * included, is a String here, unlike the int order of the goods list. The store info and
 * collected-store calls pass key and store_id as Strings and parse into BaseResponse.
 */
public interface MapStore {
    /**
     *  门店列表
     */
    @GET("/index.php?act=store&op=list")
    void StoreList(@Query("key") String key,
                   @Query("keyword") String keyword,
                   @Query("order_key") String order_key,
                   @Query("order") String order,
                   @Query("aptitude_level") String aptitude_level,
                   @Query("product_service") String product_service,
                   @Query("curpage") int curpage,
                   @Query("page") int page,
                   Callback<StoreList> callback);
    /**
     *  门店列表 new
     */
    @GET("/mobile/MobileStore/AppStoreList")
    void AppStoreList(@Query("key") String key,
                      @Query("keyword") String keyword,
                      @Query("order_key") String order_key,
                      @Query("order") String order,
                      @Query("aptitude_level") String aptitude_level,
                      @Query("product_service") String product_service,
                      @Query("pageNo") int pageNo,
                      @Query("pageSize") int pageSize,
                      Callback<StoreList> callback);
    /**
     *  获取门店信息
     */
    @GET("/index.php?act=store&op=store_info")
    void StoreInfo(@Query("key") String key, @Query("store_id") String store_id,
                   Callback<BaseResponse> callback);
    /**
     *  获取门店信息 new
     */
    @GET("/mobile/MobileStore/MobileStoreInfo")
    void MobileStoreInfo(@Query("key") String key, @Query("store_id") String store_id,
                   Callback<BaseResponse> callback);

    /**
     *  收藏门店列表 new
     */
    @GET("/mobile/MobileMapCollect/CollectStoreList")
    void CollectStoreList(@Query("key") String key, @Query("store_id") String store_id,
                   Callback<BaseResponse> callback);
}
