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

import e.g.a.f_2;

import h.a.a.a.b;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.m;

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
    private ArrayList<PlanBean> planList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        // Registered for the whole lifetime, not just while visible, so refresh events from other
        // screens are received in the background; onDestroy must unregister to avoid leaking the
        // activity.
        c.c().p(this);
        initNavTitle(ResUtils.getStringSafe(this, R.string.str_my_plan));
    }

    @Override
    protected void onDestroy() {
        c.c().r(this);
        super.onDestroy();
    }

    @m(threadMode = ThreadMode.MAIN)
    public void onRefreshList(Integer event) {
        f_2.b("刷新我的学习计划" + event);
        // Only event 1 triggers a refresh; other Integer events on the bus are logged and ignored.
        if (event == 1) {
            swipeRefresh.l();
        }
    }

    @Override
    public void initNavViews() {
        super.initNavViews();
        recycleList.setLayoutManager(new LinearLayoutManager(this));
        loadingDialog = b.f()
            .j(R.layout.item_study_plan, new h.a.a.a.c<PlanBean>() {
                @Override
                public void a(final PlanBean plan, final h.a.a.a.g.b holder) {
                    try {
                        int progress;
                        try {
                            // The displayed lesson count is one less than the server progress; an
                            // unparsable value falls back to 1.
                            progress = Integer.parseInt(plan.getProgress()) - 1;
                        } catch (NumberFormatException n) {
                            n.printStackTrace();
                            progress = 1;
                        }
                        holder.d(R.id.tv_item_plan_title, plan.getTitle());
                        holder.d(R.id.tv_item_plan_progress, "进度:" + progress + "/" + plan.getPeriod() + "节");
                        holder.d(R.id.tv_item_plan_join, plan.getAddNum() + "人已参加");
                        holder.e(R.id.tv_item_plan_join);
                        holder.b(R.id.tv_item_plan_join1);
                        holder.b(R.id.tv_item_plan_cancel);
                        holder.b(R.id.tv_item_plan_add);
                        holder.c(R.id.cv_item_plan, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //网页传值
                                Bundle bundle = new Bundle();
                                bundle.putString("url", plan.getUrl());
                                bundle.putString("id", plan.getPlanId());
                                bundle.putString("isFinish", plan.getIsFinished());
                                bundle.putString("tag", "plan");
                                bundle.putString("title", plan.getTitle());
                                bundle.putString("content", plan.getSummary());
                                bundle.putString("isTodayFinished", plan.getIsTodayFinished());
                                IntentUtils.startActivityWithBundle(activity, WebActivity.class, bundle);
                            }
                        });
                        ImageLoader.load(activity, plan.getImg(), R.mipmap.zw_plan,
                            holder.<ImageView>a(R.id.iv_item_plan_bg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })
            .e(recycleList)
            .k(planList);
        // Swiping asks for confirmation; onConfirm reinserts the same item at its position to undo
        // the swipe visually, while onCancel is what calls cancelPlan, so the dialog's button
        // meaning is inverted relative to the callback names.
        new SwipeDeleteHelper(recycleList, new SwipeDeleteHelper.OnSwipeListener() {
                @Override
                public void onSwiped(int direction, final int position) {
                    final PlanBean plan = planList.get(position);
                    DialogUtils.getInstance()
                        .showDefaultConfirm(activity, "确认删除?", false, 0, new DialogUtils.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                planList.remove(position);
                                loadingDialog.notifyItemRemoved(position);
                                planList.add(position, plan);
                                loadingDialog.notifyItemInserted(position);
                            }

                            @Override
                            public void onCancel() {
                                cancelPlan(plan, position);
                            }
                        });
                }
            });
        swipeRefresh.H(new com.scwang.smartrefresh.layout.i.e_2() {
            @Override
            public void f(com.scwang.smartrefresh.layout.c.i_2 refreshLayout) {
                loadPlans();
            }

            // A pull-to-refresh resets titleStyle to 0 so loadPlans replaces the list; load-more
            // keeps the current page counter.
            @Override
            public void b(com.scwang.smartrefresh.layout.c.i_2 refreshLayout) {
                titleStyle = 0;
                loadPlans();
            }
        });
        // Starts the first load by triggering the refresh animation, which calls the refresh
        // callback.
        swipeRefresh.l();
    }

    /**
     * 取消计划
     */
    private void cancelPlan(final PlanBean plan, final int position) {
        DialogUtils.getInstance().showLoadingWithMessage(activity, "正在取消...");
        MyApplication.getApiService()
            .cancelStudyPlan(SpUtils.getString2(activity, "user_id"), plan.getPlanId())
            .j(RxSchedulers.applySchedulers())
            .b(getScopeProvider())
            .a(new HttpObserver<BaseBean>() {
                // On failure the item is removed and reinserted so the swiped-away row is redrawn
                // in place.
                @Override
                protected void onFailure(String msg) {
                    planList.remove(position);
                    loadingDialog.notifyItemRemoved(position);
                    planList.add(position, plan);
                    loadingDialog.notifyItemInserted(position);
                    DialogUtils.getInstance().dismissProgress();
                }

                @Override
                protected void onSuccess(Object o) {
                    DialogUtils.getInstance().dismissProgress();
                    ToastUtils.showShortToast(activity, "该计划已取消");
                    planList.remove(position);
                    loadingDialog.notifyItemRemoved(position);
                    // Posting 1 also reaches this activity's own subscriber and triggers a full
                    // reload.
                    c.c().k(1);
                }
            });
    }

    public void loadPlans() {
        MyApplication.getApiService()
            .getStudyPlans(SpUtils.getString2(activity, "user_id"), titleStyle)
            .j(RxSchedulers.applySchedulers())
            .b(getScopeProvider())
            .a(new HttpObserver<BaseBean<List<PlanBean>>>() {

                @Override
                protected void onFailure(String msg) {
                    updateEmptyView();
                }

                @Override
                protected void onSuccess(Object o) {
                    try {
                        // titleStyle serves as the page counter: page 0 replaces the list, later
                        // pages append, and it is advanced after every success.
                        if (titleStyle == 0) {
                            planList.clear();
                        }
                        titleStyle++;
                        planList.addAll((List<PlanBean>) o);
                        loadingDialog.notifyDataSetChanged();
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
        // Both the refresh and load-more indicators are finished whichever one started the load.
        swipeRefresh.q();
        swipeRefresh.n();
        if (planList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recycleList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recycleList.setVisibility(View.VISIBLE);
        }
    }
}
