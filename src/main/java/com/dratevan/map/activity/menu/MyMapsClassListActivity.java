/*
 * Shows the member's map classes in a paged list and, depending on the classFlag extra, either
 * returns the tapped class to the caller or moves a map into it. findViews registers the activity
 * with EventBus and onDestroy unregisters it. initWindow builds the navigation bar and the
 * adapter; while the adapter has no rows it installs the listeners and loads page 1. Each page
 * reply is written into classitem, and then the adapter is told the data changed. Adding a class
 * through the dialog, and result code 5 from a started screen, both reload page 1.
 */
package com.dratevan.map.activity.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.adapter.MapClassListAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.beans.MapClass;
import com.dratevan.map.network.beans.MapClassList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.utils.UiUtil;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.hilistview.HiListLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit.client.Response;

public class MyMapsClassListActivity extends BaseActivity {

	private HiListLayout hiLayout;
	private ListView lv_class;
	private MapClassListAdapter classAdapter;
	private NavigationBar mBar;
	private AlertDialog mEditDialog;

	/**
	 * Filled by the request callbacks and handed to classAdapter; tapped rows are read back from
	 * it by list position.
	 */
	private List<MapClass> classitem = new ArrayList<>();
	/**
	 * loadFirstPage resets this to 1 and loadNextPage increments it before sending, so it advances
	 * even if that request fails.
	 */
	private int page = 1;
	/**
	 * goods_id and goods_type come from the intent and are sent only with the move-to-class
	 * request.
	 */
	private String goods_id = null;
	private String goods_type = null;

	// 为空或为0时是分类选择，否则是移动到分类
	private String classFlag;

	@Override
	public void getIntents() {
		classFlag = getIntent().getStringExtra("classFlag");
		goods_id = getIntent().getStringExtra("goods_id");
		goods_type = getIntent().getStringExtra("goods_type");
	}

	@Override
	public void findViews() {
		setContentView(R.layout.activity_mapclass_list);
		hiLayout = (HiListLayout) findViewById(R.id.hi_layout);
		mBar = (NavigationBar) findViewById(R.id.match_navigation);
		lv_class = hiLayout.getList_view();
		EventBus.getDefault().register(this);
	}

