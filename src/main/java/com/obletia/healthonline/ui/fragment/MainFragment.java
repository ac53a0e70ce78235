/*
 * Builds the home screen: a title bar with the user's point total, an image banner, a grid of
 * public schools, up to two study plans, and a two-tab pager of NewsFragment pages inside a
 * pull-to-refresh layout. initViews wires the views, adapters and listeners and registers with
 * EventBus. loadData then starts the banner, school and plan requests, and each one clears and
 * refills its own list and redraws its widget on success. onResume fetches the point total,
 * onHiddenChanged restores or pauses the banner, and an Integer 1 posted on EventBus reloads the
 * plans.
 */
package com.obletia.healthonline.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.android.material.tabs.TabLayout;
import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseFragment;
import com.obletia.healthonline.base.TabPagerAdapter;
import com.obletia.healthonline.bean.BannerBean;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.PlanBean;
import com.obletia.healthonline.bean.PointEventBean;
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

public class MainFragment extends BaseFragment {

    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.tv_nav_right)
    TextView tvNavRight;
    @BindView(R.id.Iv_nav_right)
    ImageView ivNavRight;
    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.navCollect)
    ImageView navCollect;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_school)
    RecyclerView rvSchool;
    @BindView(R.id.rv_study)
    RecyclerView rvStudy;
    @BindView(R.id.vp_main1)
    ViewPager vp_main1;
    @BindView(R.id.tl_main)
    TabLayout tl_main;
    @BindView(R.id.main_banner)
    BGABanner mainBanner;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.srl_main)
    SmartRefreshLayout srl_main;

    private net.idik.lib.slimadapter.SlimAdapter studyAdapter;
    /**
     * These lists are the objects passed to updateData and setData, so the loaders clear and
     * refill them in place and then notify, rather than assigning new lists.
     */
    private ArrayList<SchoolBean> schoolList = new ArrayList<>();
    private ArrayList<PlanBean> planList = new ArrayList<>();
    private ArrayList<BannerBean> bannerList = new ArrayList<>();
    /**
     * Banner captions kept index-aligned with bannerList: entry i is the title of banner i.
     */
    private ArrayList<String> bannerTitles = new ArrayList<>();

    /**
     * One NewsFragment per tabTitles entry, in tab order; the refresh listener picks from this
     * list by the selected tab index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = {"热点资讯", "健管视界"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * Fetches the banners for the stored user id; a failure is ignored, so the banner keeps
     * whatever it showed before.
     */
    private void loadBanners() {
        //获取首页轮播图片数据
        MyApplication.getApiService().getBannerList(SpUtils.getString(getActivity(), "user_id"))
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<List<BannerBean>>>() {
                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        try {
                            // The observer passes the payload as Object, so it is cast here; a
                            // payload that is not a list fails the cast and is caught below with
                            // nothing changed.
                            List<BannerBean> data = (List<BannerBean>) o;
                            bannerList.clear();
                            // A null payload passes the cast but throws here, after the clear, so
                            // bannerList is left empty while the banner still shows its last data.
                            bannerList.addAll(data);
                            bannerTitles.clear();
                            //设置轮播文本
                            for (BannerBean banner : bannerList) {
                                bannerTitles.add(banner.getTitle());
                            }
                            // Auto-play only with two or more images: one banner stays still,
                            // three rotate.
                            if (bannerList.size() > 1) {
                                mainBanner.setAutoPlayAble(true);
                            } else {
                                mainBanner.setAutoPlayAble(false);
                            }
                            mainBanner.setData(bannerList, bannerTitles);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Fetches the user's study plans with a fixed second argument of 0; failures leave the shown
     * plans unchanged.
     */
    private void loadPlans() {
        //获取我的学习计划数据
        MyApplication.getApiService().getStudyPlans(SpUtils.getString(getActivity(), "user_id"), 0)
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<List<PlanBean>>>() {
                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        try {
                            List<PlanBean> data = (List<PlanBean>) o;
                            planList.clear();
                            // Only the first two plans are kept: five returned plans leave two in
                            // planList, one returned plan leaves one.
                            if (data.size() > 2) {
                                planList.addAll(data.subList(0, 2));
                            } else {
                                planList.addAll(data);
                            }
                            // studyAdapter is assigned in initViews; if it is still null, the
                            // NullPointerException is caught and only planList is updated.
                            studyAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Fetches the public schools, which needs no user id, and replaces schoolList with the whole
     * result; failures are ignored.
     */
    private void loadSchools() {
        //公共学校集合
        MyApplication.getApiService().getPublicSchools()
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<List<SchoolBean>>>() {
                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        try {
                            List<SchoolBean> data = (List<SchoolBean>) o;
                            schoolList.clear();
                            schoolList.addAll(data);
                            // adapter is assigned in initViews, so this callback must not run
                            // before initView has finished.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * Centres the banner's caption text by reading BGABanner's private mTipTv field through
     * reflection; if the field is absent or of another type, the exception is printed and the
     * caption keeps its default gravity.
     */
    private void adjustBannerTip() {
        try {
            Field field = Class.forName("cn.bingoogolapple.bgabanner.BGABanner").getDeclaredField("mTipTv");
            field.setAccessible(true);
            TextView tip_tv = (TextView) field.get(mainBanner);
            tip_tv.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three requests run independently and may finish in any order; each touches only its own
     * list and widget.
     */
    @Override
    protected void loadData() {

        loadBanners();
        loadSchools();
        loadPlans();
    }

    @Override
    protected void initViews(View root) {
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so this must run once per created view.
        EventBus.getDefault().register(this);
        tvNavTitle.setText(ResUtils.getStringSafe(getActivity(), R.string.app_name));
        ivNavBack.setVisibility(View.GONE);
        // Shows the stored point total until loadPoints in onResume replaces it with a fresh
        // value.
        tvNavRight.setText("积分:" + SpUtils.getString(appContext, "total_point"));

        // Four columns: each school item takes one span, and any other item fills the whole row of
        // four.
        GridLayoutManager schoolManager = new GridLayoutManager(getContext(), 4);
        schoolManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return adapter.getItem(i) instanceof SchoolBean ? 1 : 4;
            }
        });
        rvSchool.setLayoutManager(schoolManager);
        ListDividerDecoration decoration = new ListDividerDecoration(10);
        decoration.setIncludeEdge(true);
        rvSchool.addItemDecoration(decoration);
        // This list never scrolls vertically on its own; with nested scrolling also off below,
        // scrolling is left to the enclosing layout.
        rvStudy.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        rvSchool.setHasFixedSize(true);
        rvSchool.setNestedScrollingEnabled(false);
        rvStudy.setHasFixedSize(true);
        rvStudy.setNestedScrollingEnabled(false);

        //填充tab中的fragments
        for (int j = 0; j < tabTitles.length; j++) {
            // After recreation the pager shows the pages restored under its tags, so those get the listener.
            Fragment restored = getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + j);
            // A restored page is reused and cast to NewsFragment; otherwise a new page is created
            // for index j, which is 0 or 1.
            NewsFragment fragment = restored != null ? (NewsFragment) restored : NewsFragment.newInstance(j);
            // Each page's load listener ends the pull-to-refresh; the null check covers a callback
            // that arrives while srl_main is not bound.
            fragment.setLoadListener(() -> {
                if(srl_main != null) {
                    srl_main.finishRefresh();
                }
            });
            fragments.add(fragment);

        }
        //给viewPager填装数据
        TabPagerAdapter adapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), fragments,
                tabTitles);
        vp_main1.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both pages alive, so switching tabs does not recreate
        // them.
        vp_main1.setOffscreenPageLimit(2);
        //设置viewPager
        tl_main.setupWithViewPager(vp_main1);



        //轮播设置
        mainBanner.setAdapter(new BGABanner.Adapter<ImageView, BannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerBean model, int position) {
                // The placeholder image shows until the banner URL loads, or stays if it fails.
                ImageLoader.loadWithPlaceholder(getActivity(), model.getImageUrl(), R.mipmap.zw_shouye_banner, itemView);
            }
        });
        mainBanner.setDelegate(new BGABanner.Delegate<ImageView, BannerBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, BannerBean model, int position) {
                Bundle bundle = new Bundle();
                try {
                    // Flag "1" opens an exam paper in WhiteWebActivity, flag "2" does nothing, and
                    // any other flag, including null, opens WebActivity as an ad.
                    if (TextUtils.equals(model.getFlag(), "1")) {
                        bundle.putString("title", model.getTitle());
                        bundle.putString("id", model.getPaperId());
                        // An answered paper ("1") opens for reviewing errors; any other value
                        // opens it as an exam that must be refreshed, and isAnswer is passed
                        // along.
                        if (TextUtils.equals("1", model.getIsAnswer())) {
                            bundle.putString("tag", "lookError");
                        } else {
                            bundle.putString("tag", "exam");
                            bundle.putBoolean("mustFresh",true);
                            bundle.putString("isAnswer",model.getIsAnswer());
                        }
                        IntentUtils.startActivity(getActivity()
                                , WhiteWebActivity.class
                                , bundle);
                    } else if (!TextUtils.equals(model.getFlag(), "2")) {
                        //ads
                        bundle.putString("url", TextUtils.isEmpty(model.getUrl()) ? "http://school.provider.example/api/tbRollPicture/rollContent?id=" + model.getId() : model.getUrl());
                        // An empty banner url falls back to a content address built from the
                        // banner id.
                        bundle.putString("title", model.getTitle());
                        bundle.putString("tag", "ads");
                        bundle.putString("content", model.getTitle());
                        IntentUtils.startActivity(getActivity(), WebActivity.class, bundle);
                    }
                } catch (Exception e) {
                    // Any exception while building the bundle or starting the activity is printed,
                    // and the click does nothing.
                    e.printStackTrace();
                }

            }
        });

        //公共学校设置
        net.idik.lib.slimadapter.SlimAdapter schoolAdapter = net.idik.lib.slimadapter.SlimAdapter.create();

        schoolAdapter.register(R.layout.item_school, new net.idik.lib.slimadapter.SlimInjector<SchoolBean>() {

            @Override
            public void onInject(SchoolBean school, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                // Shows the school folder image with a placeholder and the folder name; clicking
                // the item opens PublicSchoolActivity for that folder's id and name.
                ImageLoader.loadWithPlaceholder(getActivity(),school.getFolderImg(),R.mipmap.zw_shouye_xt,(ImageView)holder.findViewById(R.id.iv_item_school));
                holder.text(R.id.tv_item_school_title,school.getFolderName());
                holder.clicked(R.id.lv_item_school, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", school.getFolderName());
                        bundle.putString("id",school.getId());
                        IntentUtils.startActivity(getActivity(), PublicSchoolActivity.class,bundle);
                    }
                });
            }
        });
        schoolAdapter.attachTo(rvSchool);
        schoolAdapter.updateData(schoolList);
        // Stored in adapter, which the span lookup and loadSchools both read.
        this.adapter = schoolAdapter;

        net.idik.lib.slimadapter.SlimAdapter planAdapter = net.idik.lib.slimadapter.SlimAdapter.create();

        planAdapter.register(R.layout.item_study, new net.idik.lib.slimadapter.SlimInjector<PlanBean>() {

            @Override
            public void onInject(final PlanBean plan, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                LinearLayout lv_item_study = (LinearLayout) holder.findViewById(R.id.lv_item_study);
                int startColor;
                String backColor = plan.getBackColor();
                // An empty or null backColor uses the app's main colour.
                if (TextUtils.isEmpty(backColor)) {
                    startColor = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.main_color);
                } else {
                    // A backColor that Color.parseColor cannot read falls back to the main colour.
                    try {
                        startColor = Color.parseColor(backColor);
                    } catch (IllegalArgumentException e) {
                        startColor = ContextCompat.getColor(getActivity().getApplicationContext(), R.color.main_color);
                    }
                }
                GradientDrawable.Orientation mOritention = GradientDrawable.Orientation.BOTTOM_TOP;
                // The gradient runs from the plan colour at the bottom to its lightened form at the
                // top.
                GradientDrawable mGradientDrawable = new GradientDrawable(mOritention, new int[]{startColor, ColorUtils.lightenColor(startColor)});
                mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);//设置绘制的样式
                // The radius is in pixels.
                mGradientDrawable.setCornerRadius(15);
                lv_item_study.setBackground(mGradientDrawable);
                // The displayed progress is the server value minus one; an unreadable value keeps
                // 1. For example, "3" shows 2 of the plan's period, and "abc" shows 1.
                int progress = 1;
                try {
                    progress = Integer.parseInt(plan.getProgress())-1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                holder.text(R.id.tv_item_study_title, plan.getTitle());
                holder.text(R.id.tv_item_study_progress, "进度:" + progress + "/" + plan.getPeriod() + "节");
                // Opens WebActivity tagged "plan" with the plan's url, id, completion flags, title
                // and summary.
                holder.clicked(R.id.lv_item_study, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", plan.getUrl());
                        bundle.putString("id", plan.getPlanId());
                        bundle.putString("isFinish", plan.getIsFinished());
                        bundle.putString("tag", "plan");
                        bundle.putString("title", plan.getTitle());
                        bundle.putString("content", plan.getSummary());
                        bundle.putString("isTodayFinished",plan.getIsTodayFinished());
                        IntentUtils.startActivity(getActivity(), WebActivity.class, bundle);
                    }
                });

            }
        });
        planAdapter.attachTo(rvStudy);
        planAdapter.updateData(planList);
        // Stored so loadPlans can notify this adapter after refilling planList.
        studyAdapter = planAdapter;

        // Runs after the banner adapter and delegate are set.
        adjustBannerTip();

        // Only pull-down refresh is used; load-more is switched off.
        srl_main.setEnableLoadMore(false);
        srl_main.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The refresh reloads only the news page of the selected tab; banners, schools and
                // plans are not refetched here, and the header is released by the NewsFragment
                // load listener calling srl_main.finishRefresh().
                int currentIndex = tl_main.getSelectedTabPosition();
                // getSelectedTabPosition returns -1 with no selected tab, and fragments.get would
                // then throw; the tabs are set up from the pager, which normally selects tab 0.
                com.orhanobut.logger.Logger.i("当前位置:" + currentIndex);
                ((NewsFragment) fragments.get(currentIndex)).reload(currentIndex);
            }

        });


    }

    /**
     * The school and study shortcuts switch tabs in the hosting MainActivity by clicking its tab
     * controls, so this fragment must be hosted by MainActivity; the point label opens the score
     * screen.
     */
    @OnClick({R.id.stv_main_school, R.id.stv_main_study,R.id.tv_nav_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stv_main_school:
                ((MainActivity) getActivity()).main_Check2.performClick();
                break;
            case R.id.stv_main_study:
                ((MainActivity) getActivity()).main_Check3.performClick();
                break;
            case R.id.tv_nav_right:
                IntentUtils.startActivity(getActivity(), MyScoreActivity.class);
                break;
        }
    }

    /**
     * Hides the whole root view when the fragment's menu is made invisible, and shows it again
     * when visible; before the view exists only the super call runs.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, balancing the register in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs on the main thread for any posted Integer; only 1 reloads the study plans, and every
     * other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(Integer tag) {
        com.orhanobut.logger.Logger.d("刷新我的学习计划" + tag);
        switch (tag) {
            case 1:
                //刷新学习计划列表
                loadPlans();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the current point total; on success it updates the label, stores the value under
     * "total_point" and posts it as a sticky event so later subscribers also receive it.
     */
    private void loadPoints() {
        MyApplication.getApiService().getUserPoint(SpUtils.getString(getActivity(), "user_id"))
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<PointEventBean>>(false) {
                    @Override
                    protected void onFailure(String msg) {

                        // On failure the label falls back to the last stored total.
                        tvNavRight.setText("积分:" + SpUtils.getString(appContext, "total_point"));
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        PointEventBean response = (PointEventBean) o;
                        tvNavRight.setText("积分:" + response.getPoint());
                        SpUtils.putString(appContext,"total_point",response.getPoint());
                        // Sticky, so a subscriber that registers later still receives the latest
                        // point total.
                        EventBus.getDefault().postSticky(response);
                    }
                });
    }

    /**
     * When shown again, the label and banner are refreshed from stored data without new requests;
     * when hidden, banner auto-play stops.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        com.orhanobut.logger.Logger.i("onHiddenChanged Fragment1====" + hidden);
        if (!hidden) {
            // The null checks cover calls made before the views are bound.
            if (tvNavRight != null) {
            tvNavRight.setText("积分:" + SpUtils.getString(appContext, "total_point"));
            }
            if (mainBanner != null) {
                // Uses the same rule as loadBanners: rotate only when there are at least two
                // images.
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
    public void onResume() {
        super.onResume();
        com.orhanobut.logger.Logger.i("onResume Fragment1");
        // Runs on every resume, so the point total is refetched each time the screen returns to
        // the foreground.
        loadPoints();

    }

}
