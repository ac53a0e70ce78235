// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), not served by any
// registry: only the members this app calls. Own code written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Hosts one content view. A refresh or load-more starts on autoRefresh()/autoLoadMore() or on a
 * pull past the content's edge, calls its listener synchronously, and runs until finish*().
 * A start requested before its listener is set is delivered when the listener is set.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true;
    private boolean refreshing, loading, refreshPending, loadPending;
    private final int slop;
    private float lastY;
    private boolean pulled;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    /** Starts a refresh unless disabled or already refreshing; returns whether it started. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing) return false;
        refreshing = refreshPending = true;
        // The listener runs at once here, whereas SmartRefreshLayout first animates its header
        // open and calls it afterwards.
        notifyRefresh();
        return true;
    }

    /** Starts a load-more unless disabled or already loading; returns whether it started. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || loading) return false;
        loading = loadPending = true;
        notifyLoadMore();
        return true;
    }

    private void notifyRefresh() {
        if (refreshPending && refreshListener != null) {
            refreshPending = false;
            refreshListener.onRefresh(this);
        }
    }

    private void notifyLoadMore() {
        if (loadPending && loadMoreListener != null) {
            loadPending = false;
            loadMoreListener.onLoadMore(this);
        }
    }

    public RefreshLayout finishRefresh() {
        // This only clears the flags, since the stub shows no header to close; SmartRefreshLayout
        // animates its header shut.
        refreshing = refreshPending = false;
        return this;
    }

    public RefreshLayout finishLoadMore() {
        loading = loadPending = false;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        notifyRefresh();
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        notifyLoadMore();
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    /**
     * Watches every gesture before the content sees it: a drag of more than a few touch slops
     * beyond the content's top edge refreshes, beyond its bottom edge loads more (once per gesture).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
            pulled = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled) {
            float dy = e.getY() - lastY;
            int dir = dy > 0 ? -1 : 1;
            if (content != null && content.canScrollVertically(dir)) {
                lastY = e.getY(); // measure the pull from where the content reached its edge
            } else if (Math.abs(dy) > slop) {
                pulled = true;
                if (dir < 0) autoRefresh(); else autoLoadMore();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /** Keeps gestures that no child takes (e.g. over an empty list) so pulls still arrive. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return true;
    }
}
