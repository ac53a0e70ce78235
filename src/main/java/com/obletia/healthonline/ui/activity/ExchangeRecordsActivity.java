/*
 * Shows the user's exchange records as a paged list with pull-to-refresh and load-more. A refresh
 * resets the inherited pageIndex to 0 before calling loadRecords, and load-more calls it with the
 * current index. Each successful response goes into records, which the adapter displays directly.
 * updateEmptyView then stops both spinners and switches between the list and the empty view.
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
import com.obletia.healthonline.bean.ExchangeRecordsBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.image.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeRecordsActivity extends BaseActivity {

    @BindView(R.id.recycle_list)
    RecyclerView recycleList;
    @BindView(R.id.swipe_refresh)
    SmartRefreshLayout swipeRefresh;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    /**
     * The adapter is given this same list object, so later changes show once notifyDataSetChanged
     * runs.
     */
    private ArrayList<ExchangeRecordsBean> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        initNavTitle("兑换记录");
    }

    @Override
    public void initNavViews() {
        recycleList.setLayoutManager(new LinearLayoutManager(this));
        adapter = SlimAdapter.create()
                .register(R.layout.item_exchange_record, new SlimInjector<ExchangeRecordsBean>() {
                    @Override
                    public void onInject(ExchangeRecordsBean record, IViewInjector holder) {
                        holder.text(R.id.tv_item_record_name, record.getGoodsName());
                        holder.text(R.id.tv_item_record_cost, record.getCost() + "积分");
                        holder.text(R.id.tv_item_record_time, record.getCreateTime());
                        // Order status 0 shows as awaiting shipment; any other value shows as
                        // shipped, followed by the logistics text.
                        holder.text(R.id.tv_item_record_state, record.getOrderStatus() == 0 ? "待发货" : "已发货 " + record.getLogisticsInformation());
                        ImageLoader.loadDefault(activity, record.getImgUrl(), holder.<ImageView>findViewById(R.id.iv_item_record));
                    }
                })
                .attachTo(recycleList)
                .updateData(records);
        swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 0;
                loadRecords();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadRecords();
            }
        });
        // This triggers onRefresh, so page 0 loads as soon as the views are set up.
        swipeRefresh.autoRefresh();
    }

    private void loadRecords() {
        MyApplication.getApiService().getExchangeRecords(SpUtils.getString(activity, "user_id"), pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<List<ExchangeRecordsBean>>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        // Only a page-0 response clears the old rows, so a refresh replaces the
                        // list while load-more appends. Example: a refresh loads page 0 and
                        // pageIndex becomes 1; the next load-more requests page 1 and appends it.
                        if (pageIndex == 0) {
                            records.clear();
                        }
                        pageIndex++;
                        records.addAll((List<ExchangeRecordsBean>) data);
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }

                    // pageIndex is left unchanged on failure, so the next load-more asks for the
                    // same page again.
                    @Override
                    protected void onFailure(String msg) {
                        updateEmptyView();
                    }
                });
    }

    private void updateEmptyView() {
        // Both are finished whichever one started the request, because loadRecords serves both
        // gestures.
        swipeRefresh.finishRefresh();
        swipeRefresh.finishLoadMore();
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        recycleList.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
