/*
 * Turns each BaseBean emission into exactly one call, to either onSuccess or onFailure. A 200 code
 * passes data onward. Any other code, or a stream error, goes through fail, which shows a toast
 * when showError is set and then calls onFailure.
 */
package com.obletia.healthonline.http;

import android.text.TextUtils;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求观察者：成功时把 BaseBean 的 data 交给 onSuccess，失败时把错误信息交给 onFailure
 */
public abstract class HttpObserver<T extends BaseBean> implements Observer<T> {

    /**
     * 失败时是否提示用户
     */
    private final boolean showError;

    public HttpObserver() {
        this(true);
    }

    public HttpObserver(boolean showError) {
        this.showError = showError;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T bean) {
        // Only exactly 200 counts as success; other 2xx codes fail, and data is ignored on
        // failure.
        if (bean.getCode() == 200) {
            onSuccess(bean.getData());
        } else {
            fail(bean.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        fail(TextUtils.isEmpty(e.getMessage()) ? "网络请求失败" : e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    private void fail(String msg) {
        if (showError) {
            ToastUtils.showShortToast(MyApplication.appContext, msg);
        }
        onFailure(msg);
    }

    /**
     * data arrives as Object; subclasses cast it to the type in their BaseBean parameter.
     */
    protected abstract void onSuccess(Object data);

    protected abstract void onFailure(String msg);
}
