/*
 * Logs in with phone and password, or opens registration and treats the account it returns as
 * logged in. Both paths end in signedIn, which passes the LoginBean to WelcomeActivity.handleLogin
 * and closes this page. The register page is started with request code 100, and onActivityResult
 * checks for that same code.
 */
package com.obletia.healthonline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.LoginBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.ToastUtils;

/**
 * 登录：手机号加密码，登录后的去向与启动页自动登录相同
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_login_phone)
    EditText etPhone;
    @BindView(R.id.et_login_pwd)
    EditText etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initNavTitle(getString(R.string.str_login));
    }

    @OnClick({R.id.btn_login, R.id.tv_login_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Both inputs are trimmed, so spaces alone count as empty. The phone is checked
                // first, so when both are empty only the phone hint appears.
                String phone = etPhone.getText().toString().trim();
                String password = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortResToast(this, R.string.str_hint_phone);
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShortResToast(this, R.string.str_hint_pwd);
                    return;
                }
                // The loading dialog is dismissed in both the success and the failure callback, so
                // it does not stay up after the request ends.
                DialogUtils.getInstance().showLoadingWithMessage(this, "正在登录...");
                MyApplication.getApiService().login(phone, password, "", "")
                        .compose(RxSchedulers.applySchedulers())
                        .as(getScopeProvider())
                        .subscribe(new HttpObserver<BaseBean<LoginBean>>() {
                            @Override
                            protected void onSuccess(Object data) {
                                DialogUtils.getInstance().dismissProgress();
                                signedIn((LoginBean) data);
                            }

                            @Override
                            protected void onFailure(String msg) {
                                DialogUtils.getInstance().dismissProgress();
                            }
                        });
                break;
            case R.id.tv_login_register:
                // An empty Bundle is passed because the helper forwards it straight to
                // Intent.putExtras.
                IntentUtils.startActivityForResult(activity, RegisterActivity.class, new Bundle(), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功后直接以返回的账号登录
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Only a successful registration is handled; cancelling it leaves the user on this
            // page. The "register" extra is cast to LoginBean.
            signedIn((LoginBean) data.getSerializableExtra("register"));
        }
    }

    private void signedIn(LoginBean bean) {
        // finish removes the login page, so pressing back does not return to it.
        WelcomeActivity.handleLogin(activity, bean);
        finish();
    }
}
