/*
 * Search screen that shows hot search keys from the server in a grid and up to eight recent local
 * searches in a list, then hands the chosen keyword to GoodsListActivity and closes itself.
 * initWindow relies on the views bound in findViews: it starts the hot-key request, loads history
 * through queryAll and installs the click handlers. When the hot-key response arrives, one key is
 * picked at random and a message is posted to handler, which shows that key's name as the search
 * box hint. That key's value is what an empty search falls back to. History is stored in shared
 * preferences as one comma-joined string under the SEARCH_HISTORY key.
 */
package com.dratevan.map.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.MyGridView;
import com.dratevan.map.widgets.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit.client.Response;

public class CustomOrderActivity extends BaseActivity {

    private static final String SEARCH_HISTORY = "SEARCH_HISTORY";

    private Button btnSearch;

    private EditText etSearchText;

    private MyGridView gvSearchKeyList; //热门搜索key
    private SearchGridViewAdapter searchKeyListAdapter;


    private MyListView searchListView;
    private SearchListViewAdapter adapter;
    private LinearLayout llHistory;

    /**
     * Replaced wholesale by the server list on a successful hot-search response; grid clicks index
     * into it, so it must stay the same list the grid adapter holds.
     */
    private List<Search> hotsearchitemList = new ArrayList<Search>();
    /**
     * Recent searches in insertion order, oldest first; the search button handler caps the list at
     * eight entries.
     */
    private List<String> localsearchitemList = new ArrayList<String>();

    /**
     * Name and value of the randomly picked hot key: the name becomes the search box hint and the
     * value is searched when the box is left empty. Both stay null until a non-empty hot list
     * arrives.
     */
    private String searchHotName;
    private String searchHotValue;

    private String historySearch; // 搜索记录

    SharedPreferences mSp;

    private DrateVanApplication myApplication;

    /**
     * 更新搜索框文字
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The handler is built with no looper argument, so it delivers on the thread that
            // created the activity. The only message sent is what 1, from
            // requestHotSearchListData, and it copies searchHotName into the hint.
            if (msg.what == 1) {
                etSearchText.setHint(searchHotName);
            }
        }
    };

    /**
     * 读取本地保存的搜索记录（逗号分隔）
     */
    private void queryAll() {
        // Reads the same preferences file and key that the search button writes; a missing value
        // comes back as null.
        historySearch = DrateVanApplication.getInstance().getSharedPreferences("SEARCH_HISTORY", Activity.MODE_PRIVATE).getString("SEARCH_HISTORY", null);
        if (historySearch != null && !historySearch.equals("")) {
            // Splits the stored string back into entries, e.g. "a,b,c" appends three items in
            // order; a null or empty value leaves the list untouched.
            String[] values = historySearch.split(",");
            for (int i = 0; i < values.length; i++) {
                localsearchitemList.add(values[i]);
            }
        }
    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_search);

