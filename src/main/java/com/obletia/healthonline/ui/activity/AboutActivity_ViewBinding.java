/*
 * Connects AboutActivity to its inflated layout. The constructor stores the version TextView in
 * the activity's field. It also gives four rows a debouncing click listener that forwards to
 * onViewClicked, and keeps each row so unbind() can detach it. unbind() reverses all of this, and
 * a second call throws.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), where null marks the bindings as already cleared.
     */
    private AboutActivity target;

    private View viewReview;
    private View viewSummary;
    private View viewService;
    private View viewPrivacy;

    /**
     * Each clickable row gets a debouncing listener, so fast repeat taps do not call onViewClicked
     * twice; the view is kept so unbind() can detach it.
     */
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another class, and
        // the quoted text names the field in that error.
        target.tvAboutVersion = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'tvAboutVersion'", TextView.class);
        // The rows get no field in the activity; only their clicks are bound, and the local view
        // variable is reused for each row.
        view = Utils.findRequiredView(source, R.id.tv_about_review, "method 'onViewClicked'");
        viewReview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_about_summary, "method 'onViewClicked'");
        viewSummary = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_service, "method 'onViewClicked'");
        viewService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_privacy, "method 'onViewClicked'");
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before anything else, so a repeated unbind() stops at the check above
        // instead of touching views already set to null.
        this.target = null;

        // Removes the activity's reference to the version view.
        target.tvAboutVersion = null;

        // Dropping each listener releases the anonymous class that holds target, so a row
        // outliving the activity does not keep it reachable.
        viewReview.setOnClickListener(null);
        viewReview = null;
        viewSummary.setOnClickListener(null);
        viewSummary = null;
        viewService.setOnClickListener(null);
        viewService = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
    }
}
