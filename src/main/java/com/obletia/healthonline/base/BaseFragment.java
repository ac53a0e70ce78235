/*
 * Subclasses supply a layout id and initViews. onCreateView inflates the layout without attaching
 * it to the container, binds ButterKnife to it, and then runs the hooks so they see bound fields.
 * getScopeProvider ties RxJava subscriptions to this fragment's lifecycle.
 */
package com.obletia.healthonline.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.obletia.healthonline.MyApplication;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import net.idik.lib.slimadapter.SlimAdapter;

/**
 * Fragment 基类：加载布局、绑定视图，然后依次调用 initViews、initData、loadData
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Read when the fragment is constructed, so MyApplication.onCreate must already have set
     * appContext.
     */
    protected Context appContext = MyApplication.appContext;
    /**
     * 列表的适配器
     */
    protected SlimAdapter adapter;
    /**
     * 列表页码
     */
    protected int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Must come before the hooks, or bound fields would still be null in initViews.
        ButterKnife.bind(this, view);
        initViews(view);
        initData();
        loadData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected void initData() {
    }

    protected void loadData() {
    }

    /**
     * 请求随 Fragment 生命周期自动解除订阅
     */
    public <T> AutoDisposeConverter<T> getScopeProvider() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this));
    }
}
