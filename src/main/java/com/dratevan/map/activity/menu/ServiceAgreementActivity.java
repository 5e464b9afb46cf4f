/*
 * Shows the service agreement page in a WebView loaded from the API base URL, either as a plain
 * page with a back bar or as a startup gate. With the start extra, the navigation bar is hidden
 * and a do-not-show-again toggle plus quit and continue buttons appear. The toggle stores its
 * inverse in the ShowAgreement preferences, quit exits the process, and continue opens
 * MainActivity. findViews relies on isStart having been set by getIntents before it runs.
 */
package com.dratevan.map.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.activity.MainActivity;
import com.dratevan.map.utils.Config;
import com.dratevan.map.widgets.NavigationBar;

public class ServiceAgreementActivity extends BaseActivity {

	private WebView content_web;
	private boolean isStart;
	/**
	 * Replaced in getIntents by the doc_code extra, which leaves it null when the extra is absent.
	 */
	private String doc_code = "agreement";
	private NavigationBar mNavBar;
	private ImageButton mNotShow ;
	private RadioButton mQuitApp;
	private RadioButton mContinue;
	private LinearLayout mViewNotShow;
	private LinearLayout mViewBottomBtn;
	
    
	void initdata(){
		WebSettings webSettings = content_web.getSettings();  
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
    	// Links load in this same WebView, and returning true stops them opening elsewhere; the
    	// page and error hooks add nothing of their own.
    	content_web.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				view.loadUrl(url);
				
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
		});
    	content_web.loadUrl(Config.JEESITE_API_URL + "/mobile/MobileArticle/findProtocol");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNotShow:
			v.setSelected(!v.isSelected());
			// Stored as the inverse of the toggle, so a selected do-not-show button writes false.
			getSharedPreferences("ShowAgreement", Context.MODE_PRIVATE).edit().putBoolean("ShowAgreement", !v.isSelected()).commit();
			break;
		
		case R.id.quitApp:
			finish();
			// Ends the whole process after finishing, rather than only closing this screen.
			System.exit(0);
			break;
	
		case R.id.Continue:
			startActivity(new Intent(this, MainActivity.class));
			this.finish();
			break;

		default:
			break;
		}
	}
	    
	@Override
	public void getIntents() {
		isStart = getIntent().getBooleanExtra("start", false);
		doc_code = getIntent().getStringExtra("doc_code");
	}

	@Override
	public void findViews() {
		setContentView(R.layout.activity_service_agreement);
		
		mNavBar = (NavigationBar) findViewById(R.id.severice_navigation_bar);
		content_web = (WebView) findViewById(R.id.service_agreement_web);
		
		mNotShow = (ImageButton) findViewById(R.id.btnNotShow);
		mQuitApp = (RadioButton) findViewById(R.id.quitApp);
		mContinue = (RadioButton) findViewById(R.id.Continue);
		mViewNotShow = (LinearLayout) findViewById(R.id.viewNotShow);
		mViewBottomBtn = (LinearLayout) findViewById(R.id.viewBottomBtn);

		mNavBar.setTitle("服务协议");
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {

			@Override
			public void onButtonClick(int id) {
				if (id == NavigationBar.BUTTON_LEFT) {
					finish();
				}
			}
		});

		// Gate mode shows the choice controls and hides the back bar, leaving quit and continue as
		// the exits on screen.
		if (isStart) {
			mNavBar.setVisibility(View.GONE);
			mNotShow.setVisibility(View.VISIBLE);
			mViewNotShow.setVisibility(View.VISIBLE);
			mViewBottomBtn.setVisibility(View.VISIBLE);
		}
		
		mNotShow.setOnClickListener(this);
		mQuitApp.setOnClickListener(this);
		mContinue.setOnClickListener(this);
		
	}

	@Override
	public void initWindow() {
		initdata();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In gate mode the back key does not finish the screen, so quit or continue must be
		// chosen.
		if (!isStart&&keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
		}
		return false;
	}

}
