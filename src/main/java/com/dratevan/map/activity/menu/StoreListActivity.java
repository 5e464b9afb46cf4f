/*
 * Shows a paged, keyword-searchable list of stores fetched from the server, with a popup filter
 * for aptitude level. Every reload goes through requestStoreListData, which sends the current
 * keyword and filter fields and replaces or extends storeitem, the list the adapter displays.
 * findViews creates the views and the slide animation that initWindow then wires up, so findViews
 * has to run first. Tapping a store either hands it back to the calling screen as a result, when
 * customBuyFlag is set, or opens its goods list.
 */
package com.dratevan.map.activity.menu;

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
import android.widget.TextView;

import com.dratevan.map.DrateVanApplication;
import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.activity.goods.CustomBuyActivity;
import com.dratevan.map.activity.goods.GoodsListActivity;
import com.dratevan.map.adapter.StoreListAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.MapStore;
import com.dratevan.map.network.beans.Store;
import com.dratevan.map.network.beans.StoreList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.StoreAptitudeTabWindow;
import com.dratevan.map.widgets.StoreServiceTabWindow;
import com.dratevan.map.widgets.StoreSortTabWindow;
import com.dratevan.map.widgets.hilistview.HiListLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class StoreListActivity extends BaseActivity  {
	
	private static final int Aptitude_ALL = 0; // 不限
	private static final int Aptitude_ONE = 1;
	private static final int Aptitude_TWO = 2;
	private static final int Aptitude_THREE = 3;
	private static final int Aptitude_FOUR = 4;
	
	private static final String SORT_NORMAL = null;
	private static final String SORT_RATETOLOW = "rate_high";
	private static final String SORT_RATETOHIGH = "rate_low";
	private static final String SORT_SELLCOUNTTOLOW = "sell_count_high";
	private static final String SORT_SELLCOUNTTOHIGH = "sell_count_low";
	
	
	private HiListLayout hiLayout;
	
	private String mKeyword = null;
	private StoreListAdapter storeAdapter;
	private List<Store> storeitem = new ArrayList<Store>();
	/**
	 * Number of the last page loaded successfully; it only changes in the success handler.
	 */
	private int page = 1;

	private int currentClassifyId = 0;
	private String currentSort = null;
	
	/**
	 * These fields, together with mKeyword, are passed unchanged as filter arguments on every
	 * store request.
	 */
	private String mKey = null;
	private String mOrder = null;
	private String mAptitudeLevel = null;
	private String mProductService = null;
	
	private StoreSortTabWindow mSortTabWindow;
	private StoreServiceTabWindow mServiceTabWindow;
	private StoreAptitudeTabWindow mAptitudeTabWindow;
	
	private View mAptitudeBtn;
	private TextView mAptitudeBtnText;
	
	private NavigationBar mBar;
	private View llSearch;
	private Button btnSearch;
	private EditText etSearchText;
	
	private ListView lv_store;
	private String customBuyFlag;

	@Override
	public void getIntents() {
		// Any non-empty value other than "0" makes a tap on a store return it to the caller
		// instead of opening its goods.
		customBuyFlag = getIntent().getStringExtra("customBuyFlag");
	}

	@Override
	public void findViews() {
		setContentView(R.layout.activity_store_list);
		hiLayout = (HiListLayout) this.findViewById(R.id.hi_layout);
		mBar = (NavigationBar) findViewById(R.id.navigation_bar);
		llSearch = findViewById(R.id.llSearch);

		// Closes the search bar, shows the navigation bar again, clears the keyword and reloads
		// from page 1 without a keyword filter.
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				llSearch.setVisibility(View.GONE);
				StoreListActivity.this.mBar.startAnimation(mShowAction);
				mBar.setVisibility(View.VISIBLE);
				mKeyword = null;
				etSearchText.setText(null);
				requestStoreListData(1);
			}
		});
		etSearchText = (EditText) findViewById(R.id.etSearchText);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		
		//资质筛选
		mAptitudeBtn = findViewById(R.id.store_aptitude_tab);
		mAptitudeBtnText = (TextView) findViewById(R.id.store_aptitude_tab_text);
		
		lv_store = this.hiLayout.getList_view();
		
		// Slides a view down from one full height above its position into place over 200 ms. It is
		// used both when the search bar opens and when the navigation bar comes back.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		mShowAction.setDuration(200);
	}
	
	private Animation mShowAction;
	
	@Override
	public void initWindow() {
		mBar.setTitle("地图供应商");
		mBar.setLeftBack();
		mBar.setRightText("搜索");
		mBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int index) {
				// The left button is back and the right one the "搜索" text, as set up above.
				if (index == NavigationBar.BUTTON_LEFT) {
					StoreListActivity.this.finish();
				}
				if(index == NavigationBar.BUTTON_RIGHT){
					llSearch.startAnimation(mShowAction);
					llSearch.setVisibility(View.VISIBLE);
					mBar.setVisibility(View.GONE);
				}
			}
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = etSearchText.getText().toString();
				// Rejects input that is empty or only whitespace; otherwise the untrimmed text
				// becomes the keyword for a fresh page-1 search.
				if(keyword.trim().equals("") || keyword.equals("")) {
					Toaster.showShort("搜索内容不能为空");
					return;
				}
				mKeyword = keyword;
				requestStoreListData(1);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		
		//资质筛选
		mAptitudeTabWindow = new StoreAptitudeTabWindow(this);
		mAptitudeTabWindow.setOnAptitudeSelectListener(new StoreAptitudeTabWindow.OnAptitudeSelectListener() {
			@Override
			public void onAptitudeSelect(String aptitude) {
				// "不限" puts the button label back to "资质", but the text "不限" itself is still
				// stored as mAptitudeLevel and sent with the request.
				if(aptitude.equals("不限")) {
					mAptitudeBtnText.setText("资质");
				} else {
					mAptitudeBtnText.setText(aptitude);
				}
				mAptitudeLevel = aptitude;
				requestStoreListData(1);
			}
		});
		mAptitudeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAptitudeTabWindow.showPopupWindow(mAptitudeBtn);
			}
		});
		
		storeAdapter = new StoreListAdapter(this, storeitem);
		hiLayout.setHiAdapter(storeAdapter, false);

		// The adapter wraps the still-empty storeitem, so the count is 0 here and the listeners
		// and the first load are set up.
		if (storeAdapter.getCount() == 0) {
			this.initListener();
			this.initActivity();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initActivity() {
		// 获取数据
		hiLayout.loadFirstPageWithNoContent();
		// Asks the list layout to load the first page while empty, then requests page 1.
		requestStoreListData(1);
	}

	/**
	 * 添加页面的事件
	 */
	private void initListener() {
		hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener() {
			@Override
			public void loadFirstPage() {
				page = 1;
				requestStoreListData(page);
			}

			@Override
			public void loadNextPage() {
				// Asks for the page after the last successful one; since page only advances on
				// success, a failed request repeats the same page number next time.
				requestStoreListData(page + 1);
			}
		});
		
		lv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both paths index storeitem at position-1, so list position 1 maps to the first
				// store.
				if(customBuyFlag!=null
						&&!customBuyFlag.equals("")
						&&!customBuyFlag.equals("0")){
					Intent intent = new Intent(StoreListActivity.this,CustomBuyActivity.class);
					intent.putExtra("store", storeitem.get(position-1));
					// Returns the chosen store to the caller with result code 2 and closes this
					// screen.
					setResult(2, intent);
					finish();
				}else{
					Intent i = new Intent(StoreListActivity.this, GoodsListActivity.class);
					i.putExtra("store", storeitem.get(position-1));
					startActivity(i);
					// Registers this screen as the application's last activity after opening the
					// goods list.
					DrateVanApplication.getInstance().setLastActivity(StoreListActivity.this);
				}
			}
		});
	}
	
	/**
	 * 门店列表
	 * @param index
	 */
	private void requestStoreListData(final int index) {
		MapStore mapStore = ServiceGenerator.createService(MapStore.class, Config.JEESITE_API_URL);
		// Requests 10 stores per page for the given index using the member key from DataManager
		// and the current search and filter fields.
		mapStore.AppStoreList(
				DataManager.getInstance().getMemberEntity().getKey(), mKeyword, mKey, mOrder, mAptitudeLevel, mProductService, index, 10,
				new Callback<StoreList>("Store") {
					@Override
					public void success(StoreList storeList, Response response) {
						if (storeList.isSuccess()) {
							// Index 1 replaces the list, e.g. after a new search or filter, while
							// any other index appends to it, so pages accumulate in order.
							page = index;
							storeList.makeList();
							hiLayout.setTotalCount(storeList.getTotalCount());
							if(index == 1) {
								storeitem.clear();
							}
							storeitem.addAll(storeList.getData());
							storeAdapter.notifyDataSetChanged();
						}
						// Runs whether or not the response reports success, so the list layout is
						// told the load has ended either way.
						hiLayout.loadComplete();
					}
				});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// When the search bar is open, the back key closes it and reloads without the keyword, the
		// same as btnBack, instead of leaving the screen.
		if (llSearch.getVisibility() == View.VISIBLE) {
			llSearch.setVisibility(View.GONE);
			this.mBar.startAnimation(mShowAction);
			mBar.setVisibility(View.VISIBLE);
			mKeyword = null;
			etSearchText.setText(null);
			requestStoreListData(1);
		} else {
			this.finish();
		}
		return false;
	}
}
