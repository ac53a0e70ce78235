/*
 * Confirms a points exchange for a product passed in the intent extras under "product".
 * initNavViews fills the product views and loads the user's address, and an EventBus subscription
 * reloads the address when code 8 is posted. The address row opens EditAddressActivity with the
 * loaded address. The exchange button shows a loading dialog and sends the user, goods and address
 * ids; on success it posts 13 and moves to ExchangeResultActivity.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CommonBean;
import com.obletia.healthonline.bean.ProductBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认兑换：商品、收货地址，兑换成功后通知商城刷新（13）
 */
public class ExchangeActivity extends BaseActivity {

    @BindView(R.id.iv_exchange_img)
    ImageView ivImg;
    @BindView(R.id.tv_exchange_name)
    TextView tvName;
    @BindView(R.id.tv_exchange_price)
    TextView tvPrice;
    @BindView(R.id.tv_exchange_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_exchange_address)
    TextView tvAddress;

    /**
     * Read from the extras in initNavViews; the starting screen must put a
     * ProductBean.GoodsListBean under "product".
     */
    private ProductBean.GoodsListBean product;
    /**
     * Null until the first address request succeeds, and it stays null if that request fails.
     */
    private CommonBean address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        // Registered for the whole life of the activity, so an address change posted while the
        // editor is on top still reaches onRefreshList.
        EventBus.getDefault().register(this);
        // Called after setContentView because it runs initNavViews, which needs the bound views.
        initNavTitle("确认兑换");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initNavViews() {
        product = (ProductBean.GoodsListBean) getIntent().getExtras().getSerializable("product");
        tvName.setText(product.getName());
        tvPrice.setText(String.format(getString(R.string.str_value_score), String.valueOf(product.getPrice())));
        ImageLoader.loadDefault(activity, product.getImgUrl(), ivImg);
        loadAddress();
    }

    /**
     * 地址修改后（8）重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(Integer code) {
        // Integer events go to every subscriber, so this screen also receives its own 13; it
        // ignores that, as it does any code other than 8.
        if (code == 8) {
            loadAddress();
        }
    }

    private void loadAddress() {
        MyApplication.getApiService().getAddress(SpUtils.getString(activity, "user_id"))
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<CommonBean>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        // Kept even when the id is empty, so tapping the address row can still
                        // open the editor.
                        address = (CommonBean) data;
                        // 还没有收货地址（id 为空）：显示填写提示
                        if (TextUtils.isEmpty(address.getId())) {
                            return;
                        }
                        tvReceiver.setText(address.getReceiverName() + "  " + address.getReceiverPhone());
                        // The parts are joined with no separator; a null part appears as the text
                        // "null".
                        tvAddress.setText(address.getReceiverProvice() + address.getReceiverBigCity() + address.getReceiverCity()
                                + address.getReceiverTown() + address.getReceiverDetailAddress());
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }
                });
    }

    @OnClick({R.id.ll_exchange_address, R.id.btn_exchange})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_exchange_address) {
            // Before the first successful load, the tap does nothing.
            if (address != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("address", address);
                IntentUtils.startActivity(activity, EditAddressActivity.class, bundle);
            }
            return;
        }
        DialogUtils.getInstance().showLoadingWithMessage(activity, "正在兑换...");
        // With no loaded address, an empty string is sent as addressId instead of the field being
        // left out.
        MyApplication.getApiService().exchangeGoods(SpUtils.getString(activity, "user_id"), product.getId(),
                address == null ? "" : address.getId())
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean>() {
                    @Override
                    protected void onSuccess(Object data) {
                        // The dialog is closed in both callbacks, before anything else runs.
                        DialogUtils.getInstance().dismissProgress();
                        EventBus.getDefault().post(13);
                        IntentUtils.startActivityAndFinish(activity, ExchangeResultActivity.class);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // HttpObserver has already shown the error toast, so only the dialog is
                        // closed here.
                        DialogUtils.getInstance().dismissProgress();
                    }
                });
    }
}
