/*
 * Shows the member's orders in a paged list, filtered by a status tab and an optional keyword. The
 * type, keyword and page fields feed requestOrderListData, which sends the page number and the
 * value 10 to the order API. On success it replaces or extends ordergroupitem. The radio group,
 * the search bar, the back key and EventBus posts tagged refreshOrderList all lead into that
 * request. The search bar replaces the navigation bar while it is open, and closing it clears the
 * keyword and reloads page 1.
 */
package com.dratevan.map.activity.menu;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.adapter.MyOrderListAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.OrderGroup;
import com.dratevan.map.network.beans.OrderGroupList;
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
 * 订单列表Activity
 */
public class MyOrderListActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private HiListLayout hiLayout;
	private ListView lv_order;
	private MyOrderListAdapter orderListAdapter;
	private NavigationBar mBar;
	/**
	 * Search bar that takes the navigation bar's place while it is visible.
	 */
	private View llSearch;
	private EditText etSearchText;
	private Button btnSearch;
	/**
	 * Shared show animation: the search bar starts it when it opens, and the navigation bar starts
	 * it when search closes.
	 */
	private Animation mShowAction;
	
	/**
	 * Null means no keyword filter. It is set only by a non-empty search and is reset to null when
	 * search closes.
	 */
	private String mKeyword = null;
	private List<OrderGroup> ordergroupitem = new ArrayList<>();
	private RadioGroup mRadioGroup;

	/**
	 * Holds one of the TYPE_ constants. It is TYPE_ALL when the tag extra is missing and is
	 * rewritten on each tab change.
	 */
	private String type;
	private static final String TYPE_ALL = "order_all";
	private static final String TYPE_NOPAY = "order_nopay";
	private static final String TYPE_NODELIVER = "order_nodeliver";
	private static final String TYPE_NORECEIPT = "order_noreceipt";
	private static final String TYPE_NOEVAL = "order_noeval";
	/**
	 * Last page that loaded successfully. The reply callback sets it; the request path does not.
	 */
	private int page = 1;

	@Override
	public void getIntents() {
		type = this.getIntent().getStringExtra("tag");
		if (type == null) {
			type = TYPE_ALL;
		}
	}

	@Override
	public void findViews() {
		setContentView(R.layout.activity_my_order_list);
		hiLayout = (HiListLayout) findViewById(R.id.hi_layout);
		mBar = (NavigationBar) findViewById(R.id.navigation_bar);

		llSearch = findViewById(R.id.llSearch);
		// The search bar's back button restores the navigation bar and reloads page 1 without a
		// keyword, the same steps as the back key in onKeyDown.
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llSearch.setVisibility(View.GONE);
				mBar.startAnimation(mShowAction);
				mBar.setVisibility(View.VISIBLE);
				mKeyword = null;
				etSearchText.setText(null);
				requestOrderListData(1);
			}
		});
		etSearchText = (EditText) findViewById(R.id.etSearchText);
		btnSearch = (Button) findViewById(R.id.btnSearch);

		lv_order = hiLayout.getList_view();
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_order_type);

		// Slides the view from one of its own heights above its place down to its place (Y goes
		// from -1 to 0 relative to itself) over 200 ms.
		mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(200);
		
		EventBus.getDefault().register(this);
	}

	@Override
	public void initWindow() {
		mBar.setTitle("我的订单");
		mBar.setLeftBack();
		mBar.setRightText("搜索");
		mBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int buttonId) {
				if (buttonId == NavigationBar.BUTTON_LEFT) {
					finish();
				}
				if (buttonId == NavigationBar.BUTTON_RIGHT) {
					llSearch.startAnimation(mShowAction);
					llSearch.setVisibility(View.VISIBLE);
					mBar.setVisibility(View.GONE);
				}
			}
		});
		
		mRadioGroup.setOnCheckedChangeListener(this);
		// The listener is set first, so when a check here changes the selection, onCheckedChanged
		// sets type and loads page 1. A type that matches no constant checks no button.
		if (TYPE_ALL.equals(type)) {
			mRadioGroup.check(R.id.rb_order_all);
		} else if (TYPE_NOPAY.equals(type)) {
			mRadioGroup.check(R.id.rb_order_nopay);
		} else if (TYPE_NODELIVER.equals(type)) {
			mRadioGroup.check(R.id.rb_order_nodeliver);
		} else if (TYPE_NORECEIPT.equals(type)) {
			mRadioGroup.check(R.id.rb_order_noreceipt);
		} else if (TYPE_NOEVAL.equals(type)) {
			mRadioGroup.check(R.id.rb_order_noeval);
		}
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = etSearchText.getText().toString();
				// An empty keyword is rejected with a toast. Otherwise the keyword is stored, the
				// keyboard is hidden and page 1 is reloaded with the filter.
				if (keyword.equals("")) {
					Toaster.showShort("搜索内容不能为空");
				} else {
					mKeyword = keyword;
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					requestOrderListData(1);
				}
			}
		});

		orderListAdapter = new MyOrderListAdapter(MyOrderListActivity.this,
				ordergroupitem);
		hiLayout.setHiAdapter(orderListAdapter, false);
		// Runs only while the adapter has no rows, and it also sends a first-page request.
		if (orderListAdapter.getCount() == 0) {
			initListener();
			initActivity();
		}
	}

	private void initActivity() {
		hiLayout.loadFirstPageWithNoContent();
		requestOrderListData(1);
	}

	private void initListener() {

		hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener() {
			@Override
			public void loadFirstPage() {
				page = 1;
				requestOrderListData(page);
			}

			@Override
			public void loadNextPage() {
				// Requests page + 1, but the field advances only when that reply succeeds, so a
				// failed load is retried with the same number.
				requestOrderListData(page + 1);
			}
		});

	}

	/**
	 * An EventBus post tagged refreshOrderList also runs this method, with the posted int as page.
	 */
	@Subscriber(tag = "refreshOrderList")
	private void requestOrderListData(final int page) {
		ServiceGenerator
				.createService(Member.class, Config.JEESITE_API_URL)
				.MoblieOrderList(
					DataManager.getInstance().getMemberEntity().getKey(), mKeyword, type, page, 10,
					new Callback<OrderGroupList>("Order") {
						@Override
						public void success(OrderGroupList data,
								Response response) {
							if (data.isSuccess()) {
								// The outer page field takes the requested page only on success.
								// For example, a successful request for page 3 sets it to 3, so
								// the next loadNextPage asks for 4.
								MyOrderListActivity.this.page = page;
								data.makeList();
								hiLayout.setTotalCount(data.getTotalCount());

								// Page 1 clears the list before adding, so a tab change or a new
								// search replaces the old rows.
								if (page == 1) {
									ordergroupitem.clear();
								}
								ordergroupitem.addAll(data.getData());
								orderListAdapter.notifyDataSetChanged();
							}
							hiLayout.loadComplete();
						}
					});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}



	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 搜索模式下返回为退出搜索
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the search bar is visible, back closes it and reloads without a keyword
			// instead of finishing.
			if (llSearch.getVisibility() == View.VISIBLE) {
				llSearch.setVisibility(View.GONE);
				mBar.startAnimation(mShowAction);
				mBar.setVisibility(View.VISIBLE);
				mKeyword = null;
				etSearchText.setText(null);
				requestOrderListData(1);
			} else
				finish();
		}
		// false is returned after either branch and for every other key.
		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_order_all:
			type = TYPE_ALL;
			break;
		case R.id.rb_order_nopay:
			type = TYPE_NOPAY;
			break;
		case R.id.rb_order_nodeliver:
			type = TYPE_NODELIVER;
			break;
		case R.id.rb_order_noreceipt:
			type = TYPE_NORECEIPT;
			break;
		case R.id.rb_order_noeval:
			type = TYPE_NOEVAL;
			break;
		}
		
		// Every tab change reinstalls the paging listener and loads page 1 with the new type.
		initListener();
		initActivity();
		
	}

}
