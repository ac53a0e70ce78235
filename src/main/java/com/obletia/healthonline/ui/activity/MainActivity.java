/*
 * Hosts four tab screens as fragments in one container, creating each on first selection and
 * afterwards only hiding or showing it. Tab changes from taps, restoreState, onRestart and
 * EventBus Integer messages all reach onCheckedChanged, which records selectedTab and calls
 * showFragment. onCreate must attach the checked-change listeners in initNavViews before
 * restoreState clicks a tab, or nothing would be shown. Start-up work may wait behind a privacy
 * dialog, asks for storage permissions before an update check, and caches the user's profile into
 * preferences.
 */
package com.obletia.healthonline.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CommonBean;
import com.obletia.healthonline.bean.MyInfoBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.AppUtils;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.util.UpdateDialogUtils;
import com.obletia.healthonline.ui.fragment.MainFragment;
import com.obletia.healthonline.ui.fragment.MainFragment2;
import com.obletia.healthonline.ui.fragment.MainFragment3;
import com.obletia.healthonline.ui.fragment.MainFragment4;
import com.obletia.healthonline.view.PrivacyDialog;

import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.main_check1)
    RadioButton main_Check1;
    @BindView(R.id.main_check2)
    public RadioButton main_Check2;
    @BindView(R.id.main_check3)
    public RadioButton main_Check3;
    @BindView(R.id.main_check4)
    RadioButton main_Check4;
    @BindView(R.id.main_container)
    FrameLayout mContainer;

    /**
     * One fragment per tab, null until its tab is first shown or restoreState finds it by tag;
     * hideFragments and showFragment test these for null.
     */
    private Fragment mainFragment;
    private Fragment mainFragment2;
    private Fragment mainFragment3;
    private Fragment mainFragment4;

    /**
     * Tab number 1 to 4 of the last checked button, or 0 before any check; saved under "position"
     * and replayed by onRestart.
     */
    private int selectedTab;

    /**
     * Runs from initNavViews, either at once or after the privacy dialog's agree. The update check
     * runs only when both storage permissions are granted; a denial skips it without notice.
     */
    @SuppressLint("CheckResult")
    protected void initData() {
        new RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        checkUpdate();
                    }
                });
        // A stored login point that is neither empty nor "0" is shown in a score dialog, e.g. "5"
        // is displayed as "+5".
        String point = SpUtils.getString(activity, "login_point");
        if (!TextUtils.isEmpty(point) && !TextUtils.equals("0", point)) {
            DialogUtils.getInstance().showScoreDialog(activity, "登录成功", "+" + point);
        }
    }

    /**
     * Maps 1 to 4 onto a click of the matching button; any other value, such as a saved 0, does
     * nothing.
     */
    private void selectTab(int tab) {
        switch (tab) {
            case 1:
                main_Check1.performClick();
                break;
            case 2:
                main_Check2.performClick();
                break;
            case 3:
                main_Check3.performClick();
                break;
            case 4:
                main_Check4.performClick();
                break;
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Fetches the profile for the stored user id and copies each field into preferences under
        // a "user_" key; a failure is ignored and earlier cached values stay.
        MyApplication.getApiService()
                .getMyInfo(SpUtils.getString(this, "user_id"))
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<MyInfoBean>>(false) {

                    @Override
                    protected void onSuccess(Object data) {
                        // If the cast or a getter throws, the trace is printed and fields written
                        // before the failure remain stored.
                        try {
                            MyInfoBean bean = (MyInfoBean) data;
                            SpUtils.putString(activity, "user_name", bean.getName());
                            SpUtils.putString(activity, "user_birthday", bean.getBirthday());
                            SpUtils.putString(activity, "user_cityId", bean.getCityId());
                            SpUtils.putString(activity, "user_city", bean.getCityName());
                            SpUtils.putString(activity, "user_unitId", bean.getUnitId());
                            SpUtils.putString(activity, "user_unitName", bean.getUnitName());
                            SpUtils.putString(activity, "user_head", bean.getHeadPhoto());
                            SpUtils.putString(activity, "user_sex", bean.getSex());
                            SpUtils.putString(activity, "user_roleId", bean.getRoleId());
                            SpUtils.putString(activity, "user_roleName", bean.getRoleName());
                            SpUtils.putString(activity, "user_tel", bean.getTelephone());
                            SpUtils.putString(activity, "user_idCard", bean.getIdcardNo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }
                });
    }

    private void checkUpdate() {
        // Asks the server whether a newer build exists for this app's id; only a successful reply
        // is acted on.
        MyApplication.getApiService()
                .checkAppUpdate(AppUtils.getAppId(this))
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<CommonBean>>(false) {

                    @Override
                    protected void onSuccess(Object data) {
                        try {
                            CommonBean bean = (CommonBean) data;
                            String type = bean.getType();
                            // TextUtils.equals is null-safe, so a null type is not "0" and also
                            // shows the update dialog.
                            if (!TextUtils.equals("0", type)) {
                                UpdateDialogUtils.showUpdateDialog(activity, bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }
                });
    }

    /**
     * Queues a hide for every fragment already created, so only the one showFragment then adds or
     * shows stays visible.
     */
    private void hideFragments(FragmentTransaction transaction) {

        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }

        if (mainFragment2 != null) {
            transaction.hide(mainFragment2);
        }

        if (mainFragment3 != null) {
            transaction.hide(mainFragment3);
        }

        if (mainFragment4 != null) {
            transaction.hide(mainFragment4);
        }

    }

    /**
     * After recreation the FragmentManager has already re-attached earlier fragments, so they are
     * found by the class-name tags showFragment gave them; left null, showFragment would add a
     * second copy. A fresh start opens tab 1.
     */
    private void restoreState(Bundle saveInstanceState) {
        if (saveInstanceState != null) {
            Logger.d("savedInstanceState");
            FragmentManager fragmentManager = getSupportFragmentManager();
            mainFragment = fragmentManager.findFragmentByTag(MainFragment.class.getName());
            mainFragment2 = fragmentManager.findFragmentByTag(MainFragment2.class.getName());
            mainFragment3 = fragmentManager.findFragmentByTag(MainFragment3.class.getName());
            mainFragment4 = fragmentManager.findFragmentByTag(MainFragment4.class.getName());
            selectTab(saveInstanceState.getInt("position"));
        } else {
            main_Check1.performClick();
        }
    }

    /**
     * One transaction: hide all, then add the tab's fragment on first use, tagged for
     * restoreState, or show the existing one. An unknown position leaves every fragment hidden.
     */
    private void showFragment(int position) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 1:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    transaction.add(R.id.main_container, mainFragment, MainFragment.class.getName());
                } else {
                    transaction.show(mainFragment);
                }
                break;
            case 2:
                if (mainFragment2 == null) {
                    mainFragment2 = new MainFragment2();
                    transaction.add(R.id.main_container, mainFragment2, MainFragment2.class.getName());
                } else {
                    transaction.show(mainFragment2);
                }
                break;
            case 3:
                if (mainFragment3 == null) {
                    mainFragment3 = new MainFragment3();
                    transaction.add(R.id.main_container, mainFragment3, MainFragment3.class.getName());
                } else {
                    transaction.show(mainFragment3);
                }
                break;
            case 4:
                if (mainFragment4 == null) {
                    mainFragment4 = new MainFragment4();
                    transaction.add(R.id.main_container, mainFragment4, MainFragment4.class.getName());
                } else {
                    transaction.show(mainFragment4);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * When the installed version code exceeds the one stored under "last_app_version", initData
     * waits for the privacy dialog's agree; if reading either version throws, initData runs at
     * once.
     */
    @Override
    public void initNavViews() {

        main_Check1.setOnCheckedChangeListener(this);
        main_Check2.setOnCheckedChangeListener(this);
        main_Check3.setOnCheckedChangeListener(this);
        main_Check4.setOnCheckedChangeListener(this);
        try {
            int newVersion = AppUtils.getVersionCode(this);//获取当前版本号
            int oldVersion = SpUtils.getInt(this, "last_app_version");//获取本地版本号
            if (newVersion > oldVersion) {//版本号更新，为首次启动
                new PrivacyDialog(activity, new PrivacyDialog.OnPrivacyAgreeListener() {
                    @Override
                    public void onAgree() {
                        initData();
                    }
                }).show();
            } else {
                //直接加载数据
                initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            //直接加载数据
            initData();
        }
    }

    /**
     * Acts only when a button becomes checked, so unchecking the previous one is ignored; each id
     * maps to its tab number.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int id = buttonView.getId();
            switch (id) {
                case R.id.main_check1:
                    selectedTab = 1;
                    showFragment(1);
                    break;
                case R.id.main_check2:
                    selectedTab = 2;
                    showFragment(2);
                    break;
                case R.id.main_check3:
                    selectedTab = 3;
                    showFragment(3);
                    break;
                case R.id.main_check4:
                    selectedTab = 4;
                    showFragment(4);
                    break;
            }
        }
    }

    /**
     * Listeners from initNavViews must exist before restoreState clicks a tab, since that click is
     * what shows the first fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setToolbarVisible(false);
        initNavViews();
        EventBus.getDefault().register(this);
        restoreState(savedInstanceState);
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so no Integer event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Time of the last press that showed the exit hint; 0 makes the first press always show it.
     */
    private long lastBackPressTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two presses within 2000 ms exit: a press at t=0 shows the toast, one at t=1500 exits,
        // one at t=2500 shows the toast again and restarts the window. Returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
                ToastUtils.showShortToast(getApplicationContext(), "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                IntentUtils.exitApp(activity);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread because it clicks views: 9 opens tab 2, 10 tab 3, 11 and 12 tab 1;
     * other values are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(Integer type) {
        Logger.d("切换界面" + type);
        if (type == 9) {
            main_Check2.performClick();
        } else if (type == 10) {
            main_Check3.performClick();
        } else if (type == 11) {
            main_Check1.performClick();
        } else if (type == 12) {
            main_Check1.performClick();
        }
    }

    /**
     * Clicking a radio button that is still checked leaves its state unchanged, so
     * onCheckedChanged is not called again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        selectTab(selectedTab);
    }

    /**
     * Stores selectedTab for restoreState to reselect after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", selectedTab);
        super.onSaveInstanceState(outState);
    }
}
