/*
 * Binds MyScoreActivity's two score text views, task RecyclerView and exchange row from the
 * inflated layout by id, with no click listeners. unbind() nulls those four fields and throws if
 * called again, because it clears target on the first call.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.obletia.healthonline.R;

public class MyScoreActivity_ViewBinding implements Unbinder {
  private MyScoreActivity target;

  public MyScoreActivity_ViewBinding(MyScoreActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvScoreToday = Utils.findRequiredViewAsType(source, R.id.tv_score_today, "field 'tvScoreToday'", TextView.class);
    target.rvScore = Utils.findRequiredViewAsType(source, R.id.rv_score, "field 'rvScore'", RecyclerView.class);
    target.stv_exchange = Utils.findRequiredViewAsType(source, R.id.stv_score_exchange, "field 'stv_exchange'", SuperTextView.class);

  }

  @Override
  public void unbind() {
    MyScoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScore = null;
    target.tvScoreToday = null;
    target.rvScore = null;
    target.stv_exchange = null;
  }
}
