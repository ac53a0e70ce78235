/*
 * Settings screen with five actions: reset password, clear cache, about, version check and logout.
 * initData fills the cache-size and version labels, and onViewClicked routes each row. Clearing
 * the cache and logging out both go through confirmAction, which shows a confirm dialog and runs
 * code 1 (clear cache) or 2 (logout) on confirmation. checkVersion shows a loading dialog, sends
 * the current version name to the server, and then either shows a toast saying the app is up to
 * date or opens an update dialog. Logout blanks the stored user fields, signs off analytics,
 * finishes other activities and opens the login page.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CommonBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.AppUtils;
import com.obletia.healthonline.util.CacheUtils;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.util.UpdateDialogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：设置页面
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_cache)
    SuperTextView tvCache;
    @BindView(R.id.tv_update)
    SuperTextView tvUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initNavTitle(ResUtils.getStringSafe(this, R.string.str_setting));
    }

    /**
     * 描述：初始化数据
     * 1.显示当前版本
     * 2.显示缓存大小
     */
    @Override
    public void initData() {
        super.initData();
        // The cache size is measured again each time initData runs.
        tvCache.setRightString(CacheUtils.getTotalCacheSize(this));
        // With version name "2.3.1" the label reads "当前版本V2.3.1".
        tvUpdate.setRightString("当前版本V" + AppUtils.getVersionName(this));
    }

    @OnClick({R.id.tv_setting_reset, R.id.tv_setting_cache, R.id.tv_setting_about,
            R.id.tv_setting_update, R.id.btn_setting_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //重置密码
            case R.id.tv_setting_reset:
                IntentUtils.startActivity(this, ResetPwdActivity.class);
                break;
            //设置缓存
            case R.id.tv_setting_cache:
                // Clearing the cache and logging out run only after the dialog is confirmed; the
                // codes 1 and 2 select the branch in onConfirm.
                confirmAction(1, "\n您确定要清除缓存吗?\n");
                break;
            //设置关于
            case R.id.tv_setting_about:
                IntentUtils.startActivity(this, AboutActivity.class);
                break;
            //检测版本
            case R.id.tv_setting_update:
                checkVersion();
                break;
            //退出登录
            case R.id.btn_setting_exit:
                confirmAction(2, "\n是否确认退出该账号?\n");
                break;
            default:
                break;
        }
    }

    /**
     * 描述：检测版本
     */
    private void checkVersion() {
        DialogUtils.getInstance().showLoadingWithMessage(this, "正在检测版本...");
        MyApplication.getApiService()
                .checkUpdate(AppUtils.getVersionName(this))
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<CommonBean>>(false) {
                    @Override
                    protected void onFailure(String message) {
                        // The loading dialog from checkVersion is dismissed on failure and, on
                        // success, before the response is examined, so a bad response cannot leave
                        // it showing.
                        DialogUtils.getInstance().dismissProgress();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        DialogUtils.getInstance().dismissProgress();
                        try {
                            CommonBean bean = (CommonBean) data;
                            // Any type other than "0", including null, leads to the update dialog;
                            // a failed cast is only logged.
                            if (TextUtils.equals("0", bean.getType())) {
                                ToastUtils.showShortResToast(activity, R.string.str_is_lastest_version);
                            } else {
                                UpdateDialogUtils.showUpdateDialog(activity, bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 确认框：1 清除缓存，2 退出登录
     */
    private void confirmAction(final int action, String msg) {
        DialogUtils.getInstance().showSimpleConfirm(this, msg, 0, new DialogUtils.ConfirmCallback() {

            @Override
            public void onConfirm() {
                // action is final so the anonymous callback can read it; any value other than 1 or
                // 2 does nothing.
                if (action == 1) {
                    CacheUtils.clearAllCache(activity);
                    // The label is set directly to "0.0B" instead of measuring the cache again.
                    tvCache.setRightString("0.0B");
                } else if (action == 2) {
                    // Analytics sign-off runs before the local user data is cleared.
                    MobclickAgent.onProfileSignOff();
                    //清除用户信息
                    SpUtils.putBoolean(activity, "is_login", false);
                    SpUtils.putString(activity, "login_token", "");
                    SpUtils.putString(activity, "user_name", "");
                    SpUtils.putString(activity, "user_birthday", "");
                    SpUtils.putString(activity, "user_cityId", "");
                    SpUtils.putString(activity, "user_city", "");
                    SpUtils.putString(activity, "user_unitId", "");
                    SpUtils.putString(activity, "user_unitName", "");
                    SpUtils.putString(activity, "user_head", "");
                    SpUtils.putString(activity, "user_sex", "");
                    SpUtils.putString(activity, "user_roleId", "");
                    SpUtils.putString(activity, "user_roleName", "");
                    SpUtils.putString(activity, "user_tel", "");
                    SpUtils.putString(activity, "user_idCard", "");
                    //关闭所有页面
                    IntentUtils.finishAllActivities(SettingActivity.class);
                    IntentUtils.startActivityAndFinish(activity, LoginActivity.class);
                }
            }

            // Cancelling runs nothing.
            @Override
            public void onCancel() {

            }
        });
    }
}
