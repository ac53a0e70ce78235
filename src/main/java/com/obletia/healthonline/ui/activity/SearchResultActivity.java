/*
 * Shows paged search results for one of three kinds, chosen by the "search" extra: schools in a
 * three-column grid, articles inside one school, or exams. onCreate reads the extras, registers
 * for EventBus events and calls initRecyclerView, which attaches a SlimAdapter for the matching
 * list, installs the refresh listener and starts a refresh. A refresh sets pageIndex to 0 and
 * calls loadData. Each successful response clears the list when pageIndex is 0, appends the page
 * and advances pageIndex. Every outcome ends in showResult, which stops the spinners and swaps
 * between the list and the empty view.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.ExamBean;
import com.obletia.healthonline.bean.SchoolArticleBean;
import com.obletia.healthonline.bean.SchoolBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.AppUtils;
import com.obletia.healthonline.util.DensityUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.util.image.ImageLoader;
import com.obletia.healthonline.view.ListDividerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.orhanobut.logger.Logger;

import net.idik.lib.slimadapter.SlimAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：搜索结果页面，包括3种类型：学校、考试、学校二级页面搜索
 */
public class SearchResultActivity extends BaseActivity {


    @BindView(R.id.recycle_list)
    RecyclerView recycleList;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;

    //搜索页面类型
    private String searchType = "search_school";
    //搜索关键字
    private String keywords;
    private int type;
    private String id;

    /**
     * Row height for the school grid. It stays WRAP_CONTENT unless searchType is "search_school",
     * where initRecyclerView replaces it with a third of the usable screen width.
     */
    private int itemHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * One list per search kind. Since searchType is set only in onCreate, only the list matching
     * it is ever filled by loadData and shown by the adapter; the other two stay empty.
     */
    private ArrayList<SchoolBean> schoolList = new ArrayList<>();
    private ArrayList<ExamBean> examList = new ArrayList<>();
    private ArrayList<SchoolArticleBean> articleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        //设置公共toolbar样式【显示返回，风格】
        setToolbarStyle(true, false);

        // Needed for onRefreshList to receive posted Integer events; paired with the unregister in
        // onDestroy so a finished page is no longer a subscriber.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        // switch on a String throws NullPointerException on null, so a missing "search" extra
        // reads as "".
        searchType = bundle == null ? "" : bundle.getString("search", "");
        keywords = bundle == null ? "" : bundle.getString("keywords", "");
        // type and id are read only for school-article search, where loadData sends them; a
        // missing "type" defaults to 1. For other kinds they stay 0 and null, and onViewClicked
        // still passes them back to SearchActivity.
        if (TextUtils.equals(searchType, "search_school_second")) {
            type = bundle == null ? 1 : bundle.getInt("type", 1);
            id = bundle == null ? "" : bundle.getString("id", "");
        }

        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops event delivery before the base class tears
        // the page down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 描述：刷新考试列表
     *
     * @param action 刷新类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(Integer action) {
        Logger.d("刷新考试列表" + action);
        // Only an exam search reacts, and only to action 3. autoRefresh triggers onRefresh, which
        // reloads from page 0. Any other value, or any other search kind, only logs.
        if (TextUtils.equals(searchType, "search_exam") && action == 3) {
            swipeRefresh.autoRefresh();
        }
    }

