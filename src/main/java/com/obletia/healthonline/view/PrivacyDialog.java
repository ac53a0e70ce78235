/*
 * Modal consent dialog for the privacy terms, built on a dialog library's base alert dialog.
 * onCreateView inflates the layout and turns two ranges of the content text into clickable spans
 * that open the terms and privacy pages in WebActivity; setUiBeforShow then wires the two buttons.
 * Agreeing stores the current version code and a reminded flag, starts analytics and notifies the
 * listener. Rejecting opens a second confirmation whose buttons either exit the app or run the
 * same agree steps. Neither dialog can be dismissed by back or by an outside touch, so a button
 * must be pressed.
 */
package com.obletia.healthonline.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.ui.activity.WebActivity;
import com.obletia.healthonline.util.AppUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.SpUtils;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.internal.BaseAlertDialog;

/**
 * <p>描述：自定义隐私声明弹框 </p>
 */

public class PrivacyDialog extends BaseAlertDialog<PrivacyDialog> {

    private TextView agreeView;
    private TextView rejectView;
    private TextView contentView;
    private Context context;
    private OnPrivacyAgreeListener listener;

    public PrivacyDialog(Context context, OnPrivacyAgreeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Without a listener, both agree paths still save state and start analytics; only the callback
     * is skipped.
     */
    public PrivacyDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * <p>描述：显示提示弹框 </p>
     */
    private void showExitConfirm() {
        // A new confirmation dialog is built each time the reject button is pressed.
        final NormalDialog normalDialog = new NormalDialog(context);
        normalDialog.isTitleShow(true)
                .title("确认退出")
                .titleTextSize(18f)
                .titleTextColor(ContextCompat.getColor(context,
                        R.color.black))
                .style(NormalDialog.STYLE_TWO)
                .bgColor(ContextCompat.getColor(context,
                        R.color.white))
                .cornerRadius(10f)
                .content("您确定拒绝条款并退出APP吗?")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(ContextCompat.getColor(context, R.color.black))
                .dividerColor(ContextCompat.getColor(context, R.color.divider))
                .btnTextSize(15.5f, 15.5f)
                .btnText("拒绝并退出", "同意并使用")
                .btnTextColor(ContextCompat.getColor(context, R.color.black), ContextCompat.getColor(context, R.color.main_color))
                .btnPressColor(ContextCompat.getColor(context, R.color.background))
                .widthScale(0.85f)
                .show();
        // These flags govern later back presses and outside taps, so setting them after show()
        // still blocks cancelling.
        normalDialog.setCancelable(false);
        normalDialog.setCanceledOnTouchOutside(false);
        // The callbacks follow the btnText order: the first handles the exit button, the second
        // the agree button.
        normalDialog.setOnBtnClickL(() -> {
            normalDialog.dismiss();
            IntentUtils.exitApp(context);
        }, () -> {
            normalDialog.dismiss();
            // Keeps the same stored state and steps as the agree button in setUiBeforShow(), so both consent
            // paths leave the app in the same condition.
            SpUtils.putInt(context, "last_app_version", AppUtils.getVersionCode(context));
            SpUtils.putBoolean(context, "is_reminded_privacy", true);
            MyApplication.getInstance().initAnalytics();
            if (listener != null) {
                listener.onAgree();
            }
        });
    }

    @Override
    public View onCreateView() {
        // Width, entry animation and non-cancelable behavior are set whenever the view is created,
        // so every showing behaves alike.
        super.widthScale(0.85f);
        super.showAnim(new BounceTopEnter());
        super.setCancelable(false);
        super.setCanceledOnTouchOutside(false);
        // Inflated without a parent; the dialog base class places the returned view.
        View inflate = View.inflate(context, R.layout.layout_dialog_privacy, null);
        agreeView = (TextView) inflate.findViewById(R.id.tv_privacy_right);
        rejectView = (TextView) inflate.findViewById(R.id.tv_privacy_left);
        contentView = (TextView) inflate.findViewById(R.id.tv_privacy_content);
        // 声明部分链接做处理
        SpannableString span = new SpannableString(context.getString(R.string.str_privacy_dialog_content));
        // The url, title and tag bundle keys are passed to WebActivity; the two links send the
        // same tag and differ only in url and title.
        LinkSpan termSpan = new LinkSpan(context, new LinkSpan.OnLinkClickListener() {
            @Override
            public void onLinkClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://docs.example/api/toolPage/appPrivacyClause");
                bundle.putString("title", "服务条款");
                bundle.putString("tag", "noShare");
                IntentUtils.startActivity(context, WebActivity.class, bundle);
            }
        });
        LinkSpan privacySpan = new LinkSpan(context, new LinkSpan.OnLinkClickListener() {
            @Override
            public void onLinkClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://docs.example/api/toolPage/appPrivacyAgreement");
                bundle.putString("title", "隐私政策");
                bundle.putString("tag", "noShare");
                IntentUtils.startActivity(context, WebActivity.class, bundle);
            }
        });
        // The offsets are fixed character indices into the string resource, end exclusive, six
        // characters each. Changing or translating the string means updating them, and an index
        // past the text length makes setSpan throw.
        span.setSpan(termSpan, 36, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(privacySpan, 43, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(span);
        // 防止点击无效
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics starts only here, after the agreement is saved, and after the
                // confirmation's agree button.
                PrivacyDialog.this.dismiss();
                SpUtils.putInt(context, "last_app_version", AppUtils.getVersionCode(context));
                SpUtils.putBoolean(context, "is_reminded_privacy", true);
                MyApplication.getInstance().initAnalytics();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is closed before the confirmation opens; agreeing there runs the
                // agree steps without reopening it.
                PrivacyDialog.this.dismiss();
                showExitConfirm();
            }
        });
    }

    /**
     * <p>描述：隐私同意interface </p>
     */
    public interface OnPrivacyAgreeListener {
        void onAgree();
    }
}
