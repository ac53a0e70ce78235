/*
 * Lists the user's study plans in a paged, pull-to-refresh list where a row can be swiped to
 * cancel its plan. initNavViews builds the adapter over planList and starts a refresh; a refresh
 * resets pageIndex and calls loadPlans, which replaces or appends a page and then switches between
 * list and empty view. A swipe asks for confirmation: declining restores the row, confirming calls
 * cancelPlan, which removes it on success and posts 1 on the EventBus. The activity listens on
 * that bus from onCreate to onDestroy, and an event of 1 starts a new refresh.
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
import com.obletia.healthonline.bean.PlanBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.IntentUtils;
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的学习计划
 */
public class MyStudyPlanActivity extends BaseActivity {

    @BindView(R.id.recycle_list)
    RecyclerView recycleList;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout swipeRefresh;
    /**
     * The adapter's data source; every change goes through this same list followed by an adapter
     * notification, and swipe positions index into it.
     */
    private ArrayList<PlanBean> planList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        // Paired with unregister in onDestroy so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        initNavTitle(ResUtils.getStringSafe(this, R.string.str_my_plan));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Only 1 reloads the list; any other Integer on the bus, such as 9 to
     * 12 from the score screen, is only logged. Because cancelPlan posts 1, a successful cancel
     * here also reloads this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(Integer event) {
        Logger.d("刷新我的学习计划" + event);
        if (event == 1) {
            swipeRefresh.autoRefresh();
        }
    }

