/*
 * A base screen that shows a bundled HTML page from the app's assets in a WebView under a title
 * bar. Subclasses supply the title and the asset path. Views are looked up in init, and setup
 * relies on them when it configures the viewer and loads the page. If the launching intent was
 * flagged with setNeedConfirmation, a close button is shown that finishes with RESULT_OK;
 * otherwise the button is hidden and the back arrow just finishes.
 */
package com.dratevan.map.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratevan.map.R;

abstract class AgreementActivity extends com.dratevan.map.activity.base.BaseActivity {
    private static final String KEY_NEED_CONFIRMATION = "KEY_NEED_CONFIRMATION";
    private static final String PATH_PREFIX = "file:///android_asset";
    private WebView mViewer;
    private View mCloseBtn;

    /**
     * Callers mark the intent with this before starting a subclass when they need a RESULT_OK
     * confirmation back.
     */
    protected static void setNeedConfirmation(Intent intent) {
        intent.putExtra(KEY_NEED_CONFIRMATION, true);
    }

    @Override
    protected boolean init() {
        initTopBar();
        mViewer = findViewById(R.id.viewer);
        mCloseBtn = findViewById(R.id.close);

        return true;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_agreement;
    }

    private void initTopBar() {
        final View topBar = findViewById(R.id.top_bar);
        final ViewGroup content = topBar.findViewById(R.id.container);
        // Inflates the title layout into the bar's container before title is looked up, so the
        // lookup can find the inflated view.
        getLayoutInflater().inflate(R.layout.top_bar_content_title, content);
        topBar.findViewById(R.id.nav_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreementActivity.this.finish();
            }
        });
        final TextView title = topBar.findViewById(R.id.title);
        title.setText(title());
    }

    @Override
    protected void setup() {
        setupViewer();
        final Intent intent = getIntent();
        // A null intent or a missing extra both count as no confirmation needed.
        final boolean needConfirmation = intent != null && intent.getBooleanExtra(KEY_NEED_CONFIRMATION, false);
        if (needConfirmation) {
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            mCloseBtn.setVisibility(View.VISIBLE);
        } else {
            mCloseBtn.setVisibility(View.GONE);
        }

        mViewer.loadUrl(PATH_PREFIX + "/" + filePath());
    }

    protected abstract String title();

    protected abstract String filePath();

    private void setupViewer() {
        mViewer.setVerticalScrollBarEnabled(false);
        mViewer.setHorizontalScrollBarEnabled(false);
        mViewer.setScrollContainer(false);
        mViewer.setWebChromeClient(new WebChromeClient() {
            // Tracks whether the latest load has reached 100 percent. It resets when a later load
            // reports less than 100.
            private boolean done = false;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (done) {
                    if (newProgress < 100) {
                        done = false;
                    }
                } else {
                    if (newProgress == 100) {
                        done = true;
                    }
                }
            }
        });
        final WebSettings settings = mViewer.getSettings();
        settings.setJavaScriptEnabled(true);
        // With caching off, each open reads the asset page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
    }
}
