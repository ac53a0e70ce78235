/*
 * Binds ResetPwdActivity's phone display, code and password fields and its two buttons from the
 * layout. Clicks on the send-code and reset buttons go to onViewClicked through debouncing
 * listeners. The clickable views are held in fields, so unbind can detach their listeners once the
 * activity fields are cleared.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.shape.ShapeButton;
import com.obletia.healthonline.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
    private ResetPwdActivity target;

    private View viewVerifySend;

    private View viewReset;

    public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
        this.target = target;

        View view;
        // The phone view is looked up as a TextView, matching the activity field's type.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_reset_phone, "field 'etPhone'", TextView.class);
        // The send-code view is found once and used for both the btnVerifySend field and the click
        // binding, and castView checks that it is a ShapeButton.
        view = Utils.findRequiredView(source, R.id.btn_verify_send, "field 'btnVerifySend' and method 'onViewClicked'");
        target.btnVerifySend = Utils.castView(view, R.id.btn_verify_send, "field 'btnVerifySend'", ShapeButton.class);
        viewVerifySend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_reset_verify, "field 'etVerify'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_reset_pwd, "field 'etPwd'", EditText.class);
        target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_reset_pwd_again, "field 'etPwdAgain'", EditText.class);
        // The reset button follows the same field-plus-listener pattern.
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onViewClicked'");
        target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", ShapeButton.class);
        viewReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ResetPwdActivity target = this.target;
        // Because target is cleared first, a second unbind throws instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.btnVerifySend = null;
        target.etVerify = null;
        target.etPwd = null;
        target.etPwdAgain = null;
        target.btnReset = null;

        // Detaching both listeners drops their captured references to the activity.
        viewVerifySend.setOnClickListener(null);
        viewVerifySend = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
    }
}
