/*
 * Drives the send-code button: requestVerifyCode disables the button at once, starts a countdown
 * that rewrites its label each second, and sends the code request, whose outcome goes to the
 * caller's listener. The single shared instance keeps the latest button, context, business type
 * and failure message in fields, and one lazily built CountdownTimer reads them in its callbacks,
 * so each call redirects the countdown to the newest button.
 */
package com.obletia.healthonline.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.allen.library.shape.ShapeButton;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.PrimaryBaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CommonBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.request.RetrofitClient;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.request.api.ApiService;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 验证码帮助类
 */

public class VerifyCodeHelper {
    private static VerifyCodeHelper instance=null;
    /**
     * Base label for ticks; after the first completion or error it becomes 重新获取 and stays that way
     * for the life of the instance, giving ticks such as 重新获取(59s).
     */
    private String buttonText = "获取验证码";
    private CountdownTimer timer;
    private ShapeButton sendButton;
    private Context context;
    private String bizType;
    /**
     * Failure message from the latest request; it is shown when the countdown ends and cleared on
     * success.
     */
    private String lastMessage;

    /**
     * @return 得到VerifyCodeHelper的实例
     */
    public static VerifyCodeHelper getInstance() {
        if (instance == null) {
            instance = new VerifyCodeHelper();
        }
        return instance;
    }

    private void updateButton(boolean enable, String text) {
        sendButton.setText(text);
        sendButton.setEnabled(enable);
        // Business type "3" keeps its own button look, so only its text and enabled state change.
        if (!TextUtils.equals("3", bizType)) {
            com.allen.library.helper.ShapeBuilder colorBuilder = new com.allen.library.helper.ShapeBuilder();
            colorBuilder.setShapeUseSelector(true);
            colorBuilder.setShapeStrokeColor(ContextCompat.getColor(context, enable ? R.color.main_color : R.color.divider_dark));
            colorBuilder.setShapeSolidColor(ContextCompat.getColor(context, enable ? R.color.white : R.color.background));
            sendButton.setShapeBuilder(colorBuilder);
        }
    }

    private void startCountdown() {
        // The timer is built once and reused; its callbacks read the fields at tick time rather
        // than capturing the first button.
        if (timer == null) {
            CountdownTimer.CountdownTimerBuilder builder = CountdownTimer.builder();
            builder.onTick(new Consumer<Long>() {
                @Override
                public void accept(Long seconds) throws Exception {
                    if (sendButton != null) {
                        // Example: with the default label, the first tick shows 获取验证码(60s) and
                        // counts down to (0s) before onComplete.
                        updateButton(false, buttonText + "(" + seconds + "s)");
                    }
                }
            });
            builder.onComplete(new Action() {
                @Override
                public void run() throws Exception {
                    if (sendButton != null) {
                        buttonText = "重新获取";
                        updateButton(true, buttonText);
                    }
                    if (!TextUtils.isEmpty(lastMessage)) {
                        ToastUtils.showLongToast(context, lastMessage);
                    }
                }
            });
            builder.onError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (sendButton != null) {
                        buttonText = "重新获取";
                        updateButton(true, buttonText);
                    }
                }
            });
            timer = builder.build();
        }
        // If a countdown is still running, start() does nothing, so a second request does not
        // reset the remaining time.
        timer.start();
    }

    /**
     * 发起获取验证码的请求
     *
     * @param phone 手机号
     * @param bizType 业务类型
     * @param progress 是否需要等待框
     * @param sendButton 获取验证码的按钮（添加shape）
     * @param context activity
     * @param verifyCodeListener 获取验证码监听
     */
    public void requestVerifyCode(String phone, String bizType, boolean progress, ShapeButton sendButton, Context context, final VerifyCodeListener verifyCodeListener) {
        this.bizType = bizType;
        this.sendButton = sendButton;
        this.context = context;
        // The countdown starts before the request, so the button stays disabled for the full
        // countdown even if the request fails quickly.
        this.startCountdown();

        RetrofitClient.getInstance().create(ApiService.class)
                .getVerifyCode(phone, bizType)
                .compose(RxSchedulers.applySchedulers())
                .as(((PrimaryBaseActivity) context).getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<CommonBean>>(progress) {
                    @Override
                    protected void onFailure(String message) {
                        // The listener hears of the failure at once, while the stored message
                        // waits for the countdown's end.
                        verifyCodeListener.onError(message);
                        lastMessage = message;
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        lastMessage = "";
                        ToastUtils.showShortToast(VerifyCodeHelper.this.context, "验证码已发送到您手机");
                        verifyCodeListener.onSuccess(data);
                    }
                });
    }

    public void stopCountdown() {
        if (timer != null) {
            // Disposing fires no completion, so the button keeps its last countdown text and stays
            // disabled until a later countdown finishes.
            timer.dispose();
        }
    }

    /**
     * 获取验证码监听
     *
     */
    public interface VerifyCodeListener {
        void onSuccess(Object data);

        void onError(String errorMsg);
    }
}
