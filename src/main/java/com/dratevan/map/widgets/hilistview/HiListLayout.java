/*
 * Wraps a ListView in a pull-to-refresh layout and drives paging. A pull, or a tap on the
 * empty-state view, calls the listener's loadFirstPage, and scrolling near the end calls
 * loadNextPage while the adapter holds fewer rows than the total given to setTotalCount. Callers
 * set the adapter and listener before any refresh or scroll, since the callbacks use both without
 * null checks. After each page they call loadComplete, which stops the spinner, removes the
 * footer, shows the empty-state view when the adapter has no rows and lets the scroll listener
 * request another page. The empty-state view and the loading footer are swapped in and out as the
 * list's header and footer.
 */
package com.dratevan.map.widgets.hilistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;
import com.dratevan.map.R;

/**
 * HiListLayout
 * <p/>
 * 整个ListLayout的封装
 * <p/>
 * 包含了一个SwipeRefreshLayout
 * <p/>
 * 一个ListView，一个OnHiScrollListener，一个loadFirstPage的view，一个loadNextPage的view
 * <p/>
 * 使用方法如下
 * <br><br>
 * 1.在布局*.xml文件中添加
 * <p/>
 * <pre>
 * &lt;com.dratevan.map.widgets.hilistview.HiListLayout
 *      android:id="@+id/hi_list_layout"
 *      android:layout_width="match_parent"
 *      android:layout_height="match_parent"/&gt;
 * </pre>
 * <br><br>
 * 2.在activity中添加
 * <p/>
 * <pre>
 * hi_list_layout = (HiListLayout) findViewById(R.id.hi_list_layout);
 * </pre>
 * <br><br>
 * <pre>
 * hi_adapter = new XXXAdapter();
 * hi_list_layout.setHiAdapter(hi_adapter);
 * </pre>
 * 这里XXXAdapter继承自HiAdapter
 * <br><br>
 * <pre>
 * hi_list_layout.setHiListViewListener(this);
 * </pre>
 * <p/>
 * 在activity中实现HiListViewListener接口
 * <p/>
 * <pre>
 * &#64;Override
 * public void loadFirstPage() 中加载第一页的数据
 * &#64;Override
 * public void loadNextPage() 中加载下一页的数据
 * </pre>
 * <br><br>
 * <p/>
 * 数据加载完后，需要调用
 * <p/>
 * <pre>
 * hi_list_layout.loadComplete();
 * </pre>
 * <br>
 * 在刷新第一页数据成功的时候调用
 * <p/>
 * <pre>
 * hi_list_layout.setTotalCount(totalCount);
 * </pre>
 * <br>
 * 如果需要下一页数据，则需要在获得totalCount
 * <p/>
 * 如果这个值大于当前数据条数，则在下拉到列表底部时进行请求下一页，否则不会请求
 * <br><br>
 *
 *
 */
public class HiListLayout extends FrameLayout {

    /**
     * Public, and also returned by getList_view.
     */
    public ListView list_view;
    private HiAdapter hiAdapter;
    private int totalCount;
    private SwipeRefreshLayout swipe_refresh_layout;
    private View v_no_content;

    /**
     * Loading footer, shown only while a next page is being requested.
     */
    private View v_foot;

    private OnHiScrollListener scrollListener;
    private HiListViewListener hiListViewListener;

