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
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
