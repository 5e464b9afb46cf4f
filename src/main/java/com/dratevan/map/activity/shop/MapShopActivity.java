/*
 * Runs the map shop's home screen. It has a toolbar with a navigation drawer, an image banner,
 * four category tabs, and a two-column commodity grid with pull-to-refresh and paged loading.
 * init() looks up the views, and setup() wires each piece. The banner and the first commodity page
 * are fetched only after the user has accepted the protocol and privacy dialog. Paging state lives
 * in CommodityLoader, whose Singles run on the io scheduler and deliver to the main thread through
 * observers made by the shared DisposableManager. The drawer header and menu are rebuilt on every
 * resume and after returning from the user center, so they follow the current login state.
 */
package com.dratevan.map.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.dratevan.map.R;
import com.dratevan.map.activity.base.BaseActivity;
import com.dratevan.map.activity.goods.CustomBuyActivity;
import com.dratevan.map.activity.menu.AboutActivity;
import com.dratevan.map.activity.menu.LoginActivity;
import com.dratevan.map.activity.menu.MyCartActivity;
import com.dratevan.map.activity.menu.MyFavouriteActivity;
import com.dratevan.map.activity.menu.MyMapsActivity;
import com.dratevan.map.activity.menu.MyOrderListActivity;
import com.dratevan.map.activity.menu.StoreListActivity;
import com.dratevan.map.activity.news.NewsListActivity;
import com.dratevan.map.activity.user.UserInfoActivity;
import com.dratevan.map.entity.Commodity;
import com.dratevan.map.net.api.MapShopApi;
import com.dratevan.map.network.beans.User;
import com.dratevan.map.rx.DisposableManager;
import com.dratevan.map.utils.AndroidUtils;
import com.dratevan.map.utils.Box;
import com.dratevan.map.utils.DataManager;
import com.dratevan.map.utils.NetworkExceptionHandler;
import com.dratevan.map.utils.Utils;
import com.dratevan.map.utils.dialog.DialogBuilder;
import com.dratevan.map.utils.dialog.UserProtocolPrivacyDecoration;
import com.dratevan.map.utils.glide.GlideApp;
import com.dratevan.map.view.ProgressBar;
import com.dratevan.map.widgets.CircleImageView;
import com.dratevan.map.widgets.SimpleTabSelectedListener;
import com.dratevan.map.widgets.rv.adapter.ItemAdapter;
import com.dratevan.map.widgets.rv.holder.CommodityHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MapShopActivity extends BaseActivity {

    /**
     * SharedPreferences file and key that record acceptance of the protocol and privacy dialog;
     * the key reads false until the user taps the positive button once.
     */
    private static final String SP_MISC = "misc";
    private static final String USER_PROTOCOL_PRIVACY_AGREEMENT = "user_protocol_privacy_agreement";

    /**
     * Sent with every commodity request next to the page number, as the number of items asked for
     * per page.
     */
    private static final int LOAD_ONCE_COUNT = 10;
    /**
     * Upper bound on how many leading items of a refreshed first page get flagged as recommended.
     */
    private static final int RECOMMEND_COUNT = 3;

    /**
     * Built from this activity's Lifecycle; every network subscription in this class goes through
     * an observer it creates.
     */
    private DisposableManager mDisposableManager;

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavView;
    private CircleImageView mAvatarView;
    private TextView mUsernameView;
    private Toolbar mBar;

    private Banner mBanner;
    private View mNoBanner;

    private TabLayout mTabs;

    private SmartRefreshLayout mRefresh;
    private RecyclerView mList;
    /**
     * Holds the page cursor for the grid and is shared by pull-to-refresh, load-more and the
     * initial refreshList().
     */
    private CommodityLoader mLoader;
    private ItemAdapter mAdapter;

    private static final int BANNER_DELAY_TIME = 5000;

    /**
     * Wraps the progress_bar container; it is shown only around the initial list load in
     * refreshList.
     */
    private ProgressBar mProgressBar;

    public static void start(Context context) {

        context.startActivity(new Intent(context, MapShopActivity.class));

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected boolean init() {

        // Created first so that any subscription made later in setup() already has its observer
        // factory.
        mDisposableManager = new DisposableManager(getLifecycle());

        mBar = findViewById(R.id.bar);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavView = findViewById(R.id.nav);

        // The drawer header is index 0, so the avatar and name views are looked up inside it
        // rather than in the activity layout.
        View headerView = mNavView.getHeaderView(0);

        mAvatarView = headerView.findViewById(R.id.avatar);
        mUsernameView = headerView.findViewById(R.id.name);

        mBanner = findViewById(R.id.banner);
        mNoBanner = findViewById(R.id.no_banner);

        mTabs = findViewById(R.id.tabs);

        mRefresh = findViewById(R.id.refresh);
        mList = findViewById(R.id.items);

        mProgressBar = new ProgressBar((ViewGroup) findViewById(R.id.progress_bar));

        return true;
    }

    @Override
    protected void setup() {

        // setupList must run before the dialog callback below, because refreshList uses the
        // mLoader and mAdapter that it creates. The toolbar must be the action bar before the
        // drawer toggle attaches to mBar.
        setupToolbar();
        setupDrawer();
        setupNav();

        setupBanner();
        setupTabs();
        setupList();

        // Loading waits behind the dialog. With agreement already stored, the callback runs at
        // once; otherwise it runs only after OK. Cancel finishes the activity, so nothing is
        // fetched.
        showUserProtocolPrivacyInfoIfNeed(() -> {
            refreshBanner();
            refreshList();
        });

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on every resume, so a login completed in LoginActivity shows in the header and menu
        // on return.
        refreshNavigation();

    }

    private void setupToolbar() {
        setSupportActionBar(mBar);
    }

    private void setupDrawer() {

        // The toggle ties the toolbar's navigation icon to the drawer; the two strings are the
        // accessibility descriptions for the open and close actions.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                mBar, R.string.drawer_open, R.string.drawer_close);
        drawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);

        mDrawerLayout.addDrawerListener(drawerToggle);
        // Makes the icon match the drawer's current open or closed state right away instead of
        // waiting for the first drawer event.
        drawerToggle.syncState();

    }

    private void setupNav() {
        mNavView.setNavigationItemSelectedListener(item -> {

            // The drawer closes for every item before the switch, even when a login guard below
            // blocks the navigation.
            mDrawerLayout.closeDrawer(mNavView);

            switch (item.getItemId()) {
                //进入店铺界面
                case R.id.store: {
                    // Entries guarded like this start nothing while isLoggedIn(this) is false;
                    // only news and about open without the check.
                    if (DataManager.getInstance().isLoggedIn(this)) {
                        Intent intent = new Intent(this, StoreListActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
                //进入我的地图
                case R.id.maps: {
                    if (DataManager.getInstance().isLoggedIn(this)) {
                        Intent intent = new Intent(this, MyMapsActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
                //进入资讯发布界面
                case R.id.news: {
                    NewsListActivity.start(this);
                    break;
                }
                //进入关于我们界面
                case R.id.about: {
                    Intent intent = new Intent(this, AboutActivity.class);
                    startActivity(intent);
                    break;
                }
                //进入我提交的定制需求单界面
                case R.id.order: {
                    if (DataManager.getInstance().isLoggedIn(this)) {
                        Intent intent = new Intent(this, MyOrderListActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
                //进入我的地图集
                case R.id.map_list:{
                    if(DataManager.getInstance().isLoggedIn(this)){
                        // Opens the same MapListActivity the tabs use, but with the
                        // TYPE_MAP_SHOP_FAKE_1 type.
                        MapListActivity.start(this, MapListActivity.TYPE_MAP_SHOP_FAKE_1);
                    }
                    break;
                }
                //我的收藏
                case R.id.favourite:{
                    if(DataManager.getInstance().isLoggedIn(this)){
                        Intent intent = new Intent(this, MyFavouriteActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
                //购物车
                case R.id.cart:{
                    if(DataManager.getInstance().isLoggedIn(this)){
                        Intent intent = new Intent(this, MyCartActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
                //定制我的地图
                case R.id.customization:{
                    if(DataManager.getInstance().isLoggedIn(this)){
                        Intent intent = new Intent(this, CustomBuyActivity.class);
                        // REORDER_TO_FRONT brings an existing CustomBuyActivity in this task
                        // forward instead of stacking a new instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.settings: {
                    if (DataManager.getInstance().isLoggedIn(this)) {
                        startUserCenter();
                    }
                    break;
                }
            }
            // Returns true for every id, including ones the switch doesn't match, so each tapped
            // item is treated as handled and shown as selected.
            return true;
        });
    }

    private void setupBanner() {

        // Style 5 applies only until refreshBanner sets style 1 once images arrive;
        // BANNER_DELAY_TIME is passed through unchanged.
        mBanner.setImageLoader(new GlideImageLoader())
                .setBannerStyle(5)
                .setDelayTime(BANNER_DELAY_TIME);

    }



    private void setupTabs() {

        // Tabs are added before the listener exists. TabLayout auto-selects the first added tab,
        // and that selection must not launch a MapListActivity at startup.
        createTabs();

        // Each tab carries its action as a Runnable tag. Selecting and reselecting both run it, so
        // tapping the already-selected tab opens its list again.
        mTabs.addOnTabSelectedListener(new SimpleTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabClick(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabClick(tab);
            }

            private void onTabClick(@Nullable TabLayout.Tab tab) {

                if (tab != null) {
                    Object tag = tab.getTag();
                    // Tabs whose tag is not a Runnable are ignored.
                    if (tag instanceof Runnable) {
                        ((Runnable) tag).run();
                    }
                }

            }
        });

    }

    private void setupList() {

        mLoader = new CommodityLoader();

        // Load-more fires on reaching the list end, and also when the first page doesn't fill the
        // screen, so a short page still triggers the next request.
        mRefresh.setEnableAutoLoadMore(true);
        mRefresh.setEnableLoadMoreWhenContentNotFull(true);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // load() asks for page mPageIndex + 1; doFinally stops the footer spinner on
                // success and error alike.
                mLoader.load()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(refreshLayout::finishLoadMore)
                        .subscribe(mDisposableManager.createSingleObserver(box -> {
                            List<Commodity> addList = box.get();
                            // A null or empty page leaves the adapter untouched. A null page also
                            // leaves mPageIndex unchanged, so the next load asks for the same page
                            // again.
                            if (!Utils.isEmpty(addList)) {
                                mAdapter.add(addList);
                            }

                        }, NetworkExceptionHandler::handle));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLoader.refresh()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(refreshLayout::finishRefresh)
                        .subscribe(mDisposableManager.createSingleObserver(box -> {
                            // A refresh replaces the adapter contents with page 1 instead of
                            // appending.
                            mAdapter.set(box.get());

                        }, NetworkExceptionHandler::handle));
            }
        });

        // With splitting off, one touch sequence is not shared across two grid cells, so two items
        // can't be tapped at the same time.
        mList.setMotionEventSplittingEnabled(false);
        mList.setLayoutManager(new GridLayoutManager(this, 2));

        mAdapter = new ItemAdapter();
        // Maps Commodity items to CommodityHolder; this is the only item type registered on the
        // grid.
        mAdapter.register(Commodity.class, CommodityHolder::new);

        mList.setAdapter(mAdapter);

    }

    private void createTabs() {

        List<TabCreator> creatorList = new ArrayList<>();

        // Insertion order sets the tab order left to right, and each tab launches MapListActivity
        // with its own type constant.
        creatorList.add(new TabCreator(R.drawable.map_shop_type_normal, R.string.shop_map_type_normal,
                () -> MapListActivity.start(MapShopActivity.this, MapListActivity.TYPE_MAP_SHOP_NORMAL)));
        creatorList.add(new TabCreator(R.drawable.map_shop_type_theme, R.string.shop_map_type_theme,
                () -> MapListActivity.start(MapShopActivity.this, MapListActivity.TYPE_MAP_SHOP_THEME)));
        creatorList.add(new TabCreator(R.drawable.map_shop_type_planning, R.string.shop_map_type_panning,
                () -> MapListActivity.start(MapShopActivity.this, MapListActivity.TYPE_MAP_SHOP_PLANNING)));
        creatorList.add(new TabCreator(R.drawable.map_shop_type_land, R.string.shop_map_type_land,
                () -> MapListActivity.start(MapShopActivity.this, MapListActivity.TYPE_MAP_SHOP_LAND)));

        for (TabCreator creator : creatorList) {
            mTabs.addTab(creator.create(mTabs));
        }

    }

    private void refreshBanner() {

        // There is no progress indicator or doFinally here. An error goes to
        // NetworkExceptionHandler.handle and leaves the banner views as they were.
        MapShopApi.instance().getBannerImages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mDisposableManager.createSingleObserver(box -> {

                    List<String> banners = box.get();
                    // A null or empty list swaps in the no_banner placeholder and hides the
                    // banner.
                    if (Utils.isEmpty(banners)) {
                        mNoBanner.setVisibility(View.VISIBLE);
                        mBanner.setVisibility(View.GONE);
                    } else {
                        // Switches to style 1, hands Banner the URL list, and starts autoplay
                        // before making the banner visible.
                        mBanner.setBannerStyle(1)
                                .setImages(banners)
                                .start();
                        mNoBanner.setVisibility(View.GONE);
                        mBanner.setVisibility(View.VISIBLE);
                    }

                }, NetworkExceptionHandler::handle));

    }

    private void refreshList() {

        // Shown before subscribing and dismissed in doFinally, so it disappears whether the first
        // page loads or fails.
        mProgressBar.show();
        mLoader.refresh()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(mProgressBar::dismiss)
                .subscribe(mDisposableManager.createSingleObserver(box -> {

                    mAdapter.set(box.get());

                }, NetworkExceptionHandler::handle));

    }

    private void showUserProtocolPrivacyInfoIfNeed(Runnable callback) {

        SharedPreferences preferences = getSharedPreferences(SP_MISC, MODE_PRIVATE);
        // Defaults to false, so a fresh install sees the dialog.
        boolean agree = preferences.getBoolean(USER_PROTOCOL_PRIVACY_AGREEMENT, false);
        if (agree) {
            callback.run();
        } else {
            new DialogBuilder<>(this)
                    .title(R.string.user_protocol_box_title)
                    .decorate(new UserProtocolPrivacyDecoration())
                    .negativeButton(R.string.user_protocol_box_cancel, (holder, which) -> finish())
                    .positiveButton(R.string.user_protocol_box_ok, (holder, which) -> {
                        // The flag is stored before the callback runs, so later launches skip the
                        // dialog even if the first load fails.
                        preferences.edit().putBoolean(USER_PROTOCOL_PRIVACY_AGREEMENT, true).apply();
                        holder.dismiss();
                        callback.run();
                    })
                    .show();
        }

    }

    private void refreshNavigation() {

        Menu menu = mNavView.getMenu();
        MenuItem settings = menu.findItem(R.id.settings);
        MenuItem about = menu.findItem(R.id.about);



        // Both branches load the default avatar with disk caching off. They differ in the name
        // text, what a click on the avatar or name opens, and which of settings and about is
        // visible.
        if (DataManager.getInstance().isLoggedIn()) {

            User user = DataManager.getInstance().getMemberEntity();

            GlideApp.with(this).load(R.drawable.user_avatar_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(mAvatarView);
            mUsernameView.setText(user.getUserName());

            // The same listener goes on the avatar and the name, so either one opens the user
            // center.
            View.OnClickListener listener = v -> startUserCenter();
            mAvatarView.setOnClickListener(listener);
            mUsernameView.setOnClickListener(listener);


            settings.setVisible(true);
            about.setVisible(false);

        } else {

            GlideApp.with(this).load(R.drawable.user_avatar_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(mAvatarView);
            mUsernameView.setText(R.string.not_login_name);

            View.OnClickListener listener = v -> startActivity(new Intent(this, LoginActivity.class));
            mAvatarView.setOnClickListener(listener);
            mUsernameView.setOnClickListener(listener);

            // Logged out hides settings and shows about, the reverse of the logged-in branch.
            settings.setVisible(false);
            about.setVisible(true);

        }

    }

    /**
     * Reads the user ID from getMemberEntity(). Both callers sit behind a login check: the
     * settings item is guarded, and the header listener is set only in the logged-in branch.
     */
    private void startUserCenter(){
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("ARG_UID", DataManager.getInstance().getMemberEntity().getUserID());
        intent.putExtra("ARG_TYPE", UserInfoActivity.TYPE_SELF_INFO);
        // Started for a result so onActivityResult can rebuild the drawer header when the user
        // center closes.
        startActivityForResult(intent, REQUEST_CODE_USER_INFO);
    }

    private static final int REQUEST_CODE_USER_INFO = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Any result from the user center, OK or cancelled, rebuilds the drawer; other request
        // codes go to the superclass.
        if (requestCode == REQUEST_CODE_USER_INFO) {
            refreshNavigation();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {

        // Back is consumed while any part of the drawer is on screen. A fully open drawer closes,
        // and a drawer caught mid-slide is left alone.
        if (mDrawerLayout.isDrawerVisible(mNavView)) {
            if (mDrawerLayout.isDrawerOpen(mNavView)) {
                mDrawerLayout.closeDrawer(mNavView);
            }
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so leaving this screen by back or by the dialog's cancel
        // button ends the whole process.
        System.exit(0);
    }

    /**
     * mPageIndex is the last page that came back with a non-null list. It starts at 1, refresh
     * resets it to 1, and load advances it by one.
     */
    private static final class CommodityLoader {

        private int mPageIndex = 1;

        Single<Box<List<Commodity>>> refresh() {
            // Requests page 1 and resets the cursor on a non-null result. Only this path flags
            // recommended items, so appended pages never get the flag.
            return updatePageIndexIfNeed(MapShopApi.instance().getCommodities(0, 0, 0, 1, LOAD_ONCE_COUNT, 1, null),
                    1)
                    .compose(this::setRecommend);
        }

        Single<Box<List<Commodity>>> load() {
            // Example: after a refresh mPageIndex is 1, so this asks for page 2. If it returns a
            // list, the index becomes 2 and the next load asks for page 3. A failure or null list
            // keeps 1, and page 2 is retried.
            int page = mPageIndex + 1;
            return updatePageIndexIfNeed(MapShopApi.instance().getCommodities(0, 0, 0, page, LOAD_ONCE_COUNT, 1, null),
                    page);
        }

        private Single<Box<List<Commodity>>> updatePageIndexIfNeed(Single<Box<List<Commodity>>> single,
                                                                     int pageIndex) {
            // doOnSuccess is skipped on error, so a failed request never moves the cursor. It sits
            // before observeOn, so it runs on the thread the request emits on, not the main
            // thread.
            return single.doOnSuccess(listBox -> {

                List<Commodity> list = listBox.get();
                if (list != null) {
                    mPageIndex = pageIndex;
                }

            });
        }

        private Single<Box<List<Commodity>>> setRecommend(Single<Box<List<Commodity>>> single) {
            return single.map(listBox -> {

                List<Commodity> list = listBox.get();
                if (list != null) {
                    // Example: a page of 10 flags items 0 to 2, a page of 2 flags items 0 and 1,
                    // and an empty page flags none. The commodities are changed in place and the
                    // same box is returned.
                    int recommendCount = Math.min(RECOMMEND_COUNT, list.size());
                    for (int i=0; i<recommendCount; ++i) {
                        list.get(i).setRecommend(true);
                    }
                }
                return listBox;

            });
        }

    }

    /**
     * Holds a tab's icon, label and click action until create() turns them into a TabLayout.Tab.
     */
    private static class TabCreator {

        @DrawableRes
        int icon;

        @StringRes
        int label;

        Runnable action;

        public TabCreator(@DrawableRes int icon, @StringRes int label, Runnable action) {
            this.icon = icon;
            this.label = label;
            this.action = action;
        }

        TabLayout.Tab create(TabLayout tabLayout) {

            Context context = tabLayout.getContext();

            // Inflated without a parent. If the root is a TextView it becomes a custom view with
            // the icon drawn above the label; otherwise the tab falls back to the standard icon
            // and text. The action tag is set in both cases.
            View view = LayoutInflater.from(context).inflate(R.layout.item_map_shop_type, null);

            TabLayout.Tab tab = tabLayout.newTab();
            if (view instanceof TextView) {

                TextView text = (TextView) view;

                text.setCompoundDrawables(null, AndroidUtils.getDrawable(context, icon), null, null);
                text.setText(label);

                tab.setCustomView(text);

            } else {

                tab.setIcon(icon).setText(label);

            }

            tab.setTag(action);

            return tab;

        }

    }

    /**
     * Banner calls displayImage for each element passed to setImages, here the banner URL strings.
     * Glide loads each one with disk caching off.
     */
    private static class GlideImageLoader extends ImageLoader{

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideApp.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }

    }

}
