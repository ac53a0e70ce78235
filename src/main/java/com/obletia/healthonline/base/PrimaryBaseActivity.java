/*
 * Base for every activity. Its one helper builds an AutoDispose converter scoped to this
 * activity's lifecycle, so RxJava subscriptions made through it are disposed when the matching
 * lifecycle end event arrives.
 */
package com.obletia.healthonline.base;

import androidx.appcompat.app.AppCompatActivity;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * 所有页面的基类
 */
public class PrimaryBaseActivity extends AppCompatActivity {

    /**
     * 请求随页面生命周期自动解除订阅，用法：.as(getScopeProvider())
     */
    public <T> AutoDisposeConverter<T> getScopeProvider() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }
}