	@Override
	public void initWindow() {
		mBar.setTitle("地图分类管理");
		mBar.setLeftBack();
		mBar.setRightText("添加");
		mBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int buttonId) {
				if (buttonId == NavigationBar.BUTTON_LEFT) {
					finish();
				}
				if (buttonId == NavigationBar.BUTTON_RIGHT) {
					// The dialog callback reads the class name from the clicked view's tag. An
					// empty name, or one longer than 10 characters, shows a toast and leaves the
					// dialog open; for example, an 11-character name is rejected.
					mEditDialog = UiUtil.DialogEdit1(
							MyMapsClassListActivity.this, null, "请在此输入要添加的分类名...", null,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String className = v.getTag().toString();
									if (className.equals("")) {
										Toaster.showShort("请输入分类名");
									} else if (className.length() > 10) {
										Toaster.showShort("分类名长度不能大于10");
									} else {
										requestAddClassData(className);
										// The dialog closes as soon as the add request is sent,
										// without waiting for the reply.
										mEditDialog.dismiss();
									}
								}
							});
				}
			}

		});

		classAdapter = new MapClassListAdapter(MyMapsClassListActivity.this,
				classitem);
		hiLayout.setHiAdapter(classAdapter, false);
		// Listeners and the first load are set up only while the adapter has no rows, so a list
		// that already holds data is not reloaded here.
		if (classAdapter.getCount() == 0) {
			initListener();
			initActivity();
		}

	}

	private void initActivity() {
		hiLayout.loadFirstPageWithNoContent();
		requestClassListData(page);
	}

	private void initListener() {
		hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener() {
			@Override
			public void loadFirstPage() {
				page = 1;
				requestClassListData(page);
			}

			@Override
			public void loadNextPage() {
				page++;
				requestClassListData(page);
			}
		});

		// A null, empty or "0" classFlag means selection: a tap returns the class name and id with
		// result code 8. Any other value means move mode: the adapter is marked with setMoveFlag
		// and a tap sends the move request.
		if (classFlag == null || classFlag.equals("")
				|| classFlag.equals("0")) { // 分类管理
			lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// position - 1 maps the tapped row to classitem, so list position 1 reads
					// classitem index 0.
					MapClass mc = classitem.get(position - 1);
					Intent intent = new Intent(MyMapsClassListActivity.this,
							MyMapsActivity.class);
					intent.putExtra("gc_name", mc.getName());
					intent.putExtra("gc_id", mc.getId());
					setResult(8, intent);
					finish();
				}
			});
		} else { // 添加到分类
			classAdapter.setMoveFlag();
			lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					MapClass mc = classitem.get(position - 1);
					Intent intent = new Intent(MyMapsClassListActivity.this,
							MyMapsActivity.class);
					// The move request is asynchronous. Result code 6 is set and the screen
					// finishes without waiting for the reply.
					requestMoveToClass(mc.getName());
					setResult(6, intent);
					finish();
				}
			});
		}

	}

	/**
	 * Besides direct calls, an EventBus post tagged refreshClassList runs this method with the
	 * posted int as the page, because findViews registers the activity.
	 */
	@Subscriber(tag = "refreshClassList")
	private void requestClassListData(final int page) {

		ServiceGenerator.createService(Member.class, "http://203.0.113.10:8888/mobile")
				.MapClassList(DataManager.getInstance().getMemberEntity().getKey(),
						new Callback<MapClassList>("Map") {
							@Override
							public void success(MapClassList list, Response response) {
								if (list.isSuccess()) {
									list.makeList();
									// Page 1 replaces the list; any later page appends to it.
									if (page == 1) {
										classitem.clear();
									}

									// In selection mode, an extra entry with id -1 is added each
									// time a page arrives, ahead of that page's classes.
									if (classFlag == null || classFlag.equals("")
											|| classFlag.equals("0")) {
										MapClass mc = new MapClass();
										mc.setId("-1");
										mc.setName("全部");
										classitem.add(mc);
									}

									hiLayout.setTotalCount(list.getTotalCount());
									classitem.addAll(list.getData());
									classAdapter.notifyDataSetChanged();
								}
								// loadComplete runs whether or not the reply reports success, so
								// the list's loading state ends either way.
								hiLayout.loadComplete();
							}
						});
	}

	private void requestAddClassData(String m_class_name) {

		ServiceGenerator.createService(Member.class, "http://203.0.113.10:8888/mobile")
				.AddMapClass(DataManager.getInstance().getMemberEntity().getKey(),
						m_class_name, null, new Callback<BaseResponse>("Map") {
							@Override
							public void success(BaseResponse data, Response response) {
								if (data.isSuccess()) {
									Toaster.showShort("添加成功");
									// A successful add reloads page 1 directly and leaves the page
									// field unchanged.
									requestClassListData(1);
								} else {
									Toaster.showShort(data.getMessage());
								}
							}
						});
	}

	private void requestMoveToClass(String classname) {

		ServiceGenerator.createService(Member.class, "http://203.0.113.10:8888/mobile")
				.MoveMapTo(DataManager.getInstance().getMemberEntity().getKey(),
						classname, goods_id, goods_type,
						new Callback<BaseResponse>("Map") {
							@Override
							public void success(BaseResponse data, Response response) {
								if (data.isSuccess()) {
									Toaster.showShort("设置分类成功");
									finish();
									// After finishing, the callback posts 1 on the
									// refreshMyMapsList tag so that any subscriber to that tag can
									// refresh.
									EventBus.getDefault().post(1,
											"refreshMyMapsList");
								} else {
									Toaster.showShort(data.getMessage());
								}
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
		// Result code 5 from a started screen reloads the list from page 1.
		if (resultCode == 5) {
			requestClassListData(1);
		}
	}

	/**
	 * Back finishes the activity. false is returned for every key, including after finishing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

}
