/*
 * Binds SearchActivity's search_view into mSearchView when constructed and clears it on unbind.
 * Because target is set to null first, a second unbind throws IllegalStateException.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;
import com.obletia.healthonline.view.SearchView;

/**
 * 描述：搜索页面
 */

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Throws if the layout has no search_view or the view is not a SearchView.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
  }
}
