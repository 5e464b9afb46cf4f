/*
 * Shows the signed-in member's browsing history ten entries per page, opens goods details on a
 * tap, and can clear the whole history after a confirmation dialog. Setup runs through the base
 * class hooks, and initWindow wires the paging listener and starts the first load while the list
 * is empty. All loads go through requestHistoryListData, which moves the page field forward only
 * when a page arrives and refills the shared browseitem list. Clearing calls the server and then
 * reloads page 1.
 */
package com.dratevan.map.activity.user;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.activity.goods.GoodsDetailsActivity;
import com.dratevan.map.adapter.BrowseHistoryListAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.BrowseHistory;
import com.dratevan.map.network.beans.BrowseHistoryList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.UiUtil;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.hilistview.HiListLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * 浏览足迹列表
 */
public class BrowseHistoryListActivity extends BaseActivity {
    private HiListLayout hiLayout;
    private ListView lv_history;

    private NavigationBar mBar;// 导航条

    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be swapped for a new list.
     */
    private List<BrowseHistory> browseitem = new ArrayList<BrowseHistory>();
    private BrowseHistoryListAdapter browseAdapter;
    /**
     * Last page that loaded; only the success callback moves it forward, while loadFirstPage sets
     * it to 1.
     */
    private int page = 1;


    @Override
    public void getIntents() {

    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_browse_history_list);

        hiLayout = (HiListLayout) findViewById(R.id.hi_layout);
        mBar = (NavigationBar) findViewById(R.id.browse_navigation);
        lv_history = hiLayout.getList_view();
    }

    @Override
    public void initWindow() {
        mBar.setTitle("我的足迹");
        mBar.setLeftBack();
        mBar.setRightText("清空");
        mBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonId) {
                if (buttonId == NavigationBar.BUTTON_LEFT) {
                    finish();
                }
                if(buttonId==NavigationBar.BUTTON_RIGHT){
                    // The clear request runs from the confirmation dialog's click listener, not
                    // straight from the button.
                    UiUtil.DialogEnquire(BrowseHistoryListActivity.this, "确认清空足迹？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestClearHistory();
                        }
                    });
                }
            }
        });

        browseAdapter = new BrowseHistoryListAdapter(BrowseHistoryListActivity.this, browseitem);
        hiLayout.setHiAdapter(browseAdapter, false);
        // The list starts empty, so a fresh window wires the listeners and starts the first load
        // here.
        if (browseAdapter.getCount() == 0) {
            initListener();
            initActivity();
        }

    }

    private void initActivity() {
        hiLayout.loadFirstPageWithNoContent();
        requestHistoryListData(page);

    }

    private void initListener() {
        hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener() { // 下拉上加载控件监听
            @Override
            public void loadFirstPage() {
                page = 1;
                requestHistoryListData(page);
            }

            @Override
            public void loadNextPage() {
                // The page moves on only when the next one has arrived, so a failed load is asked again.
                requestHistoryListData(page + 1);
            }

        });

        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is one ahead of the data index, so position 1 reads
                // browseitem[0].
                position = position - 1;

                if (browseitem != null) {
                    Intent intent = new Intent(BrowseHistoryListActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", browseitem.get(position).getGoodsID());
                    startActivity(intent);
                }


            }
        });

    }

    /**
     * 请求浏览足迹列表
     */
    private void requestHistoryListData(final int page) {
        // Asks for pages of 10 entries. The page parameter hides the field, so the field is
        // written through BrowseHistoryListActivity.this.
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL).BrowseHistory(DataManager.getInstance().getMemberEntity().getKey(), page, 10, new Callback<BrowseHistoryList>("History") {
            @Override
            public void success(BrowseHistoryList result, Response response) {
                if (result.isSuccess()) {
                    // Example: with page at 2, loadNextPage asks for 3; if that fails, page stays
                    // 2 and the next attempt asks for 3 again.
                    BrowseHistoryListActivity.this.page = page;
                    result.makeList();
                    hiLayout.setTotalCount(result.getTotalCount());
                    // Page 1 replaces the list; later pages are appended.
                    if (page == 1) {
                        browseitem.clear();
                    }
                    browseitem.addAll(result.getData());
                    browseAdapter.notifyDataSetChanged();
                }
                // Runs whether or not the result succeeded, so the layout's loading state ends
                // either way.
                hiLayout.loadComplete();
            }
        });
    }
    /**
     * 清空浏览足迹
     */
    private void requestClearHistory() {
        // Stays null when nobody is logged in, and the clear request is still sent with that null
        // id.
        String member_id = null;
        if (DataManager.getInstance().isLoggedIn()) {
            member_id = DataManager.getInstance().getMemberEntity().getKey();
        }

        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL).ClearHistory(member_id, new Callback<BaseResponse>("History") {
            @Override
            public void success(BaseResponse result, Response response) {
                if (result.isSuccess()) {
                    Toaster.showShort("浏览足迹已清空");
                    // Reloading page 1 clears the list before adding whatever the server still
                    // returns.
                    requestHistoryListData(1);
                }
                else if(result.getMessage()!=null){
                	 // A failure without a message shows nothing.
                	 Toaster.showShort(result.getMessage());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Back closes the screen; every key, back included, is reported as not handled.
        return false;
    }

}
