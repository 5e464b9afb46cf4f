package com.dratevan.map.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.dratevan.map.R;
import com.dratevan.map.utils.DataManager;

/**
 * Reads the bitmap held by DataManager but does nothing with it; the layout is set in findViews.
 */
public class ShareBlurActivity extends BaseActivity {
	private Bitmap bmp;

	@Override
	public void getIntents() {
		bmp=DataManager.getInstance().getBitmap();
		
	}

	@Override
	public void findViews() {
		setContentView(R.layout.activity_shareblur);
	}

	@Override
	public void initWindow() {
	}

	
	@Override
	public void onClick(View v) {
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
