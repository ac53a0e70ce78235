/*
 * Wires the settings screen's layout to its activity. The constructor looks up five views in the
 * given root and stores the cache and update rows in the activity's fields. It points all five at
 * the activity's single onViewClicked(View), which receives the clicked view to tell them apart.
 * The binding keeps its own references to those views so unbind can later detach the listeners and
 * clear the activity's fields; unbind may run only once.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.obletia.healthonline.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;
    private View viewExit;
    private View viewAbout;
    private View viewCache;
    private View viewReset;
    private View viewUpdate;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;
        // findRequiredView fails with the quoted description if the id is absent from the root, so
        // every id here must exist in the settings layout.
        View view = Utils.findRequiredView(source, R.id.tv_setting_cache, "field 'tvCache' and method 'onViewClicked'");
        target.tvCache = Utils.castView(view, R.id.tv_setting_cache, "field 'tvCache'", SuperTextView.class);
        this.viewCache = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View updateView = Utils.findRequiredView(source, R.id.tv_setting_update, "field 'tvUpdate' and method 'onViewClicked'");
        target.tvUpdate = Utils.castView(updateView, R.id.tv_setting_update, "field 'tvUpdate'", SuperTextView.class);
        this.viewUpdate = updateView;
        updateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Reset, about and exit are only click targets with no field in the activity, so only
        // their views are recorded here, for unbind.
        View resetView = Utils.findRequiredView(source, R.id.tv_setting_reset, "method 'onViewClicked'");
        this.viewReset = resetView;
        resetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View aboutView = Utils.findRequiredView(source, R.id.tv_setting_about, "method 'onViewClicked'");
        this.viewAbout = aboutView;
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View exitView = Utils.findRequiredView(source, R.id.btn_setting_exit, "method 'onViewClicked'");
        this.viewExit = exitView;
        exitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target into a local first lets the null check reject a second unbind with
        // IllegalStateException before anything is cleared.
        SettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvCache = null;
        target.tvUpdate = null;
        // Removing each listener drops the anonymous class that captures the activity, so the
        // views stop holding it after unbind.
        this.viewCache.setOnClickListener(null);
        this.viewCache = null;
        this.viewUpdate.setOnClickListener(null);
        this.viewUpdate = null;
        this.viewReset.setOnClickListener(null);
        this.viewReset = null;
        this.viewAbout.setOnClickListener(null);
        this.viewAbout = null;
        this.viewExit.setOnClickListener(null);
        this.viewExit = null;
    }
}
