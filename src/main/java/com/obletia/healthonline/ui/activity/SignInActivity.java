/*
 * Runs the daily sign-in screen. loadSignInfo fetches the user's state and fills the sign button,
 * day count, next-reward text and a row of seven weekday buttons. Tapping the sign button calls
 * signIn only while signedToday is false. A successful sign-in shows the points earned, marks
 * today's button and reloads the info from the server. Both response paths reach the weekday
 * buttons through dayButtons, which initNavViews fills.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.SignBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.List;

public class SignInActivity extends BaseActivity {
    @BindView(R.id.btn_sign)
    Button btnSign;
    @BindView(R.id.btn_sign_week_1)
    Button btnWeek1;
    @BindView(R.id.btn_sign_week_2)
    Button btnWeek2;
    @BindView(R.id.btn_sign_week_3)
    Button btnWeek3;
    @BindView(R.id.btn_sign_week_4)
    Button btnWeek4;
    @BindView(R.id.btn_sign_week_5)
    Button btnWeek5;
    @BindView(R.id.btn_sign_week_6)
    Button btnWeek6;
    @BindView(R.id.btn_sign_week_7)
    Button btnWeek7;
    /**
     * Monday-to-Sunday order: index 0 holds btnWeek1 and index 6 btnWeek7, matching week values 1
     * to 7 in the server data.
     */
    private Button[] dayButtons = new Button[7];
    /**
     * Points for today's sign-in, taken from the last sign info; while empty, no reward dialog is
     * shown.
     */
    private String pointsToday = "";
    /**
     * Set from the server's isSigned flag and by a successful sign-in; while true the sign button
     * does nothing.
     */
    private boolean signedToday = false;
    @BindView(R.id.tv_sign_day)
    TextView tvDay;
    @BindView(R.id.tv_sign_score)
    TextView tvScore;

    private void signIn() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The loading dialog is dismissed in both onSuccess and onFailure.
            DialogUtils.getInstance().showLoadingWithMessage(this, "正在签到...");
            MyApplication.getApiService().signIn(SpUtils.getString(this, "user_id")).compose(RxSchedulers.applySchedulers()).as(getScopeProvider()).subscribe(new HttpObserver<BaseBean>() {
                @Override
                protected void onSuccess(Object obj) {
                    Logger.d("已签到");
                    DialogUtils.getInstance().dismissProgress();
                    // Set before the reload so another tap during the reload does not sign in
                    // again.
                    SignInActivity.this.signedToday = true;
                    SignInActivity.this.btnSign.setText("已签到");
                    if (!TextUtils.isEmpty(SignInActivity.this.pointsToday)) {
                        DialogUtils.getInstance().showScoreDialog(SignInActivity.this.activity, "签到成功", "+" + SignInActivity.this.pointsToday);
                    }
                    // the buttons run Monday to Sunday, Calendar counts Sunday as day 1
                    int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    if (dayOfWeek == Calendar.SUNDAY) {
                        SignInActivity.this.dayButtons[6].setBackgroundResource(R.mipmap.wo_qiandao_jilu_blue);
                        SignInActivity.this.dayButtons[6].setTextColor(SignInActivity.this.getResources().getColor(R.color.main_color));
                    } else {
                        // Monday is DAY_OF_WEEK 2 and maps to index 0, and Saturday, 7, maps to 5,
                        // so only Sunday, 1, needs the separate branch.
                        SignInActivity.this.dayButtons[dayOfWeek - 2].setBackgroundResource(R.mipmap.wo_qiandao_jilu_blue);
                        SignInActivity.this.dayButtons[dayOfWeek - 2].setTextColor(SignInActivity.this.getResources().getColor(R.color.main_color));
                    }
                    // Reloading refreshes the totals and redraws the week from server data, which
                    // can overwrite the colours just set.
                    SignInActivity.this.loadSignInfo();
                }

                @Override
                protected void onFailure(String msg) {
                    DialogUtils.getInstance().dismissProgress();
                }
            });
        } else {
            ToastUtils.showShortResToast(this, R.string.str_no_network_hint);
        }
    }

    private void updateWeekButtons(List<SignBean.DataBean> data) {
        // Null or empty data leaves the buttons as they are.
        if (data != null && data.size() != 0) {
            for (SignBean.DataBean bean : data) {
                String status = bean.getStatus();
                int statusIndex = -1;
                // Status "0" (hash 48) selects the blue signed style and "1" (hash 49) the grey
                // stroke with black text; any other status leaves that day unchanged. The hash
                // test only narrows the choice before equals decides.
                int hashCode = status.hashCode();
                if (hashCode != 48) {
                    if (hashCode == 49 && status.equals("1")) {
                        statusIndex = 1;
                    }
                } else if (status.equals("0")) {
                    statusIndex = 0;
                }
                if (statusIndex == 0) {
                    // week must be "1" to "7": it is parsed and reduced by one to index
                    // dayButtons, so "3" colours the third button.
                    this.dayButtons[Integer.parseInt(bean.getWeek()) - 1].setBackgroundResource(R.mipmap.wo_qiandao_jilu_blue);
                    this.dayButtons[Integer.parseInt(bean.getWeek()) - 1].setTextColor(getResources().getColor(R.color.main_color));
                } else if (statusIndex == 1) {
                    this.dayButtons[Integer.parseInt(bean.getWeek()) - 1].setBackgroundResource(R.drawable.rec_stroke_gray);
                    this.dayButtons[Integer.parseInt(bean.getWeek()) - 1].setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
    }

    @Override
    public void initNavViews() {
        super.initNavViews();
        // signIn and updateWeekButtons reach the weekday buttons only through this array.
        this.dayButtons[0] = this.btnWeek1;
        this.dayButtons[1] = this.btnWeek2;
        this.dayButtons[2] = this.btnWeek3;
        this.dayButtons[3] = this.btnWeek4;
        this.dayButtons[4] = this.btnWeek5;
        this.dayButtons[5] = this.btnWeek6;
        this.dayButtons[6] = this.btnWeek7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        initNavTitle(ResUtils.getStringSafe(this, R.string.str_sign_title));
        loadSignInfo();
    }

    @OnClick({R.id.btn_sign})
    public void onViewClicked() {
        // Ignored once signed, so repeat taps send no second request.
        if (!this.signedToday) {
            signIn();
        }
    }

    public void loadSignInfo() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            MyApplication.getApiService().getSignInfo(SpUtils.getString(this, "user_id")).compose(RxSchedulers.applySchedulers()).as(getScopeProvider()).subscribe(new HttpObserver<BaseBean<SignBean>>() {
                @Override
                protected void onSuccess(Object obj) {
                    SignBean signBean = (SignBean) obj;
                    // Kept for the reward dialog that signIn shows after a later successful
                    // sign-in.
                    SignInActivity.this.pointsToday = signBean.getThisPoint();
                    // "0" marks today as already signed
                    SignInActivity.this.signedToday = TextUtils.equals(signBean.getIsSigned(), "0");
                    SignInActivity.this.btnSign.setText(SignInActivity.this.signedToday ? "已签到" : "签到");
                    // The total is formatted into str_signed_day; getNext is shown as given.
                    SignInActivity.this.tvDay.setText(String.format(SignInActivity.this.getResources().getString(R.string.str_signed_day), signBean.getTotal()));
                    SignInActivity.this.tvScore.setText(signBean.getNext());
                    SignInActivity.this.updateWeekButtons(signBean.getData());
                }

                // A failed load leaves the screen as last drawn.
                @Override
                protected void onFailure(String msg) {
                }
            });
        } else {
            ToastUtils.showShortResToast(this, R.string.str_no_network_hint);
        }
    }
}
