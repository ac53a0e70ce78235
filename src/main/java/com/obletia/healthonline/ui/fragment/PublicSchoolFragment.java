/*
 * Shows a paged article list for a type and category passed as arguments, with both
 * pull-to-refresh and load-more. initViews reads the arguments, attaches a SlimAdapter over
 * articles and calls autoRefresh; the resulting refresh sets page to 0 and loads the first page.
 * Every load checks the network first. On success, page 0 replaces the list, later pages append to
 * it, and page is advanced each time. Tapping an item opens WebActivity with the article's details
 * and the fixed category "3".
 */
package com.obletia.healthonline.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseFragment;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.SchoolArticleBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.ui.activity.WebActivity;
import com.obletia.healthonline.util.image.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.orhanobut.logger.Logger;

import net.idik.lib.slimadapter.SlimAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublicSchoolFragment extends BaseFragment {
    @BindView(R.id.recycle_list)
    RecyclerView recycleList;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.empty_hint)
    TextView emptyHint;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout swipeRefresh;

    private ArrayList<SchoolArticleBean> articles = new ArrayList<>();
    /**
     * Both values come from newInstance's arguments and are sent with every list request; category
     * is sent as a string.
     */
    private String type;
    private int category;

    @Override
    protected void loadData() {

    }

    /**
     * With no connection a toast is shown and updateEmptyState ends the refresh animation.
     */
    private void loadArticles() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // "" + category turns the int into the string form the request takes, for example 2
            // becomes "2".
            MyApplication.getApiService().getArticleList(type, "" + category, page)
                    .compose(RxSchedulers.applySchedulers())
                    .as(getScopeProvider())
                    .subscribe(new HttpObserver<BaseBean<List<SchoolArticleBean>>>() {
                        @Override
                        protected void onFailure(String msg) {
                            // A failed request leaves articles as it was and only stops the
                            // spinners and refreshes the empty-state view.
                            updateEmptyState();
                        }

                        @Override
                        protected void onSuccess(Object data) {
                            try {
                                // Example: a refresh sets page to 0, so the first success clears
                                // the list and moves page to 1. The next load-more then requests
                                // page 1 and appends to it. If the cast or add throws, the
                                // exception is printed and updateEmptyState still runs.
                                if (page == 0) {
                                    articles.clear();
                                }
                                page++;
                                articles.addAll((List) data);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            updateEmptyState();
                        }
                    });
        } else {
            ToastUtils.showShortResToast(getActivity(), R.string.str_no_network_hint);
            updateEmptyState();
        }

    }

    /**
     * Both values must be present because initViews reads them without a fallback.
     */
    public static PublicSchoolFragment newInstance(String type, int category) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("category", category);
        PublicSchoolFragment f = new PublicSchoolFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Stops both the refresh and load-more animations. It then shows emptyView instead of the list
     * when articles is empty.
     */
    private void updateEmptyState() {
        this.swipeRefresh.finishRefresh();
        this.swipeRefresh.finishLoadMore();
        if (this.articles.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recycleList.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.recycleList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews(View view) {
        // Requires the arguments set by newInstance; if getArguments() returned null, the next
        // line would throw a NullPointerException.
        Bundle arg = getArguments();
        this.type = arg.getString("type");
        this.category = arg.getInt("category");
        Logger.d("学堂type=" + type + "category=" + category);
        this.recycleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        SlimAdapter adapter = SlimAdapter.create();
        // Each row shows title, publish time and view count. Tapping it opens WebActivity with the
        // article's id, image and title.
        adapter.register(R.layout.item_school_detail, new net.idik.lib.slimadapter.SlimInjector<SchoolArticleBean>() {
            @Override
            public void onInject(final SchoolArticleBean article, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                holder.text(R.id.tv_item_school_detail_title, article.getTitle());
                holder.text(R.id.tv_item_school_detail_date, article.getPublishTime());
                holder.text(R.id.tv_item_school_detail_count, article.getCountView() + "浏览");
                holder.clicked(R.id.rl_item_school_detail, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("url", "");
                        b.putString("id", article.getId());
                        b.putString("img", article.getImageUrl());
                        b.putString("tag", "school");
                        // The category sent here is always "3", independent of the category field
                        // used for loading.
                        b.putString("category", "3");
                        b.putString("title", article.getTitle());
                        b.putString("content", article.getTitle());
                        IntentUtils.startActivity(getActivity(), WebActivity.class, b);
                    }
                });
                ImageLoader.loadWithPlaceholder(getActivity(), article.getImageUrl(), R.mipmap.zw_xt2, (ImageView) holder.findViewById(R.id.iv_item_school_detail));
            }
        });
        adapter.attachTo(this.recycleList);
        adapter.updateData(this.articles);
        this.adapter = adapter;

        // Refresh resets page to 0 before loading, so its result replaces the list; load-more
        // keeps page and appends.
        this.swipeRefresh.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadArticles();
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                page = 0;
                loadArticles();
            }
        });
        // Starts the first load: it triggers onRefresh, which sets page to 0 and calls
        // loadArticles.
        this.swipeRefresh.autoRefresh();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }
}
