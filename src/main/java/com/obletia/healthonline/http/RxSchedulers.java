/*
 * Transformer for compose(): work runs on the io scheduler and results arrive on the Android main
 * thread, so observers may touch views.
 */
package com.obletia.healthonline.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：io 线程请求，主线程回调
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
