/*
 * Opens the soft keyboard for a view by making it focusable, giving it focus and then asking the
 * input method service, obtained through the application context, to show input.
 */
package com.obletia.healthonline.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obletia.healthonline.MyApplication;

/**
 * 键盘相关工具类
 */
public final class KeyboardUtils {

    /**
     * 显示键盘（在显示焦点的时候，默认软键盘不显示）
     *
     * @param view 传入焦点Edittext
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service is unavailable, the view is left untouched.
        if (imm == null) return;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

}
