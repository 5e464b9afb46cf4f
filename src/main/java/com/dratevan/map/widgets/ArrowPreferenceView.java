/*
 * Shows a settings-style row inflated into itself: a name, an optional content line, and either a
 * value text or an arrow image. The value starts hidden. setPreferenceValueWithNoArrow and
 * setPreferenceArrow switch between value and arrow, while setPreferenceValue only reveals the
 * value and leaves the arrow as it is. Each setter ignores null text but still applies its
 * visibility changes.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.map.R;

public class ArrowPreferenceView extends LinearLayout {
	private TextView mNameView;
	private TextView mValueView;
	private TextView mContentView;
	private ImageView mArrowView;

	public ArrowPreferenceView(Context context) {
		super(context);
		init();
	}

	public ArrowPreferenceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_arrow_preference, this, true);
		mNameView = findViewById(R.id.arrow_preference_name);
		mContentView = findViewById(R.id.arrow_preference_content);
		mValueView = findViewById(R.id.arrow_preference_value);
		mArrowView = findViewById(R.id.arrow_preference_arrow);
		mValueView.setVisibility(GONE);
	}
	
	public void setPreferenceName(String name){
		if (name != null)
			mNameView.setText(name);
	}
	
	/**
	 * With null content the content line keeps its current visibility and text.
	 */
	public void setPreferenceContent(String content){
		if (content != null){
			mContentView.setText(content);
			mContentView.setVisibility(VISIBLE);
		}
	}
	
	public void setPreferenceValueWithNoArrow(String value){

		mArrowView.setVisibility(GONE);
		
		mValueView.setVisibility(VISIBLE);
		if (value != null)
			mValueView.setText(value);
	}
	
	public void setPreferenceValue(String value){
		
		mValueView.setVisibility(VISIBLE);
		if (value != null)
			mValueView.setText(value);
	}
	
	public void setPreferenceArrow(){
		
		mArrowView.setVisibility(VISIBLE);
		
		mValueView.setVisibility(GONE);
	}
	
	/**
	 * Reads the value view even while it is hidden, so it returns whatever text was set last.
	 */
	public String getPreferenceValueText(){
		
		return mValueView.getText().toString();
	}
}
