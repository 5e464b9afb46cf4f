/*
 * Shows the member's friends in a paged list and listens for new-message broadcasts. findViews
 * registers a broadcast receiver for actions "10" and "11" and registers the activity with
 * EventBus; onDestroy undoes both. initWindow reads the type taken from the tag extra. Only the
 * recent type builds the adapter and starts loading, and each reply fills friendsList for the
 * adapter. Changing the radio button updates type but does not reload.
 */
package com.dratevan.map.activity.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.adapter.IMFriendsListAdapter;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.Member;
import com.dratevan.map.network.beans.IMFriends;
import com.dratevan.map.network.beans.IMFriendsList;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.hilistview.HiListLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit.client.Response;

public class MyMsgListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private NavigationBar mBar;
	private HiListLayout hiLayout;
	private ListView lv_msg;
	private RadioGroup mRadioGroup;
	private IMFriendsListAdapter friendsListAdapter;
	
	/**
	 * Defaults to TYPE_RECENT when the tag extra is missing; onCheckedChanged rewrites it from the
	 * checked radio button.
	 */
	private String type;
	private static final String TYPE_RECENT = "msg_recent";
	private static final String TYPE_FRIEND = "msg_friend";
	
	private List<IMFriends> friendsList = new ArrayList<IMFriends>();
	private int page = 1;

	
	/**
	 * 注册广播接收器
	 */
	public void registerBoradcastReceiver(){
		// Both actions are registered, but onReceive acts only on "10".
		IntentFilter filter = new IntentFilter();
		filter.addAction("10");
		filter.addAction("11");
		registerReceiver(mBroadcastReceiver, filter);
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if( intent.getAction().equals("10")){
				String type = intent.getStringExtra("message");
				// Only a non-null, non-empty message extra is passed to getNewMessageNumber.
				if(type!=null && !TextUtils.isEmpty(type)){
					getNewMessageNumber(type);
				}
			}
		}
		
	};

	@Override
	public void getIntents() {
		type = this.getIntent().getStringExtra("tag");
		if (type == null) {
			type = TYPE_RECENT;
		}
	}

	@Override
	public void findViews() {
		// The receiver is registered before the layout is set and is unregistered in onDestroy.
		registerBoradcastReceiver();
		setContentView(R.layout.activity_my_favourite);
		hiLayout = (HiListLayout) findViewById(R.id.hi_layout);
		mBar = (NavigationBar) findViewById(R.id.navigation_bar);
		lv_msg = hiLayout.getList_view();
		mRadioGroup = (RadioGroup) this.findViewById(R.id.rg_favourite);
		EventBus.getDefault().register(this);
	}

	@Override
	public void initWindow() {
		mBar.setTitle("消息列表");
		mBar.setLeftBack();
		mBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int buttonId) {
				if (buttonId == NavigationBar.BUTTON_LEFT) {
					finish();
				}
			}
		});
		
		mRadioGroup.setOnCheckedChangeListener(this);
		// Only the recent type builds the adapter and loads data; for TYPE_FRIEND nothing is set
		// up here.
		if (TYPE_RECENT.equals(type)) {
			// The change listener is already set, so if this check changes the selection,
			// onCheckedChanged runs and sets type to TYPE_RECENT again.
			mRadioGroup.check(R.id.rb_goods);
			friendsListAdapter = new IMFriendsListAdapter(MyMsgListActivity.this, friendsList);
			hiLayout.setHiAdapter(friendsListAdapter, false);
			// The paging listener and the first load are installed only while the adapter shows no
			// rows.
			if (friendsListAdapter.getCount() == 0) {
				initListener();
				initActivity();
			}
		} else if (TYPE_FRIEND.equals(type)) {

		}

	}

	private void initActivity() {
		hiLayout.loadFirstPageWithNoContent();
		requestFriendsListData(page);
	}

	private void initListener() {
		hiLayout.setHiListViewListener(new HiListLayout.HiListViewListener() {
			@Override
			public void loadFirstPage() {
				page = 1;
				requestFriendsListData(page);
			}

			@Override
			public void loadNextPage() {
				// page is incremented before the request is sent, whether or not the request later
				// succeeds.
				page++;
				requestFriendsListData(page);
			}
		});
	}

	/**
	 * An EventBus post tagged refreshFriends also runs this method, with the posted int as page.
	 * On success, page 1 clears friendsList before the new rows are added; any other page appends
	 * to it.
	 */
	@Subscriber(tag = "refreshFriends")
	private void requestFriendsListData(final int page) {
		ServiceGenerator.createService(Member.class, "http://203.0.113.10:8888/mobile")
				.FriendsList(DataManager.getInstance().getMemberEntity().getKey(),1, 
						new Callback<IMFriendsList>("Friend") {
							@Override
							public void success(IMFriendsList data, Response response) {
								if (data.isSuccess()) {
									data.makeList();
									hiLayout.setTotalCount(data.getTotalCount());

									if (page == 1) {
										friendsList.clear();
									}
									friendsList.addAll(data.getData());
									friendsListAdapter.notifyDataSetChanged();
								}
								// loadComplete runs whether or not the reply reports success.
								hiLayout.loadComplete();
							}
						});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs hides the no-content view and records the new type without sending a
		// request.
		hiLayout.hideNoContentView();
		switch (checkedId) {
		case R.id.rb_store:
			type = TYPE_FRIEND;
			break;
		case R.id.rb_goods:
			type = TYPE_RECENT;
			break;
		}

	}

	public void getNewMessageNumber(String type){
		
	}
	
}