    @Override
    public void initNavViews() {
        super.initNavViews();
        recycleList.setLayoutManager(new LinearLayoutManager(this));
        adapter = SlimAdapter.create()
            .register(R.layout.item_study_plan, new net.idik.lib.slimadapter.SlimInjector<PlanBean>() {
                @Override
                public void onInject(final PlanBean plan, final net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                    // The outer catch keeps one malformed plan from breaking row binding; the row
                    // keeps whatever was set before the exception.
                    try {
                        int progress;
                        try {
                            // The shown count is one less than the server's progress value, so "4"
                            // with period 10 reads 进度:3/10节; a value that is not a number shows 1.
                            progress = Integer.parseInt(plan.getProgress()) - 1;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            progress = 1;
                        }
                        holder.text(R.id.tv_item_plan_title, plan.getTitle());
                        holder.text(R.id.tv_item_plan_progress, "进度:" + progress + "/" + plan.getPeriod() + "节");
                        holder.text(R.id.tv_item_plan_join, plan.getAddNum() + "人已参加");
                        // The shared item layout is put in one fixed state here: the participant
                        // count is shown, and the alternate count, cancel and add views are
                        // hidden.
                        holder.visible(R.id.tv_item_plan_join);
                        holder.gone(R.id.tv_item_plan_join1);
                        holder.gone(R.id.tv_item_plan_cancel);
                        holder.gone(R.id.tv_item_plan_add);
                        holder.clicked(R.id.cv_item_plan, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //网页传值
                                Bundle bundle = new Bundle();
                                // WebActivity gets the plan's url, id, completion flags, title and
                                // summary, plus the tag "plan".
                                bundle.putString("url", plan.getUrl());
                                bundle.putString("id", plan.getPlanId());
                                bundle.putString("isFinish", plan.getIsFinished());
                                bundle.putString("tag", "plan");
                                bundle.putString("title", plan.getTitle());
                                bundle.putString("content", plan.getSummary());
                                bundle.putString("isTodayFinished", plan.getIsTodayFinished());
                                IntentUtils.startActivity(activity, WebActivity.class, bundle);
                            }
                        });
                        ImageLoader.loadWithPlaceholder(activity, plan.getImg(), R.mipmap.zw_plan,
                            holder.<ImageView>findViewById(R.id.iv_item_plan_bg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })
            .attachTo(recycleList)
            .updateData(planList);
        new SwipeDeleteHelper(recycleList, new SwipeDeleteHelper.OnSwipeListener() {
                @Override
                public void onSwiped(int direction, final int position) {
                    final PlanBean plan = planList.get(position);
                    DialogUtils.getInstance()
                        .showDefaultConfirm(activity, "确认删除?", false, 0, new DialogUtils.ConfirmCallback() {
                            @Override
                            public void onCancel() {
                                // Removing and reinserting the same plan at the same position
                                // makes the adapter redraw the swiped row in its place, keeping
                                // the plan in the list.
                                planList.remove(position);
                                adapter.notifyItemRemoved(position);
                                planList.add(position, plan);
                                adapter.notifyItemInserted(position);
                            }

                            @Override
                            public void onConfirm() {
                                cancelPlan(plan, position);
                            }
                        });
                }
            });
        swipeRefresh.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadPlans();
            }

            // A pull-to-refresh resets pageIndex to 0 so loadPlans replaces the list; load-more
            // keeps the current page counter.
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                pageIndex = 0;
                loadPlans();
            }
        });
        swipeRefresh.autoRefresh();
    }

    /**
     * 取消计划
     */
    private void cancelPlan(final PlanBean plan, final int position) {
        // A loading dialog covers the request, and both outcomes dismiss it.
        DialogUtils.getInstance().showLoadingWithMessage(activity, "正在取消...");
        MyApplication.getApiService()
            .cancelStudyPlan(SpUtils.getString(activity, "user_id"), plan.getPlanId())
            .compose(RxSchedulers.applySchedulers())
            .as(getScopeProvider())
            .subscribe(new HttpObserver<BaseBean>() {
                @Override
                protected void onFailure(String msg) {
                    // On failure the plan stays and its row is redrawn at its position, the same
                    // restoration as a declined confirmation.
                    planList.remove(position);
                    adapter.notifyItemRemoved(position);
                    planList.add(position, plan);
                    adapter.notifyItemInserted(position);
                    DialogUtils.getInstance().dismissProgress();
                }

                @Override
                protected void onSuccess(Object o) {
                    DialogUtils.getInstance().dismissProgress();
                    ToastUtils.showShortToast(activity, "该计划已取消");
                    // The row is removed locally first; posting 1 then reaches onRefreshList,
                    // which reloads from page 0.
                    planList.remove(position);
                    adapter.notifyItemRemoved(position);
                    EventBus.getDefault().post(1);
                }
            });
    }

    /**
     * Requests the page numbered by pageIndex for the stored user_id; success and failure both end
     * in updateEmptyView, which also stops the refresh and load-more indicators.
     */
    public void loadPlans() {
        MyApplication.getApiService()
            .getStudyPlans(SpUtils.getString(activity, "user_id"), pageIndex)
            .compose(RxSchedulers.applySchedulers())
            .as(getScopeProvider())
            .subscribe(new HttpObserver<BaseBean<List<PlanBean>>>() {

                @Override
                protected void onFailure(String msg) {
                    updateEmptyView();
                }

                @Override
                protected void onSuccess(Object o) {
                    // A refresh requests page 0, clears the list, appends that page's plans and
                    // leaves pageIndex at 1, so the next load-more asks for page 1.
                    try {
                        // pageIndex serves as the page counter: page 0 replaces the list, later
                        // pages append, and it is advanced after every success.
                        if (pageIndex == 0) {
                            planList.clear();
                        }
                        pageIndex++;
                        planList.addAll((List<PlanBean>) o);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateEmptyView();
                }
            });
    }

    /**
     * 更新空界面
     */
    private void updateEmptyView() {
        // Both indicators are finished whichever gesture started the load, and the empty view
        // replaces the list whenever planList is empty, including after a failed first load.
        swipeRefresh.finishRefresh();
        swipeRefresh.finishLoadMore();
        if (planList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recycleList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recycleList.setVisibility(View.VISIBLE);
        }
    }
}
