/*
 * Shows the app's dialogs through one lazily created shared instance: a system ProgressDialog for
 * loading, a score popup that closes itself after two seconds, and confirm dialogs with cancel and
 * confirm buttons built on NormalDialog. Only the progress dialog is tracked, through a weak
 * reference, so that dismissProgress() can close the latest one; the other dialogs are not
 * remembered after show(). Every confirm variant funnels into buildConfirmDialog, which reports
 * the pressed button through ConfirmCallback.
 */
package com.obletia.healthonline.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obletia.healthonline.R;

import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 弹出框工具类
 */
public class DialogUtils {

    /**
     * Created on the first getInstance() call and kept for the life of the process.
     */
    private static DialogUtils instance = null;
    /**
     * Weak so the helper does not keep a dialog or its context alive; if the dialog has been
     * collected, dismissProgress() has nothing to close.
     */
    private WeakReference<ProgressDialog> progressDialogRef;

    /**
     * @return 得到DialogUtils的实例
     */
    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * 根据给定参数显示进度Dialog
     *
     * @param context context
     * @param cancelTouchOutside 是否能通过点击窗体以外区域取消
     * @param message 消息内容
     * @param backPressToCancel 是否能通过点击返回按钮向后导航取消
     */
    private void showProgress(Context context, boolean cancelTouchOutside, String message, boolean backPressToCancel) {
        // 新建Dialog；之前的一个先关闭，引用只保留最新的
        dismissProgress();
        ProgressDialog progressDialog = new ProgressDialog(context);
        // Only the newest dialog is referenced; the dismissProgress() call above closed the
        // previous one first, otherwise it would stay on screen untracked.
        progressDialogRef = new WeakReference<>(progressDialog);

        // 设置属性
        progressDialog.setCanceledOnTouchOutside(cancelTouchOutside);
        // setCancelable governs the back key, while outside touches are set separately above.
        progressDialog.setCancelable(backPressToCancel);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void dismissProgress() {
        if (progressDialogRef != null && progressDialogRef.get() != null) {
            progressDialogRef.get().dismiss();
        }
    }

    /**
     * 显示加载对话框，使用系统的ProgressDialog
     *
     */
    public void showLoading(Context context) {
        // Uses the default message, and both an outside touch and the back key can cancel the
        // dialog.
        showProgress(context, true, "正在加载...", true);
    }

    /**
     * 显示加载对话框，使用系统的ProgressDialog
     *
     */
    public void showLoadingWithMessage(Context context, String message) {
        showProgress(context, true, message, true);
    }


    /**
     * 显示全局ScoreDialog弹出框
     *
     * @param activity activity
     * @param message 标题
     * @param content 内容
     */
    public void showScoreDialog(Activity activity, String message, String content) {
        // 默认显示2S
        this.showScoreDialogWithColor(activity,message,content,0,0,false);
    }

    /**
     * 显示全局ScoreDialog弹出框，2秒后自动消失
     *
     * @param activity activity
     * @param message 标题
     * @param content 内容
     * @param duration 未使用
     * @param hintColor 内容文字的颜色资源id，为0时不设置
     * @param finishAfter 为true时对话框自动关闭后调用 IntentUtils.finishAfterScoreDialog
     */
    public void showScoreDialogWithColor(final Activity activity, final String message, final String content, int duration, int hintColor, final boolean finishAfter) {
        // Nothing is shown for an empty title or for a missing or finishing activity.
        if (TextUtils.isEmpty(message)) return;
        if (activity == null) return;
        if (activity.isFinishing()) return;

        final BaseDialog scoreDialog = new BaseDialog(activity, true) {
            @Override
            public View onCreateView() {
                widthScale(0.75f);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                return View.inflate(activity, R.layout.layout_dialog_score, null);
            }

            @Override
            public void setUiBeforShow() {
                TextView tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
                TextView tvContent = (TextView) findViewById(R.id.tv_dialog);

                tvTitle.setText(message);
                tvContent.setText(content);
                // 0 keeps the layout's text color; any other value is treated as a color resource
                // id.
                if (hintColor != 0) {
                    tvContent.setTextColor(ContextCompat.getColor(activity, hintColor));
                }
            }
        };
        scoreDialog.show();

        // 2秒后自动消失
        final Timer timer = new Timer();
        // java.util.Timer runs this task on its own background thread after 2000 ms; the cancel()
        // inside lets that thread end after this single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (activity != null) {
                    // Skips the auto-close if the activity is finishing or the dialog was already
                    // dismissed by the user, so finishAfterScoreDialog runs only when this timer
                    // closed the dialog.
                    if (activity.isFinishing()) return;
                    if (scoreDialog != null && scoreDialog.isShowing()) {
                        scoreDialog.dismiss();
                        if (finishAfter){
                            IntentUtils.finishAfterScoreDialog(activity);
                        }
                    }
                }
            }
        }, 2000L);
    }


    //*************************************************一.ConfirmDialog***************************************************

    /**
     * 显示全局ConfirmDialog弹出框 (只有取消和确认按钮)
     *
     * @param context context
     * @param message 消息
     * @param messageSize 字号
     * @param confirmCallback 确认回调
     */
    public void showSimpleConfirm(Context context, String message, int messageSize, ConfirmCallback confirmCallback) {
        // Equivalent to showDefaultConfirm with cancelOutside set to true and the default 取消/确定
        // labels.
        this.showDefaultConfirm(context, message, true, messageSize, confirmCallback);
    }

    /**
     * 显示全局ConfirmDialog弹出框（有取消和确认按钮）
     *
     * @param context context
     * @param message 消息
     * @param cancel 取消按钮文案
     * @param confirm 确认按钮文案
     * @param messageSize 字号
     * @param confirmCallback 确认回调
     */
    public void showConfirmWithButtons(Context context, String message, String cancel, String confirm, int messageSize, ConfirmCallback confirmCallback) {
        this.buildConfirmDialog(context, message, cancel, confirm, true, messageSize, confirmCallback);
    }

    /**
     * ConfirmDialog
     *
     * @param context context
     * @param message 消息
     * @param cancel 取消按钮文案
     * @param confirm 确认按钮文案
     * @param cancelOutside 是否能通过点击窗体以外区域取消
     * @param messageSize 字号
     * @param confirmCallback 确认回调
     */
    public void buildConfirmDialog(Context context, String message, String cancel, String confirm, boolean cancelOutside, int messageSize, ConfirmCallback confirmCallback) {
        // 设置属性
        final NormalDialog dialog = new NormalDialog(context);
        // No title, white background, centered black content text, and both buttons in main_color.
        dialog.isTitleShow(false).bgColor(ContextCompat.getColor(context, R.color.white));
        dialog.cornerRadius(10f).content(message).contentGravity(Gravity.CENTER).contentTextColor(ContextCompat.getColor(context, R.color.black));
        dialog.dividerColor(ContextCompat.getColor(context, R.color.divider)).btnTextSize(15.5f, 15.5f);
        dialog.btnText(cancel, confirm).btnTextColor(ContextCompat.getColor(context, R.color.main_color), ContextCompat.getColor(context, R.color.main_color)).btnPressColor(ContextCompat.getColor(context, R.color.background));
        // show() comes before the cancel flags, which are applied to the dialog already on screen;
        // cancelOutside sets both the back-key and the outside-touch behavior.
        dialog.widthScale(0.85f).show();
        dialog.setCancelable(cancelOutside);
        // 设置属性
        dialog.setCanceledOnTouchOutside(cancelOutside);

        // 设置回调
        dialog.setOnBtnClickL(() -> {
            // 点击取消的回调
            dialog.dismiss();
            confirmCallback.onCancel();
        }, () -> {
            // 点击确认的回调
            dialog.dismiss();
            confirmCallback.onConfirm();
        });
    }

    //*************************************************二.defaultConfirmDialog***************************************************

    /**
     * 显示全局ConfirmDialog弹出框（有取消和确认按钮）
     *
     * @param context context
     * @param message 消息
     * @param cancelOutside 是否能通过点击窗体以外区域取消
     * @param messageSize 字号
     * @param confirmCallback 确认回调
     */
    public void showDefaultConfirm(Context context, String message, boolean cancelOutside, int messageSize, ConfirmCallback confirmCallback) {
        // Supplies the fixed labels 取消 and 确定 and otherwise forwards its arguments.
        this.buildConfirmDialog(context, message, "取消", "确定", cancelOutside, messageSize, confirmCallback);
    }

    /**
     * Confirm弹出框回调接口
     *
     */
    public interface ConfirmCallback {
        /**
         * Called after the confirm button is pressed, once the dialog has been dismissed.
         */
        void onConfirm();

        /**
         * Called only for the cancel button, not when the dialog is closed by the back key or an
         * outside touch.
         */
        void onCancel();
    }
}
