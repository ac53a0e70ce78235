/*
 * Shows the user's study plans as a vertical list, fetched page by page for the stored user id,
 * with pull-to-refresh, load-more and a floating button to the plan manager. initViews does all
 * the setup: it registers with EventBus, builds the row injector over planList, wires the refresh
 * callbacks and starts an automatic refresh. loadPlans appends each successful page to planList
 * and advances the inherited page counter, and every outcome ends in refreshEmptyState. An Integer
 * event of 1 posted on EventBus reloads the list from the first page.
 */
package com.obletia.healthonline.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseFragment;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.PlanBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.image.ImageLoader;
import com.obletia.healthonline.ui.activity.StudyPlanManagerActivity;
import com.obletia.healthonline.ui.activity.WebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.orhanobut.logger.Logger;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学习计划页面
 */
public class MainFragment3 extends BaseFragment {


    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.btn_study_plan)
    FloatingActionButton btnStudyPlan;

    @BindView(R.id.recycle_list)
    RecyclerView rvStudyPlan;
    @BindView(R.id.empty_hint)
    TextView emptyHint;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout swipeRefresh;

    /**
     * Rows shown by the adapter; a page-0 success clears it and later pages extend it.
     */
    private ArrayList<PlanBean> planList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main3;
    }

    /**
     * Left empty; all setup is done in initViews.
     */
    @Override
    protected void initData() {
    }

    @SuppressLint("ResourceType")
    @Override
    protected void initViews(View view) {
        // Registered here and unregistered in onDestroyView, so each new view registers once.
        EventBus.getDefault().register(this);

        tvNavTitle.setText(ResUtils.getStringSafe(getActivity(), R.string.str_study_plan));
        ivNavBack.setVisibility(View.GONE);

        rvStudyPlan.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = SlimAdapter.create();
        adapter.register(R.layout.item_study_plan, new SlimInjector<PlanBean>() {
            @Override
            public void onInject(PlanBean plan, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                // Any other failure while binding is printed, leaving the row partly filled
                // instead of crashing the list.
                try {
                    // Falls back to 1 when progress is not a number, null included. Otherwise the
                    // period shown is progress minus one: progress "4" displays 进度:3/period节.
                    int currentPeriod = 1;
                    try {
                        currentPeriod = Integer.parseInt(plan.getProgress()) - 1;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    holder.text(R.id.tv_item_plan_title, plan.getTitle());
                    holder.text(R.id.tv_item_plan_progress, "进度:" + currentPeriod + "/" + plan.getPeriod() + "节");
                    holder.text(R.id.tv_item_plan_join, plan.getAddNum() + "人已参加");
                    // Only the participant count stays visible; the join, cancel and add views of
                    // the row layout are hidden in this list.
                    holder.visible(R.id.tv_item_plan_join);
                    holder.gone(R.id.tv_item_plan_join1);
                    holder.gone(R.id.tv_item_plan_cancel);
                    holder.gone(R.id.tv_item_plan_add);

                    holder.clicked(R.id.cv_item_plan, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // WebActivity receives the plan's url, id, title, its summary as
                            // content and both finished flags, with tag set to plan.
                            Bundle bundle = new Bundle();
                            bundle.putString("url", plan.getUrl());
                            bundle.putString("id", plan.getPlanId());
                            bundle.putString("tag", "plan");
                            bundle.putString("title",plan.getTitle());
                            bundle.putString("isFinish",plan.getIsFinished());
                            bundle.putString("content",plan.getSummary());
                            bundle.putString("isTodayFinished",plan.getIsTodayFinished());
                            IntentUtils.startActivity(getActivity(), WebActivity.class, bundle);
                        }
                    });
                    ImageView ivStudyPlanBg = holder.findViewById(R.id.iv_item_plan_bg);
                    // zw_plan is shown until the background image has loaded.
                    ImageLoader.loadWithPlaceholder(getActivity(), plan.getImg(), R.mipmap.zw_plan, ivStudyPlanBg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.attachTo(rvStudyPlan);
        adapter.updateData(planList);

        //设置刷新回调监听
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 0 makes the next success clear the list before adding.
                page = 0;
                loadPlans();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the page the last success left. A failed load leaves page unchanged, so
                // the same page is asked for again.
                loadPlans();
            }
        });

        swipeRefresh.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the superclass tears the view down, so no event is delivered while
        // the view is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread because it may start the refresh spinner. Any Integer other
     * than 1 is only logged; MainFragment4 listens for Integer events too and acts on 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(Integer type) {
        Logger.d("刷新我的学习计划" + type);
        if (type == 1) {
            swipeRefresh.autoRefresh();
        }
    }

    private void loadPlans() {
        // Plans are fetched for the id stored under user_id, together with the current page.
        MyApplication.getApiService().getPlanList(SpUtils.getString(getActivity(), "user_id"), page)
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<List<PlanBean>>>() {
                    @Override
                    protected void onSuccess(Object result) {
                        try {
                            // Clearing and incrementing run before the add. A first load therefore
                            // moves page from 0 to 1, and the next load-more asks for page 1. An
                            // exception is printed, and the empty state still updates.
                            if (page == 0) planList.clear();
                            page++;
                            planList.addAll((List<PlanBean>) result);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        refreshEmptyState();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        refreshEmptyState();
                    }
                });
    }

    /**
     * Stops both spinners, whichever gesture started the load, and shows the empty view in place
     * of the list when planList has no rows.
     */
    private void refreshEmptyState() {
        swipeRefresh.finishRefresh();
        swipeRefresh.finishLoadMore();

        if (planList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            rvStudyPlan.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rvStudyPlan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The root view is GONE while the fragment is not menu-visible. Before the view exists, only
     * the superclass call runs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisibility) {//对于将不可见的视图改变状态
        super.setMenuVisibility(menuVisibility);
        if (getView() != null) {
            getView().setVisibility(menuVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Wired up by the generated binding, which debounces rapid clicks.
     */
    @OnClick(R.id.btn_study_plan)
    public void onViewClicked() {
        IntentUtils.startActivity(getActivity(), StudyPlanManagerActivity.class);
    }
}
