/*
 * Launch screen that decides where the app goes next. onCreate goes fullscreen and resets the
 * stored privacy reminder flag when the installed version code is above the stored one, then calls
 * initData. With a network and a stored login flag, it waits two seconds and logs in again with
 * the saved token. Otherwise it shows a three-second skip countdown that ends on the login screen.
 * handleLogin stores the session and opens the screen picked by the register type, and the
 * disposable and handler are cleared on the way out so a pending countdown or delayed login does
 * not fire.
 */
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends PrimaryBaseActivity {

    @BindView(R.id.iv_ad)
    ImageView mIvAd;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;

    private Context context;
    /**
     * Holds the countdown subscription so goToLogin and onDestroy can cancel it.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Posts the delayed autoLogin; onDestroy removes its callbacks.
     */
    private final Handler handler = new Handler();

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
            // Any exception here is printed and ignored, and the reminder flag keeps its stored
            // value.
            if (AppUtils.getVersionCode(this) > SpUtils.getInt(this, "last_app_version")) {
                SpUtils.putBoolean(context, "is_reminded_privacy", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initData();
    }

    protected void initData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The 2000 ms delay keeps this screen up before autoLogin runs. The skip text is made
            // visible only by startSkipCountdown, so that method does not run on this path.
            if (SpUtils.getBoolean(this, "is_login")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoLogin();
                    }
                }, 2000);
            } else {
                startSkipCountdown();
            }
        } else {
            // Without a network the countdown still runs, so the user reaches the login screen.
            ToastUtils.showShortResToast(WelcomeActivity.this, R.string.str_no_network_hint);
            startSkipCountdown();
        }
    }

    private void startSkipCountdown() {
        mTvSkip.setVisibility(View.VISIBLE);
        DisposableObserver<Integer> countdownObserver = new DisposableObserver<Integer>() {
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
        // Emits 3, 2, 1, 0 one second apart and then completes, which opens login. doOnSubscribe
        // sets the text before the first value arrives.
        createCountdown(3)
                .doOnSubscribe(ignored -> mTvSkip.setText(" 3"))
                .subscribeWith(countdownObserver);
        compositeDisposable.add(countdownObserver);
    }

    /**
     * 创建倒计时的函数
     *
     * @param time 倒计时时间
     * @return 倒计时数据流
     */
    public Observable<Integer> createCountdown(int time) {
        // A negative time is clamped to 0, which emits a single 0 and completes.
        if (time < 0) {
            time = 0;
        }
        final int countTime = time;
        // interval starts at tick 0 with no delay. map turns tick n into countTime - n, and take
        // keeps countTime + 1 values. For time 3, ticks 0 to 3 give 3, 2, 1, 0, so completion
        // comes about three seconds after subscribing.
        return Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> countTime - aLong.intValue())
                .take(countTime + 1);

    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        MyApplication.getApiService()
                .login("", "", "", SpUtils.getString(this, "login_token"))
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<LoginBean>>() {
                    @Override
                    protected void onFailure(String msg) {
                        // A failed token login falls back to the login screen.
                        goToLogin();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        LoginBean bean = (LoginBean) data;
                        handleLogin(context, bean);
                        // This screen finishes after handleLogin has started the next one.
                        finish();
                    }
                });
    }

    /**
     * Static, so it takes any Context. It stores is_login, the token, the user id and the points
     * before routing.
     */
    static void handleLogin(Context context, LoginBean bean) {
        // 设置统计id
        MobclickAgent.onProfileSignIn(bean.getId());
        // 保存Token
        SpUtils.putBoolean(context, "is_login", true);
        SpUtils.putString(context, "login_token", bean.getToken());
        SpUtils.putString(context, "user_id", bean.getId());
        SpUtils.putString(context, "login_point", bean.getPoint());
        String registerType = bean.getRegisterType();
        // Register type "0" opens the personal info form, and "1" or "4" the main screen. "2" or
        // "3" opens the audit result screen with the type and check message. Any other value
        // starts nothing, though autoLogin still finishes this activity.
        if (TextUtils.equals("0", registerType)) {
            // 未填写资料
            IntentUtils.startActivity(context, FillPersonalInfoActivity.class);
        } else if (TextUtils.equals("1", registerType)
                || TextUtils.equals("4", registerType)) {
            // 直接登录
            IntentUtils.startActivity(context, MainActivity.class);
        } else if (TextUtils.equals("2", registerType)
                || TextUtils.equals("3", registerType)) {
            // 审核结果
            Bundle bundle = new Bundle();
            bundle.putString("type", registerType);
            bundle.putString("tips", bean.getCheckMsg());
            IntentUtils.startActivity(context, AuditResultActivity.class, bundle);
        }
    }

    private void goToLogin() {
        if (compositeDisposable != null) {
            // Disposing first stops the countdown, so after a skip click its onComplete cannot
            // open login a second time.
            compositeDisposable.dispose();
        }
        IntentUtils.startActivityAndFinish(this, LoginActivity.class);
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        // Removing all callbacks stops a pending autoLogin once the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    @OnClick(R.id.tv_skip)
    public void onViewClicked() {
        // Skipping goes straight to the login screen and cancels the countdown.
        goToLogin();
    }
}
