/*
 * Shows a cover-flow gallery with a back button in the navigation bar. findViews binds the views,
 * and initWindow enables reflections with ratio 0.4 and no gap before it sets a
 * FancyCoverFlowSampleAdapter.
 */
package com.dratevan.map.activity.menu;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.adapter.FancyCoverFlowSampleAdapter;
import com.dratevan.map.widgets.MyCoverFlow;
import com.dratevan.map.widgets.NavigationBar;

public class MyMapsOldActivity extends BaseActivity {

	private NavigationBar mBar;
	MyCoverFlow myCoverFlow;
	
	@Override
	public void getIntents() {
	
	}

	@Override
	public void findViews() {
		setContentView(R.layout.activity_my_maps);
		mBar = (NavigationBar) findViewById(R.id.navigation_bar);
		myCoverFlow = (MyCoverFlow) findViewById(R.id.fancyCoverFlow);
	}

	@Override
	public void initWindow() {
		
		mBar.setTitle("我的地图");
		mBar.setLeftBack();
		mBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int buttonId) {
				if (buttonId == NavigationBar.BUTTON_LEFT) {
					finish();
				}
			}
		});
		
		myCoverFlow.setReflectionEnabled(true);
		myCoverFlow.setReflectionRatio(0.4f);
		myCoverFlow.setReflectionGap(0);

		myCoverFlow.setAdapter(new FancyCoverFlowSampleAdapter());

	}

	
	
}
