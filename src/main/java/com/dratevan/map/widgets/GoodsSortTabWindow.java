/*
 * Shows a drop-down popup with four radio buttons for choosing how goods are sorted. The popup
 * registers itself as the check listener on all four buttons. When a button becomes checked, it
 * passes a sort key and a display label to the OnSortSelectListener and closes. The default order
 * passes a null key. The listener must be set before any button is checked.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.dratevan.map.R;

public class GoodsSortTabWindow extends PopupWindow implements CompoundButton.OnCheckedChangeListener
{
	private Context mContext;
	
	private RadioButton mNormalBtn;
	private RadioButton mSellCountBtn;
	private RadioButton mPriceToLowBtn;
	private RadioButton mPriceToHighBtn;

    /**
     * The default order is sent as a null key, so the listener must accept null as the sortType.
     */
    private static final String SORT_NORMAL = null;
    private static final String SORT_SELLCOUNT = "sell_count";
    private static final String SORT_PRICETOLOW = "price_low";
    private static final String SORT_PRICETOHIGH = "price_high";
    private static final String SORT_RATE = "rate";

	public GoodsSortTabWindow(Context context)
	{
		super(context);
		mContext = context;
		initWindow();
	}
	
	// 监听选中排序
	public interface OnSortSelectListener
	{
		/**
		 * sortType is one of the SORT_ constants, and sortName is the label for that choice.
		 */
		void onSortSelect(String sortType, String sortName); 
	}
	
	private void initWindow()
	{
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.window_goods_sort, null);
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setAnimationStyle(R.style.drawerWindowAnim);
		
		mNormalBtn = (RadioButton) contentView.findViewById(R.id.goods_sort_normal);
		mSellCountBtn = (RadioButton) contentView.findViewById(R.id.goods_sort_sellcount);
		mPriceToLowBtn = (RadioButton) contentView.findViewById(R.id.goods_sort_price_to_low);
		mPriceToHighBtn = (RadioButton) contentView.findViewById(R.id.goods_sort_price_to_high);
		
		mNormalBtn.setOnCheckedChangeListener(this);
		mSellCountBtn.setOnCheckedChangeListener(this);
		mPriceToLowBtn.setOnCheckedChangeListener(this);
		mPriceToHighBtn.setOnCheckedChangeListener(this);
	}
	
	/** 作为下拉窗口显示在控件的下端 */
	public void showPopupWindow(View anchor)
	{
		if (!isShowing())
		{
			// As in the classify window, the x offset is half the anchor's layout-param width. A
			// width of 300 gives 150, and MATCH_PARENT gives 0.
			showAsDropDown(anchor, anchor.getLayoutParams().width / 2, 0);
		}
		else
		{
			this.dismiss();
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton btnView, boolean isChecked)
	{
		// Unchecking a button also fires this callback. Only the check is reported, so each choice
		// is reported once. Tapping the button that is already checked fires nothing, so the
		// window stays open.
		if(isChecked)
		{
			if (btnView == mNormalBtn)
			{
                mOnSortSelectListener.onSortSelect(SORT_NORMAL, "制图时间");
			}
            else if (btnView == mSellCountBtn)
			{
                mOnSortSelectListener.onSortSelect(SORT_SELLCOUNT, "销量优先");
			}
            else if (btnView == mPriceToLowBtn)
			{
				mOnSortSelectListener.onSortSelect(SORT_PRICETOLOW, "价格由高到低");
			}
            else if (btnView == mPriceToHighBtn)
			{
				mOnSortSelectListener.onSortSelect(SORT_PRICETOHIGH, "价格由低到高");
			}
			// The window closes after any of the four buttons is checked, once its report has been
			// sent.
			this.dismiss();
		}
	}
	
	private OnSortSelectListener mOnSortSelectListener = null;
	
	public void setOnSortSelectListener(OnSortSelectListener listener)
	{
		mOnSortSelectListener = listener;
	}
}
