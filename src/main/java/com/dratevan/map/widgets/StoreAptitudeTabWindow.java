/*
 * Drop-down popup offering five aptitude grades as radio buttons. initWindow inflates
 * window_store_aptitude, makes the window full width with wrapped height, makes it focusable and
 * closable by outside touches, and registers the popup on every button. Checking a button passes
 * that button's grade label to the OnAptitudeSelectListener and closes the popup. showPopupWindow
 * toggles the popup under an anchor view.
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

public class StoreAptitudeTabWindow extends PopupWindow implements OnCheckedChangeListener {
	
	private static final int Aptitude_ALL = 0;
	private static final int Aptitude_ONE = 1;
	private static final int Aptitude_TWO = 2;
	private static final int Aptitude_THREE = 3;
	private static final int Aptitude_FOUR = 4;

	private Context mContext;

	private RadioButton mAptitudeAllBtn;
	private RadioButton mAptitudeOneBtn;
	private RadioButton mAptitudeTwoBtn;
	private RadioButton mAptitudeThreeBtn;
	private RadioButton mAptitudeFourBtn;
	
	private OnAptitudeSelectListener mOnAptitudeSelectListener = null;
	
	public StoreAptitudeTabWindow(Context context) {
		super(context);
		this.mContext = context;
		
		initWindow();
	}
	
	private void initWindow(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.window_store_aptitude, null);
		setContentView(view);
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		// A background drawable is set so that touches outside the window dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// 设置动画插入Window
		setAnimationStyle(R.style.drawerWindowAnim);
		
		mAptitudeAllBtn = (RadioButton)view.findViewById(R.id.store_aptitude_all);
		mAptitudeOneBtn = (RadioButton)view.findViewById(R.id.store_aptitude_a);
		mAptitudeTwoBtn = (RadioButton)view.findViewById(R.id.store_aptitude_b);
		mAptitudeThreeBtn = (RadioButton)view.findViewById(R.id.store_aptitude_c);
		mAptitudeFourBtn = (RadioButton)view.findViewById(R.id.store_aptitude_d);
		
		mAptitudeAllBtn.setOnCheckedChangeListener(this);
		mAptitudeOneBtn.setOnCheckedChangeListener(this);
		mAptitudeTwoBtn.setOnCheckedChangeListener(this);
		mAptitudeThreeBtn.setOnCheckedChangeListener(this);
		mAptitudeFourBtn.setOnCheckedChangeListener(this);
	}

	/**
	 * A second call while showing dismisses instead. The x offset is half the anchor's
	 * layout-params width: a 400 px width shifts it 200 px, MATCH_PARENT (-1) gives 0, and
	 * WRAP_CONTENT (-2) gives -1 through integer division.
	 */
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
		// Unchecking also calls this method and is ignored. A listener must be set through
		// setOnAptitudeSelectListener before any button is checked, since it is called without a
		// null check.
		if(isChecked){
			if(buttonView==mAptitudeAllBtn){
				mOnAptitudeSelectListener.onAptitudeSelect("不限");
				
			}else if(buttonView==mAptitudeOneBtn){
				mOnAptitudeSelectListener.onAptitudeSelect("甲级");
			}else if(buttonView==mAptitudeTwoBtn){
				mOnAptitudeSelectListener.onAptitudeSelect("乙级");
			}else if(buttonView==mAptitudeThreeBtn){
				mOnAptitudeSelectListener.onAptitudeSelect("丙级");
			}else if(buttonView==mAptitudeFourBtn){
				mOnAptitudeSelectListener.onAptitudeSelect("丁级");
			}
			// Any checked button closes the popup, including one not matched above.
			this.dismiss();
		}
	}
	
	/**
	 * Receives the grade label exactly as written in onCheckedChanged.
	 */
	public interface OnAptitudeSelectListener {
		public void onAptitudeSelect(String aptitudeType);
	}
	
	public void setOnAptitudeSelectListener(
			OnAptitudeSelectListener l) {
		this.mOnAptitudeSelectListener = l;
	}
	
	
}
