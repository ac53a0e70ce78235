/*
 * Shows the user's collected articles as a paged list with pull-to-refresh and load-more, and
 * removes an entry after a swipe and a confirm. loadCollections fills dataList page by page using
 * pageIndex, which a refresh resets to 0 so the next success replaces the list; each load ends in
 * updateEmptyState. A confirmed swipe goes to cancelCollect, which drops the row only after the
 * server replies with success. An EventBus Integer of 2 starts a new refresh.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.MyCollectionBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.SwipeDeleteHelper;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.util.image.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.orhanobut.logger.Logger;

import net.idik.lib.slimadapter.SlimAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectionActivity extends BaseActivity {

    @BindView(R.id.recycle_list)
    RecyclerView recycleList;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout swipeRefresh;

    /**
     * Rows behind the adapter; changed in place, each change followed by an adapter notify call.
     */
    private ArrayList<MyCollectionBean> dataList = new ArrayList<>();

    /**
     * The type argument goes unused. The 2 is passed straight through to updateCollect.
     */
    private void cancelCollect(final int position, String articleId, String type) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            final MyCollectionBean item = dataList.get(position);
            MyApplication.getApiService()
                    .updateCollect(SpUtils.getString(activity, "user_id"), articleId, 2)
                    .compose(RxSchedulers.applySchedulers())
                    .as(getScopeProvider())
                    .subscribe(new HttpObserver<BaseBean>() {

                        @Override
                        protected void onSuccess(Object data) {
                            // The swiped item is looked up again, since the list may have changed
                            // before the reply arrives; a reload may already have dropped it.
                            int index = dataList.indexOf(item);
                            if (index >= 0) {
                                dataList.remove(index);
                                adapter.notifyItemRemoved(index);
                            }
                            ToastUtils.showCenterToast(activity, "已取消");
                        }

                        @Override
                        protected void onFailure(String msg) {
                            // Redraws the swiped row, which is still collected.
                            adapter.notifyDataSetChanged();
                        }
                    });
        } else {
            // Without a network no request is sent and dataList is unchanged.
            ToastUtils.showShortResToast(this, R.string.str_no_network_hint);
        }
    }

    /**
     * Ends both refresh and load-more indicators, whichever started the load, then shows the empty
     * view only when dataList has no items.
     */
    private void updateEmptyState() {
        swipeRefresh.finishRefresh();
        swipeRefresh.finishLoadMore();
        if (dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recycleList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recycleList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the adapter, swipe-to-delete and refresh listeners, then starts the first load
     * through autoRefresh.
     */
    @Override
    public void initNavViews() {
        super.initNavViews();
        recycleList.setLayoutManager(new LinearLayoutManager(this));
        SlimAdapter adapter = SlimAdapter.create();
        // Each row shows title, publish time and view count, e.g. a count of 12 reads "12浏览"; a
        // tap opens WebActivity with the article's id, image, classify and title.
        adapter.register(R.layout.item_school_detail, new net.idik.lib.slimadapter.SlimInjector<MyCollectionBean>() {
            @Override
            public void onInject(MyCollectionBean data, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                holder.text(R.id.tv_item_school_detail_title, data.getTitle());
                holder.text(R.id.tv_item_school_detail_date, data.getPublishTime());
                holder.text(R.id.tv_item_school_detail_count, data.getCountView() + "浏览");
                holder.clicked(R.id.rl_item_school_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "");
                        bundle.putString("id", data.getArticleId());
                        bundle.putString("img", data.getImageUrl());
                        bundle.putString("tag", "school");
                        bundle.putString("category", data.getClassify());
                        bundle.putString("title", data.getTitle());
                        bundle.putString("content", data.getTitle());
                        IntentUtils.startActivity(activity, WebActivity.class, bundle);
                    }
                });
                ImageLoader.loadWithPlaceholder(activity, data.getImageUrl(), R.mipmap.zw_xt2, (ImageView) holder.findViewById(R.id.iv_item_school_detail));
            }
        });
        adapter.attachTo(recycleList);
        adapter.updateData(dataList);
        // Kept so the load and cancel callbacks notify the same adapter.
        this.adapter = adapter;
        // 侧滑删除
        new SwipeDeleteHelper(recycleList, new SwipeDeleteHelper.OnSwipeListener() {
            @Override
            public void onSwiped(int direction, final int position) {
                // Item and position are captured at swipe time and passed on when the user
                // confirms.
                final MyCollectionBean item = dataList.get(position);
                DialogUtils.getInstance().showDefaultConfirm(activity, "取消收藏?", false, 0, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        cancelCollect(position, item.getArticleId(), item.getClassify());
                    }

                    @Override
                    public void onCancel() {
                        // Declining removes and reinserts the same item at the same index so the
                        // adapter redraws the row the swipe moved away.
                        dataList.remove(position);
                        adapter.notifyItemRemoved(position);
                        dataList.add(position, item);
                        adapter.notifyItemInserted(position);
                    }
                });
            }
        });
        // 下拉刷新
        swipeRefresh.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Resetting to page 0 makes the next successful load clear the list before adding.
                pageIndex = 0;
                loadCollections();
            }

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Requests pageIndex, which is the page after the last one loaded.
                loadCollections();
            }
        });
        // Starts a refresh that calls onRefresh above and loads page 0.
        swipeRefresh.autoRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        initNavTitle(ResUtils.getStringSafe(this, R.string.str_collect));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only type 2 reloads; other Integer events are just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(Integer type) {
        Logger.d("刷新我的收藏" + type);
        if (type == 2) {
            swipeRefresh.autoRefresh();
        }
    }

    /**
     * 加载收藏
     */
    @SuppressWarnings("unchecked")
    public void loadCollections() {
        // Without a network a toast is shown and the refresh indicator is finished.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            MyApplication.getApiService()
                    .getMyCollections(SpUtils.getString(this, "user_id"), pageIndex)
                    .compose(RxSchedulers.applySchedulers())
                    .as(getScopeProvider())
                    .subscribe(new HttpObserver<BaseBean<List<MyCollectionBean>>>() {

                        @Override
                        protected void onSuccess(Object data) {
                            try {
                                // After a refresh pageIndex is 0, so the list is cleared, page 0
                                // appended and pageIndex becomes 1; the next load-more asks for
                                // page 1 and appends.
                                if (pageIndex == 0) {
                                    dataList.clear();
                                }
                                pageIndex++;
                                dataList.addAll((List<MyCollectionBean>) data);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 更新空状态
                            updateEmptyState();
                        }

                        @Override
                        protected void onFailure(String msg) {
                            // On failure the rows stay as they were; only indicators and empty
                            // state update.
                            updateEmptyState();
                        }
                    });
        } else {
            ToastUtils.showShortResToast(activity, R.string.str_no_network_hint);
            updateEmptyState();
        }
    }

}
