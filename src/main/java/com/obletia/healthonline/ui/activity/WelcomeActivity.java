package com.obletia.healthonline.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.PrimaryBaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.LoginBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.AppUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import f.a.i_2;

import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends PrimaryBaseActivity {

    @BindView(R.id.iv_ad)
    ImageView mIvAd;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;

    private Context context;
    f.a.s.a compositeDisposable = new f.a.s.a();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        context = this;
        ButterKnife.bind(this);
        // 检查是否为升级后第一次启动应用(为显示隐私政策)
        try {
            if (AppUtils.getVersionCode(this) > SpUtils.getInt(this, "last_app_version")) {
                SpUtils.putBoolean(context, "is_reminded_privacy", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initData();
    }

    protected void initData() {
        if (NetworkUtils.isConnected(this)) {
            if (SpUtils.getBoolean(this, "is_login")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoLogin();
                    }
                }, 2000);
            } else {
                startSkipCountdown();
            }
        } else {
            ToastUtils.showRes(WelcomeActivity.this, R.string.str_no_network_hint);
            startSkipCountdown();
        }
    }

    private void startSkipCountdown() {
        mTvSkip.setVisibility(View.VISIBLE);
        f.a.w.b<Integer> countdownObserver = new f.a.w.b<Integer>() {
            @Override
            public void onNext(Integer o) {
                mTvSkip.setText(o + "s");
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                goToLogin();
            }
        };
        createCountdown(3)
                .o(ignored -> mTvSkip.setText(" 3"))
                .P(countdownObserver);
        compositeDisposable.d(countdownObserver);
    }

    /**
     * 创建倒计时的函数
     *
     * @param time 倒计时时间
     * @return 倒计时数据流
     */
    public i_2<Integer> createCountdown(int time) {
        if (time < 0) {
            time = 0;
        }
        final int countTime = time;
        return i_2.A(0L, 1L, TimeUnit.SECONDS)
                .F(f.a.r.c.a.a())
                .D(aLong -> countTime - aLong.intValue())
                .Q(countTime + 1);

    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        MyApplication.getApiService()
                .login("", "", "", SpUtils.getString(this, "login_token"))
                .j(RxSchedulers.ioToMain())
                .b(bindLifecycle())
                .a(new HttpObserver<BaseBean<LoginBean>>() {
                    @Override
                    protected void onFailure(String msg) {
                        goToLogin();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        LoginBean bean = (LoginBean) data;
                        handleLogin(bean);
                    }
                });
    }

    private void handleLogin(LoginBean bean) {
        // 设置统计id
        MobclickAgent.onProfileSignIn(bean.getId());
        // 保存Token
        SpUtils.putBoolean(context, "is_login", true);
        SpUtils.putString(context, "login_token", bean.getToken());
        SpUtils.putString(context, "user_id", bean.getId());
        SpUtils.putString(context, "login_point", bean.getPoint());
        String registerType = bean.getRegisterType();
        if (TextUtils.equals("0", registerType)) {
            // 未填写资料
            IntentUtils.navigate(context, FillPersonalInfoActivity.class);
        } else if (TextUtils.equals("1", registerType)
                || TextUtils.equals("4", registerType)) {
            // 直接登录
            IntentUtils.navigate(context, MainActivity.class);
        } else if (TextUtils.equals("2", registerType)
                || TextUtils.equals("3", registerType)) {
            // 审核结果
            Bundle bundle = new Bundle();
            bundle.putString("type", registerType);
            bundle.putString("tips", bean.getCheckMsg());
            IntentUtils.navigateWithBundle(context, AuditResultActivity.class, bundle);
        }
    }

    private void goToLogin() {
        if (compositeDisposable != null) {
            compositeDisposable.a();
        }
        IntentUtils.navigate(this, LoginActivity.class);
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.a();
        }
        super.onDestroy();

    }

    @OnClick(R.id.tv_skip)
    public void onViewClicked() {
        goToLogin();
    }
}
