/*
 * Shows the about screen: the app version from BuildConfig.VERSION_NAME, plus three rows for the
 * software introduction, the user agreement and the privacy policy. findViews registers this
 * activity as the click listener of all three rows, and onClick sends each row to its screen by
 * view id. setOnClickListener(this) compiles only because BaseActivity is itself a
 * View.OnClickListener.
 */
package com.dratevan.map.activity.menu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratevan.map.BuildConfig;
import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.activity.PrivacyActivity;
import com.dratevan.map.activity.UserProtocolActivity;
import com.dratevan.map.widgets.NavigationBar;

/**
 * 关于：应用名、版本号，软件介绍、用户协议、隐私政策入口
 */
public class AboutActivity extends BaseActivity {

    private NavigationBar mNavBar;
    private TextView mVersionView;

    @Override
    public void getIntents() {
    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_about);
        mNavBar = (NavigationBar) findViewById(R.id.about_navigation_bar);
        mVersionView = (TextView) findViewById(R.id.about_version);
        findViewById(R.id.about_introduce).setOnClickListener(this);
        findViewById(R.id.about_user_protocol).setOnClickListener(this);
        findViewById(R.id.about_privacy).setOnClickListener(this);
    }

    @Override
    public void initWindow() {
        mNavBar.setTitle("关于");
        mNavBar.setLeftBack();
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonId) {
                if (buttonId == NavigationBar.BUTTON_LEFT) {
                    finish();
                }
            }
        });
        mVersionView.setText("版本 " + BuildConfig.VERSION_NAME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_introduce:
                // The introduction reuses StartActivity's guide, marked with the introduce flag
                // and the type "about".
                Intent intent = new Intent(this, StartActivity.class);
                intent.putExtra(StartActivity.ARG_IS_INTRODUCE, true);
                intent.putExtra("type", "about");
                startActivity(intent);
                break;
            case R.id.about_user_protocol:
                UserProtocolActivity.start(this);
                break;
            case R.id.about_privacy:
                PrivacyActivity.start(this);
                break;
            default:
                break;
        }
    }
}
