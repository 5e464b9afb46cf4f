/*
 * Supplies the pages of an image carousel shown in a ViewPager. Every ImageView is built once in
 * the constructor, one per URL and loaded through Universal Image Loader. If Utils.isEmpty reports
 * the list empty, a single view showing the default commodity image loaded with Glide is built
 * instead. instantiateItem and destroyItem only add and remove these prebuilt views, so paging
 * never creates new views.
 */
package com.dratevan.map.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratevan.map.R;
import com.dratevan.map.utils.Utils;
import com.dratevan.map.utils.glide.GlideApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

/**
 * 为轮播图片提供页面上的数据
 */
public class ImageSwitchPagerAdapter extends PagerAdapter {

	// 显示图片列表
	private ImageView[] mImageViews;


    /**
     * Shared image loader used to fill each page.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public ImageSwitchPagerAdapter(Context context, ArrayList<String> fileList) {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.grey_f1)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // This branch guarantees at least one page, so getCount is never 0 and the modulo in
        // instantiateItem and destroyItem never divides by zero.
        if (Utils.isEmpty(fileList)){
            ImageView image = new ImageView(context);
            //设置图片
            GlideApp.with(context).load(R.drawable.default_commodity_image).into(image);
            mImageViews = new ImageView[1];
            mImageViews[0] = image;
        }else {
            int size = fileList.size();
            //实例化图片资源
            mImageViews = new ImageView[size];
            // Loads start immediately for every URL, not just the visible page. Each image arrives
            // asynchronously into its own view.
            for (int i = 0; i < size; i++) {
                ImageView image = new ImageView(context);
                //设置图片
                imageLoader.displayImage(fileList.get(i), image, options);

                mImageViews[i] = image;
            }
        }
    }

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
	}

	@Override
	public int getCount() {
		return mImageViews.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	/**
	 * The position is reduced modulo the array length. With getCount equal to that length it is
	 * already in range; for example, 3 views and position 2 gives index 2.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
		return mImageViews[position % mImageViews.length];
	}
}
