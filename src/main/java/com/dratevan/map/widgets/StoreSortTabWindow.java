/*
 * Drop-down popup offering five sort orders as radio buttons from window_store_sort. initWindow
 * configures the window like the other store tab popups and registers the popup on each button.
 * Checking a button sends a sort key and a display description to the OnSortSelectListener and
 * dismisses the popup. showPopupWindow opens the popup under an anchor, or closes it if it is
 * already showing.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.dratevan.map.R;

public class StoreSortTabWindow extends PopupWindow implements OnCheckedChangeListener{
	
	/**
	 * Key sent for the default order; it is null, so listeners must accept a null sort type.
	 */
	private static final String SORT_NORMAL = null;
	private static final String SORT_SELLCOUNTTOHIGH = "sell_count_low";
	private static final String SORT_SELLCOUNTTOLOW = "sell_count_high";
	private static final String SORT_RATETOHIGH = "rate_low";
	private static final String SORT_RATETOLOW = "rate_high";
	
	private Context mContext;

	private RadioButton mNormalBtn;
	private RadioButton mSellCountLowBtn;
	private RadioButton mSellCountHighBtn;
	private RadioButton mRateLowBtn;
	private RadioButton mRateHighBtn;
	
	private OnSortSelectListener mOnSortSelectListener = null;
	
	public StoreSortTabWindow(Context context) {
		super(context);
		this.mContext = context;
		
		initWindow();
	}
	
	private void initWindow(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.window_store_sort, null);
		setContentView(view);
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// 设置动画插入Window
		setAnimationStyle(R.style.drawerWindowAnim);
		
		mNormalBtn = (RadioButton)view.findViewById(R.id.store_sort_normal);
		mSellCountHighBtn = (RadioButton)view.findViewById(R.id.store_sort_sellcount_high);
		mSellCountLowBtn = (RadioButton)view.findViewById(R.id.store_sort_sellcount_low);
		mRateHighBtn = (RadioButton)view.findViewById(R.id.store_sort_rate_high);
		mRateLowBtn = (RadioButton)view.findViewById(R.id.store_sort_rate_low);
		
		mNormalBtn.setOnCheckedChangeListener(this);
		mSellCountHighBtn.setOnCheckedChangeListener(this);
		mSellCountLowBtn.setOnCheckedChangeListener(this);
		mRateHighBtn.setOnCheckedChangeListener(this);
		mRateLowBtn.setOnCheckedChangeListener(this);
	}

	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, (parent.getLayoutParams().width / 2),  0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking also calls this method and is ignored.
		if(isChecked){
			if(buttonView==mNormalBtn){
				mOnSortSelectListener.onSortSelect(SORT_NORMAL, "默认排序");
				
			}else if(buttonView==mSellCountHighBtn){
				// The key sent is the constant's value, not its name. The sales-high button sends
				// "sell_count_high" and the sales-low button sends "sell_count_low", and the rate
				// buttons pair the same way with "rate_high" and "rate_low".
				mOnSortSelectListener.onSortSelect(SORT_SELLCOUNTTOLOW, "销量高到低");
				
			}else if(buttonView==mSellCountLowBtn){
				mOnSortSelectListener.onSortSelect(SORT_SELLCOUNTTOHIGH, "销量低到高");
				
			}else if(buttonView==mRateHighBtn){
				mOnSortSelectListener.onSortSelect(SORT_RATETOLOW, "评价高到低");
				
			}else if(buttonView==mRateLowBtn){
				mOnSortSelectListener.onSortSelect(SORT_RATETOHIGH, "评价低到高");
				
			}
			this.dismiss();
		}
	}
	
	/**
	 * sortType is one of the SORT_ keys, or null for the default order, and sortTypeDescription is
	 * the label shown for it.
	 */
	public interface OnSortSelectListener {
		public void onSortSelect(String sortType, String sortTypeDescription);
	}
	
	/**
	 * Must be called before a button is checked, since onCheckedChanged calls the listener without
	 * checking for null.
	 */
	public void setOnSortSelectListener(
			OnSortSelectListener l) {
		this.mOnSortSelectListener = l;
	}
	
}
