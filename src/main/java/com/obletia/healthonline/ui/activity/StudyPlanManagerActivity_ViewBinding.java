/*
 * Assigns StudyPlanManagerActivity's list, empty view and refresh layout fields from the views
 * with matching ids under source, and sets them to null again on unbind.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StudyPlanManagerActivity_ViewBinding implements Unbinder {
  private StudyPlanManagerActivity target;

  public StudyPlanManagerActivity_ViewBinding(StudyPlanManagerActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here with an exception
    // naming the field.
    target.recycleList = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recycleList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StudyPlanManagerActivity target = this.target;
    // target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleList = null;
    target.emptyView = null;
    target.swipeRefresh = null;
  }
}
