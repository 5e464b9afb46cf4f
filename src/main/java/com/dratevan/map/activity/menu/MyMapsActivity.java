/*
 * Lists the member's own goods of the chosen type, "buy" or "sell", in a paged list that can be
 * filtered by a category name and a search keyword. The fields type, gcName and mKeyword are read
 * by requestMyMapsListData on every call, so each change takes effect by reloading page 1. A radio
 * switch, a category result, a search submission and closing the search bar all do this. The
 * search bar takes the navigation bar's place using one shared slide animation, and the back key
 * closes the search bar before it closes the screen. The load method also receives EventBus posts
 * tagged "refreshMyMapsList", registered in findViews and unregistered in onDestroy.
 */
package com.dratevan.map.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.activity.goods.GoodsDetailsActivity;
import com.dratevan.map.adapter.MyMapsListAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.Goods;
import com.dratevan.map.network.beans.GoodsList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.hilistview.HiListLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit.client.Response;

/**
 * 我的地图
 */
public class MyMapsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TYPE_BUY = "buy";
    private static final String TYPE_SELL = "sell";
    public String type;
    /**
     * An empty gcName sends no category filter, and a null mKeyword sends no search; both are sent
     * with every request.
     */
    public String gcName = "";//商品分类
    public String mKeyword = null;//搜索关键字
    private HiListLayout hiLayout;
    private MyMapsListAdapter myMapsAdapter;
    private RadioGroup mRadioGroup;
    private NavigationBar mBar;
    private List<Goods> mymapsitem = new ArrayList<Goods>();
    private ListView lv_maps;
    private Animation mShowAction;
    /**
     * Last page that loaded successfully; the next page requested is page + 1.
     */
    private int page = 1;
    private View llSearch;
    private Button btnSearch;
    private EditText etSearchText;

    @Override
    public void getIntents() {
        // A missing extra defaults to buy.
        type = getIntent().getStringExtra("tag");
        if (type == null) {
            type = TYPE_BUY;
        }
    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_my_maps_new);
        hiLayout = (HiListLayout) findViewById(R.id.hi_layout);
        mBar = (NavigationBar) findViewById(R.id.navigation_bar);
        lv_maps = hiLayout.getList_view();
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_mymaps);
        llSearch = findViewById(R.id.llSearch);
        // The search bar's back button restores the navigation bar, clears the keyword and the
        // text, and reloads page 1; onKeyDown repeats the same steps.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSearch.setVisibility(View.GONE);
                mBar.startAnimation(mShowAction);
                mBar.setVisibility(View.VISIBLE);
                mKeyword = null;
                etSearchText.setText(null);
                requestMyMapsListData(1);
            }
        });
        etSearchText = (EditText) findViewById(R.id.etSearchText);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        // Y moves from -1.0 to 0.0 of the view's own height, so the view slides down from one
        // height above into place; X stays still. The same object animates both the search bar and
        // the navigation bar.
        mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        // The slide lasts 200 ms.
        mShowAction.setDuration(200);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initWindow() {
        mBar.setTitle("我的地图");
        mBar.setLeftBack();
        mBar.setRightText("搜索");
        mBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int index) {
                if (index == NavigationBar.BUTTON_LEFT) {
                    finish();
                }
                // Tapping the title opens the category picker, whose result is handled in
                // onActivityResult.
                if (index == NavigationBar.BUTTON_TITLE) {
                    Intent intent = new Intent(MyMapsActivity.this, MyMapsClassListActivity.class);
                    startActivityForResult(intent, 2);
                }
                if (index == NavigationBar.BUTTON_RIGHT) {
                    // The search bar slides in and the navigation bar is hidden; only back or its
                    // own back button reverse this.
                    llSearch.startAnimation(mShowAction);
                    llSearch.setVisibility(View.VISIBLE);
                    mBar.setVisibility(View.GONE);
                }
            }
        });
        mRadioGroup.setOnCheckedChangeListener(this);
        // With the listener already attached, check() can run onCheckedChanged, which sets type
        // and starts a load.
        if (TYPE_BUY.equals(type)) {
            mRadioGroup.check(R.id.rb_buy);
        } else if (TYPE_SELL.equals(type)) {
            mRadioGroup.check(R.id.rb_sell);
        }
        myMapsAdapter = new MyMapsListAdapter(this, mymapsitem);
        hiLayout.setHiAdapter(myMapsAdapter, false);
        // One adapter serves both types over the same list.
        if (myMapsAdapter.getCount() == 0) {
            initListener();
            initActivity();
        }
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = etSearchText.getText().toString();
                // Only an exactly empty string is rejected; text made of spaces is sent as the
                // keyword.
                if (!search.equals("")) {
                    mKeyword = search;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before reloading page 1 with the keyword.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    requestMyMapsListData(1);
                } else {
                    Toaster.showShort("搜索内容不能为空");
                }
            }
        });
    }

    private void initActivity() {
        hiLayout.loadFirstPageWithNoContent();
        requestMyMapsListData(1);
    }

    private void initListener() {
        hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener() {
            @Override
            public void loadFirstPage() {
                page = 1;
                requestMyMapsListData(page);
            }

            @Override
            public void loadNextPage() {
                requestMyMapsListData(page + 1);
            }
        });
        lv_maps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 1 maps to index 0. Only items whose goods_invalid is exactly "false"
                // open details; taps on other items do nothing.
                Goods goods = mymapsitem.get(position - 1);
                if (goods.getGoods_invalid().equals("false")) {
                    goToGoodsDetailsActivity(goods.getGoodsID());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; data is expected to carry both
        // "gc_name" and "gc_id".
        if (resultCode == 8) {//返回商品分类
            gcName = data.getStringExtra("gc_name");
            mBar.setSmallTitle("");
            // The "-1"/"全部" choice resets gcName to "", the same unfiltered value it starts with.
            if (data.getStringExtra("gc_id").equals("-1") && gcName.equals("全部")) {
                gcName = "";
            }
            requestMyMapsListData(1);//刷新数据
        }
    }

    /**
     * 获取 我的地图的List
     */
    @Subscriber(tag = "refreshMyMapsList")
    private void requestMyMapsListData(final int page) {
        // Sends the current type, category, keyword and page, with ten items per page.
        Member service = ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL);
        service.MoblieMyMapsList(DataManager.getInstance().getMemberEntity().getKey(), type, gcName, mKeyword, page, 10,
                new Callback<GoodsList>("Goods") {
                    @Override
                    public void success(GoodsList goodsList, Response response) {
                        if (goodsList.isSuccess()) {
                            // Page is stored only on success, so a failed next-page request is
                            // retried with the same number.
                            MyMapsActivity.this.page = page;
                            goodsList.makeList("goods_list");
                            hiLayout.setTotalCount(goodsList.getTotalCount());
                            // Page 1 replaces the list and later pages append.
                            if (page == 1) {
                                mymapsitem.clear();
                            }
                            List<Goods> data = goodsList.getData();
                            // A null data list is skipped, so page 1 still clears the list and the
                            // adapter still refreshes.
                            if (data != null) {
                                mymapsitem.addAll(data);
                            }
                            myMapsAdapter.notifyDataSetChanged();
                        }
                        // Runs even when isSuccess is false, ending the loading state.
                        hiLayout.loadComplete();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The first back closes the search and reloads without the keyword; the next back finishes
        // the screen.
        if (llSearch.getVisibility() == View.VISIBLE) {
            llSearch.setVisibility(View.GONE);
            mBar.startAnimation(mShowAction);
            mBar.setVisibility(View.VISIBLE);
            mKeyword = null;
            etSearchText.setText(null);
            requestMyMapsListData(1);
        } else {
            finish();
        }
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        hiLayout.hideNoContentView();
        switch (checkedId) {
            case R.id.rb_buy:
                type = TYPE_BUY;
                break;
            case R.id.rb_sell:
                type = TYPE_SELL;
                break;
        }
        // Unlike the favourites screen, every switch re-wires the listeners and reloads page 1,
        // since both types share one list and one adapter.
        initListener();
        initActivity();
    }

    private void goToGoodsDetailsActivity(String goodsId) {
        Intent intent = new Intent(this, GoodsDetailsActivity.class);
        // The details screen receives the goods id under "goods_id".
        intent.putExtra("goods_id", goodsId);
        startActivity(intent);
    }
}
