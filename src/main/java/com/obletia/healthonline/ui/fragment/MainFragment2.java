/*
 * Shows the health school tab: a three-column grid of school folders loaded page by page from the
 * API, with pull-to-refresh, load-more and a search entry. initViews sets up the nav bar and
 * computes the item height, which the grid injector reads when it binds each cell. initData builds
 * the adapter over schoolList, wires the refresh listener and starts an automatic refresh. Each
 * load goes through loadSchools. Its success path appends to the shared schoolList and advances
 * the inherited page counter, and every outcome ends in refreshEmptyState, which stops both
 * spinners and swaps between the list and the empty view.
 */
package com.obletia.healthonline.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseFragment;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.SchoolBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.AppUtils;
import com.obletia.healthonline.util.DensityUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.util.image.ImageLoader;
import com.obletia.healthonline.ui.activity.PublicSchoolActivity;
import com.obletia.healthonline.ui.activity.SearchActivity;
import com.obletia.healthonline.view.ListDividerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康学校界面
 */

public class MainFragment2 extends BaseFragment {


    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;

    @BindView(R.id.recycle_list)
    RecyclerView recycleList;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.ll_frag2_search)
    LinearLayout llSearch;

    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout swipeRefresh;

    /**
     * Backing list handed to the adapter; loadSchools changes it in place and then tells the
     * adapter to redraw.
     */
    private ArrayList<SchoolBean> schoolList = new ArrayList<>();

    /**
     * Row height applied to every grid cell at bind time; it stays WRAP_CONTENT until initViews
     * replaces it with a third of the usable screen width.
     */
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main2;
    }

    @Override
    protected void initData() {
        // Three columns, matching the divisor used for itemHeight in initViews.
        recycleList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ListDividerDecoration decoration = new ListDividerDecoration(10);
        decoration.setIncludeEdge(true);
        recycleList.addItemDecoration(decoration);
        adapter = SlimAdapter.create();
        adapter.register(R.layout.item_school, new SlimInjector<SchoolBean>() {
            @Override
            public void onInject(SchoolBean school, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
                LinearLayout lv_item = holder.findViewById(R.id.lv_item_school);
                // Forces each cell to the shared itemHeight so all grid rows are equal. For
                // example, on a 1080 px wide screen where 40 dp is 120 px, the height is (1080 -
                // 120) / 3 = 320 px.
                lv_item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                ImageView ivItem = holder.findViewById(R.id.iv_item_school);
                // The zw_xt mipmap is shown until the folder image has loaded.
                ImageLoader.loadFadeIn(getActivity(), school.getFolderImg(), R.mipmap.zw_xt, ivItem);
                holder.text(R.id.tv_item_school_title, school.getFolderName());
                holder.clicked(R.id.lv_item_school, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen gets the folder name under the key title and the
                        // folder id under the key id.
                        Bundle bundle = new Bundle();
                        bundle.putString("title", school.getFolderName());
                        bundle.putString("id", school.getId());
                        IntentUtils.startActivity(getActivity(), PublicSchoolActivity.class, bundle);
                    }
                });
            }
        });
        adapter.attachTo(recycleList);
        adapter.updateData(schoolList);

        //设置刷新回调监听
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 0, so the success handler clears the old rows
                // before adding the first page.
                page = 0;
                loadSchools();
            }


            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps page as the last success left it, so it requests the next page.
                loadSchools();
            }
        });

        // Fires onRefresh, which performs the first load.
        swipeRefresh.autoRefresh();

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("search","search_school");
                IntentUtils.startActivity(getActivity(), SearchActivity.class,bundle);
            }
        });
    }


    /**
     * 定制化导航栏
     */
    @Override
    protected void initViews(View view) {
        tvNavTitle.setText(ResUtils.getStringSafe(getActivity(), R.string.str_health_school));
        ivNavBack.setVisibility(View.GONE);//隐藏返回图标

        //三列条目：屏幕宽度减去边距后三等分作为条目高度
        itemHeight = (AppUtils.getScreenWidth(getActivity()) - DensityUtils.dpToPx(40.0F)) / 3;
    }

    /**
     * Requests the page held in the inherited page counter and ties the subscription to
     * getScopeProvider(), so it follows the fragment's lifecycle scope.
     */
    private void loadSchools() {
        // With no network a toast is shown and the refresh spinner started earlier is finished.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            MyApplication.getApiService().getSchoolList(page)
                    .compose(RxSchedulers.applySchedulers())
                    .as(getScopeProvider())
                    .subscribe(new HttpObserver<BaseBean<List<SchoolBean>>>() {
                        @Override
                        protected void onSuccess(Object result) {
                            try {
                                // Clearing and incrementing run before the add. A first load
                                // therefore drops the old rows and moves page from 0 to 1, so the
                                // next load-more asks for page 1. An exception in the cast or the
                                // add is printed, and the empty state is still refreshed.
                                if (page == 0) schoolList.clear();
                                page++;
                                schoolList.addAll((List<SchoolBean>) result);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            refreshEmptyState();
                        }

                        @Override
                        protected void onFailure(String msg) {
                            // A failure keeps the current rows and page, so the next load-more
                            // requests the same page again.
                            refreshEmptyState();
                        }
                    });
        } else {
            ToastUtils.showShortResToast(getActivity(), R.string.str_no_network_hint);
            refreshEmptyState();
        }
    }

    /**
     * Both finish calls run whichever gesture started the load, so no spinner is left running. The
     * list is hidden when schoolList is empty, so the empty view shows in its place.
     */
    private void refreshEmptyState() {
        swipeRefresh.finishRefresh();
        swipeRefresh.finishLoadMore();
        if (schoolList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recycleList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recycleList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The root view is GONE while the fragment is not menu-visible and VISIBLE when it is. Before
     * a view exists, getView() is null and only the superclass call runs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisibility) {//对于将不可见的视图改变状态
        super.setMenuVisibility(menuVisibility);
        if (getView() != null) {
            getView().setVisibility(menuVisibility ? View.VISIBLE : View.GONE);
        }
    }
}
