/*
 * Shows a paged, load-more-only list of articles for one of two list types chosen by the "type"
 * argument. initViews reads that argument, attaches a SlimAdapter over the articles list and
 * enables load-more. Each load-more request, and each reload call from outside, goes through
 * loadArticles, which requests the current page. On success, page 0 replaces the list and later
 * pages append to it; page is then advanced. An optional OnLoadedListener is told when a page-0
 * request finishes, whether it succeeded or failed.
 */
package com.obletia.healthonline.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.obletia.healthonline.ui.activity.WebActivity;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.image.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.orhanobut.logger.Logger;

import net.idik.lib.slimadapter.SlimAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {
    /**
     * 0 selects article type "18" and category "5" when an item is tapped; any other value selects
     * "19" and "6". It stays 0 when there are no arguments.
     */
    private int listType;
    @BindView(R.id.recycle_list)
    RecyclerView rlNews;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout swipeRefresh;

    /**
     * Handed to the adapter in initViews. loadArticles later mutates this list and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<SchoolArticleBean> articles = new ArrayList<>();
    private SlimAdapter adapter;
    private OnLoadedListener loadListener;

    /**
     * Starting at page 0 makes the first successful load clear the list before adding to it.
     */
    public NewsFragment() {
        page = 0;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Requests the article list for the given type and the current page, scheduled through
     * RxSchedulers and tied to the fragment's scope provider. The result is merged into articles
     * by the observer below.
     */
    private void loadArticles(String type) {
        MyApplication.getApiService().getArticleList(type, "6", page)
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<List<SchoolArticleBean>>>() {
                    @Override
                    protected void onFailure(String msg) {
                        // On failure the list is left unchanged; updateEmptyState only stops the
                        // spinners and picks the empty view or the list. A page-0 failure still
                        // notifies the listener, so the caller learns the first load has finished.
                        updateEmptyState();
                        if (page == 0) {
                            if (loadListener != null) {
                                loadListener.onDataLoaded();
                            }
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // The listener fires before the new data is applied, so at this point
                        // articles still holds the old contents.
                        if (page == 0) {
                            if (loadListener != null) {
                                loadListener.onDataLoaded();
                            }
                        }
                        try {
                            // Example: reload sets page to 0, so the next success clears the list
                            // and page becomes 1. The following load-more requests page 1 and
                            // appends to what is there. If the cast or add throws, the exception
                            // is printed and updateEmptyState still runs.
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
    }

    /**
     * The type is stored under "type", and initViews reads it back into listType.
     */
    public static NewsFragment newInstance(int type) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }


    /**
     * Ends both the refresh and load-more animations whichever one is running. It then shows
     * emptyView instead of the list when no articles are held.
     */
    private void updateEmptyState() {
        this.swipeRefresh.finishRefresh();
        this.swipeRefresh.finishLoadMore();
        if (this.articles.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.rlNews.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.rlNews.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initViews(View view) {
        Logger.d("NewsFragment");
        Bundle arg = getArguments();
        if (arg != null) {
            this.listType = arg.getInt("type");
        }
        this.rlNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        SlimAdapter adapter = SlimAdapter.create();
        // Each row shows title, summary, and publish time followed by the view count. A tap opens
        // WebActivity with the article's id, image and title.
        adapter.register(R.layout.item_news, new net.idik.lib.slimadapter.SlimInjector<SchoolArticleBean>() {
            @Override
            public void onInject(final SchoolArticleBean article, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                Logger.d("新闻新闻新闻");
                holder.text(R.id.tv_item_news_title, article.getTitle());
                holder.text(R.id.tv_item_news_summary, article.getContentBreviary());
                holder.text(R.id.tv_item_news, article.getPublishTime() + "     " + article.getCountView() + "浏览");
                holder.clicked(R.id.ll_item_news, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("url", "");
                        b.putString("id", article.getId());
                        b.putString("img", article.getImageUrl());
                        b.putString("tag", "school");
                        // listType 0 sends category "5"; any other list type sends "6".
                        b.putString("category", listType == 0 ? "5" : "6");
                        b.putString("title", article.getTitle());
                        b.putString("content", article.getTitle());
                        IntentUtils.startActivity(getActivity(), WebActivity.class, b);
                    }
                });
                // The placeholder image is shown while the article image loads and if it is
                // missing.
                ImageLoader.loadWithPlaceholder(getActivity(), article.getImageUrl(), R.mipmap.zw_xt2, (ImageView) holder.findViewById(R.id.iv_item_news));
            }
        });
        adapter.attachTo(this.rlNews);
        adapter.updateData(this.articles);
        this.adapter = adapter;

        // Pull-to-refresh is turned off, so new data arrives only through load-more or reload().
        this.swipeRefresh.setEnableRefresh(false);
        this.swipeRefresh.setEnableLoadMore(true);
        this.swipeRefresh.autoLoadMore();
        this.swipeRefresh.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                Logger.i("onLoadMore" + listType + "page==" + page);
                // The type string comes from listType: 0 maps to "18", anything else to "19".
                if (listType == 0) {
                    loadArticles("18");
                } else {
                    loadArticles("19");
                }
            }
        });
    }


    /**
     * Uses its own type parameter rather than listType, with the same mapping to "18" or "19".
     * Resetting page to 0 makes the next success replace the list instead of appending to it.
     */
    public void reload(int type) {
        page = 0;
        if (type == 0) {
            loadArticles("18");
        } else {
            loadArticles("19");
        }
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public NewsFragment setLoadListener(OnLoadedListener listener) {
        this.loadListener = listener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    /**
     * Called only when a page-0 request completes, on both the success path and the failure path.
     */
    public interface OnLoadedListener {
        void onDataLoaded();
    }

}
