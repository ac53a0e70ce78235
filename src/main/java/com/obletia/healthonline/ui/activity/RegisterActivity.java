/*
 * Registers a new account with a phone number, an SMS code and a password. The send button asks
 * VerifyCodeHelper for a code and keeps the code it reports in captcha. The register button checks
 * the typed code against it and checks the password length locally, then calls the register API
 * and hands the resulting LoginBean back to the caller. Rx text watchers enable the register
 * button only when all three fields have text, and the send button only when the phone field does.
 */
package com.obletia.healthonline.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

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
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.util.VerifyCodeHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_register_phone)
    EditText etPhone;
    @BindView(R.id.btn_verify_send)
    ShapeButton btnSend;
    @BindView(R.id.et_register_verify)
    EditText etVerify;
    @BindView(R.id.et_register_pwd)
    EditText etPwd;
    @BindView(R.id.btn_register)
    ShapeButton btnRegister;

    private String phone;
    private String verifyCode;
    private String password;
    /**
     * Holds the last code reported by a successful send. It is null until then, so registration
     * cannot pass the code check before a code arrives.
     */
    private String captcha;

    //发送验证码
    private void sendCaptcha() {
        // Type "0" and false go to the helper unchanged, along with the send button. A failure is
        // ignored, leaving captcha as it was.
        VerifyCodeHelper.getInstance().requestVerifyCode(phone, "0", false, btnSend, activity, new VerifyCodeHelper.VerifyCodeListener() {
            @Override
            public void onSuccess(Object data) {
                captcha = ((CommonBean) data).getCaptcha();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Restyles the send button for its state: enabled gets a main_color border on white, disabled
     * gets a divider_dark border on the background color. A fresh ShapeBuilder is applied each
     * time.
     */
    private void setSendButtonState(boolean activate, String text) {
        btnSend.setText(text);
        btnSend.setEnabled(activate);
        com.allen.library.helper.ShapeBuilder builder = new com.allen.library.helper.ShapeBuilder();
        builder.setShapeUseSelector(true);
        builder.setShapeStrokeColor(ContextCompat.getColor(activity, activate ? R.color.main_color : R.color.divider_dark));
        builder.setShapeSolidColor(ContextCompat.getColor(activity, activate ? R.color.white : R.color.background));
        btnSend.setShapeBuilder(builder);
    }

    @Override
    public void finish() {
        // Stops the shared helper's countdown on every exit, including the finish after a
        // successful registration.
        VerifyCodeHelper.getInstance().stopCountdown();
        super.finish();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initNavViews() {
        // combineLatest emits only after all three fields have emitted. RxBinding text changes
        // emit the current text on subscribe, so the button state is set right away and stays
        // disabled while any field is empty.
        Observable.combineLatest(com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etPhone), com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etPwd), com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etVerify),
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
                btnRegister.setEnabled(aBoolean);
            }
        });
        // Each phone edit re-applies the send button's state and label, and an empty phone
        // disables it.
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etPhone).map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(charSequence)) {
                    return false;
                } else {
                    return true;
                }
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                setSendButtonState(aBoolean, "获取验证码");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initNavTitle(getResources().getString(R.string.str_register));
    }

    @OnClick({R.id.btn_verify_send, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_verify_send://获取验证码
                // The phone is read untrimmed at the moment of the click, so the code is sent for
                // the text exactly as typed.
                phone = etPhone.getText().toString();
                sendCaptcha();
                break;
            case R.id.btn_register://注册
                phone = etPhone.getText().toString();
                verifyCode = etVerify.getText().toString();
                password = etPwd.getText().toString();
                // Codes are compared locally and exactly. If no code was ever received, captcha is
                // null and any typed code fails.
                if (!TextUtils.equals(verifyCode, captcha)) {
                    ToastUtils.showShortResToast(this, R.string.str_hint_captcha);
                    return;
                } else if (password.length() > 20 || password.length() < 6) {
                    ToastUtils.showShortResToast(this, R.string.hint_set_pwd);
                    return;
                }
                // The loading dialog is dismissed on both success and failure.
                DialogUtils.getInstance().showLoadingWithMessage(this, "正在注册...");
                MyApplication.getApiService().register(phone, password, verifyCode)
                        .compose(RxSchedulers.<BaseBean<LoginBean>>applySchedulers())
                        .as(getScopeProvider())
                        .subscribe(new HttpObserver<BaseBean<LoginBean>>() {
                            @Override
                            protected void onSuccess(Object result) {
                                DialogUtils.getInstance().dismissProgress();
                                ToastUtils.showShortToast(activity, "注册成功!");
                                Intent intent = new Intent();
                                // The caller receives the logged-in user under the "register"
                                // extra.
                                intent.putExtra("register", (LoginBean) result);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            protected void onFailure(String message) {
                                // Failure only closes the dialog; the message is not shown here.
                                DialogUtils.getInstance().dismissProgress();
                            }
                        });
                break;
            default:
                break;
        }
    }
}
