/*
 * Shows a pull-to-refresh, paged list of study plans and lets the user join or leave each one.
 * initNavViews builds the row adapter, connects the refresh layout to loadPlans and starts a first
 * refresh. loadPlans then fills planList page by page, and updateListState switches between the
 * list and the empty view. Add and cancel calls flip a plan's isAdded flag. selectedIndex carries
 * the touched row to refreshPlanItem, including when WebActivity returns to onActivityResult with
 * request code 2000.
 */
package com.obletia.healthonline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.util.image.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StudyPlanManagerActivity extends BaseActivity {

    @BindView(R.id.recycle_list)
    RecyclerView recycleList;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout swipeRefresh;
    /**
     * Backing list for the adapter, changed in place by loadPlans, addPlan, confirmCancelPlan and
     * onActivityResult, each followed by an adapter notify call.
     */
    ArrayList<PlanBean> planList = new ArrayList<>();
    /**
     * Row last touched by a click, add or cancel; refreshPlanItem and onActivityResult both act on
     * this position, so it must be set before either runs.
     */
    int selectedIndex;

    @Override
    public void initNavViews() {
        recycleList.setLayoutManager(new LinearLayoutManager(this));
        recycleList.setItemAnimator(new DefaultItemAnimator());
        //为recyclerview设置适配器
        SlimAdapter adapter = SlimAdapter.create();
        adapter.register(R.layout.item_study_plan, new SlimInjector<PlanBean>() {
            @Override
            public void onInject(final PlanBean plan, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                try {
                    // An isAdded of "0" marks a plan the user has joined, so only the cancel
                    // button shows; any other value, including null, shows the add button instead.
                    if (TextUtils.equals("0", plan.getIsAdded())) {
                        holder.gone(R.id.tv_item_plan_add);
                        holder.visible(R.id.tv_item_plan_cancel);
                    } else {
                        holder.visible(R.id.tv_item_plan_add);
                        holder.gone(R.id.tv_item_plan_cancel);
                    }
                    ImageLoader.loadWithPlaceholder(activity, plan.getImg(), R.mipmap.zw_plan, (ImageView) holder.findViewById(R.id.iv_item_plan_bg));
                    holder.text(R.id.tv_item_plan_title, plan.getTitle());
                    holder.text(R.id.tv_item_plan_progress, "课时:" + plan.getPeriod() + "节");
                    holder.text(R.id.tv_item_plan_join1, plan.getAddNum() + "人已参加");
                    // The plain join label is always hidden in favour of tv_item_plan_join1, which
                    // carries the participant count.
                    holder.gone(R.id.tv_item_plan_join);
                    holder.visible(R.id.tv_item_plan_join1);
                    holder.clicked(R.id.cv_item_plan, v -> {
                        // The position is looked up when the row is clicked, not when it is bound,
                        // and stored so that onActivityResult can update this row once the detail
                        // page returns.
                        selectedIndex = planList.indexOf(plan);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", plan.getUrl());
                        bundle.putString("id", plan.getPlanId());
                        bundle.putString("tag", "plan");
                        bundle.putString("title", plan.getTitle());
                        bundle.putString("isAdded", plan.getIsAdded());
                        bundle.putString("content", plan.getSummary());
                        bundle.putString("isTodayFinished", plan.getIsTodayFinished());
                        // Request code 2000 is the one onActivityResult checks; a RESULT_OK reply
                        // marks this plan as joined.
                        IntentUtils.startActivityForResult(activity, WebActivity.class, bundle, 2000);
                    });
                    // As with the card click, the index is found at click time, so a reload
                    // between binding and clicking does not shift the target row.
                    holder.clicked(R.id.tv_item_plan_add, v -> addPlan(plan.getPlanId(), planList.indexOf(plan)));
                    holder.clicked(R.id.tv_item_plan_cancel, v -> confirmCancelPlan(plan.getPlanId(), planList.indexOf(plan)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.attachTo(recycleList);
        adapter.updateData(planList);
        // The adapter is kept in the field, and loadPlans and refreshPlanItem call notify
        // methods through that field.
        this.adapter = adapter;

        swipeRefresh.setOnRefreshListener(refreshLayout -> loadPlans());
        //onRefresh 重置页码后重新加载，onLoadMore 加载下一页
        swipeRefresh.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // pageIndex serves as the page number: resetting it to 0 makes the next
                // successful load clear the list before adding page 0.
                pageIndex = 0;
                loadPlans();
            }

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadPlans();
            }
        });
        // autoRefresh fires the refresh callback, so the first page loads as soon as the views are
        // set up.
        swipeRefresh.autoRefresh();
    }

    /**
     * Asks for confirmation first; only onConfirm sends the cancel request, and choosing cancel in
     * the dialog does nothing.
     */
    private void confirmCancelPlan(String planId, int position) {
        DialogUtils.getInstance().showSimpleConfirm(this, "确定取消该计划?", 0, new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                DialogUtils.getInstance().showLoadingWithMessage(activity, "正在取消...");
                MyApplication.getApiService().cancelStudyPlan(SpUtils.getString(activity, "user_id"), planId)
                        .compose(RxSchedulers.applySchedulers())
                        .as(getScopeProvider())
                        .subscribe(new HttpObserver<BaseBean>() {
                            @Override
                            protected void onSuccess(Object t) {
                                DialogUtils.getInstance().dismissProgress();
                                // position was captured when the button was clicked; storing it
                                // lets refreshPlanItem redraw that row.
                                selectedIndex = position;
                                ToastUtils.showShortToast(activity, "该计划已取消");
                                // "1" brings back the add button and hides the cancel button when
                                // the row is redrawn.
                                planList.get(selectedIndex).setIsAdded("1");
                                refreshPlanItem();
                                // Posts the integer 1 on the default EventBus after the user's
                                // plan set has changed.
                                EventBus.getDefault().post(1);
                            }

                            @Override
                            protected void onFailure(String message) {
                                // On failure only the loading dialog closes; the row keeps its
                                // previous state.
                                DialogUtils.getInstance().dismissProgress();
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        initNavTitle(getString(R.string.str_manager_study_plan));
    }

    /**
     * Follows the cancel path but without a confirmation dialog: on success the row flips to
     * isAdded "0" and shows its cancel button.
     */
    private void addPlan(String planId, int position) {
        DialogUtils.getInstance().showLoadingWithMessage(this, "正在添加...");
        MyApplication.getApiService().addStudyPlan(SpUtils.getString(activity, "user_id"), planId).compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider()).subscribe(new HttpObserver<BaseBean>() {
            @Override
            protected void onSuccess(Object t) {
                DialogUtils.getInstance().dismissProgress();
                selectedIndex = position;
                ToastUtils.showShortToast(activity, "添加成功");
                planList.get(selectedIndex).setIsAdded("0");
                refreshPlanItem();
                EventBus.getDefault().post(1);
            }

            @Override
            protected void onFailure(String message) {
                DialogUtils.getInstance().dismissProgress();
            }
        });
    }

    /**
     * Fetches page pageIndex and appends it; the page advances only on success, so a failed
     * request retries the same page on the next pull.
     */
    public void loadPlans() {
        MyApplication.getApiService().getPlanList(SpUtils.getString(activity, "user_id"), pageIndex).compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider()).subscribe(new HttpObserver<BaseBean<List<PlanBean>>>() {
            @Override
            protected void onSuccess(Object t) {
                try {
                    // Example: after a pull to refresh, pageIndex is 0, so the old rows are
                    // dropped, page 0 is added and pageIndex becomes 1; a following load-more
                    // requests page 1 and appends it.
                    if (pageIndex == 0) {
                        planList.clear();
                    }
                    // The payload arrives as Object and is cast to the plan list; a payload that
                    // is not a list throws into the catch before pageIndex advances, so the same
                    // page is requested again.
                    planList.addAll((List<PlanBean>) t);
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called on both success and failure, so the refresh and load-more indicators stop
                // in either case.
                updateListState();
            }

            @Override
            protected void onFailure(String message) {
                updateListState();
            }
        });
    }

    /**
     * Stops both indicators, then shows the empty view only when planList has no rows, and the
     * list otherwise.
     */
    private void updateListState() {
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

    final void refreshPlanItem() {
        // Redraws only the selectedIndex row, so its add or cancel button matches the updated
        // isAdded flag.
        adapter.notifyItemChanged(selectedIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail page for request 2000 counts; the plan at
        // selectedIndex is then marked as joined, whatever its earlier state.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            planList.get(selectedIndex).setIsAdded("0");
            refreshPlanItem();
        }
    }
}
