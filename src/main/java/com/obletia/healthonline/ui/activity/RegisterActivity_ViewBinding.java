/*
 * Binds RegisterActivity's three input fields and two buttons from the layout, and routes clicks
 * on the send-code and register buttons to the activity's onViewClicked through debouncing
 * listeners. The two clickable views are also kept here, so unbind can detach their listeners
 * after clearing every activity field.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.shape.ShapeButton;
import com.obletia.healthonline.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View viewVerifySend;

    private View viewRegister;

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etPhone'", EditText.class);
        // One lookup serves both the btnSend field and the click listener, and castView then
        // checks that the view is a ShapeButton.
        view = Utils.findRequiredView(source, R.id.btn_verify_send, "field 'btnSend' and method 'onViewClicked'");
        target.btnSend = Utils.castView(view, R.id.btn_verify_send, "field 'btnSend'", ShapeButton.class);
        viewVerifySend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These edit texts get no listener here; the activity watches them itself through
        // text-change streams.
        target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_register_verify, "field 'etVerify'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'etPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
        // The register button follows the same pattern: the located view becomes both the
        // btnRegister field and viewRegister.
        target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", ShapeButton.class);
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Nulling target before clearing makes a repeated unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.btnSend = null;
        target.etVerify = null;
        target.etPwd = null;
        target.btnRegister = null;

        // Removing the listeners releases the activity they capture.
        viewVerifySend.setOnClickListener(null);
        viewVerifySend = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
    }
}
