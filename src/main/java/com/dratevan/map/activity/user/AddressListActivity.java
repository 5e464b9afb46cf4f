/*
 * Shows the signed-in member's saved addresses in a pull-to-refresh list. When opened with an
 * addressFlag that is non-empty and not "0", a tap sends the chosen address back to the caller.
 * The base class hooks run the setup: getIntents reads the extras, findViews binds views and
 * registers on EventBus, and initWindow builds the bar, the adapter and the first load. Every load
 * goes through requestAddressListData, which refills the shared addressitem list. Reloads also
 * come from result code 5 and from EventBus events tagged refreshAddressList.
 */
package com.dratevan.map.activity.user;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.activity.goods.BuyStep1Activity;
import com.dratevan.map.adapter.AddressListAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.Address;
import com.dratevan.map.network.beans.AddressList;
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
 * 地址管理列表
 */
public class AddressListActivity extends BaseActivity {
    private HiListLayout hiLayout;
    private ListView lv_address;

    private NavigationBar mBar;// 导航条

    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be swapped for a new list.
     */
    private List<Address> addressitem = new ArrayList<Address>();
    private AddressListAdapter addressAdapter;
    /**
     * loadFirstPage resets this to 1 and loadNextPage increments it before requesting.
     */
    private int page = 1;
    /**
     * Selection-mode switch from the intent; tap-to-return is enabled only for a value that is
     * non-null, non-empty and not "0".
     */
    private String addressFlag;
    private String navTitle;


    @Override
    public void getIntents() {
        addressFlag = getIntent().getStringExtra("addressFlag");
        navTitle = getIntent().getStringExtra("navTitle");

    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_address_list);

        hiLayout = (HiListLayout) findViewById(R.id.hi_layout);
        mBar = (NavigationBar) findViewById(R.id.match_navigation);
        lv_address = hiLayout.getList_view();

        // Registration lets the @Subscriber method receive refreshAddressList events; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initWindow() {
        // Default title, replaced only when navTitle is non-null and non-empty.
        mBar.setTitle("地址管理");
        if (navTitle!=null  && !navTitle.equals("")) {
            mBar.setTitle(navTitle);
        }
        mBar.setLeftBack();
        mBar.setRightText("添加");
        mBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonId) {
                if (buttonId == NavigationBar.BUTTON_LEFT) {
                    finish();
                }
                if(buttonId==NavigationBar.BUTTON_RIGHT){
                    // Request code 3 opens the add screen; onActivityResult reloads on result code
                    // 5 without checking the request code.
                    startActivityForResult(new Intent(AddressListActivity.this,AddressAddActivity.class), 3);
                }
            }
        });

        addressAdapter = new AddressListAdapter(AddressListActivity.this, addressitem);
        hiLayout.setHiAdapter(addressAdapter, false);
        // The list starts empty, so a fresh window wires the listeners and starts the first load
        // here.
        if (addressAdapter.getCount() == 0) {
            initListener();
            initActivity();
        }

    }

    private void initActivity() {
        hiLayout.loadFirstPageWithNoContent();
        requestAddressListData(page);

    }

    private void initListener() {
        hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener() { // 下拉上加载控件监听
            @Override
            public void loadFirstPage() {
                page = 1;
                requestAddressListData(page);
            }

            @Override
            public void loadNextPage() {
                page++;
                requestAddressListData(page);
            }

        });
        if (addressFlag!=null  && !addressFlag.equals("") && !addressFlag.equals("0")) {
            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped position is one ahead of the data index, so position 1 reads
                    // addressitem[0].
                    i = i - 1;
                    Address address = addressitem.get(i);
                    Intent intent = new Intent(AddressListActivity.this, BuyStep1Activity.class);
                    intent.putExtra("address_id",  address.getId());
                    intent.putExtra("city_id",  address.getCityID());
                    intent.putExtra("area_id",  address.getAreaID());
                    intent.putExtra("addressInFo",  address.getArea());
                    intent.putExtra("address",  address.getAddress());
                    intent.putExtra("tureName",  address.getName());
                    intent.putExtra("mobPhone",  address.getMobile());
                    // Result code 6 carries the chosen address's ids, area, street address, name
                    // and mobile back to the caller.
                    setResult(6, intent);
                    finish();
                }
            });
        }

    }

    /**
     * 请求地址列表
     */
    @Subscriber(tag = "refreshAddressList")
    private void requestAddressListData(final int page) {
        // EventBus calls this for events tagged refreshAddressList, passing the posted int as
        // page. Only the member key is sent, so page does not change the request; it only decides
        // below whether the list is cleared before rows are added.
        ServiceGenerator.createService(Member.class, Config.JEESITE_API_URL).findUserAddressList(DataManager.getInstance().getMemberEntity().getKey(), new Callback<AddressList>("Address") {
            @Override
            public void success(AddressList result, Response response) {
                if (result.isSuccess()) {
                    // makeList runs before getData and getTotalCount are read.
                    result.makeList();
                    hiLayout.setTotalCount(result.getTotalCount());
                    if (page == 1) {
                        addressitem.clear();
                    }
                    addressitem.addAll(result.getData());
                    addressAdapter.notifyDataSetChanged();
                }
                // Runs whether or not the result succeeded, so the layout's loading state ends
                // either way.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 5) {
            // Page 1 clears the list before adding, but the page field itself is not reset here.
            requestAddressListData(1);
        }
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
