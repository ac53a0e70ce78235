/*
 * Binds LoginActivity's phone and password inputs and sends clicks on the login button and the
 * register link to its onViewClicked, which switches on the view id. unbind detaches both
 * listeners and clears the fields; calling it a second time throws.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewLogin;

    private View viewRegister;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // A missing or wrongly typed view makes this throw IllegalStateException naming the quoted
        // field.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etPhone'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
        viewLogin = view;
        // Debouncing drops a repeat tap until the current click has been dispatched, so a quick
        // double tap does not start two login requests at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_register, "method 'onViewClicked'");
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
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etPwd = null;

        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
    }
}
