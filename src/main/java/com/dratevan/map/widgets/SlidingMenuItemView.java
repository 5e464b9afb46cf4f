/*
 * Menu row view that inflates view_menu_item into itself and exposes setters for its label text,
 * its icon and a tips indicator image.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.map.R;

public class SlidingMenuItemView extends RelativeLayout {

	private TextView mLabelView;
	private ImageView mIconView;
	private ImageView mTipsView;
	
	public SlidingMenuItemView(Context context,AttributeSet attrs){
		super(context,attrs);
		init();
	}
	
	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_menu_item, this, true);
		mLabelView = (TextView) findViewById(R.id.menu_item_label);
		mIconView = (ImageView) findViewById(R.id.menu_item_icon);
		mTipsView = (ImageView) findViewById(R.id.menu_item_tips_left);
	}
	
	public void setLabel(String label){
		mLabelView.setText(label);
	}
	
	public void setIcon(Drawable drawable){
		mIconView.setImageDrawable(drawable);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the indicator's space in the layout, so neighbouring views
	 * stay put when it toggles. A null Boolean throws on unboxing.
	 */
	public void setTips(Boolean show){
		if(show){
			mTipsView.setVisibility(RelativeLayout.VISIBLE);
		}else{
			mTipsView.setVisibility(RelativeLayout.INVISIBLE);
		}
	}
	
}
