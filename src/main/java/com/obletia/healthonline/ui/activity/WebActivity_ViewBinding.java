/*
 * Connects WebActivity to its layout. The constructor looks up each required view, casts it and
 * stores it in the activity's fields, then gives the bottom button and the collect view debounced
 * click listeners that both call onViewClicked. unbind reverses this by clearing the fields and
 * listeners, and it may run only once.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.shape.ShapeButton;
import com.obletia.healthonline.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    private View bottomButtonView;
    private View collectView;

    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        // Each required lookup throws with the field name in the message when the id is absent or
        // the view has another type, so the layout must contain all these ids.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'progressBar'", ProgressBar.class);
        target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
        target.llBottomButton = Utils.findRequiredViewAsType(source, R.id.ll_web_bottom_button, "field 'llBottomButton'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_web_bottom_button, "field 'btnBottomButton' and method 'onViewClicked'");
        target.btnBottomButton = Utils.castView(view, R.id.btn_web_bottom_button, "field 'btnBottomButton'", ShapeButton.class);
        // The raw views are kept so that unbind can remove their listeners.
        bottomButtonView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // nav_collect is wired only to the click method; no field is assigned for it.
        view = Utils.findRequiredView(source, R.id.nav_collect, "method 'onViewClicked'");
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.web = null;
        target.llBottomButton = null;
        target.btnBottomButton = null;

        // Clearing the listeners stops the views from calling back into the activity.
        bottomButtonView.setOnClickListener(null);
        bottomButtonView = null;
        collectView.setOnClickListener(null);
        collectView = null;
    }
}
