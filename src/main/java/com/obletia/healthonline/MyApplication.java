/*
 * Holds process-wide state for the app. onCreate stores the application in instance and
 * appContext, then registers lifecycle callbacks that add each created activity to
 * IntentUtils.activities and remove it when destroyed. getApiService builds the API service on its
 * first call through RetrofitClient, which reads appContext, so it depends on onCreate having run.
 * initAnalytics starts the analytics SDK separately from onCreate.
 */
package com.obletia.healthonline;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.obletia.healthonline.request.RetrofitClient;
import com.obletia.healthonline.request.api.ApiService;
import com.obletia.healthonline.util.IntentUtils;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs; RetrofitClient and the field initializers in BaseFragment read it.
     */
    public static Context appContext;
    private static MyApplication instance;
    private static ApiService apiService;

    public static MyApplication getInstance() {
        return instance;
    }

    public static ApiService getApiService() {
        if (apiService == null) {
            // Built once from the shared Retrofit instance and reused for every later call.
            apiService = RetrofitClient.getInstance().create(ApiService.class);
        }
        return apiService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        // 记录打开的页面，供 IntentUtils 关闭页面或退出应用
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                IntentUtils.activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                IntentUtils.activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 同意隐私政策后初始化统计
     */
    public void initAnalytics() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
