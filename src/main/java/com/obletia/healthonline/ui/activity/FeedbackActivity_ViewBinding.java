/*
 * Binds the feedback screen's text field and image list into the activity's fields and routes the
 * submit button's clicks to onViewClicked. Unbind reverses all of it once, nulling the activity
 * fields and the listener.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View viewFeedback;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or not of the stated type, so binding never
    // finishes with these fields unset.
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.rvFeedback = Utils.findRequiredViewAsType(source, R.id.rv_feedback, "field 'rvFeedback'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onViewClicked'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for clearing its fields after this.target is
    // nulled.
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedback = null;
    target.rvFeedback = null;

    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}
