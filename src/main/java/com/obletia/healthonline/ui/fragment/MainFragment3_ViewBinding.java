/*
 * Binds MainFragment3's view fields to the inflated layout and attaches the plan button's click
 * handler; unbind undoes both.
 */
package com.obletia.healthonline.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obletia.healthonline.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainFragment3_ViewBinding implements Unbinder {
  private MainFragment3 target;

  /**
   * Kept so that unbind can remove the click listener from the same view after the fragment's
   * field has been cleared.
   */
  private View btnStudyPlanView;

  public MainFragment3_ViewBinding(final MainFragment3 target, View source) {
    this.target = target;

    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    View view;
    // The view is found once as a plain View, then cast for the field and reused for the listener,
    // so a lookup error names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_study_plan, "field 'btnStudyPlan' and method 'onViewClicked'");
    target.btnStudyPlan = Utils.castView(view, R.id.btn_study_plan, "field 'btnStudyPlan'", FloatingActionButton.class);
    btnStudyPlanView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has finished
    // dispatching, so a quick double tap opens the manager screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvStudyPlan = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'rvStudyPlan'", RecyclerView.class);
    target.emptyHint = Utils.findRequiredViewAsType(source, R.id.empty_hint, "field 'emptyHint'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MainFragment3 target = this.target;
    // Throws on a second unbind, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.ivNavBack = null;
    target.btnStudyPlan = null;
    target.rvStudyPlan = null;
    target.emptyHint = null;
    target.emptyView = null;
    target.swipeRefresh = null;

    // The listener holds the fragment, so it is detached before the view reference is dropped.
    btnStudyPlanView.setOnClickListener(null);
    btnStudyPlanView = null;
  }
}
