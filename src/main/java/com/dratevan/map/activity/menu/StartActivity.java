/*
 * Runs a three-page swipeable guide, either on the first launch or when started with
 * ARG_IS_INTRODUCE, and otherwise forwards straight to FirstActivity and closes. addWelcomePage
 * inflates each page into mLayouts with a bundled image, and ViewPagerAdapter serves those same
 * views to the pager. requestGuidImage then fetches image URLs from the server and loads them into
 * the existing pages, resizing each to the screen width. onPageSelected keeps the indicator dots
 * in step with the visible page, so initPoints has to fill points before the pager is used.
 */
package com.dratevan.map.activity.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratevan.map.R;
import com.dratevan.map.network.ServiceGenerator;
import com.dratevan.map.network.api.SystemApi;
import com.dratevan.map.network.beans.BaseResponse;
import com.dratevan.map.network.utils.Callback;
import com.dratevan.map.utils.Config;
import com.dratevan.map.utils.log.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class StartActivity extends Activity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Serves as both the preferences file name and the boolean key that records whether the guide
	 * still has to be shown.
	 */
	public static final String FIRST_ENTER = "FIRST_ENTER_2.1";
	public static final String ARG_IS_INTRODUCE = "ARG_IS_INTRODUCE";
	private ViewPager mViewPager;
	private PagerAdapter mAdapter;

	private static final int PAGE_TOTAL = 3;
	
	private List<RelativeLayout> mLayouts = new ArrayList<RelativeLayout>();
	/**
	 * True when the guide is shown, because the first-launch flag is still set or because
	 * isIntroduce asks for it.
	 */
	private boolean isShowWelcomePage; //欢迎页
	private boolean isIntroduce; //是否是进入引导页查看软件介绍
	
	private String type;

	private ImageView[] points;
	/**
	 * Dot view ids in page order; index i is the dot for page i, so its length matches PAGE_TOTAL.
	 */
	private int ids[] = { R.id.iv_guide_1, R.id.iv_guide_2, R.id.iv_guide_3 };
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private SimpleImageLoadingListener simpleImageLoadingListener;
	/**
	 * Width in pixels that each downloaded guide image is scaled to, used to compute the image
	 * height.
	 */
	private int screenWidth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		initPoints();
		initData();
	}

	private void initPoints() {
		points = new ImageView[PAGE_TOTAL];
		// 循环取得小点图片
		for (int i = 0; i < PAGE_TOTAL; i++) {
			points[i] = (ImageView) findViewById(ids[i]);
		}
	}

	private void initData() {
		this.screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.grey_f1)
				.imageScaleType(ImageScaleType.NONE)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		// Sets the height so the image fills the screen width at its own aspect ratio, e.g. width
		// 1080 and a 720x1280 bitmap give 1080*1280/720 = 1920.
		simpleImageLoadingListener = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				ImageView imageView = (ImageView) view;
				int imageHeight = screenWidth * bitmap.getHeight() / bitmap.getWidth();
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				params.height = imageHeight;
				imageView.setLayoutParams(params);
				imageView.setImageBitmap(bitmap);
			}
		};
		
		imageLoader = ImageLoader.getInstance();
		isIntroduce = getIntent().getBooleanExtra(ARG_IS_INTRODUCE, false);
		type = getIntent().getStringExtra("type");
		// The default is true, so on a first launch with no stored value the guide shows; an
		// introduce request shows it whatever is stored.
		isShowWelcomePage = getSharedPreferences(FIRST_ENTER, Context.MODE_PRIVATE).getBoolean(FIRST_ENTER, true) || isIntroduce;
		
		if(isShowWelcomePage){
			mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
			mViewPager.setVisibility(View.VISIBLE);
			//添加欢迎页
			addWelcomePage(R.drawable.guide1, 0);
			addWelcomePage(R.drawable.guide2, 1);
			addWelcomePage(R.drawable.guide3, 2);
			mAdapter = new ViewPagerAdapter();
			mViewPager.setAdapter(mAdapter);
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setCurrentItem(0);
			// Runs after the pages exist, because the response handler writes into mLayouts by
			// index.
			requestGuidImage();
			// Stores false so that later launches skip the guide unless isIntroduce is set; commit
			// writes it synchronously.
			getSharedPreferences(FIRST_ENTER,Context.MODE_PRIVATE).edit().putBoolean(FIRST_ENTER, false).commit();
		}else{
			startActivity(new Intent(this, FirstActivity.class));
			finish();
		}
		// Reports 0 when the guide was skipped, since no pages are built on that path.
		L.d("Guide", "mLayout.size() = " + mLayouts.size());
	}
	
	/**
	 * Each page's key object is its own RelativeLayout, so isViewFromObject only needs a reference
	 * comparison.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			if(mLayouts != null){
				return mLayouts.size();
			}else{
				return 0;
			}
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mLayouts.get(position), 0);
			return mLayouts.get(position);
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mLayouts.get(position));
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		
	}

	/**
	 * 请求引到页图片
	 */
	private void requestGuidImage(){
		SystemApi api = ServiceGenerator.createService(SystemApi.class, Config.JEESITE_API_URL);
		api.startupImagesList(new Callback<BaseResponse>("Guide") {
			@Override
			public void success(BaseResponse baseResponse, Response response) {
				if (baseResponse.isSuccess()) {
					List<Map<String, String>> imageUrlList = (List<Map<String, String>>) baseResponse.getObjDatas();
					if(imageUrlList != null){
						// Loads at most PAGE_TOTAL images: a list of 5 fills all three pages,
						// while a list of 2 leaves page 3 showing its bundled drawable.
						int maxNumImageLoader = Math.min(imageUrlList.size(), PAGE_TOTAL);
						for(int i = 0; i < maxNumImageLoader; i++){
							Map<String, String> imageUrlMap = imageUrlList.get(i);
							String imageUrl = imageUrlMap.get("value");
							RelativeLayout layout = mLayouts.get(i);
							// Uses the first child of the page layout as the image view to load
							// into.
							ImageView imageView = (ImageView) layout.getChildAt(0);
							// The "value" entry is a path appended to Config.JEESITE_URL to form
							// the full image URL.
							imageLoader.displayImage(Config.JEESITE_URL+imageUrl, imageView, options, simpleImageLoadingListener);
						}
					}
				}
			}
		});
	}
	
	private void addWelcomePage(int imageResId, int pageIndex) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_guide_page, null);
		ImageView image = (ImageView) layout.findViewById(R.id.image);
		image.setImageResource(imageResId);
		
		ImageButton enter_btn = (ImageButton) layout.findViewById(R.id.enter_btn);
		// Only the last page can show the enter button. In normal guide mode it opens the main
		// screen. In introduce mode it just closes this screen, and only when type is "about";
		// otherwise it stays hidden.
		if(pageIndex == PAGE_TOTAL-1){
			if(!isIntroduce){
				enter_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoMain();
					}
				});
				enter_btn.setVisibility(View.VISIBLE);
			}else{
				if("about".equals(type)){
					enter_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							StartActivity.this.finish();
						}
					});
					enter_btn.setVisibility(View.VISIBLE);
				}else{
					enter_btn.setVisibility(View.GONE);		
				}
			}
			
		}else{
			enter_btn.setVisibility(View.GONE);
		}
		
		mLayouts.add(layout);
	}

	private void gotoMain() {
		Intent intent = new Intent();
		intent.setClass(StartActivity.this, FirstActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing FirstActivity in the task,
		// and finish removes this guide from the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Highlights only the dot whose index equals the selected page and resets the others, e.g.
		// position 1 gives oval2 on dot 1 and oval1 on dots 0 and 2.
		for (int i = 0; i < ids.length; i++) {
			if (position == i) {
				points[i].setImageResource(R.drawable.oval2);
			} else {
				points[i].setImageResource(R.drawable.oval1);
			}
		}
	}
}
