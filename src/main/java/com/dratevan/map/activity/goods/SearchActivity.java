/*
 * Search screen for goods, optionally limited to one store passed in by intent. It shows two
 * sources of keywords: hot searches fetched from the server into a grid, and local history kept in
 * SharedPreferences as one comma-joined string of at most eight entries. A random hot search
 * becomes the input hint and the fallback keyword for an empty search, with the hint set through a
 * Handler message. Every search path, whether typed, hot or history, ends in showGoodsList, which
 * opens GoodsListActivity with the store id and keyword and closes this screen.
 */
package com.dratevan.map.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dratevan.map.DrateVanApplication;
import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.adapter.SearchGridViewAdapter;
import com.dratevan.map.adapter.SearchListViewAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.MapGoods;
import com.dratevan.map.network.beans.Search;
import com.dratevan.map.network.beans.SearchList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.MyGridView;
import com.dratevan.map.widgets.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit.client.Response;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity {
    /**
     * Used both as the preferences file name and as the key of the history string inside it.
     */
    private static final String SEARCH_HISTORY = "SEARCH_HISTORY";
    private DrateVanApplication myApplication;
    SharedPreferences mSp;
    private MyGridView gvSearchKeyList;
    /**
     * Raw comma-joined history as last loaded by queryAll.
     */
    private String historySearch;
    private EditText etSearchText;
    private Button btnSearch;
    private SearchListViewAdapter adapter;
    private MyListView searchListView;
    private LinearLayout llHistory;
    /**
     * When a store name is given, the hint names that store and the empty-search fallback to a hot
     * keyword is disabled.
     */
    private String mStoreName = null;
    private String mStoreID = null;
    private SearchGridViewAdapter searchKeyListAdapter;
    /**
     * Replaced by the server's list on success; grid clicks index into it, so it must match what
     * the grid adapter shows.
     */
    private List<Search> hotsearchitemList = new ArrayList<>();
    /**
     * History in insertion order, oldest first, capped at eight by the search button handler.
     */
    private List<String> localsearchitemList = new ArrayList<>();
    /**
     * Name and value of the randomly picked hot search: the name becomes the hint and the value
     * becomes the fallback keyword.
     */
    private String searchHotName;
    private String searchHotValue;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages are handled there. For what == 1 it sets the hot hint, then overrides it with the
     * store hint when a store is set.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                etSearchText.setHint(searchHotName);
                if (mStoreName != null) {
                    etSearchText.setHint("搜索商家'" + mStoreName + "'的地图");
                }
            }
        }
    };

    /**
     * Appends without clearing; a missing or empty value leaves the list empty. Example:
     * "shoes,bags" yields ["shoes", "bags"].
     */
    private void queryAll() {
        SharedPreferences preferences = DrateVanApplication.getInstance().getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        historySearch = preferences.getString(SEARCH_HISTORY, null);
        if (historySearch != null && !historySearch.equals("")) {
            String[] strings = historySearch.split(",");
            for (int i = 0; i < strings.length; i++) {
                localsearchitemList.add(strings[i]);
            }
        }
    }

    /**
     * A null store id is passed through as-is. Finishing keeps this screen off the back stack.
     */
    private void showGoodsList(String keyword) {
        Intent intent = new Intent(SearchActivity.this, GoodsListActivity.class);
        intent.putExtra("store_id", mStoreID);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
        finish();
    }

    /**
     * 获取传入参数
     */
    @Override
    public void getIntents() {
        mStoreName = getIntent().getStringExtra("store_name");
        mStoreID = getIntent().getStringExtra("store_id");
    }

    /**
     * 设置ContentView,查找组件
     */
    @Override
    public void findViews() {
        setContentView(R.layout.activity_search);
        myApplication = (DrateVanApplication) getApplicationContext();
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearchText = (EditText) findViewById(R.id.etSearchText);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        gvSearchKeyList = (MyGridView) findViewById(R.id.gvSearchKeyList);
        llHistory = (LinearLayout) findViewById(R.id.llHistory);
        searchListView = (MyListView) findViewById(R.id.searchListView);
    }

    /**
     * 初始化窗口数据，事件，适配器等
     */
    @Override
    public void initWindow() {
        mSp = DrateVanApplication.getInstance().getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        searchKeyListAdapter = new SearchGridViewAdapter(SearchActivity.this);
        gvSearchKeyList.setAdapter(searchKeyListAdapter);
        // Asynchronous; the hot grid and hint fill in once the response arrives.
        requestHotSearchListData();
        gvSearchKeyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into hotsearchitemList, which the grid adapter was
                // given.
                Search search = hotsearchitemList.get(position);
                showGoodsList(search.getValue());
            }
        });
        adapter = new SearchListViewAdapter(SearchActivity.this);
        searchListView.setAdapter(adapter);
        // History must be loaded before it is handed to the adapter below.
        queryAll();
        adapter.setSearchLists(localsearchitemList);
        adapter.notifyDataSetChanged();
        // The history section is hidden when there is nothing saved.
        if (localsearchitemList.size() <= 0) {
            llHistory.setVisibility(View.GONE);
        }
        findViewById(R.id.btnClearHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() empties the whole preferences file, which here holds only the history
                // key.
                SharedPreferences.Editor edit = mSp.edit();
                edit.clear();
                edit.commit();
                localsearchitemList.clear();
                llHistory.setVisibility(View.GONE);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchText = etSearchText.getText().toString();
                // Empty input: a store-scoped search is refused; otherwise the random hot value is
                // used if there is one, and the search is refused if there is not.
                if (searchText.equals("")) {
                    if (mStoreName == null) {
                        if (searchHotValue != null && !searchHotValue.equals("")) {
                            searchText = searchHotValue;
                        } else {
                            Toaster.showShort("内容不能为空");
                            return;
                        }

                    } else {
                        Toaster.showShort("内容不能为空");
                        return;
                    }

                }
                // Repeated terms are neither re-added nor moved. A ninth distinct term drops index
                // 0, the oldest. The list is then joined with commas, for example ["a","b","c"]
                // becomes "a,b,c", and saved.
                if (!localsearchitemList.contains(searchText)) {
                    localsearchitemList.add(searchText);
                    if (localsearchitemList.size() > 8) {
                        localsearchitemList.remove(0);
                    }
                    String searchHistoryValue = "";
                    for (int i = 0; i < localsearchitemList.size(); i++) {
                        searchHistoryValue += localsearchitemList.get(i);
                        if (i < localsearchitemList.size() - 1) {
                            searchHistoryValue += ",";
                        }
                    }
                    SharedPreferences.Editor edit = mSp.edit();
                    edit.putString(SEARCH_HISTORY, searchHistoryValue);
                    edit.commit();
                }
                // History is saved before navigating, so it survives this activity finishing.
                showGoodsList(searchText);
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the keyword text from the history adapter at the clicked row.
                String name = (String) searchListView.getItemAtPosition(position);
                showGoodsList(name);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    private void requestHotSearchListData() {
        MapGoods mapGoodsService = ServiceGenerator.createService(MapGoods.class, "http://203.0.113.10:8888/mobile");
        mapGoodsService.HotSearchList(new Callback<SearchList>("Goods") {
            @Override
            public void success(SearchList searchList, Response response) {
                // makeList must run before getData for the list to be built.
                if (searchList.isSuccess()) {
                    searchList.makeList();
                    hotsearchitemList = searchList.getData();
                    searchKeyListAdapter.setSearchLists(hotsearchitemList);
                    searchKeyListAdapter.notifyDataSetChanged();
                    if (hotsearchitemList.size() > 0) {
                        Random random = new Random();
                        // nextInt gives an index from 0 to size minus 1, so it is always in range
                        // for the non-empty list.
                        int index = random.nextInt(hotsearchitemList.size());
                        Search search = hotsearchitemList.get(index);
                        searchHotName = search.getName();
                        searchHotValue = search.getValue();
                        // Message 1 asks the handler to apply the new hint.
                        android.os.Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }
}
