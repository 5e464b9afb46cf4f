package com.dratevan.map.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.dratevan.map.R;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.widgets.ShareBlurLayout;

/**
 * Shows the share panel over a blurred copy of the bitmap held by DataManager; closing the panel
 * finishes the activity.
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
		ShareBlurLayout shareBlurLayout = (ShareBlurLayout) findViewById(R.id.share_blur_layout);
		shareBlurLayout.setFinish(true);
		shareBlurLayout.applyBlur(bmp);
	}

	
	@Override
	public void onClick(View v) {
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
