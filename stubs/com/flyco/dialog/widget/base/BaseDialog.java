// Stand-in for FlycoDialog 1.3.2 (com.flyco.dialog), not served by any registry: only the members
// this app calls.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;

/**
 * A dialog whose content comes from {@link #onCreateView()}. On the first show(), onCreate sets that
 * view as content, then calls {@link #setUiBeforShow()} (views exist, dialog not yet visible) and
 * sizes the window to {@link #widthScale} of the screen width; each show plays {@link #showAnim}.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected View mContentView;
    private final boolean popupStyle;
    private float widthScale = 1f;
    private BaseAnimatorSet showAnim;

    public BaseDialog(Context context) {
        this(context, false);
    }

    /** @param isPopupStyle true: the screen behind is not dimmed */
    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        mContext = context;
        popupStyle = isPopupStyle;
    }

    /** Builds the content view (called once, from onCreate). */
    public abstract View onCreateView();

    /** Sets up the views; runs once after the content view is set, before the dialog appears. */
    public abstract void setUiBeforShow();

    /** Dialog width as a share of the screen width. */
    public T widthScale(float scale) {
        widthScale = scale;
        return self();
    }

    /** Animation played on the content view when the dialog is shown. */
    public T showAnim(BaseAnimatorSet anim) {
        showAnim = anim;
        return self();
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    protected int dp(float v) {
        return (int) (v * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = onCreateView();
        setContentView(mContentView);
        setUiBeforShow();
        Window w = getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (popupStyle) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        w.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showAnim != null) {
            showAnim.playOn(mContentView);
        }
    }
}
