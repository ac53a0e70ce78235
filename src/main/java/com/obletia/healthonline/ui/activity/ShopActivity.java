/*
 * Shows a two-column grid of goods that can be exchanged for points, loaded page by page from the
 * server along with the user's point total. onCreate registers for events and sets the title with
 * an exchange-records action. initNavViews builds the adapter over goodsList, hooks
 * pull-to-refresh and load-more to loadGoods, and starts a refresh. Each response sets totalScore,
 * which item buttons compare with prices before opening the exchange screen, and updateEmptyView
 * stops the spinners and switches between list and empty view.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.allen.library.SuperTextView;
import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.ProductBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.util.image.ImageLoader;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopActivity extends BaseActivity {
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    /**
     * loadGoods changes this list in place and then notifies the adapter that was given it in
     * initNavViews.
     */
    private ArrayList<ProductBean.GoodsListBean> goodsList = new ArrayList<>();
    @BindView(R.id.rv_shop)
    RecyclerView rvShop;
    @BindView(R.id.srl_shop)
    SmartRefreshLayout srl;
    @BindView(R.id.stv_shop_score)
    SuperTextView stvShopScore;
    /**
     * Point total from the latest successful response; it is zero until one arrives, so before
     * that any item with a positive price is refused.
     */
    private int totalScore;

    /**
     * pageIndex is the page index sent to the server: 0 means the first page, and each
     * successful load advances it by one.
     */
    public void loadGoods() {
        // Without a network no request is made: a toast is shown and updateEmptyView still runs so
        // the refresh or load-more spinner stops.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Requests page pageIndex for the stored user_id; the outcome arrives through
            // onSuccess or onFailure below.
            MyApplication.getApiService().getGoodsList(SpUtils.getString(this.activity, "user_id"), this.pageIndex).compose(RxSchedulers.applySchedulers()).as(getScopeProvider()).subscribe(new HttpObserver<BaseBean<ProductBean>>() {
                @Override
                protected void onFailure(String msg) {
                    // A failed page leaves the list and pageIndex untouched, so the next load-more
                    // asks for the same page again.
                    ShopActivity.this.updateEmptyView();
                }

                @Override
                protected void onSuccess(Object obj) {
                    // Any exception while applying the response is printed and skipped; if it is
                    // thrown before the increment, pageIndex stays put and the same page is
                    // requested next time.
                    try {
                        ProductBean bean = (ProductBean) obj;
                        ShopActivity.this.totalScore = bean.getTotalPoint();
                        ShopActivity.this.stvShopScore.setRightString(String.valueOf(ShopActivity.this.totalScore));
                        // the first page replaces the list, later pages are appended
                        if (ShopActivity.this.pageIndex == 0) {
                            ShopActivity.this.goodsList.clear();
                        }
                        // The increment follows the zero check, so a refresh at pageIndex 0 clears
                        // the list and moves to 1, and a later load-more at 1 appends and moves to
                        // 2.
                        ShopActivity.this.pageIndex++;
                        ShopActivity.this.goodsList.addAll(bean.getGoodsList());
                        ShopActivity.this.adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try block so the spinners stop even when applying the
                    // response threw.
                    ShopActivity.this.updateEmptyView();
                }
            });
        } else {
            ToastUtils.showShortResToast(this, R.string.str_no_network_hint);
            updateEmptyView();
        }
    }

    /**
     * Stops both spinners, then shows the empty view only when no goods are held.
     */
    private void updateEmptyView() {
        this.srl.finishRefresh();
        this.srl.finishLoadMore();
        if (this.goodsList.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.rvShop.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.rvShop.setVisibility(View.VISIBLE);
    }

    @Override
    public void initNavViews() {
        super.initNavViews();
        // The avatar URL comes from the stored user_head preference and fills the left icon of the
        // score bar.
        ImageLoader.loadAvatar(activity, SpUtils.getString(activity, "user_head"), this.stvShopScore.getLeftIconIV());
        this.rvShop.setLayoutManager(new GridLayoutManager(this, 2));
        final SlimAdapter adapter = SlimAdapter.create();
        adapter.register(R.layout.item_shop, new SlimInjector<ProductBean.GoodsListBean>() {
            @Override
            public void onInject(final ProductBean.GoodsListBean item, IViewInjector holder) {
                String str = ShopActivity.this.getResources().getString(R.string.str_value_score);
                // The price is formatted into the str_value_score template; the span below starts
                // at index 3, so the formatted text must be at least three characters long.
                String price = String.format(str, String.valueOf(item.getPrice()));
                SpannableString ss = new SpannableString(price);
                // colour everything after the first three characters
                ss.setSpan(new ForegroundColorSpan(ShopActivity.this.getResources().getColor(R.color.red)), 3, price.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                // isSoldOut 0 means available; any other value shows the sold-out badge, while the
                // click check below tests for exactly 1.
                if (item.getIsSoldOut() == 0) {
                    holder.gone(R.id.iv_item_shop_soldout);
                } else {
                    holder.visible(R.id.iv_item_shop_soldout);
                }
                holder.text(R.id.tv_item_shop_title, item.getName());
                holder.text(R.id.tv_item_shop_price, ss);
                holder.clicked(R.id.btn_item_shop, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks run in order: sold out first, then price against totalScore. A
                        // price equal to the total passes, e.g. price 100 with 100 points opens
                        // the exchange screen.
                        if (item.getIsSoldOut() == 1) {
                            ToastUtils.showShortToast(ShopActivity.this.activity, "该商品已兑完!");
                        } else if (item.getPrice() > ShopActivity.this.totalScore) {
                            ToastUtils.showShortToast(ShopActivity.this.activity, "您的积分不够兑换该商品!");
                        } else {
                            Bundle bundle = new Bundle();
                            // The whole item goes to the exchange screen as a Serializable extra
                            // under the key product.
                            bundle.putSerializable("product", item);
                            IntentUtils.startActivity(ShopActivity.this.activity, ExchangeActivity.class, bundle);
                        }
                    }
                });
                // Sold-out items also get a disabled button, so their taps are normally stopped
                // before the sold-out toast above.
                holder.findViewById(R.id.btn_item_shop).setEnabled(item.getIsSoldOut() == 0);
                ImageLoader.loadDefault(ShopActivity.this.activity, item.getImgUrl(), (ImageView) holder.findViewById(R.id.iv_item_shop));
            }
        });
        adapter.attachTo(this.rvShop);
        adapter.updateData(this.goodsList);
        // The field keeps the adapter so loadGoods can notify it.
        this.adapter = adapter;
        // The right-hand title action set up in onCreate opens the exchange records.
        this.rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(ShopActivity.this.activity, ExchangeRecordsActivity.class);
            }
        });
        this.srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting pageIndex before loading makes the next success clear the list instead
                // of appending.
                ShopActivity.this.pageIndex = 0;
                ShopActivity.this.loadGoods();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current pageIndex, which already points at the next unread
                // page.
                ShopActivity.this.loadGoods();
            }
        });
        // autoRefresh fires onRefresh above, which performs the first load.
        this.srl.autoRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Paired with the unregister in onDestroy so onRefreshList receives events only while the
        // activity exists.
        EventBus.getDefault().register(this);
        initNavTitleAndRight(ResUtils.getStringSafe(this, R.string.str_shop), "兑换记录");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the refresh layout can be touched directly; any Integer
     * other than 13 is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(Integer code) {
        Logger.d("刷新商品列表" + code);
        if (code == 13) {
            this.srl.autoRefresh();
        }
    }
}
