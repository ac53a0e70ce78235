/*
 * Binds WelcomeActivity's views from a root view and sends clicks on both the skip view and the
 * enter view to the same onViewClicked method. unbind undoes this once, clearing the fields and
 * detaching both listeners.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View viewTvSkip;

  /**
   * The activity has no field for the enter view, so this reference is what lets unbind remove its
   * listener.
   */
  private View viewTvEnter;

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    target.mIvAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'onViewClicked'");
    target.mTvSkip = Utils.castView(view, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    viewTvSkip = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enter, "method 'onViewClicked'");
    viewTvEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAd = null;
    target.mTvSkip = null;

    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
    viewTvEnter.setOnClickListener(null);
    viewTvEnter = null;
  }
}
