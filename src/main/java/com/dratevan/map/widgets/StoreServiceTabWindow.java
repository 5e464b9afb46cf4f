/*
 * Drop-down popup showing a fixed list of ten service categories in a grid backed by a
 * FilterAdapter. initWindow configures the window like the other store tab popups and fills the
 * list through requestService. It also attaches a click handler that marks the tapped cell
 * selected, passes its label to the OnServiceSelectListener and dismisses the popup.
 * showPopupWindow toggles the popup under an anchor view.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;

import com.dratevan.map.R;
import com.dratevan.map.adapter.FilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreServiceTabWindow extends PopupWindow {
	
	private static final String SORT_NORMAL = null;
	private static final String SORT_SELLCOUNTTOHIGH = "sell_count_low";
	private static final String SORT_SELLCOUNTTOLOW = "sell_count_high";
	private static final String SORT_RATETOHIGH = "rate_low";
	private static final String SORT_RATETOLOW = "rate_high";
	
	private Context mContext;
	
	private MyGridView mGridView;
	private FilterAdapter mAdapter;
	
	/**
	 * Index into serviceList of the last tapped cell. It starts at 0, so requestService preselects
	 * the first entry.
	 */
	private int mCurrentPosition;
	private List<String> serviceList;
	
	private OnServiceSelectListener mOnServiceSelectListener = null;
	
	public StoreServiceTabWindow(Context context) {
		super(context);
		this.mContext = context;
		
		initWindow();
	}
	
	private void initWindow(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.window_store_service, null);
		setContentView(view);
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		// A transparent background lets the outside-touch setting take effect without painting
		// anything.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// 设置动画插入Window
		setAnimationStyle(R.style.drawerWindowAnim);
		
		mGridView = (MyGridView) view.findViewById(R.id.gridview);
		
		mAdapter = new FilterAdapter(mContext);
		
		mGridView.setAdapter(mAdapter);
		requestService();
		mGridView
		.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view, int position,
					long id) {
				// The tapped position indexes both the adapter and serviceList because both hold
				// the same list. The listener must already be set, since it is called unchecked.
				mCurrentPosition = position;
				mAdapter.clearSelectPosition();
				mAdapter
						.setSelectPosition(position);

				mAdapter.notifyDataSetChanged();
				
				mOnServiceSelectListener.onServiceSelect(serviceList.get(position));
				
				StoreServiceTabWindow.this.dismiss();
				
			}

		});
		
	}

	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, (parent.getLayoutParams().width / 2),  0);
		} else {
			this.dismiss();
		}
	}

	/**
	 * Builds the categories in display order and passes them to the adapter with the current
	 * selection. It runs once, inside initWindow, before the click handler exists.
	 */
	private void requestService() {
		serviceList = new ArrayList<String>();
		serviceList.add("不限");
		serviceList.add("GIS");
		serviceList.add("调查");
		serviceList.add("测绘");
		serviceList.add("地图");
		serviceList.add("数据库");
		serviceList.add("建模");
		serviceList.add("选址");
		serviceList.add("软件");
		serviceList.add("其他");
		mAdapter.setListItems(serviceList);
		mAdapter.setSelectPosition(mCurrentPosition);
		mAdapter.notifyDataSetChanged();
	}
	
	public interface OnServiceSelectListener {
		public void onServiceSelect(String serviceType);
	}
	
	public void setOnServiceSelectListener(
			OnServiceSelectListener l) {
		this.mOnServiceSelectListener = l;
	}
	
}