    private void initRecyclerView() {
        // The label shows the current keywords and also works as the button back to
        // SearchActivity.
        tvSearchResult.setText(keywords);

        // A searchType matching no case attaches no adapter, though the refresh listener below is
        // still installed.
        switch (searchType) {
            case "search_school":
                // Cell size for the grid: on a 1080 px wide screen at density 3, 40 dp is 120 px,
                // so each cell is (1080 - 120) / 3 = 320 px tall, with integer division dropping
                // any remainder.
                itemHeight = (AppUtils.getScreenWidth(activity) - DensityUtils.dpToPx(40.0F)) / 3;
                recycleList.setLayoutManager(new GridLayoutManager(activity, 3));
                ListDividerDecoration decoration = new ListDividerDecoration(10);
                decoration.setIncludeEdge(true);
                recycleList.addItemDecoration(decoration);
                adapter = SlimAdapter.create()
                        .register(R.layout.item_school, new net.idik.lib.slimadapter.SlimInjector<SchoolBean>() {
                            @Override
                            public void onInject(final SchoolBean school, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                                LinearLayout llItem = holder.findViewById(R.id.lv_item_school);
                                // Layout params are set on every bind so a reused row view always
                                // gets itemHeight, with its width filling the grid column.
                                llItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                                ImageLoader.loadFadeIn(activity, school.getFolderImg(), R.mipmap.zw_xt,
                                        holder.findViewById(R.id.iv_item_school));
                                holder.text(R.id.tv_item_school_title, school.getFolderName());

                                holder.clicked(R.id.lv_item_school, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", school.getFolderName());
                                        bundle.putString("id", school.getId());
                                        // Opens the school's own page, titled with its name and
                                        // identified by its id.
                                        IntentUtils.startActivity(activity, PublicSchoolActivity.class, bundle);
                                    }
                                });
                            }
                        });
                adapter.attachTo(recycleList);
                adapter.updateData(schoolList);
                break;
            case "search_school_second":
                recycleList.setLayoutManager(new LinearLayoutManager(activity));
                adapter = SlimAdapter.create()
                        .register(R.layout.item_school_detail, new net.idik.lib.slimadapter.SlimInjector<SchoolArticleBean>() {
                            @Override
                            public void onInject(final SchoolArticleBean article, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                                holder.text(R.id.tv_item_school_detail_title, article.getTitle());
                                holder.text(R.id.tv_item_school_detail_date, article.getPublishTime());
                                // A count of 25 is shown as "25浏览".
                                holder.text(R.id.tv_item_school_detail_count, article.getCountView() + "浏览");

                                holder.clicked(R.id.rl_item_school_detail, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", "");
                                        bundle.putString("id", article.getId());
                                        bundle.putString("img", article.getImageUrl());
                                        bundle.putString("tag", "school");
                                        bundle.putString("title", article.getTitle());
                                        bundle.putString("content", article.getTitle());
                                        // WebActivity gets the article id, image and title with
                                        // tag "school". The title is sent as both "title" and
                                        // "content", and "url" is empty.
                                        IntentUtils.startActivity(activity, WebActivity.class, bundle);
                                    }
                                });

                                ImageLoader.loadWithPlaceholder(activity, article.getImageUrl(), R.mipmap.zw_xt2,
                                        holder.findViewById(R.id.iv_item_school_detail));
                            }
                        });
                adapter.attachTo(recycleList);
                adapter.updateData(articleList);
                break;
            case "search_exam":
                recycleList.setLayoutManager(new LinearLayoutManager(this));
                adapter = SlimAdapter.create()
                        .register(R.layout.item_exam, new net.idik.lib.slimadapter.SlimInjector<ExamBean>() {
                            @Override
                            public void onInject(final ExamBean exam, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                                // An exam whose isAnswer is "1" hides the time line and its button
                                // reads 查看解析. Otherwise, for a 30-minute, 20-question exam the
                                // line reads "限时30分钟 共20题" and the button reads 开始答题.
                                if (TextUtils.equals("1", exam.getIsAnswer())) {
                                    holder.gone(R.id.tv_item_exam_time);
                                    holder.text(R.id.tv_item_exam_start, "查看解析");
                                } else {
                                    // Both branches set visibility and text because RecyclerView
                                    // reuses row views. A row hidden for an answered exam would
                                    // otherwise stay hidden when it is rebound to an unanswered
                                    // one.
                                    holder.visible(R.id.tv_item_exam_time);
                                    holder.text(R.id.tv_item_exam_time, "限时" + exam.getTotalTime() + "分钟 共" + exam.getQuestionCount() + "题");
                                    holder.text(R.id.tv_item_exam_start, "开始答题");
                                }
                                holder.text(R.id.tv_item_exam_title, exam.getName());
                                holder.text(R.id.tv_item_exam_date, exam.getStartTime() + " - " + exam.getEndTime());
                                //开始答题【查看解析】
                                holder.clicked(R.id.tv_item_exam_start, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", exam.getName());
                                        bundle.putString("id", exam.getId());
                                        bundle.putString("tag", "exam");
                                        // isAnswer is forwarded so the opened page gets the same
                                        // flag that chose this button's label. The analyze button
                                        // below sends tag "lookError" and no isAnswer.
                                        bundle.putString("isAnswer", exam.getIsAnswer());
                                        IntentUtils.startActivity(activity, WhiteWebActivity.class, bundle);
                                    }
                                });
                                //解析
                                holder.clicked(R.id.tv_item_exam_analyze, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", exam.getName());
                                        bundle.putString("id", exam.getId());
                                        bundle.putString("tag", "lookError");
                                        IntentUtils.startActivity(activity, WhiteWebActivity.class, bundle);
                                    }
                                });
                            }
                        });
                adapter.attachTo(recycleList);
                adapter.updateData(examList);
                break;
        }

        //设置下拉刷新，上拉加载更多
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // pageIndex is the page index: pull-to-refresh resets it to 0 so the next
                // success replaces the list instead of appending.
                pageIndex = 0;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps pageIndex, which the last success already advanced, so the next
                // page is requested.
                loadData();
            }
        });
        // Called after the listener is set so the automatic refresh reaches onRefresh and loads
        // the first page.
        swipeRefresh.autoRefresh();
    }

    @OnClick({R.id.iv_result_back, R.id.tv_search_result})
    public void onViewClicked(View view) {
        // Both ids reach here through the debounced listeners set up in
        // SearchResultActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.iv_result_back:
                finish();
                break;
            case R.id.tv_search_result:
                Bundle bundle = new Bundle();
                bundle.putString("search", searchType);
                bundle.putString("id", id);
                bundle.putInt("type", type);
                bundle.putString("keywords", keywords);
                // Hands searchType, id, type and keywords back so SearchActivity can prefill the
                // query and keep the same search kind; this page finishes.
                IntentUtils.startActivityAndFinish(activity, SearchActivity.class, bundle);
                break;
        }
    }

    /**
     * 描述：加载数据
     */
    public void loadData() {
        // With no network nothing is requested; the spinners stop and the list stays as it was.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            switch (searchType) {
                case "search_school":
                    // School search sends only the keywords and the page index.
                    MyApplication.getApiService()
                            .searchSchool(keywords, pageIndex)
                            .compose(RxSchedulers.applySchedulers())
                            .as(getScopeProvider())
                            .subscribe(new HttpObserver<BaseBean<List<SchoolBean>>>() {
                                @Override
                                protected void onFailure(String message) {
                                    // After a failed request the empty view shows only when
                                    // nothing was loaded before, so a failed load-more keeps
                                    // earlier results on screen.
                                    showResult(false, schoolList.size() == 0);
                                }

                                @Override
                                protected void onSuccess(Object data) {
                                    try {
                                        // The list is cleared only when the first page succeeds,
                                        // so a failed refresh leaves the old results in place.
                                        if (pageIndex == 0) {
                                            schoolList.clear();
                                        }
                                        pageIndex++;
                                        // The response data is cast to the expected list type. If
                                        // the cast fails, the catch logs the error and showResult
                                        // still runs, so the spinners stop.
                                        List<SchoolBean> schools = (List<SchoolBean>) data;
                                        schoolList.addAll(schools);
                                        adapter.notifyDataSetChanged();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    showResult(true, schoolList.size() == 0);
                                }
                            });
                    break;
                case "search_school_second":
                    // Article search is scoped to one school: it sends id and type from the
                    // extras, with type sent as text (1 becomes "1"), plus the keywords and page
                    // index.
                    MyApplication.getApiService()
                            .searchSchoolArticle(id, type + "", keywords, pageIndex)
                            .compose(RxSchedulers.applySchedulers())
                            .as(getScopeProvider())
                            .subscribe(new HttpObserver<BaseBean<List<SchoolArticleBean>>>() {
                                @Override
                                protected void onFailure(String message) {
                                    showResult(false, articleList.size() == 0);
                                }

                                @Override
                                protected void onSuccess(Object data) {
                                    try {
                                        if (pageIndex == 0) {
                                            articleList.clear();
                                        }
                                        pageIndex++;
                                        List<SchoolArticleBean> articles = (List<SchoolArticleBean>) data;
                                        articleList.addAll(articles);
                                        adapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    showResult(true, articleList.size() == 0);
                                }
                            });
                    break;
                case "search_exam":
                    // Exam search sends the "user_id" value read through SpUtils, two fixed "1"
                    // arguments, the keywords and the page index.
                    MyApplication.getApiService()
                            .getExamList(SpUtils.getString(activity, "user_id"),
                                    "1", "1", keywords, pageIndex)
                            .compose(RxSchedulers.applySchedulers())
                            .as(getScopeProvider())
                            .subscribe(new HttpObserver<BaseBean<List<ExamBean>>>() {
                                @Override
                                protected void onFailure(String message) {
                                    showResult(false, examList.size() == 0);
                                }

                                @Override
                                protected void onSuccess(Object data) {
                                    try {
                                        if (pageIndex == 0) {
                                            examList.clear();
                                        }
                                        pageIndex++;
                                        List<ExamBean> exams = (List<ExamBean>) data;
                                        examList.addAll(exams);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Unlike the other two branches, the notify runs outside the
                                    // try, so the adapter is refreshed even when the cast fails.
                                    adapter.notifyDataSetChanged();
                                    showResult(true, examList.size() == 0);
                                }
                            });
                    break;
            }
        } else {
            ToastUtils.showShortResToast(activity, R.string.str_no_network_hint);
            // Only one list is ever filled, so this sum is zero exactly when the current kind has
            // no results. For example, 0 + 0 + 5 keeps the list visible.
            showResult(false, schoolList.size() + articleList.size() + examList.size() == 0);
        }
    }

    /**
     * 描述：根据结果，刷新列表，显示隐藏结果布局
     *
     * @param isShow 是否显示空布局
     */
    private void showResult(boolean isPull, boolean isShow) {
        // Both finishers are called because showResult ends whichever gesture started the request,
        // refresh or load-more.
        swipeRefresh.finishRefresh();
        swipeRefresh.finishLoadMore();
        // isShow true means there are no results, so the empty view replaces the list.
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            recycleList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recycleList.setVisibility(View.VISIBLE);
        }
    }
}
