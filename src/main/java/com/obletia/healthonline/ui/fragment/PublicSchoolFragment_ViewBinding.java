/*
 * Binds PublicSchoolFragment's list, empty-state image, hint, container and refresh layout from a
 * root view by id, and clears them on unbind. There are no click bindings. unbind nulls target
 * first, so calling it twice throws IllegalStateException.
 */
package com.obletia.healthonline.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PublicSchoolFragment_ViewBinding implements Unbinder {
  private PublicSchoolFragment target;

  public PublicSchoolFragment_ViewBinding(PublicSchoolFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given field description if the id is absent from the
    // layout or the view has another type.
    target.recycleList = Utils.findRequiredViewAsType(source, R.id.recycle_list, "field 'recycleList'", RecyclerView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.emptyHint = Utils.findRequiredViewAsType(source, R.id.empty_hint, "field 'emptyHint'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PublicSchoolFragment target = this.target;
    // A null target shows the bindings were already released; the fragment's fields are null from
    // that first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recycleList = null;
    target.emptyImg = null;
    target.emptyHint = null;
    target.emptyView = null;
    target.swipeRefresh = null;
  }
}
