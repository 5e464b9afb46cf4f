// Stand-in for the com.scwang.smartrefresh.layout library (not served by any registry): both refresh callbacks in one listener.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