        myApplication = (DrateVanApplication) getApplicationContext();

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        etSearchText = (EditText) findViewById(R.id.etSearchText); // 搜索文本
        btnSearch = (Button) findViewById(R.id.btnSearch); // 搜索按钮
        gvSearchKeyList = (MyGridView) findViewById(R.id.gvSearchKeyList);
        llHistory = (LinearLayout) findViewById(R.id.llHistory);
        searchListView = (MyListView) findViewById(R.id.searchListView);

    }

    @Override
    public void getIntents() {

    }


    @Override
    public void initWindow() {
        // The same file queryAll reads, kept for both writing new history and clearing it.
        mSp = DrateVanApplication.getInstance().getSharedPreferences("SEARCH_HISTORY", Activity.MODE_PRIVATE);

        searchKeyListAdapter = new SearchGridViewAdapter(this);
        gvSearchKeyList.setAdapter(searchKeyListAdapter);

        // The request is asynchronous; until it succeeds, hotsearchitemList is empty and no hint
        // is set.
        requestHotSearchListData();

        gvSearchKeyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid position i maps directly into hotsearchitemList, the list that was handed
                // to the grid adapter.
                Search search = hotsearchitemList.get(i);
                showGoodsList(search.getValue());

            }
        });

        adapter = new SearchListViewAdapter(this);
        searchListView.setAdapter(adapter);

        queryAll();
        adapter.setSearchLists(localsearchitemList);
        adapter.notifyDataSetChanged();
        // Hides the history section when nothing was stored; nothing on this screen shows it
        // again.
        if (localsearchitemList.size() <= 0) {
            llHistory.setVisibility(View.GONE);
        }

        findViewById(R.id.btnClearHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing removes every key in the preferences file, and commit writes the change
                // synchronously. The in-memory list is emptied as well, so the next search starts
                // a fresh history.
                SharedPreferences.Editor editor = mSp.edit();
                editor.clear();//这里是clear（）而不是commit()
                editor.commit();
                localsearchitemList.clear();
                llHistory.setVisibility(View.GONE);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {//搜索按钮
            @Override
            public void onClick(View view) {

                String searchText = etSearchText.getText().toString();
                // An empty box falls back to the hot key's value; with no hot key loaded, the
                // search is refused with a short toast.
                if (searchText.equals("")) {
                    if (TextUtils.isEmpty(searchHotValue)) {
                        Toaster.showShort("内容不能为空");
                        return;
                    } else {
                        searchText = searchHotValue;
                    }
                }
                // A duplicate is neither re-added nor moved, so only new terms change the stored
                // history.
                if (!localsearchitemList.contains(searchText)) {
                    localsearchitemList.add(searchText);
                    // Keeps at most eight entries by dropping the oldest: with eight stored,
                    // adding a ninth removes index 0 and leaves entries two to nine.
                    if (localsearchitemList.size() > 8) {
                        localsearchitemList.remove(0);
                    }
                    // Rebuilds the whole comma-joined string with commas only between entries,
                    // e.g. [a, b] becomes "a,b".
                    String spHistoryValues = "";
                    for (int i = 0; i < localsearchitemList.size(); i++) {
                        spHistoryValues = spHistoryValues + localsearchitemList.get(i);
                        if (i < localsearchitemList.size() - 1) {
                            spHistoryValues = spHistoryValues + ",";
                        }
                    }
                    SharedPreferences.Editor edit = mSp.edit();
                    edit.putString("SEARCH_HISTORY", spHistoryValues);
                    edit.commit();
                }
                showGoodsList(searchText);

            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // History rows are the plain strings from localsearchitemList.
                String text = (String) searchListView.getItemAtPosition(i);
                showGoodsList(text);
            }
        });

    }


    private void showGoodsList(String text) {

        // GoodsListActivity reads the keyword extra in getIntents. Finishing here means going back
        // from the results skips this screen.
        Intent intent = new Intent(CustomOrderActivity.this, GoodsListActivity.class);
        intent.putExtra("keyword", text);

        startActivity(intent);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Fetches the hot search list. On success it replaces hotsearchitemList and refreshes the
     * grid, and for a non-empty list it picks one entry at random for the hint: with five entries,
     * nextInt(5) gives an index from 0 to 4. A response that is not a success changes nothing.
     */
    private void requestHotSearchListData() {
        MapGoods service = ServiceGenerator.createService(MapGoods.class, "http://203.0.113.41:8888/mobile");
        service.HotSearchList(new com.dratevan.map.network.utils.Callback<SearchList>("Goods") {
            @Override
            public void success(SearchList searchList, Response response) {
                if (searchList.isSuccess()) {
                    // makeList is called before getData, and the resulting list is shared by the
                    // activity field and the grid adapter.
                    searchList.makeList();
                    hotsearchitemList = searchList.getData();
                    searchKeyListAdapter.setSearchLists(hotsearchitemList);
                    searchKeyListAdapter.notifyDataSetChanged();
                    if (hotsearchitemList.size() > 0) {
                        Random random = new Random();
                        int roll = random.nextInt(hotsearchitemList.size());
                        Search search = hotsearchitemList.get(roll);
                        searchHotName = search.getName();
                        searchHotValue = search.getValue();

                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }


}
