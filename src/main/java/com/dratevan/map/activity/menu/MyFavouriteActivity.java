/*
 * Shows the signed-in member's favourite goods or favourite stores in one paged list, and a radio
 * group switches between the two. The type string decides which server call, backing list and
 * adapter are used. It starts from the "tag" extra and changes on each radio switch. Loads,
 * refreshes and next pages from HiListLayout all go through requestFavouriteListData, which stores
 * the page number and fills favgoodsitem or favstoreitem only when a response succeeds. That
 * method also receives EventBus posts tagged "refreshFavourite", so the activity registers in
 * findViews and unregisters in onDestroy.
 */
package com.dratevan.map.activity.menu;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.activity.goods.GoodsDetailsActivity;
import com.dratevan.map.activity.goods.GoodsListActivity;
import com.dratevan.map.adapter.FavouriteGoodsListAdapter;
import com.dratevan.map.adapter.FavouriteStoreListAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.MapStore;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.FavouriteStore;
import com.dratevan.map.network.beans.FavouriteStoreList;
import com.dratevan.map.network.beans.Goods;
import com.dratevan.map.network.beans.GoodsList;
import com.dratevan.map.network.beans.Store;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.hilistview.HiListLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit.client.Response;

/**
 * 我的收藏
 */
public class MyFavouriteActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These are the only two values the code acts on; any other "tag" extra matches neither branch
     * in initWindow, so no adapter is set and nothing loads.
     */
    private static final String TYPE_GOODS = "fav_goods";
    private static final String TYPE_STORE = "fav_store";
    private HiListLayout hiLayout;
    private FavouriteGoodsListAdapter favouriteGoodsAdapter;
    private FavouriteStoreListAdapter favouriteStoreAdapter;
    private RadioGroup mRadioGroup;
    private NavigationBar mBar;
    /**
     * Backing lists shared with the adapters; they are cleared only when page 1 arrives, so each
     * tab keeps its earlier items and a new adapter over the same list reports a non-zero count.
     */
    private List<Goods> favgoodsitem = new ArrayList<Goods>();
    private List<FavouriteStore> favstoreitem = new ArrayList<FavouriteStore>();
    private String type;
    private ListView lv_favourite;
    /**
     * Last page that loaded successfully; the next-page request asks for page + 1, e.g. after
     * pages 1 and 2 it asks for 3.
     */
    private int page = 1;

    @Override
    public void getIntents() {
        type = getIntent().getStringExtra("tag");
        if (type == null)
            type = TYPE_GOODS;
    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_my_favourite);
        hiLayout = (HiListLayout) findViewById(R.id.hi_layout);
        mBar = (NavigationBar) findViewById(R.id.navigation_bar);
        lv_favourite = hiLayout.getList_view();
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_favourite);
        // Needed for the "refreshFavourite" subscriber to receive posts; paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initWindow() {
        mBar.setTitle("我的收藏");
        mBar.setLeftBack();
        mBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int index) {
                if (index == NavigationBar.BUTTON_LEFT) {
                    finish();
                }
            }
        });
        // The listener is attached before check(), so checking a button can also run
        // onCheckedChanged for that tab.
        mRadioGroup.setOnCheckedChangeListener(this);
        if (TYPE_GOODS.equals(type)) {
            mRadioGroup.check(R.id.rb_goods);
            favouriteGoodsAdapter = new FavouriteGoodsListAdapter(this, favgoodsitem);
            hiLayout.setHiAdapter(favouriteGoodsAdapter, false);
            // Only an empty list wires the listeners and starts the first load; a list that
            // already holds items is shown as it is.
            if (favouriteGoodsAdapter.getCount() == 0) {
                initListener();
                initActivity();
            }
        } else if (TYPE_STORE.equals(type)) {
            mRadioGroup.check(R.id.rb_store);
            favouriteStoreAdapter = new FavouriteStoreListAdapter(this, favstoreitem);
            hiLayout.setHiAdapter(favouriteStoreAdapter, false);
            if (favouriteStoreAdapter.getCount() == 0) {
                initListener();
                initActivity();
            }
        }
    }

    private void initActivity() {
        // Puts the layout into its first-page state, then requests page 1; the items arrive later
        // through the callback.
        hiLayout.loadFirstPageWithNoContent();
        requestFavouriteListData(1);
    }

    private void initListener() {
        hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener() {
            @Override
            public void loadFirstPage() {
                // A refresh resets page before requesting, so a failed refresh does not leave a
                // deep page number behind for the next-page count.
                page = 1;
                requestFavouriteListData(page);
            }

            @Override
            public void loadNextPage() {
                // page advances only in the success callback, so a failed next-page request leaves
                // it unchanged and the next attempt asks for the same page again.
                requestFavouriteListData(page + 1);
            }
        });
        lv_favourite.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are treated as shifted by one: position 1 maps to index 0 of the
                // backing list.
                if (TYPE_STORE.equals(type)) {
                    FavouriteStore store = favstoreitem.get(position - 1);
                    gotoStoreGoodsListActivity(store.getId());
                }
                if (TYPE_GOODS.equals(type)) {
                    Goods goods = favgoodsitem.get(position - 1);
                    goToGoodsDetailsActivity(goods.getGoodsID());
                }
            }
        });
    }

    private void gotoStoreGoodsListActivity(String storeId) {
        MapStore service = ServiceGenerator.createService(MapStore.class, Config.JEESITE_API_URL);
        // The key stays null for guests, so store info is then requested without a member key.
        String key = null;
        if (DataManager.getInstance().isLoggedIn()) {
            key = DataManager.getInstance().getMemberEntity().getKey();
        }
        service.MobileStoreInfo(key, storeId, new Callback<BaseResponse>("Favourite") {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                // Nothing happens when the request fails; the goods list opens only with the Store
                // parsed from the "store_info" field.
                if (baseResponse.isSuccess()) {
                    Store store = baseResponse.dataToObject("store_info", Store.class);
                    Intent intent = new Intent(MyFavouriteActivity.this, GoodsListActivity.class);
                    intent.putExtra("store", store);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取 商品/店铺 收藏的List
     */
    @Subscriber(tag = "refreshFavourite")
    private void requestFavouriteListData(final int page) {
        // Requests ten items of the current type per page; the callback writes to the list that
        // matches type.
        Member service = ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL);
        // Reads the member key without a login check, so it expects a member entity to be present.
        String key = DataManager.getInstance().getMemberEntity().getKey();
        if (TYPE_GOODS.equals(type)) {
            service.CollectGoodsList(key, page, 10, new Callback<GoodsList>("Favourite") {
                @Override
                public void success(GoodsList goodsList, Response response) {
                    if (goodsList.isSuccess()) {
                        // Page is recorded only here, after success, which keeps the field in step
                        // with what the list actually holds.
                        MyFavouriteActivity.this.page = page;
                        goodsList.makeList("favorites_list");
                        hiLayout.setTotalCount(goodsList.getTotalCount());
                        // Page 1 replaces the list and later pages append, e.g. a refresh after 30
                        // loaded items leaves the 10 that page 1 returns.
                        if (page == 1) {
                            favgoodsitem.clear();
                        }
                        favgoodsitem.addAll(goodsList.getData());
                        favouriteGoodsAdapter.notifyDataSetChanged();
                    }
                    // Runs even when isSuccess is false, ending the loading state without touching
                    // the data.
                    hiLayout.loadComplete();
                }
            });
        } else if (TYPE_STORE.equals(type)) {
            service.CollectStoreList(key, page, 10, new Callback<FavouriteStoreList>("Favourite") {
                @Override
                public void success(FavouriteStoreList storeList, Response response) {
                    if (storeList.isSuccess()) {
                        // Same page bookkeeping as the goods branch, for stores.
                        MyFavouriteActivity.this.page = page;
                        storeList.makeList();
                        hiLayout.setTotalCount(storeList.getTotalCount());
                        if (page == 1) {
                            favstoreitem.clear();
                        }
                        favstoreitem.addAll(storeList.getData());
                        favouriteStoreAdapter.notifyDataSetChanged();
                    }
                    hiLayout.loadComplete();
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering "refreshFavourite" posts to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly; every key returns false here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clears the empty view shown for the other tab before the new adapter is set.
        hiLayout.hideNoContentView();
        switch (checkedId) {
            case R.id.rb_goods:
                type = TYPE_GOODS;
                // A fresh adapter wraps the existing list; if it already holds items from earlier,
                // no reload happens and the existing listeners stay in place.
                favouriteGoodsAdapter = new FavouriteGoodsListAdapter(this, favgoodsitem);
                hiLayout.setHiAdapter(favouriteGoodsAdapter, false);
                if (favouriteGoodsAdapter.getCount() == 0) {
                    initListener();
                    initActivity();
                }
                break;
            case R.id.rb_store:
                type = TYPE_STORE;
                favouriteStoreAdapter = new FavouriteStoreListAdapter(this, favstoreitem);
                hiLayout.setHiAdapter(favouriteStoreAdapter, false);
                if (favouriteStoreAdapter.getCount() == 0) {
                    initListener();
                    initActivity();
                }
                break;
        }
    }

    private void goToGoodsDetailsActivity(String goodsId) {
        Intent intent = new Intent(this, GoodsDetailsActivity.class);
        // The details screen receives the goods id under "goods_id".
        intent.putExtra("goods_id", goodsId);
        startActivity(intent);
    }
}
