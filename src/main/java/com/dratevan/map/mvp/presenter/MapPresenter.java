/*
 * Loads pages of store goods and the goods category list from the map API and passes the results
 * to an IMapView. Filter state (store id, category ids, sort key, keyword and map bounds) lives in
 * fields that the setters write and every loadMapList call reads, so a setter must run before the
 * load it should affect. loadFirstPageMapList asks for page 1, which the view gets as a fresh
 * list. loadNextPageMapList asks for the page after the last one that actually arrived. The
 * constructor starts the category request at once.
 */
package com.dratevan.map.mvp.presenter;

import com.dratevan.map.mvp.ipresenter.IMapPresenter;
import com.dratevan.map.mvp.iview.IMapView;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.MapGoods;
import com.dratevan.map.network.beans.Goods;
import com.dratevan.map.network.beans.GoodsList;
import com.dratevan.map.network.beans.GoodsType;
import com.dratevan.map.network.beans.GoodsTypeList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MapPresenter implements IMapPresenter {

    /**
     * Sent as the page size of every goods request.
     */
    public static final int PAGE_SIZE = 10;
    private String keyword = null;
    private int store_id = 0;
    private IMapView iMapView;

    /**
     * Last page number that delivered a goods list; it stays 0 until the first successful load, so
     * loadNextPageMapList before any success asks for page 1.
     */
    private int currentPage = 0;

    @Override
    public void setCurrentClassifyId(int currentClassifyId) {
        this.currentClassifyId = currentClassifyId;
    }

    @Override
    public void setCurrentClassifyAId(int currentClassifyAId) {
        this.currentClassifyAId = currentClassifyAId;
    }

    @Override
    public void setCurrentSort(String currentSort) {
        this.currentSort = currentSort;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Both start at 0, the same id loadMapType gives the catch-all entry at the head of the
     * category list.
     */
    private int currentClassifyId = 0;
    private int currentClassifyAId = 0;
    private static final String SORT_NORMAL = null;   //默认排序方式
    private static final String SORT_SELLCOUNT = "sell_count";
    private static final String SORT_PRICETOLOW = "price_low";
    private static final String SORT_PRICETOHIGH = "price_high";
    private static final String SORT_RATE = "rate";

    /**
     * Sent as a number: null gives 0, sell_count gives 1, price_low gives 3, price_high gives 5,
     * and rate or any other string gives 2.
     */
    private String currentSort = SORT_NORMAL;
    /**
     * All four bounds start at 0 and are passed to each goods request in the order xmin, ymin,
     * xmax, ymax.
     */
    private double xmin = 0;
    private double xmax = 0;
    private double ymin = 0;
    private double ymax = 0;
    private String rangeflag = "0";


    /**
     * The view must be set before loadMapType runs, since its reply calls back into the view.
     */
    public MapPresenter(IMapView iMapView) {
        this.iMapView = iMapView;
        loadMapType();
    }

    @Override
    public void loadMapList(final int page) {
        // A new service is built on every call. The session key is sent only for a logged-in
        // member, otherwise null. The sort is tested against null before any equals call, so a
        // null sort never reaches equals; for example, price_high falls through to 5.
        ServiceGenerator.createService(MapGoods.class, Config.JEESITE_API_URL)
                .StoreGoodsList(
                    this.store_id,
                    this.currentClassifyId,
                    this.currentClassifyAId,
                    DataManager.getInstance().isLoggedIn() ? DataManager.getInstance().getMemberEntity().getKey() : null,
                    currentSort == SORT_NORMAL ? 0 : currentSort.equals(SORT_SELLCOUNT) ? 1 : currentSort.equals(SORT_PRICETOLOW) ? 3 : currentSort.equals(SORT_PRICETOHIGH) ? 5 : 2,
                    page,
                    PAGE_SIZE,
                    keyword,
                    xmin, ymin, xmax, ymax,
                    new Callback<GoodsList>("Goods") {
                        @Override
                        public void success(GoodsList data, Response response) {
                            // An unsuccessful reply or a null list leaves currentPage unchanged,
                            // so the next loadNextPageMapList asks for the same page again.
                            if (data.isSuccess()) {
                                data.makeList("goods_list");
                                List<Goods> goodsList = data.getData();
                                if (goodsList != null) {
                                    currentPage = page;
                                    // Page 1 reaches the view with isFresh true and later pages
                                    // with false; after pages 1 and 2 arrive, currentPage is 2 and
                                    // the next call asks for 3.
                                    if (page == 1) {
                                        iMapView.freshMapList(goodsList, true,data.getTotalCount());
                                    } else {
                                        iMapView.freshMapList(goodsList, false,data.getTotalCount());

                                    }
                                }
                            }
                            // Completion is reported after every reply, successful or not, and on
                            // failure too, so the view hears of the end of each request exactly
                            // once.
                            iMapView.loadMapComplete();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            iMapView.loadMapComplete();
                        }
                    });
    }

    @Override
    public void loadFirstPageMapList() {
        loadMapList(1);
    }

    @Override
    public void loadNextPageMapList() {
        // Based on the last page that arrived, not the last one asked for, so two calls made
        // before a reply both ask for the same page.
        loadMapList(currentPage + 1);
    }

    @Override
    public void loadMapType() {

        // No failure override is given here, and an unsuccessful reply or a null list leaves the
        // view without a category list.
        ServiceGenerator.createService(MapGoods.class, Config.JEESITE_API_URL)
                .AppGoodsKindList(new Callback<GoodsTypeList>("Goods") {
                    @Override
                    public void success(GoodsTypeList data, Response response) {
                        if (data.isSuccess()) {
                            data.makeList();
                            List<GoodsType> goodsTypeList = data.getData();
                            if (goodsTypeList != null) {
                                // The catch-all entry with id 0 is inserted at index 0, so it
                                // heads the list the view receives, and its id equals the default
                                // category id.
                                GoodsType defaultGoodsType = new GoodsType();
                                defaultGoodsType.setId(0);
                                defaultGoodsType.setName("全部");
                                goodsTypeList.add(0, defaultGoodsType);
                                iMapView.freshMapType(goodsTypeList);
                            }
                        }
                    }
                });
    }

    /**
     * Read by the next loadMapList; a request already sent keeps the old store id.
     */
    @Override
    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }


}
