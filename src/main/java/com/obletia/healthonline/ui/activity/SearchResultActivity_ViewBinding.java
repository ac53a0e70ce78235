/*
 * Connects SearchResultActivity's layout to its fields and click handler. The constructor looks up
 * recycle_list, empty_view and swipe_refresh. tv_search_result gets both a field and a click
 * listener, while iv_result_back gets only a click listener. Both clicks go to onViewClicked
 * through DebouncingOnClickListener. unbind sets the fields to null, detaches the two listeners,
 * drops its own view references and throws if called a second time.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 描述：搜索结果页面，包括3种类型：学校、考试、学校二级页面搜索
 */

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  /**
   * Kept only so unbind can remove the click listeners set here.
   */
  private View searchResultView;
  private View backView;

  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    target.recycleList = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recycleList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
    View view;
    // The description names both uses of the view, so a failed lookup reports both the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.tv_search_result, "field 'tvSearchResult' and method 'onViewClicked'");
    target.tvSearchResult = Utils.castView(view, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
    searchResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_result_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleList = null;
    target.emptyView = null;
    target.swipeRefresh = null;
    target.tvSearchResult = null;

    // Removing the listeners stops the views from holding anonymous listeners that call back into
    // the target.
    searchResultView.setOnClickListener(null);
    searchResultView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
