// Stand-in for the com.scwang.smartrefresh.layout library (not served by any registry): a frame around its content child that starts refresh (pull down at the top) and load-more (pull up at the end) and reports them to its listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshLoadMoreListener mListener;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mRefreshing;
    private boolean mLoading;

    private float mDownY;
    private boolean mAtTopOnDown;
    private boolean mAtEndOnDown;
    private final int mPullDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = Math.max(ViewConfiguration.get(context).getScaledTouchSlop(),
                (int) (60 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // In this stub finishing only clears the flag; unlike the library, there is no header or
        // footer to collapse.
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    /** Starts a refresh as a pull-down would; false while a refresh or load-more is running. */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        if (mListener != null) {
            mListener.onRefresh(this);
        }
        return true;
    }

    /** Starts a load-more as a pull-up at the end would; false while a refresh or load-more is running. */
    @Override
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mLoading = true;
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mAtTopOnDown = !content.canScrollVertically(-1);
            mAtEndOnDown = !content.canScrollVertically(1);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (content != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            boolean atEnd = !content.canScrollVertically(1);
            boolean full = content.canScrollVertically(-1) || content.canScrollVertically(1);
            if (mAtTopOnDown && dy > mPullDistance) {
                autoRefresh();
            } else if (dy < 0 && atEnd && (full || mEnableLoadMoreWhenContentNotFull)
                    && ((mEnableAutoLoadMore && full) || (mAtEndOnDown && -dy > mPullDistance))) {
                // With auto load-more, scrolling a full list to its end is enough; otherwise the
                // footer has to be pulled up from the end.
                autoLoadMore();
            }
        }
        return handled;
    }
}
