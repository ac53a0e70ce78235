/*
 * Binds MyStudyPlanActivity's RecyclerView, empty-state layout and SmartRefreshLayout from the
 * inflated view tree by id, with no click listeners. unbind() clears those three fields once;
 * because it nulls target, a second call throws IllegalStateException.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyStudyPlanActivity_ViewBinding implements Unbinder {
  private MyStudyPlanActivity target;

  public MyStudyPlanActivity_ViewBinding(MyStudyPlanActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent or the view has another
    // type.
    target.recycleList = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recycleList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyStudyPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleList = null;
    target.emptyView = null;
    target.swipeRefresh = null;
  }
}
