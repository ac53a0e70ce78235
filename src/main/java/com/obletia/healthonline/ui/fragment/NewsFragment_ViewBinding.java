/*
 * Binds NewsFragment's list, empty view and refresh layout from a root view by id, and nulls them
 * again on unbind. There are no click bindings. A second unbind throws IllegalStateException
 * because target is cleared first.
 */
package com.obletia.healthonline.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.rlNews = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'rlNews'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // Null target means unbind already ran; the fields were cleared the first time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rlNews = null;
    target.emptyView = null;
    target.swipeRefresh = null;
  }
}
