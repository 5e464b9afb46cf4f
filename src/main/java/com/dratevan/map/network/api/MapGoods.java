/*
 * Declares the map-goods requests for Retrofit 1: each method returns void, starts the request
 * asynchronously and hands the parsed bean to the Callback passed last. Paths come in two forms:
 * index.php with act and op fixed in the query, and /mobile/ paths whose comments say new. Each
 * @Query parameter is sent under its annotation name, not its Java name, and methods without
 * parameters send only the path.
 */
package com.dratevan.map.network.api;

import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.GoodsDetailsList;
import com.dratevan.map.network.beans.GoodsEvaluateList;
import com.dratevan.map.network.beans.GoodsList;
import com.dratevan.map.network.beans.GoodsTypeList;
import com.dratevan.map.network.beans.SearchList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Calls for the same data in the two path forms differ, so a caller switching form must check the
 * names. GoodsevaluateList sends pageNo and pageSize as curpage and page, while
 * MobileGoodsevaluateList sends them as pageNo and pageSize. GoodsDetail takes an int goods_id
 * where AppGoodsDetail takes a String. The two extend searches take a float zoom and the xmin,
 * ymin, xmax and ymax bounds as doubles. StoreGoodsList takes the sort code in order, for example
 * 3 for price high to low, and also the same four bounds.
 */
public interface MapGoods {
    /**
     * 分类（根据页面显示位置有关）
     */
    @GET("/mobile/MobileGoodsKind/AppGoodsKindList")
    void AppGoodsKindList(Callback<GoodsTypeList> callback);
    /**
     * 地图创建 查找所有目的
     */
    @GET("/mobile/MobileStoreGoods/MobileGoods_purpose")
    void MappurposeList(@Query("key")String key,Callback<BaseResponse> callback);
    /**
     * 分类价格--列表（根据页面显示位置有关）
     */
    @GET("/mobile/MobileGoodsKind/AppGoodsKindPriceList")
    void GCPriceList(Callback<BaseResponse> callback);
    /**
     * 根据经纬度范围查找商品
     */
    @GET("/index.php?act=goods&op=goods_extendselect")
    void GoodsListByExtend(@Query("key") String key, @Query("zoom") float zoom, @Query("xmin") double xmin, @Query("ymin") double ymin, @Query("xmax") double xmax, @Query("ymax") double ymax, Callback<GoodsList> callback);
    /**
     * 根据经纬度范围查找商品 new
     */
    @GET("/mobile/MobileStoreGoods/AppGoodsListByExtend")
    void AppGoodsListByExtend(@Query("key") String key, @Query("zoom") float zoom, @Query("xmin") double xmin, @Query("ymin") double ymin, @Query("xmax") double xmax, @Query("ymax") double ymax, Callback<GoodsList> callback);
    /**
     * 获取商品详情
     */
    @GET("/index.php?act=goods&op=goods_detail_list")
    void GoodsDetailList(@Query("key") String key, @Query("goods_ids") String goods_ids, Callback<GoodsDetailsList> callback);


    /**
     * 商品详情
     */
    @GET("/index.php?act=goods&op=goods_detail")
    void GoodsDetail(@Query("key") String key, @Query("goods_id") int goods_id, Callback<BaseResponse> callback);
    /**
     * 获取商品详情 new
     */
    @GET("/mobile/MobileStoreGoods/AppGoodsDetail")
    void AppGoodsDetail(@Query("key") String key, @Query("goods_id") String goods_id, Callback<BaseResponse> callback);




    /**
     *  搜索 热点
     */
    @GET("/index.php?act=index&op=search_hot_info")
    void HotSearchList(Callback<SearchList> callback);

    /**
     *  某门店 商品列表
     */
    @GET("/mobile/MobileStoreGoods/StoreGoodsList")
    void StoreGoodsList(@Query("store_id") int store_id,
                        @Query("gc_id") int gc_id,
                        @Query("a_id") int a_id,
                        @Query("order_key") String order_key,
                        @Query("order") int order,//排序方式：0=默认排序，1=销量，3=价格高->低，5=价格低->高
                        @Query("pageNo") int pageNo,
                        @Query("pageSize") int pageSize,
                        @Query("keyword") String keyword,
                        @Query("xmin") double xmin,
                        @Query("ymin") double ymin,
                        @Query("xmax") double xmax,
                        @Query("ymax") double ymax,
                        Callback<GoodsList> callback);

    /**
     *  商品详情页 商品评价列表
     */
    @GET("/index.php?act=goods&op=goods_evaluate")
    void GoodsevaluateList(@Query("goods_id") String goods_id, @Query("type") String type,
                           @Query("curpage") String pageNo,
                           @Query("page") String pageSize,
                           Callback<GoodsEvaluateList> callback);

    /**
     *  商品详情页 商品评价列表 new
     */
    @GET("/mobile/MobileGoodsComment/MobileGoodsevaluateList")
    void MobileGoodsevaluateList(@Query("goods_id") String goods_id, @Query("type") String type,
                           @Query("pageNo") String pageNo,
                           @Query("pageSize") String pageSize,
                           Callback<GoodsEvaluateList> callback);


}
