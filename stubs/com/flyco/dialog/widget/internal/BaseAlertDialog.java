// Stand-in for FlycoDialog 1.3.2 (com.flyco.dialog), not served by any registry: only the members
// this app calls.
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Holds the settings of an alert dialog (title, content, buttons, colours); subclasses build the
 * views from them. Button i calls {@link #onBtnClick(int)}, which looks up listener i at click time.
 */
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    protected String mTitle = "";
    protected int mTitleTextColor = Color.BLACK;
    protected float mTitleTextSize = 17.5f;
    protected boolean mTitleShow = true;
    protected String mContent = "";
    protected int mContentGravity = Gravity.CENTER_VERTICAL;
    protected int mContentTextColor = Color.DKGRAY;
    protected String[] mBtnTexts = {"取消", "确定"};
    protected int[] mBtnTextColors = {Color.BLACK};
    protected float[] mBtnTextSizes = {15f};
    protected int mBtnPressColor = Color.LTGRAY;
    protected float mCornerRadius = 3;
    protected int mBgColor = Color.WHITE;
    private OnBtnClickL[] listeners = {};

    public BaseAlertDialog(Context context) {
        super(context);
    }

    public T title(String title) { mTitle = title; return self(); }

    public T titleTextColor(int color) { mTitleTextColor = color; return self(); }

    /** @param size in sp */
    public T titleTextSize(float size) { mTitleTextSize = size; return self(); }

    public T isTitleShow(boolean show) { mTitleShow = show; return self(); }

    public T content(String content) { mContent = content; return self(); }

    public T contentGravity(int gravity) { mContentGravity = gravity; return self(); }

    public T contentTextColor(int color) { mContentTextColor = color; return self(); }

    /** One button per text, in order. */
    public T btnText(String... texts) { mBtnTexts = texts; return self(); }

    /** Colour of button i (the last one given is used for the rest). */
    public T btnTextColor(int... colors) { mBtnTextColors = colors; return self(); }

    /** Text size of button i in sp (the last one given is used for the rest). */
    public T btnTextSize(float... sizes) { mBtnTextSizes = sizes; return self(); }

    public T btnPressColor(int color) { mBtnPressColor = color; return self(); }

    /** @param radius in dp */
    public T cornerRadius(float radius) { mCornerRadius = radius; return self(); }

    public T bgColor(int color) { mBgColor = color; return self(); }

    /** Listener i belongs to button i; may be set before or after show(). */
    public void setOnBtnClickL(OnBtnClickL... l) {
        listeners = l;
    }

    /** Runs listener i, or dismisses the dialog when button i has none. */
    protected void onBtnClick(int i) {
        if (i < listeners.length && listeners[i] != null) {
            listeners[i].onBtnClick();
        } else {
            dismiss();
        }
    }
}
