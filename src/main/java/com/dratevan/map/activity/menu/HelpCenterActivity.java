/*
 * Shows a help article in a WebView by loading a server page built from the article_id extra.
 * Links tapped inside the article load in the same WebView.
 */
package com.dratevan.map.activity.menu;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratevan.map.R;
import com.dratevan.map.activity.BaseActivity;
import com.dratevan.map.utils.Config;
import com.dratevan.map.widgets.NavigationBar;

/**
 * 帮助中心：按 article_id 显示服务器上的帮助文章
 */
public class HelpCenterActivity extends BaseActivity {

    private NavigationBar mNavBar;
    private WebView content_web;
    private String articleId;

    @Override
    public void getIntents() {
        // If the extra is absent, string concatenation puts the text "null" into the article URL.
        articleId = getIntent().getStringExtra("article_id");
    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_help_center);
        mNavBar = (NavigationBar) findViewById(R.id.help_center_navigation_bar);
        content_web = (WebView) findViewById(R.id.help_center_web);
    }

    @Override
    public void initWindow() {
        mNavBar.setTitle("帮助中心");
        mNavBar.setLeftBack();
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonId) {
                if (buttonId == NavigationBar.BUTTON_LEFT) {
                    finish();
                }
            }
        });
        WebSettings webSettings = content_web.getSettings();
        // A single-column layout and overview mode make the article fit the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        content_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps tapped links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        content_web.loadUrl(Config.JEESITE_API_URL + "/mobile/MobileArticle/findArticle?article_id=" + articleId);
    }
}
