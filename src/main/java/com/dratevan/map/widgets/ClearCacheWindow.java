/*
 * Builds a bottom pop-up from the clear-cache layout with two buttons. Cancel only dismisses the
 * window. The clear button runs the listener the caller passed in, which is also handed to the
 * superclass, so the clearing itself is left to the caller.
 */
package com.dratevan.map.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dratevan.map.R;

public class ClearCacheWindow extends BottomPopUpWindow {

	private Button mClearCacheBtn;
	private Button mCancelBtn;
	
	public ClearCacheWindow(Activity context, View.OnClickListener listener) {
		super(context, listener);
		LayoutInflater inflater = LayoutInflater.from(context);
		
		mMenuView = inflater.inflate(R.layout.pop_up_window_clear_cache, null);
	    setContentView(mMenuView);
	    
	    mClearCacheBtn = (Button) mMenuView.findViewById(R.id.clear_cache);
	    mCancelBtn = (Button) mMenuView.findViewById(R.id.cancel);
	    
	    mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClearCacheWindow.this.dismiss();
			}
		});
	    
	    mClearCacheBtn.setOnClickListener(listener);
	    
	    // Called last, once the content view and both click listeners are set.
	    setWindowAttributes();
	}
	
}
