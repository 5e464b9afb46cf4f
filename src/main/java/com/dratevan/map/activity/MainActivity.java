package com.dratevan.map.activity;

import android.view.View;

/**
 * Fragment host whose click handler ignores every view.
 */
public class MainActivity extends BaseFragmentActivity {

    @Override
    public void onClick(View v) {

    }
}
