// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), not served by any
// registry: only the members this app calls. Own code written from the app's calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a load-more starts (pull up or autoLoadMore). */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
