/*
 * Builds a home screen with a banner carousel, a grid of schools, up to two study plans and a
 * paged article list. Each part is fed by its own API call into a list field that a SlimAdapter or
 * the banner reads. The success handlers notify adapters created in initViews, so those requests
 * rely on initViews having run first. Articles load only through the pull-to-refresh and load-more
 * listener, with page tracking how many pages have arrived. The points label is reloaded from the
 * API on every resume and shown from the cached total_point value otherwise, and an EventBus
 * Integer event can reload the plans.
 */
package com.obletia.healthonline.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.allen.library.SuperTextView;
import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseFragment;
import com.obletia.healthonline.bean.BannerBean;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.PlanBean;
import com.obletia.healthonline.bean.PointEventBean;
import com.obletia.healthonline.bean.SchoolArticleBean;
import com.obletia.healthonline.bean.SchoolBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.ColorUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.image.ImageLoader;
import com.obletia.healthonline.ui.activity.MainActivity;
import com.obletia.healthonline.ui.activity.MyScoreActivity;
import com.obletia.healthonline.ui.activity.PublicSchoolActivity;
import com.obletia.healthonline.ui.activity.WebActivity;
import com.obletia.healthonline.ui.activity.WhiteWebActivity;
import com.obletia.healthonline.view.ListDividerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class MainFragment1 extends BaseFragment {
    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.tv_nav_right)
    TextView tvNavRight;
    @BindView(R.id.divider)
    View divider_top;
    @BindView(R.id.rv_main_school)
    RecyclerView rvSchool;
    @BindView(R.id.rv_main_study)
    RecyclerView rvStudy;
    @BindView(R.id.stv_main_news)
    SuperTextView stvNews;
    @BindView(R.id.rv_main_news)
    RecyclerView rvNews;
    @BindView(R.id.srl_main)
    SmartRefreshLayout srl_main;
    @BindView(R.id.main_banner)
    BGABanner mainBanner;
    //==============学院、计划、课程==============
    private ArrayList<SchoolBean> schoolList = new ArrayList<>();
    /**
     * Holds at most two plans, because loadPlans trims the response before adding it.
     */
    private ArrayList<PlanBean> planList = new ArrayList<>();
    /**
     * Banner items, replaced by loadBanner and reused by onHiddenChanged to rebind the banner;
     * bannerTitles holds their titles at the same indexes.
     */
    private ArrayList<BannerBean> bannerList = new ArrayList<>();
    /**
     * Grows by one page for each successful loadArticles call and is cleared only when page 0
     * arrives.
     */
    private ArrayList<SchoolArticleBean> articleList = new ArrayList<>();
    //==============学院、计划、课程==============
    private ArrayList<String> bannerTitles = new ArrayList<>();

    /**
     * Kept as fields so the plan and article handlers can notify them; the school adapter is
     * stored in the inherited adapter field instead.
     */
    private net.idik.lib.slimadapter.SlimAdapter studyAdapter;
    private net.idik.lib.slimadapter.SlimAdapter newsAdapter;

    @Override
    protected void loadData() {
        // Articles are not requested here; the refresh listener set in initViews loads them.
        loadBanner();
        loadSchools();
        loadPlans();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main1;
    }

    @Override
    protected void initViews(View view) {
        // Registered here and unregistered in onDestroyView, so each new view registers once.
        EventBus.getDefault().register(this);
        tvNavTitle.setText(ResUtils.getStringSafe(getActivity(), R.string.app_name));
        ivNavBack.setVisibility(View.GONE);
        // Shows the cached total until loadPoints returns the current value.
        tvNavRight.setText("积分:" + SpUtils.getString(appContext, "total_point"));

        // Four columns; the span lookup below decides how many of them each item takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each SchoolBean takes one of the four spans and any other item a full row, so
                // six schools lay out as rows of four and two. The adapter field is read at layout
                // time and is assigned further down in this method.
                return adapter.getItem(position) instanceof SchoolBean ? 1 : 4;
            }
        });
        rvSchool.setLayoutManager(gridLayoutManager);
        ListDividerDecoration dividerDecoration = new ListDividerDecoration(10);
        dividerDecoration.setIncludeEdge(true);
        rvSchool.addItemDecoration(dividerDecoration);

        // Vertical scrolling is turned off here and nested scrolling below, so these lists do not
        // scroll on their own and move with the page around them.
        rvStudy.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvNews.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        rvStudy.setHasFixedSize(true);
        rvStudy.setNestedScrollingEnabled(false);
        rvSchool.setHasFixedSize(true);
        rvSchool.setNestedScrollingEnabled(false);
        rvNews.setHasFixedSize(true);
        rvNews.setNestedScrollingEnabled(false);

        mainBanner.setAdapter(new BGABanner.Adapter<ImageView, BannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerBean model, int position) {
                ImageLoader.loadWithPlaceholder(getActivity(), model.getImageUrl(), R.mipmap.zw_shouye_banner, itemView);
            }
        });
        mainBanner.setDelegate(new BGABanner.Delegate<ImageView, BannerBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, BannerBean model, int position) {
                // Routes by flag: "1" opens the paper in WhiteWebActivity, "2" does nothing, and
                // any other value, null included, opens a page in WebActivity.
                Bundle bundle = new Bundle();
                try {
                    if (TextUtils.equals(model.getFlag(), "1")) {
                        bundle.putString("title", model.getTitle());
                        bundle.putString("id", model.getPaperId());
                        // An isAnswer of "1" opens the paper with tag lookError; any other value
                        // opens it as an exam, forcing a refresh and passing isAnswer on.
                        if (TextUtils.equals("1", model.getIsAnswer())) {
                            bundle.putString("tag", "lookError");
                        } else {
                            bundle.putString("tag", "exam");
                            bundle.putBoolean("mustFresh", true);
                            bundle.putString("isAnswer", model.getIsAnswer());
                        }
                        IntentUtils.startActivity(getActivity(), WhiteWebActivity.class, bundle);
                    } else if (TextUtils.equals(model.getFlag(), "2")) {
                        // flag "2" opens nothing
                    } else {
                        // Uses the banner's own url when one is set; an empty or null url falls
                        // back to a content address built from the banner id.
                        bundle.putString("url", TextUtils.isEmpty(model.getUrl()) ? "http://app.example/api/tbRollPicture/rollContent?id=" + model.getId() : model.getUrl());
                        bundle.putString("title", model.getTitle());
                        bundle.putString("tag", "noShare");
                        IntentUtils.startActivity(getActivity(), WebActivity.class, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        net.idik.lib.slimadapter.SlimAdapter schoolAdapter = net.idik.lib.slimadapter.SlimAdapter.create();
        schoolAdapter.register(R.layout.item_school, new net.idik.lib.slimadapter.SlimInjector<SchoolBean>() {
            @Override
            public void onInject(final SchoolBean item, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                ImageLoader.loadFadeIn(getActivity(), item.getFolderImg(), R.mipmap.zw_shouye_xt, (ImageView) holder.findViewById(R.id.iv_item_school));
                holder.text(R.id.tv_item_school_title, item.getFolderName());
                // Clicking a school opens PublicSchoolActivity with its name as title and its id.
                holder.clicked(R.id.lv_item_school, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", item.getFolderName());
                        bundle.putString("id", item.getId());
                        IntentUtils.startActivity(getActivity(), PublicSchoolActivity.class, bundle);
                    }
                });
            }
        });
        schoolAdapter.attachTo(rvSchool);
        schoolAdapter.updateData(schoolList);
        // Stored in the inherited adapter field, which both the span lookup and loadSchools use.
        adapter = schoolAdapter;

        net.idik.lib.slimadapter.SlimAdapter studyAdapter = net.idik.lib.slimadapter.SlimAdapter.create();
        studyAdapter.register(R.layout.item_study, new net.idik.lib.slimadapter.SlimInjector<PlanBean>() {
            @Override
            public void onInject(final PlanBean item, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                GradientDrawable gradientDrawables;
                LinearLayout topicTitleLayout = (LinearLayout) holder.findViewById(R.id.lv_item_study);
                int color;
                String colorStr = item.getBackColor();
                if (TextUtils.isEmpty(colorStr)) {
                    // An empty or null backColor uses the app's main colour.
                    color = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.main_color);
                } else {
                    // A string that Color.parseColor cannot read falls back to the main colour.
                    try {
                        color = Color.parseColor(colorStr);
                    } catch (IllegalArgumentException e) {
                        color = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.main_color);
                    }
                }
                // Two-stop gradient from the plan colour to a lighter shade of it.
                int[] colors1 = new int[]{color, ColorUtils.lightenColor(color)};
                // BOTTOM_TOP puts the plan colour at the bottom and the lighter shade at the top;
                // the corners are rounded by 15 pixels.
                gradientDrawables = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors1);
                gradientDrawables.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawables.setCornerRadius(15);
                topicTitleLayout.setBackground(gradientDrawables);
                // Shows progress minus one, so a progress of "3" with period 10 reads 2/10. A null
                // or unparseable progress keeps the default 1 and shows it unchanged.
                int progress = 1;
                try {
                    progress = Integer.parseInt(item.getProgress());
                    progress = progress - 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                holder.text(R.id.tv_item_study_title, item.getTitle());
                holder.text(R.id.tv_item_study_progress, "进度:" + progress + "/" + item.getPeriod() + "节");
                // Opens WebActivity with tag plan, passing the plan's url, id, finish flags, title
                // and summary.
                holder.clicked(R.id.lv_item_study, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", item.getUrl());
                        bundle.putString("id", item.getPlanId());
                        bundle.putString("isFinish", item.getIsFinished());
                        bundle.putString("tag", "plan");
                        bundle.putString("title", item.getTitle());
                        bundle.putString("content", item.getSummary());
                        bundle.putString("isTodayFinished", item.getIsTodayFinished());
                        IntentUtils.startActivity(getActivity(), WebActivity.class, bundle);
                    }
                });
            }
        });
        studyAdapter.attachTo(rvStudy);
        studyAdapter.updateData(planList);
        this.studyAdapter = studyAdapter;

        net.idik.lib.slimadapter.SlimAdapter newsAdapter = net.idik.lib.slimadapter.SlimAdapter.create();
        newsAdapter.register(R.layout.item_news, new net.idik.lib.slimadapter.SlimInjector<SchoolArticleBean>() {
            @Override
            public void onInject(final SchoolArticleBean item, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                holder.text(R.id.tv_item_news_title, item.getTitle());
                holder.text(R.id.tv_item_news_summary, item.getContentBreviary());
                holder.text(R.id.tv_item_news, item.getPublishTime() + "     " + item.getCountView() + "浏览");
                holder.clicked(R.id.ll_item_news, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        //默认url为空
                        bundle.putString("url", "");
                        bundle.putString("id", item.getId());
                        bundle.putString("img", item.getImageUrl());//注入封面
                        bundle.putString("tag", "school");
                        // category is always "6", and the title is sent both as title and as
                        // content.
                        bundle.putString("category", "6");
                        bundle.putString("title", item.getTitle());
                        bundle.putString("content", item.getTitle());
                        IntentUtils.startActivity(getActivity(), WebActivity.class, bundle);
                    }
                });
                ImageLoader.loadWithPlaceholder(getActivity(), item.getImageUrl(), R.mipmap.zw_xt2, (ImageView) holder.findViewById(R.id.iv_item_news));
            }
        });
        newsAdapter.attachTo(rvNews);
        newsAdapter.updateData(articleList);
        this.newsAdapter = newsAdapter;

        // Runs after the banner adapter and delegate are set, on the same banner instance.
        setBannerTipGravity();

        srl_main.autoRefresh();
        // onRefresh resets page to 0 so that loadArticles replaces the list; onLoadMore keeps page
        // so that the next page is appended.
        srl_main.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                page = 0;
                loadArticles();
            }

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadArticles();
            }
        });
    }

    // The banner does not expose its tip TextView, so it is reached by reflection
    private void setBannerTipGravity() {
        try {
            // If the field is renamed or absent, or holds null, the exception is caught and
            // printed and the tip keeps its default gravity.
            Field field = Class.forName("cn.bingoogolapple.bgabanner.BGABanner").getDeclaredField("mTipTv");
            field.setAccessible(true);
            TextView textView = (TextView) field.get(mainBanner);
            textView.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBanner() {
        MyApplication.getApiService().getBannerList(SpUtils.getString(getActivity(), "user_id"))
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<List<BannerBean>>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        try {
                            bannerList.clear();
                            // If the cast fails, the exception is caught below after bannerList
                            // was already cleared, and the banner is not updated.
                            bannerList.addAll((List<BannerBean>) data);
                            bannerTitles.clear();
                            for (BannerBean bannerBean : bannerList) {
                                bannerTitles.add(bannerBean.getTitle());
                            }
                            // Autoplay only when there is more than one item; a single item or an
                            // empty list stays still.
                            if (bannerList.size() > 1) {
                                mainBanner.setAutoPlayAble(true);
                            } else {
                                mainBanner.setAutoPlayAble(false);
                            }
                            // Items and titles go in as parallel lists in the same order.
                            mainBanner.setData(bannerList, bannerTitles);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure the banner keeps whatever it last showed.
                    @Override
                    protected void onFailure(String errorMsg) {

                    }
                });
    }

    private void loadSchools() {
        MyApplication.getApiService().getPublicSchools()
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<List<SchoolBean>>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        try {
                            schoolList.clear();
                            schoolList.addAll((List<SchoolBean>) data);
                            // Notifies the school adapter held in the inherited adapter field.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {

                    }
                });
    }

    private void loadPlans() {
        MyApplication.getApiService().getStudyPlans(SpUtils.getString(getActivity(), "user_id"), 0)
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<List<PlanBean>>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        try {
                            List<PlanBean> list = (List<PlanBean>) data;
                            planList.clear();
                            //默认只显示两条
                            if (list.size() > 2) {
                                // Copies only the first two plans, so a response of five plans
                                // shows two.
                                planList.addAll(list.subList(0, 2));
                            } else {
                                planList.addAll(list);
                            }
                            studyAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure the plan list keeps its previous contents.
                    @Override
                    protected void onFailure(String errorMsg) {

                    }
                });
    }

    private void loadPoints() {
        MyApplication.getApiService().getUserPoint(SpUtils.getString(getActivity(), "user_id"))
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<PointEventBean>>(false) {
                    @Override
                    protected void onSuccess(Object data) {
                        // Updates the label and caches the total under total_point. It also posts
                        // the total as a sticky event, so subscribers that register later still
                        // receive the latest value.
                        PointEventBean pointEventBean = (PointEventBean) data;
                        tvNavRight.setText("积分:" + pointEventBean.getPoint());
                        SpUtils.putString(appContext, "total_point", pointEventBean.getPoint());
                        EventBus.getDefault().postSticky(pointEventBean);
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        // Falls back to the last cached total.
                        tvNavRight.setText("积分:" + SpUtils.getString(appContext, "total_point"));
                    }
                });
    }

    /**
     * "18" and "6" are fixed request arguments. page counts successful pages and advances
     * only on success, so a failed load-more retries the same page.
     */
    private void loadArticles() {
        MyApplication.getApiService().getArticleList("18", "6", page)
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<List<SchoolArticleBean>>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        try {
                            // Page 0 means a refresh, which ends the refresh indicator and drops
                            // the old articles before adding. Any other page ends the load-more
                            // indicator and appends.
                            if (page == 0) {
                                srl_main.finishRefresh();
                                articleList.clear();
                            } else {
                                srl_main.finishLoadMore();
                            }
                            // A refresh leaves page at 1, so the next load-more requests page 1. A
                            // refresh followed by two load-mores requests pages 0, 1 and 2 and
                            // leaves page at 3.
                            page++;
                            articleList.addAll((List<SchoolArticleBean>) data);
                            newsAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        // Failure only stops the indicator that is running; page and the list stay
                        // unchanged.
                        if (page == 0) {
                            srl_main.finishRefresh();
                        } else {
                            srl_main.finishLoadMore();
                        }
                    }
                });
    }

    @OnClick({R.id.tv_nav_right, R.id.stv_main_school, R.id.stv_main_study})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.stv_main_school:
                ((MainActivity) getActivity()).main_Check2.performClick();
                break;
            case R.id.stv_main_study:
                ((MainActivity) getActivity()).main_Check3.performClick();
                break;
            case R.id.tv_nav_right:
                // The points label opens MyScoreActivity.
                IntentUtils.startActivity(getActivity(), MyScoreActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Only tag 1 reloads the study plans; other values are logged and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(Integer tag) {
        com.orhanobut.logger.Logger.d("刷新我的学习计划" + tag);
        //主线程
        if (tag == 1) {
            // Reloads the plans, which again keeps at most two.
            loadPlans();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.orhanobut.logger.Logger.i("onResume Fragment1");
        // Reloads the points on every resume, so returning from another screen shows a fresh
        // total.
        loadPoints();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        com.orhanobut.logger.Logger.i("onHiddenChanged Fragment1====" + hidden);
        // When shown again, restores the label from the cache and rebinds the banner from the
        // stored lists with the same autoplay rule as loadBanner. When hidden, only autoplay
        // stops. The null checks cover calls while the view fields are unbound.
        if (!hidden) {
            if (tvNavRight != null)
                tvNavRight.setText("积分:" + SpUtils.getString(appContext, "total_point"));
            if (mainBanner != null) {
                if (bannerList.size() > 1) {
                    mainBanner.setAutoPlayAble(true);
                } else {
                    mainBanner.setAutoPlayAble(false);
                }
                mainBanner.setData(bannerList, bannerTitles);
            }
        } else {
            if (mainBanner != null) {
                mainBanner.setAutoPlayAble(false);
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            // Hides the whole root view whenever the menu is not visible; before the view exists,
            // getView returns null and nothing changes.
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super, ending the subscription that initViews registered for this
        // view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
