/*
 * Shows a news list screen with an image banner above a pull-to-refresh article list. Views are
 * bound in init(), and setup() configures the banner and list and then starts a network-state
 * observer. The first time the network reports connected, the observer runs refresh(), which
 * updates the banner and then reloads the list. Pull-to-refresh reloads only the list. Load-more
 * does not fetch anything: it waits a short random time and fails while disconnected. All UI
 * changes happen in map steps placed after observeOn(mainThread), and subscriptions go through the
 * DisposableManager tied to the activity lifecycle.
 */
package com.dratevan.map.activity.news;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dratevan.map.R;
import com.dratevan.map.activity.base.BaseActivity;
import com.dratevan.map.entity.Article;
import com.dratevan.map.manager.NetworkManager;
import com.dratevan.map.net.api.NewsApi;
import com.dratevan.map.rx.DisposableManager;
import com.dratevan.map.utils.Box;
import com.dratevan.map.utils.NetworkExceptionHandler;
import com.dratevan.map.utils.NetworkStateObserver;
import com.dratevan.map.utils.Utils;
import com.dratevan.map.utils.glide.GlideApp;
import com.dratevan.map.view.ProgressBar;
import com.dratevan.map.widgets.rv.adapter.ItemAdapter;
import com.dratevan.map.widgets.rv.holder.NewsHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewsListActivity extends BaseActivity {

    private Banner mBanner;
    private View mNoBanner;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mNewsList;
    private ItemAdapter mNewsAdapter;

    private ProgressBar mProgressBar;

    private DisposableManager mDisposableManager;

    /**
     * 启动当前活动
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NewsListActivity.class));
    }

    @Override
    protected boolean init() {
        // Created first, because both the refresh-layout listeners and the network observer
        // subscribe through it.
        mDisposableManager = new DisposableManager(getLifecycle());
        initTopBar();

        mBanner = findViewById(R.id.banner);
        mNoBanner = findViewById(R.id.no_banner);
        mRefreshLayout = findViewById(R.id.refresh);
        mNewsList = findViewById(R.id.news);
        mProgressBar = new ProgressBar((ViewGroup) findViewById(R.id.progress_bar));

        return true;
    }


    private void initTopBar() {
        // 初始化
        final View topBar = findViewById(R.id.top_bar);
        final ViewGroup container = topBar.findViewById(R.id.container);
        getLayoutInflater().inflate(R.layout.top_bar_content_title, container);

        // 返回导航
        topBar.findViewById(R.id.nav_btn)
                .setOnClickListener(v -> finish());
        // 标题
        final TextView title = topBar.findViewById(R.id.title);
        title.setText(getTitle());
    }

    @Override
    protected void setup() {
        setupBanner();
        setupNews();

        // Started last, so a connected-state callback that triggers refresh() finds the banner,
        // adapter and progress bar already set up.
        mNetworkStateObserver.start(this);
    }

    private void setupBanner() {
        // The style set here is replaced by setBannerStyle(1) each time refreshBanner succeeds.
        mBanner.setImageLoader(new GlideImageLoader())
                .setBannerStyle(5)
                .setDelayTime(BANNER_DELAY_TIME);
    }

    private void setupNews() {
        mNewsList.setLayoutManager(new LinearLayoutManager(this));
        mNewsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mNewsAdapter = new ItemAdapter();
        // Maps Article items to NewsHolder, so the list built by refreshNewsList can be bound.
        mNewsAdapter.register(Article.class, NewsHolder::new);

        mNewsList.setAdapter(mNewsAdapter);

        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // finishRefresh runs in doFinally, so the pull indicator stops on success and on
                // error alike; errors go to NetworkExceptionHandler.
                refreshNewsList()
                        .doFinally(layout::finishRefresh)
                        .subscribe(mDisposableManager.createSingleObserver(b -> {
                        }, NetworkExceptionHandler::handle));
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadMoreNewsList()
                        .doFinally(layout::finishLoadMore)
                        .subscribe(mDisposableManager.createSingleObserver(b -> {
                        }, NetworkExceptionHandler::handle));
            }
        });
    }

    /**
     * Runs the banner first, then the list; if the banner step fails, for example when
     * disconnected, the list request is never made and the error reaches the subscriber.
     */
    private Single<Boolean> refresh() {
        return refreshBanner()
                .flatMap(b -> refreshNewsList());
    }

    private Single<Boolean> refreshNewsList() {
        return NewsApi.instance()
                .getNews()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(box -> {
                    final List<Article> news = box.get();
                    mNewsAdapter.set(news);

                    return true;
                });
    }

    private Single<Boolean> loadMoreNewsList() {
        // Emits true after a delay of 0 to 299 ms, from (long) of Math.random() * 300; no articles
        // are appended.
        return Single.just(true)
                .delay((long) (Math.random() * 300), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(b -> {
                    // The check runs after the delay, so a disconnect fails the load with
                    // SocketTimeoutException and NetworkExceptionHandler reports it.
                    if (NetworkManager.instance().getNetworkState() == NetworkStateObserver.STATE_DISCONNECTED) {
                        throw new SocketTimeoutException();
                    }
                    return b;
                });
    }

    private Single<Boolean> refreshBanner() {
        // Builds a fixed list of three image addresses locally instead of requesting them, so in
        // this code the empty branch below is not reached.
        final List<String> urls = new ArrayList<>();
        urls.add("http://banner.example/jeesite/userfiles/1/images/map/settingPic/2017/06/1.jpg");
        urls.add("http://banner.example/jeesite/userfiles/1/images/map/settingPic/2017/06/2.jpg");
        urls.add("http://banner.example/jeesite/userfiles/1/images/map/settingPic/2017/06/3.jpg");

        return Single.just(Box.create(urls))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(box -> {
                    final List<String> paths = box.get();
                    if (Utils.isEmpty(paths)) {
                        mNoBanner.setVisibility(View.VISIBLE);
                        mBanner.setVisibility(View.GONE);
                    } else {
                        mBanner.setBannerStyle(1)
                                .setImages(paths).start();
                        mNoBanner.setVisibility(View.GONE);
                        mBanner.setVisibility(View.VISIBLE);
                    }
                    return true;
                })
                .map(b -> {
                    // Checked after the banner has already been updated, so the banner can show
                    // while the step still fails and refresh() then skips the list.
                    if (NetworkManager.instance().getNetworkState() == NetworkStateObserver.STATE_DISCONNECTED) {
                        throw new SocketTimeoutException();
                    }
                    return b;
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the observer started in setup().
        mNetworkStateObserver.stop(this);
    }

    // 网络连接后自动刷新一次
    private final NetworkStateObserver mNetworkStateObserver = new NetworkStateObserver() {

        // mRefreshing blocks overlapping refreshes when several connected events arrive in a row.
        // mRefreshed is set only on success, so after a failed refresh the next change to
        // connected tries again. After one success, later reconnects never refresh.
        private boolean mRefreshing = false;
        private boolean mRefreshed = false;

        @Override
        protected void onStateChanged(int oldState, int newState) {
            if (!mRefreshing && !mRefreshed && newState == NetworkStateObserver.STATE_CONNECTED) {
                mRefreshing = true;

                mProgressBar.show();
                refresh()
                        .doFinally(() -> {
                            mRefreshing = false;
                            mProgressBar.dismiss();
                        })
                        .subscribe(mDisposableManager.createSingleObserver(success -> {
                            if (success) {
                                mRefreshed = true;
                            }
                        }, NetworkExceptionHandler::handle));
            }
        }
    };

    @Override
    protected int layoutId() {
        return R.layout.activity_news_list;
    }

    private static class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // DiskCacheStrategy.NONE keeps banner images out of Glide's disk cache.
            GlideApp.with(context)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

    /**
     * Passed to setDelayTime in setupBanner as the banner's delay.
     */
    private static final int BANNER_DELAY_TIME = 5000;
}