    public HiListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HiListLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Both constructors run this; the empty-state and footer views are inflated with no parent so
     * they can later be added to and removed from the list.
     */
    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.hi_layout, this, true);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        list_view = (ListView) findViewById(R.id.list_view);
        v_no_content = LayoutInflater.from(getContext()).inflate(R.layout.view_no_content, null, false);
        v_foot = LayoutInflater.from(getContext()).inflate(R.layout.hilistview_foot, null, false);

        // This empty, non-selectable header takes list position 0, so list positions run one
        // higher than adapter positions.
        View v_head = new View(getContext());
        list_view.addHeaderView(v_head, null, false);

        hideFootView();

        // The footer's child animation starts once here and keeps its state while the footer is
        // detached and reattached.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.hilistview_foot);
        v_foot.findViewById(R.id.v).startAnimation(anim);


        scrollListener = new OnHiScrollListener() {

            @Override
            public void onShowImg(int position) {

                // findViewWithTag compares tags by equals, so a row's ImageView must carry its
                // position as an Integer tag for its image to load when scrolling stops.
                View view = findViewWithTag(position);
                if (view == null || !(view instanceof ImageView) || hiAdapter == null)
                    return;

                hiAdapter.showImg((ImageView) view, hiAdapter.getImageUrl(position));
            }

            @Override
            public void onShowImgChange(boolean showImg) {
                hiAdapter.setShowImg(showImg);
            }

            @Override
            public void onLoadMore() {
                //当前view小于total 加载下一页
                if (totalCount > hiAdapter.getCount()) {
                    //显示脚
                    showFootView();
                    hiListViewListener.loadNextPage();
                }
            }
        };
        list_view.setOnScrollListener(scrollListener);

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The empty-state view is removed at once so it does not show while the first page
                // reloads.
                hiListViewListener.loadFirstPage();
                hideNoContentView();
            }
        });

        v_no_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPageWithNoContent();
            }
        });

    }

    public ListView getList_view() {
        return list_view;
    }

    public void setHiAdapter(HiAdapter hiAdapter) {
        setHiAdapter(hiAdapter, true);
    }

    /**
     * With animation, the adapter is wrapped in a SwingRightInAnimationAdapter for the list, while
     * the unwrapped adapter is kept for row counts and image URLs.
     */
    public void setHiAdapter(HiAdapter hiAdapter, boolean isAnimated) {
        this.hiAdapter = hiAdapter;
        if (isAnimated) {
            SwingRightInAnimationAdapter swingRightInAdapter = new SwingRightInAnimationAdapter(hiAdapter, 150);
            swingRightInAdapter.setAbsListView(list_view);
            list_view.setAdapter(swingRightInAdapter);
        } else {
            list_view.setAdapter(hiAdapter);
        }
    }

    public void setHiListViewListener(HiListViewListener hiListViewListener) {
        this.hiListViewListener = hiListViewListener;
    }

    public interface HiListViewListener {

        void loadFirstPage();

        void loadNextPage();
    }

    /**
     * Posted to run later on the UI thread; setRefreshing(true) only shows the spinner and does
     * not call onRefresh, so loadFirstPage is called directly.
     */
    public void loadFirstPageWithNoContent() {

        post(new Runnable() {
            @Override
            public void run() {
                hideNoContentView();
                swipe_refresh_layout.setRefreshing(true);
                hiListViewListener.loadFirstPage();
            }
        });

    }

    //改变刷新标志
    public void startRefreshing() {

        // Only the spinner and the empty-state view change here; no data is requested.
        post(new Runnable() {
            @Override
            public void run() {
                hideNoContentView();
                swipe_refresh_layout.setRefreshing(true);
            }
        });

    }

    //在数据加载完成时调用
    public void loadComplete() {
        //支持下一页
        scrollListener.loadingComplete();
        // The loadingComplete call above also starts the one-second pause before the scroll
        // listener may request another page.
        swipe_refresh_layout.setRefreshing(false);

        //如果没有数据，显示没有数据，否则不显示
        if (hiAdapter.getCount() == 0) {
            showNoContentView();
        } else {
            hideNoContentView();
        }

        // Image loading is turned back on in case a fast fling turned it off.
        hiAdapter.setShowImg(true);

        hideFootView();
    }

    //设置总数
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    private void showNoContentView() {
        //先有先删除，再添加

        list_view.removeHeaderView(v_no_content);
        // Removing first keeps the view from being added twice when loadComplete runs repeatedly
        // with an empty adapter.
        list_view.addHeaderView(v_no_content);
    }

    public void hideNoContentView() {

        list_view.removeHeaderView(v_no_content);

    }

    private void showFootView() {
        // Same remove-then-add pattern as the empty-state view, so repeated loadMore calls attach
        // only one footer.
        list_view.removeFooterView(v_foot);
        // Not selectable, so a tap on it reaches no list's item listener.
        list_view.addFooterView(v_foot, null, false);
    }

    private void hideFootView() {
        list_view.removeFooterView(v_foot);
    }

    /**
     * Returns the pixel offset recorded when scrolling last stopped, or 0 before any stop.
     */
    public float getCurrentY() {
        return scrollListener.currentY;
    }

}
