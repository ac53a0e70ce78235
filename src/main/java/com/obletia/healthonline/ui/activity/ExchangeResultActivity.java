/*
 * Success page after an exchange: one button replaces this page with the exchange records list,
 * and the other closes it to go back.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.util.IntentUtils;

/**
 * 兑换成功：查看兑换记录或返回商城
 */
public class ExchangeResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_result);
        initNavTitle("兑换结果");
    }

    @OnClick({R.id.sbt_exchange_to_record, R.id.sbt_exchange_to_shop})
    public void onViewClicked(View view) {
        // The records page is opened and this page finished, so pressing back from the records
        // skips this result page.
        if (view.getId() == R.id.sbt_exchange_to_record) {
            IntentUtils.startActivityAndFinish(activity, ExchangeRecordsActivity.class);
        } else {
            finish();
        }
    }
}
