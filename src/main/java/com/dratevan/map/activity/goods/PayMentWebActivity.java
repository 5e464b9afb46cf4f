/*
 * Runs the online payment for one pay_sn in a WebView and reports the outcome. The page is loaded
 * with the logged-in member's key and pay_sn as query parameters; links keep loading in the same
 * WebView, and load errors swap in a bundled error page. The page reports back by calling
 * checkPaymentAndroid on the object exposed as dratevan, which posts to the UI thread, shows a
 * toast, triggers an order refresh on success and closes the screen. A round progress bar tracks
 * loading and hides at 100.
 */
package com.dratevan.map.activity.goods;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratevan.map.R;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.Toaster;
import com.dratevan.map.widgets.NavigationBar;
import com.dratevan.map.widgets.RoundProgressBar;

import org.simple.eventbus.EventBus;

public class PayMentWebActivity extends Activity {

	private NavigationBar mBar;

	private WebView webviewID;
	private RoundProgressBar roundProgressBar;

	/**
	 * Created while the activity is constructed on the main thread, so the runnables posted to it
	 * run there, where views and finish() may be used.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_webview);
		mBar = (NavigationBar) this.findViewById(R.id.navigation_bar);
		mBar.setTitle("在线支付");
		mBar.setLeftBack();
		mBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int buttonId) {
				if (buttonId == NavigationBar.BUTTON_LEFT) {    //返回
					finish();
				}
			}
		});

		String pay_sn = getIntent().getStringExtra("pay_sn");

		webviewID = (WebView) this.findViewById(R.id.webviewID);
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBarID);
		
		WebSettings webSettings = webviewID.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);        //屏幕自适应网页,缩放比
		webSettings.setSupportZoom(false);                                //不支持缩放
		webSettings.setBuiltInZoomControls(false);
		// Needed for the page to call the dratevan bridge.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);                //不使用缓存，只从网络获取数据.
		webSettings.setAppCacheEnabled(false);
		webviewID.setWebChromeClient(new MyWebChromeClient());
		//获取登陆成功后，用户服务器的密钥
		String key = DataManager.getInstance().getMemberEntity().getKey();
		webviewID.addJavascriptInterface(new PayMentJavaScriptInterface(), "dratevan");
		

		webviewID.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every navigation in this WebView and returns true so that no other app
				// handles the link.
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error replaces the page with the bundled error.html.
				view.loadUrl("file:///android_asset/error.html");
			}
		});

		webviewID.loadUrl("http://203.0.113.41:8888/mobile/index.php?act=member_payment&op=pay&key=" + key + "&pay_sn=" + pay_sn);
	}

	/**
	 * 借助JavaScriptInterface进行回调
	 */
	final class PayMentJavaScriptInterface {

		PayMentJavaScriptInterface() {
		}

		/**
		 * Every call ends the screen: "success" also posts 1 tagged refreshOrderList on EventBus,
		 * "fail" only shows a toast, and any other string closes the screen without a message.
		 */
		@JavascriptInterface
		/**
		 * success为成功，fail失败
		 * */
		public void checkPaymentAndroid(final String result) {
			//Webcall在子线程中运行，所以需要在UI线程中运行，不能直接调
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (result.equals("success")) {
						Toaster.showShort("支付成功");
						EventBus.getDefault().post(1, "refreshOrderList");
					}
					if (result.equals("fail")) {
						Toaster.showShort("支付失败，请稍后重试");
					}
					finish();
				}
			});
		}

	}

	/**
	 * WebChromeClient主要辅助WebView处理各种通知、请求事件的
	 */
	private class MyWebChromeClient extends WebChromeClient {

		// 重写WebView加载进度条
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Mirrors the WebView's 0 to 100 load progress on the round bar.
			roundProgressBar.setProgress(newProgress);
			if (newProgress == 100) {
				roundProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
