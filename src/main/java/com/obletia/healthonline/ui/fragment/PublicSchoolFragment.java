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
import com.obletia.healthonline.net.HttpObserver;
import com.obletia.healthonline.net.RxSchedulers;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.ui.activity.WebActivity;
import com.obletia.healthonline.util.image.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import e.g.a.f_2;
import e.l.a.o;

import h.a.a.a.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Article list of one type and category with both pull-to-refresh and load-more, starting a
 * refresh once its views are set up.
 */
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
    private String type;
    private int category;

    @Override
    protected void loadData() {

    }

    /**
     * With no connection only a toast is shown; the refresh animation is not ended here, since
     * updateEmptyState is not called.
     */
    private void loadArticles() {
        if (NetworkUtils.isConnected(getActivity())) {
            ((o) MyApplication.getApiService().getArticleList(type, "" + category, page)
                    .j(RxSchedulers.ioToMain())
                    .b(bindLifecycle()))
                    .a(new HttpObserver<BaseBean<List<SchoolArticleBean>>>() {
                        @Override
                        protected void onFailure(String msg) {
                            updateEmptyState();
                        }

                        @Override
                        protected void onSuccess(Object data) {
                            try {
                                // Page 0 replaces the list, later pages append; page advances only
                                // after a success.
                                if (page == 0) {
                                    articles.clear();
                                }
                                page++;
                                // Failures while appending are swallowed so the empty state and
                                // refresh animations still update.
                                articles.addAll((List) data);
                                listAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            updateEmptyState();
                        }
                    });
        } else {
            ToastUtils.show(getActivity(), R.string.str_no_network_hint);
        }

    }

    /**
     * Type and category go through arguments so they survive recreation of the fragment.
     */
    public static PublicSchoolFragment newInstance(String type, int category) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("category", category);
        PublicSchoolFragment f = new PublicSchoolFragment();
        f.setArguments(bundle);
        return f;
    }

    private void updateEmptyState() {
        this.swipeRefresh.q();
        this.swipeRefresh.n();
        if (this.articles.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recycleList.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.recycleList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(View view) {
        Bundle arg = getArguments();
        // Arguments are required here; a fragment built without newInstance fails on this line.
        this.type = arg.getString("type");
        this.category = arg.getInt("category");
        f_2.b("学堂type=" + type + "category=" + category);
        this.recycleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        b adapter = b.f();
        adapter.j(R.layout.item_school_detail, new h.a.a.a.c<SchoolArticleBean>() {
            @Override
            public void a(final SchoolArticleBean article, h.a.a.a.g.b holder) {
                holder.d(R.id.tv_item_school_detail_title, article.getTitle());
                holder.d(R.id.tv_item_school_detail_date, article.getPublishTime());
                holder.d(R.id.tv_item_school_detail_count, article.getCountView() + "浏览");
                holder.c(R.id.rl_item_school_detail, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("url", "");
                        b.putString("id", article.getId());
                        b.putString("img", article.getImageUrl());
                        b.putString("tag", "school");
                        // Details opened from this list always use category "3", whatever category
                        // the list itself shows.
                        b.putString("category", "3");
                        b.putString("title", article.getTitle());
                        b.putString("content", article.getTitle());
                        IntentUtils.startActivity(getActivity(), WebActivity.class, b);
                    }
                });
                ImageLoader.loadWithPlaceholder(getActivity(), article.getImageUrl(), R.mipmap.zw_xt2, (ImageView) holder.a(R.id.iv_item_school_detail));
            }
        });
        adapter.e(this.recycleList);
        // The adapter shares the fragment's list, so changes to articles need a notify to show.
        adapter.k(this.articles);
        this.listAdapter = adapter;

        // Load-more keeps the current page, while refresh resets it to 0 so the result replaces
        // the list.
        this.swipeRefresh.H(new com.scwang.smartrefresh.layout.i.e_2() {

            @Override
            public void f(com.scwang.smartrefresh.layout.c.i_2 refreshlayout) {
                loadArticles();
            }

            @Override
            public void b(com.scwang.smartrefresh.layout.c.i_2 refreshlayout) {
                page = 0;
                loadArticles();
            }
        });
        // Starts the first refresh once the listener is set, so the initial load goes through the
        // refresh path.
        this.swipeRefresh.l();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }
}
