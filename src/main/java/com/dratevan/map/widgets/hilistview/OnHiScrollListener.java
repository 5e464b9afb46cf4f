/*
 * Scroll listener that measures how fast the first visible row changes, turns image loading off
 * for fast flings, loads images for the visible range when scrolling stops and asks for more data
 * near the end of the list. onScroll records the range and the speed, and onScrollStateChanged
 * acts on them. After each page, loadingComplete must be called so onLoadMore can fire again, no
 * sooner than one second later.
 */
package com.dratevan.map.widgets.hilistview;

import android.view.View;
import android.widget.AbsListView;

/**
 * HiListView专用的
 * <p/>
 * AbsListView.OnScrollListener 监听器
 * <p/>
 * 实现了滚动时异步显示图片
 * <p/>
 * 实现了在快速滚动时不显示图片
 * <p/>
 * 使用的时候，需实现 onLoadMore，onShowImg，onShowImgChange这三个方法
 * <p/>
 */
public abstract class OnHiScrollListener implements AbsListView.OnScrollListener {

    private int previousFirstVisibleItem = 0;
    private long previousEventTime = 0;
    private double speed = 0;//滚动速度 1000/(两次第一个可见view变化的间隔毫秒数)
    private int startIndex;
    private int endIndex;
    private long lastCompleteTime;
    private boolean isLoadingMore;

    public float currentY;//纵坐标值

    public abstract void onShowImg(int position);

    public abstract void onShowImgChange(boolean showImg);

    public abstract void onLoadMore();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == SCROLL_STATE_IDLE) {
            // Advancing startIndex through the loop means a second idle event with no scroll in
            // between loads no images again.
            currentY = getScrollY(view);
            //滚动停止
            while (startIndex < endIndex) {
                onShowImg(startIndex);
                startIndex++;
            }
            return;
        }
        if (scrollState == SCROLL_STATE_FLING) {
            //如果速度过快，则不显示图片
            if (speed > 30) {
                onShowImgChange(false);
            } else {
                onShowImgChange(true);
            }
        }

    }

    /**
     * Measures only the top child's offset, so it gives pixels scrolled within the first visible
     * row, not the total scroll; a row 30 px above the top gives 30.
     */
    public int getScrollY(AbsListView absListView) {
        View c = absListView.getChildAt(0);
        if (c == null)
            return 0;
        return -c.getTop();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // The range grows by one row above, unless at the top, and by one below; for example,
        // first item 5, 4 visible and 20 total give rows 4 to 8 once scrolling stops.
        if (firstVisibleItem > 0) {
            firstVisibleItem--;
        }
        startIndex = firstVisibleItem;
        //停止滚动时需要显示图片的范围
        endIndex = firstVisibleItem + visibleItemCount;
        if (endIndex + 1 < totalItemCount) {
            endIndex += 1;
        }

        if (previousFirstVisibleItem != firstVisibleItem) {
            long currTime = System.currentTimeMillis();
            // The gap is measured from the previous change; the first change measures from 0 and
            // gives a near-zero speed, and a change within the same millisecond gives infinity.
            speed = ((double) 1 / (currTime - previousEventTime)) * 1000;

            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
        }

        //一秒以后才能加载下一页，防止上一页没加载完毕，刷新列表
        boolean completeFlag = System.currentTimeMillis() - lastCompleteTime > 1000;
        //加载下一页
        if (completeFlag && totalItemCount >= 10) {
            if (endIndex >= totalItemCount - 2 && !isLoadingMore) {
                onLoadMore();
                isLoadingMore = true;
            }
        }

    }

    public void loadingComplete() {
        isLoadingMore = false;
        lastCompleteTime = System.currentTimeMillis();
    }
}
