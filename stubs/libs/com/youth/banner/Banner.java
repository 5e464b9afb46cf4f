// Stand-in for the com.youth.banner library (not served by any registry): a pager that shows the given images through the given loader, turning pages every delay and showing a page indicator.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /** Style 0 shows no indicator; any other style shows one dot per page. */
    private static final int NOT_INDICATOR = 0;

    private final ViewPager mPager;
    private final TextView mIndicator;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private int mBannerStyle = 1;
    private int mDelayTime = 2000;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            int count = pageCount();
            if (count > 1) {
                // Past the last page this jumps straight back to page 0 with the pager's normal
                // animation. The library's looping banner instead keeps scrolling forward onto a
                // copy of the first page.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(context);
        mIndicator.setTextColor(Color.WHITE);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        return this;
    }

    /** Shows the images set so far from the first one and starts turning pages. */
    public Banner start() {
        mPager.setAdapter(new ImageAdapter());
        mPager.setCurrentItem(0, false);
        updateIndicator();
        restartAutoPlay();
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }

    private void restartAutoPlay() {
        removeCallbacks(mTurnPage);
        if (mDelayTime > 0 && pageCount() > 1) {
            postDelayed(mTurnPage, mDelayTime);
        }
    }

    private int pageCount() {
        return mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
    }

    private void updateIndicator() {
        int count = pageCount();
        // Every style other than 0 gets a row of dots here. In the library, the number styles show
        // the page as a count instead of dots.
        mIndicator.setVisibility(mBannerStyle == NOT_INDICATOR || count < 2 ? GONE : VISIBLE);
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < count; i++) {
            dots.append(i == mPager.getCurrentItem() ? '\u25CF' : '\u25CB');
        }
        mIndicator.setText(dots);
    }

    private class ImageAdapter extends PagerAdapter {

        private final List<Object> mPaths = new ArrayList<>(mImages);

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = mImageLoader.createImageView(getContext());
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mImageLoader.displayImage(getContext(), mPaths.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
