/*
 * Binds the sign-in screen's two text views, seven weekday buttons and sign button into the
 * activity's fields, and routes sign-button clicks to the no-argument onViewClicked. Only the sign
 * button gets a listener, so it alone is kept in viewSign for unbind to detach. unbind clears all
 * ten fields and throws if called a second time.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;

public class SignInActivity_ViewBinding implements Unbinder {
    private SignInActivity target;
    private View viewSign;

    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        this.target = target;
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_sign_day, "field 'tvDay'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_sign_score, "field 'tvScore'", TextView.class);
        target.btnWeek1 = Utils.findRequiredViewAsType(source, R.id.btn_sign_week_1, "field 'btnWeek1'", Button.class);
        target.btnWeek2 = Utils.findRequiredViewAsType(source, R.id.btn_sign_week_2, "field 'btnWeek2'", Button.class);
        target.btnWeek3 = Utils.findRequiredViewAsType(source, R.id.btn_sign_week_3, "field 'btnWeek3'", Button.class);
        target.btnWeek4 = Utils.findRequiredViewAsType(source, R.id.btn_sign_week_4, "field 'btnWeek4'", Button.class);
        target.btnWeek5 = Utils.findRequiredViewAsType(source, R.id.btn_sign_week_5, "field 'btnWeek5'", Button.class);
        target.btnWeek6 = Utils.findRequiredViewAsType(source, R.id.btn_sign_week_6, "field 'btnWeek6'", Button.class);
        target.btnWeek7 = Utils.findRequiredViewAsType(source, R.id.btn_sign_week_7, "field 'btnWeek7'", Button.class);
        // One lookup serves both the field, after casting to Button, and the click listener; a
        // missing id fails with the quoted description.
        View view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'onViewClicked'");
        target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", Button.class);
        this.viewSign = view;
        // Debouncing drops repeat clicks in quick succession, on top of the signedToday guard
        // against a double sign-in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SignInActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvDay = null;
        target.tvScore = null;
        target.btnWeek1 = null;
        target.btnWeek2 = null;
        target.btnWeek3 = null;
        target.btnWeek4 = null;
        target.btnWeek5 = null;
        target.btnWeek6 = null;
        target.btnWeek7 = null;
        target.btnSign = null;
        // Detaching the listener frees the anonymous class that holds the activity.
        this.viewSign.setOnClickListener(null);
        this.viewSign = null;
    }
}
