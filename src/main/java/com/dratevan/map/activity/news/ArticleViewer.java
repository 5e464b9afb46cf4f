/*
 * Shows one news article in a WebView, with the module name as the top-bar title. start() opens
 * the screen only while the network is connected, passing the module and article id as intent
 * extras. init() reads those extras and binds the views, then setup() configures the WebView and
 * calls refresh(). refresh() fetches the article off the main thread and renders it on the main
 * thread, with convert() wrapping the title, update time and body into one HTML page. The progress
 * bar is shown before the request and dismissed by the page-load callback or by the refresh()
 * paths that render nothing.
 */
package com.dratevan.map.activity.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratevan.map.R;
import com.dratevan.map.activity.base.BaseActivity;
import com.dratevan.map.entity.Article;
import com.dratevan.map.manager.NetworkManager;
import com.dratevan.map.net.api.NewsApi;
import com.dratevan.map.rx.DisposableManager;
import com.dratevan.map.utils.NetworkExceptionHandler;
import com.dratevan.map.utils.NetworkStateObserver;
import com.dratevan.map.utils.Toast;
import com.dratevan.map.view.ProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArticleViewer extends BaseActivity {
    /**
     * Intent extra keys shared by start(), which writes them, and init(), which reads them back.
     */
    private static final String KEY_ARTICLE_MODULE = "ARTICLE_MODULE";

    private static final String KEY_ARTICLE_ID = "ARTICLE_ID";

    private static final String ENCODING_UTF8 = "UTF-8";
    /**
     * Passed to loadDataWithBaseURL together with ENCODING_UTF8, so the MIME type and the declared
     * charset stay in step.
     */
    private static final String MIME_TYPE = "text/html;charset=" + ENCODING_UTF8;
    // 限制网页内元素宽度不超出屏幕
    private static final String HEAD_CONTENT = "<style type=\"text/css\">*{max-width:100%;height:auto}</style>";
    /**
     * Inline CSS placed in the style attribute of the generated h1 title.
     */
    private static final String TITLE_STYLE = "font-size: 22px;color: rgb(0, 0, 0);margin: 0px 0px 16px;padding: 0px;line-height: normal;text-align: center;";
    private static final String TIME_STYLE = "font-size: 16px;color: rgb(153, 153, 153);text-align: center;";
    // 网页格式化输出日期：yyyy-MM-dd HH:mm:ss
    private final DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private String mArticleId;

    private WebView mViewer;
    private ProgressBar mProgressBar;

    private DisposableManager mDisposableManager;

    /**
     * 查看文章
     *
     * @param context   上下文
     * @param module    模块名称（标题）
     * @param articleId 文章ID
     */
    public static void start(Context context, String module, String articleId) {
        // While not connected, no activity is launched and only a short toast is shown.
        if (NetworkManager.instance().getNetworkState() == NetworkStateObserver.STATE_CONNECTED) {
            Intent intent = new Intent(context, ArticleViewer.class);
            intent.putExtra(KEY_ARTICLE_MODULE, module);
            intent.putExtra(KEY_ARTICLE_ID, articleId);
            context.startActivity(intent);
        } else {
            Toast.showShort(R.string.network_error_disconnected);
        }
    }

    @Override
    protected boolean init() {
        final Intent intent = getIntent();
        // Returning false here and on an empty id leaves every field unset, so later steps must
        // not run when init() fails.
        if (intent == null) {
            return false;
        }

        mArticleId = intent.getStringExtra(KEY_ARTICLE_ID);
        if (TextUtils.isEmpty(mArticleId)) {
            return false;
        }

        // Created before setup(), because refresh() builds its observer from it.
        mDisposableManager = new DisposableManager(getLifecycle());
        mViewer = findViewById(R.id.viewer);

        initTopBar(intent.getStringExtra(KEY_ARTICLE_MODULE));
        // The progress-bar wrapper must exist before setup(), since refresh() shows it right away.
        mProgressBar = new ProgressBar((ViewGroup) findViewById(R.id.progress_bar));
        return true;
    }

    private void initTopBar(String module) {
        // 初始化
        final View topBar = findViewById(R.id.top_bar);
        final ViewGroup container = topBar.findViewById(R.id.container);
        getLayoutInflater().inflate(R.layout.top_bar_content_title, container);

        // 返回导航
        topBar.findViewById(R.id.nav_btn).setOnClickListener(v -> finish());
        // 标题
        final TextView title = topBar.findViewById(R.id.title);
        title.setText(module);
    }

    @Override
    protected void setup() {
        setupViewer();
        refresh();
    }

    /**
     * Turns off scrollbars and zoom, and sets a progress callback that dismisses the progress bar.
     */
    private void setupViewer() {
        mViewer.setVerticalScrollBarEnabled(false);
        mViewer.setHorizontalScrollBarEnabled(false);
        mViewer.setScrollContainer(false);
        mViewer.setWebChromeClient(new WebChromeClient() {
            // 网页加载完毕后一直调用，仅在首次到达100时关闭进度条
            private boolean done = false;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The flag makes dismiss run once per load: progress 30, 100, 100 dismisses once;
                // a new load reporting 20 clears it, and its next 100 dismisses again.
                if (done) {
                    if (newProgress < 100) {
                        done = false;
                    }
                } else if (newProgress == 100) {
                    done = true;
                    mProgressBar.dismiss();
                }
            }
        });

        final WebSettings settings = mViewer.getSettings();
        // 允许js
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE keeps the WebView from reusing cached copies of resources the article
        // refers to.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
    }

    private void refresh() {
        // The bar is dismissed when the page reaches 100, on error, or when the box holds no article.
        mProgressBar.show();

        NewsApi.instance()
                .getArticleDetail(mArticleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mDisposableManager.createSingleObserver(box -> {
                            // The box may hold null. In that case nothing loads in the WebView, so
                            // the progress callback never fires and the bar is closed here.
                            final Article article = box.get();
                            if (article != null) {
                                // loadDataWithBaseURL takes the page as it is, so '#' and '%' in the
                                // article or the style are not read as URL syntax.
                                mViewer.loadDataWithBaseURL(null, convert(article.getTitle(), article.getUpdatedDate(), article.getContent()),
                                        MIME_TYPE, ENCODING_UTF8, null);
                            } else {
                                mProgressBar.dismiss();
                            }
                        },
                        e -> {
                            mProgressBar.dismiss();
                            NetworkExceptionHandler.handle(e);
                        }
                ));
    }

    /**
     * Builds the page as head and body. The title block and rule appear only when title is
     * non-null, and the time only when both title and date are present. Example: title "A", date
     * null and content "<p>x</p>" yield head, then body with h1 "A", hr and "<p>x</p>".
     */
    private String convert(String title, Date updatedDate, String content) {
        final StringBuilder builder = new StringBuilder("<head>").append(HEAD_CONTENT).append("</head>")
                .append("<body>");
        // 友情添加标题和发布时间
        if (title != null) {
            builder.append("<h1 style=\"").append(TITLE_STYLE).append("\">")
                    .append(title).append("</h1>");
            if (updatedDate != null) {
                builder.append("<h2 style=\"").append(TIME_STYLE).append("\">")
                        .append(mDateFormat.format(updatedDate)).append("</h2>");
            }
            builder.append("<hr/>");
        }
        // 正文
        if (content != null) {
            // Content is appended as raw HTML, after the title block if there is one.
            builder.append(content);
        }
        builder.append("</body>");
        return builder.toString();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_article_viewer;
    }
}
