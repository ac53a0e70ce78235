package com.obletia.healthonline.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast工具类，居中Toast复用同一个实例。
 */
public class ToastUtils {

    /**
     * Shared instance used only by showCenterToast, built on the application context so it holds
     * no Activity.
     */
    public static Toast toast;
    /**
     * When false, the short and long toasts are skipped; showCenterToast ignores this flag.
     */
    public static boolean enabled = true;

    /**
     * 显示短Toast
     * 弹出时间较短
     *
     * @param context context
     * @param msg 提示内容
     */
    public static void showShortToast(Context context, CharSequence msg) {
        if (enabled) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示短Toast，根据Resource Id来显示Toast.
     * 弹出时间较短
     *
     * @param context context
     * @param resId Resource Id
     */
    public static void showShortResToast(Context context, int resId) {
        if (enabled) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示长的Toast
     * 弹出时间较长
     *
     * @param context context
     * @param msg 提示内容
     */
    public static void showLongToast(Context context, CharSequence msg) {
        if (enabled) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示一个中间的 toast
     *
     * @param context context
     * @param msg 提示内容
     */
    public static void showCenterToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Reusing the instance replaces the text of a toast still on screen instead of
            // queueing another.
            toast.setText(msg);
            toast.show();
        }
    }

}
