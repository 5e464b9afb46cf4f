/*
 * Offers the shop data the map screens read as RxJava Singles, from one lazily built shared
 * instance. Banner images come from a fixed list, while commodities are fetched through the
 * callback-style MapGoods service. That result is turned into Commodity objects and wrapped in a
 * Box, and a failed or unsuccessful response reaches the subscriber as an error.
 */
package com.dratevan.map.net.api;

import com.dratevan.map.entity.Commodity;
import com.dratevan.map.net.ApiResponseException;
import com.dratevan.map.net.LegacyHttpClient;
import com.dratevan.map.net.service.MapShopService;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.MapGoods;
import com.dratevan.map.network.beans.Goods;
import com.dratevan.map.network.beans.GoodsList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Box;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 商城
 */
public class MapShopApi {
  private final MapShopService mService;

  /**
   * Holder class to ensure instance initialization on demand
   */
  private static final class Internal {
    private static final MapShopApi self = new MapShopApi();
  }

  public static MapShopApi instance() {
    return Internal.self;
  }

  private MapShopApi() {
    mService = LegacyHttpClient.getInstance().create(MapShopService.class);
  }

  /**
   * Makes no request: the three fixed image addresses are emitted at once, in this order, as a
   * single Box.
   */
  public Single<Box<List<String>>> getBannerImages() {
    List<String> strings = new ArrayList<>();
    strings.add("http://mapshop.example/jeesite/userfiles/1/images/map/settingPic/2017/06/1.jpg");
    strings.add("http://mapshop.example/jeesite/userfiles/1/images/map/settingPic/2017/06/2.jpg");
    strings.add("http://mapshop.example/jeesite/userfiles/1/images/map/settingPic/2017/06/3.jpg");
    return Single.just(Box.create(strings));
  }

  /**
   * These values go out unchanged as the order query of StoreGoodsList, so they must match the
   * server's codes, which skip 2 and 4.
   */
  public static final int SORT_TYPE_NORMAL = 0;          // 默认排序
  public static final int SORT_TYPE_SALES_VOLUME = 1;    // 销量
  public static final int SORT_TYPE_PRICE_HTL = 3;       // 价格高->低
  public static final int SORT_TYPE_PRICE_LTH = 5;       // 价格 低->高

  private static final String ERROR_CODE_GET_COMMODITIES = "200";

  /**
   * 获取地图商品
   *
   * @param categoryID 商品类别ID
   * @param areaID     地区ID
   * @param pageNumber 第几页
   * @param pageSize   每页条目数
   * @param sortType   排序方式：0=默认排序，1=销量，3=价格高->低，5=价格低->高
   */
  public Single<Box<List<Commodity>>> getCommodities(int storeID, int categoryID, int areaID, int pageNumber, int pageSize,
                                 int sortType, String keyWord) {
    // When no member is logged in, null is passed in the key's place instead of a member key.
    String key = DataManager.getInstance().isLoggedIn() ?
        DataManager.getInstance().getMemberEntity().getKey() : null;
    // Single.create bridges the callback: each branch below ends in one onSuccess or tryOnError
    // call. The four zeros fill the xmin, ymin, xmax and ymax bounds, and the string "commodity"
    // is handed to the base Callback.
    return Single.<List<Commodity>>create(emitter -> ServiceGenerator.createService(MapGoods.class, Config.JEESITE_API_URL).StoreGoodsList(storeID,
        categoryID, areaID, key, sortType, pageNumber, pageSize, keyWord, 0, 0, 0, 0, new Callback<GoodsList>("commodity") {
          @Override
          public void success(GoodsList goodsList, Response response) {
            if (goodsList.isSuccess()) {
              // makeList is called with "goods_list" before getData reads the goods, so keep this
              // order.
              goodsList.makeList("goods_list");

              final List<Goods> goodsListFromNet = goodsList.getData();

              Observable<Commodity> observable = null;

              // Where Utils.isEmpty reports no goods, an empty list is emitted instead of an
              // error.
              if (Utils.isEmpty(goodsListFromNet)) {
                emitter.onSuccess(Collections.emptyList());
              } else {
                // Each Goods maps to one Commodity and the server order is kept. The kind text and
                // its background colour make the Type, and the store id and name make the Store.
                // The value 1000 is passed unchanged for every item.
                observable = Observable.fromIterable(goodsListFromNet)
                    .map(goods -> {
                      String typeName = goods.getKindText();
                      String color = goods.getKindTextBackgroundColor();

                      Commodity.Type type = new Commodity.Type(typeName, color);
                      // 门店
                      Commodity.Store store = new Commodity.Store(
                          goods.getStoreID(),
                          goods.getStoreName());
                      return new Commodity(goods.getGoodsID(),
                          goods.getGoodsName(),
                          type,
                          goods.getGoodsImage(),
                          goods.getMap_area(),
                          goods.getGoodsPrice(),
                          goods.getAddress(),
                          goods.getMap_createtime(),
                          goods.getGoodsSaleNum(),
                          1000,
                          store);
                    });

                // fromIterable over an in-memory list runs synchronously, so blockingGet returns
                // at once with the whole converted list; for example, 3 goods give a list of 3
                // commodities.
                emitter.onSuccess(observable.toList().blockingGet());
              }
            } else {
              // A response that arrives but is not successful becomes an ApiResponseException
              // carrying the server code and the tag "Api[getCommodities]"; once the subscriber
              // has gone, it is dropped rather than sent to the global error handler.
              emitter.tryOnError(new ApiResponseException(
                  String.valueOf(goodsList.getCode()), "Api[getCommodities]"));
            }
          }

          @Override
          public void failure(RetrofitError error) {
            // The base Callback's failure handling runs first, then the error is passed on to the
            // subscriber, if it is still there.
            super.failure(error);
            emitter.tryOnError(error);
          }
        }))
    .map(list -> Box.create(list));
  }
}
