/*
 * Resets the password of the signed-in user. The phone number comes from the saved "user_tel"
 * preference and is shown read-only, and the send button asks VerifyCodeHelper for a code and
 * keeps the reported code in captcha. On reset, the form is checked locally for length, matching
 * passwords and the code. The reset API is then called with the stored user id, and the returned
 * token replaces the saved login token before the screen closes.
 */
package com.obletia.healthonline.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.shape.ShapeButton;
import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CommonBean;
import com.obletia.healthonline.bean.LoginBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.util.VerifyCodeHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

public class ResetPwdActivity extends BaseActivity {
    /**
     * Bound as a plain TextView, so the phone number is shown but not edited.
     */
    @BindView(R.id.et_reset_phone)
    TextView etPhone;
    @BindView(R.id.btn_verify_send)
    ShapeButton btnVerifySend;
    @BindView(R.id.et_reset_verify)
    EditText etVerify;
    @BindView(R.id.et_reset_pwd)
    EditText etPwd;
    @BindView(R.id.et_reset_pwd_again)
    EditText etPwdAgain;
    @BindView(R.id.btn_reset)
    ShapeButton btnReset;
    private String phone;
    private String verifyCode;
    private String password;
    private String passwordAgain;
    /**
     * Holds the code reported by the last successful send; it is null until one arrives.
     */
    private String captcha;

    private void sendCaptcha() {
        // Passes type "1" where registration passes "0", along with the phone loaded in
        // initNavViews. Errors are ignored, and captcha stays unchanged.
        VerifyCodeHelper.getInstance().requestVerifyCode(phone, "1", false, btnVerifySend, activity, new VerifyCodeHelper.VerifyCodeListener() {
            @Override
            public void onSuccess(Object data) {
                captcha = ((CommonBean) data).getCaptcha();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public void finish() {
        // Stops the shared helper's countdown whenever the screen closes, including after a
        // successful reset.
        VerifyCodeHelper.getInstance().stopCountdown();
        super.finish();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initNavViews() {
        super.initNavViews();
        // The same phone value is later used for the send request and for the reset call.
        phone = SpUtils.getString(activity, "user_tel");
        etPhone.setText(phone);
        // The reset button is enabled only while the new password, the code and the repeated
        // password are all non-empty. The phone is not watched because it cannot be edited. Text
        // changes emit the current text on subscribe, so the button starts disabled.
        Observable.combineLatest(com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etPwd), com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etVerify), com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etPwdAgain),
                new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3)
                            throws Exception {
                        if (TextUtils.isEmpty(charSequence) || TextUtils.isEmpty(charSequence2) || TextUtils.isEmpty(charSequence3)) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                btnReset.setEnabled(aBoolean);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        initNavTitle(ResUtils.getStringSafe(this, R.string.str_reset_pwd));
    }

    @OnClick({R.id.btn_verify_send, R.id.btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_verify_send://发送验证码
                sendCaptcha();
                break;
            case R.id.btn_reset://重置密码
                // All three inputs are trimmed, so leading or trailing spaces neither count toward
                // the length nor break the match.
                password = etPwd.getText().toString().trim();
                passwordAgain = etPwdAgain.getText().toString().trim();
                verifyCode = etVerify.getText().toString().trim();
                // Checks run in order and stop at the first failure: length 6 to 20, then equal
                // entries, then the code. For example, "abc12" typed twice fails on length before
                // matching is checked.
                if (password.length() < 6 || password.length() > 20) {
                    ToastUtils.showShortResToast(this, R.string.hint_set_pwd);
                    return;
                } else if (!TextUtils.equals(password, passwordAgain)) {
                    ToastUtils.showShortToast(this, "两次输入的密码不一致!");
                    return;
                } else if (!TextUtils.equals(verifyCode, captcha)) {
                    ToastUtils.showShortToast(this, "验证码错误!");
                    return;
                }
                DialogUtils.getInstance().showLoadingWithMessage(this, "正在修改密码...");
                // The user id is read from preferences at call time, while the phone is the one
                // loaded when the screen was set up.
                MyApplication.getApiService().resetPassword(SpUtils.getString(activity, "user_id"), phone, verifyCode, password)
                        .compose(RxSchedulers.<BaseBean<LoginBean>>applySchedulers())
                        .as(getScopeProvider())
                        .subscribe(new HttpObserver<BaseBean<LoginBean>>() {

                            @Override
                            protected void onSuccess(Object data) {
                                DialogUtils.getInstance().dismissProgress();
                                ToastUtils.showShortToast(activity, "密码修改成功!");
                                //更新登录token
                                LoginBean loginBean = (LoginBean) data;
                                // The new token from the response replaces the stored one under
                                // "login_token".
                                SpUtils.putString(activity, "login_token", loginBean.getToken());
                                finish();
                            }

                            @Override
                            protected void onFailure(String message) {
                                // On failure only the dialog is closed, and the form stays as
                                // entered.
                                DialogUtils.getInstance().dismissProgress();
                            }
                        });
                break;
            default:
                break;
        }
    }
}
