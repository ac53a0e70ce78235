/*
 * Starts pages with optional extras and closes pages by class using the shared activities list.
 * The start helpers build an explicit Intent, and the finish helpers walk a copy of activities and
 * call finish on each match.
 */
package com.obletia.healthonline.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obletia.healthonline.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转工具类，activities 为当前打开的页面（由 MyApplication 记录）
 */
public class IntentUtils {

    public static final List<Activity> activities = new ArrayList<>();

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting a page from a non-Activity context, such as the application, requires a new
        // task; Android rejects the start otherwise.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls).putExtras(bundle), requestCode);
    }

    public static void startActivityAndFinish(Activity activity, Class<?> cls) {
        startActivityAndFinish(activity, cls, null);
    }

    public static void startActivityAndFinish(Activity activity, Class<?> cls, Bundle bundle) {
        startActivity(activity, cls, bundle);
        // The new page is started before the current one finishes.
        activity.finish();
    }

    /**
     * 关闭某一类页面
     */
    public static void finishActivity(Class<?> cls) {
        // Iterating over a copy keeps the loop valid if activities changes while pages finish.
        // Matching is by exact class, so subclasses are not closed.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭除 except 之外的所有页面
     */
    public static void finishAllActivities(Class<?> except) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != except) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：关闭所有页面
     */
    public static void exitApp(Context context) {
        // null never equals a page's class, so every recorded page is finished.
        finishAllActivities(null);
    }

    /**
     * 回到首页：关闭首页之上的所有页面
     */
    public static void backToMain(Activity activity) {
        // Only pages whose class is exactly MainActivity are kept.
        finishAllActivities(MainActivity.class);
    }

    /**
     * 积分弹框结束后关闭当前页面
     */
    public static void finishAfterScoreDialog(Activity activity) {
        activity.finish();
    }
}
