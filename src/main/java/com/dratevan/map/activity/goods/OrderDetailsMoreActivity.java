/*
 * Opened by OrderDetailsActivity for booked orders; every BaseActivity hook and ViewPager
 * page-change callback here has an empty body, so it reads no extras and sets no content.
 */
package com.dratevan.map.activity.goods;

import androidx.viewpager.widget.ViewPager;

import com.dratevan.map.activity.BaseActivity;

public class OrderDetailsMoreActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    @Override
    public void getIntents() {

    }

    @Override
    public void findViews() {
    }

    @Override
    public void initWindow() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
