/*
 * Binds a PhoneActivity to its layout. It stores the et_name EditText in the activity's et field
 * and sends clicks on the nav-bar right text and the delete icon to onViewClicked, which tells
 * them apart by view id. Both listeners are debounced, and unbind clears the field and both
 * listeners.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;

public class PhoneActivity_ViewBinding implements Unbinder {
    private PhoneActivity target;

    private View viewNavRight;

    private View viewNameDelete;

    public PhoneActivity_ViewBinding(final PhoneActivity target, View source) {
        this.target = target;

        View view;
        target.et = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_nav_right, "method 'onViewClicked'");
        viewNavRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_name_delete, "method 'onViewClicked'");
        viewNameDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PhoneActivity target = this.target;
        // The target is nulled before teardown, so calling unbind twice throws rather than
        // touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et = null;

        // Detaching the listeners drops their captured reference to the activity.
        viewNavRight.setOnClickListener(null);
        viewNavRight = null;
        viewNameDelete.setOnClickListener(null);
        viewNameDelete = null;
    }
}
