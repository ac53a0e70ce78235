/*
 * Wires the two exchange-result buttons to the activity's onViewClicked. It passes the clicked
 * view so one handler can tell the buttons apart. Both views are kept so unbind can detach their
 * listeners and drop every reference.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;

public class ExchangeResultActivity_ViewBinding implements Unbinder {
  private ExchangeResultActivity target;

  /**
   * Kept only so unbind can clear the listener set on it.
   */
  private View viewExchangeToRecord;

  private View viewExchangeToShop;

  public ExchangeResultActivity_ViewBinding(final ExchangeResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id, naming the handler in its message.
    view = Utils.findRequiredView(source, R.id.sbt_exchange_to_record, "method 'onViewClicked'");
    viewExchangeToRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sbt_exchange_to_shop, "method 'onViewClicked'");
    viewExchangeToShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind is rejected instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewExchangeToRecord.setOnClickListener(null);
    viewExchangeToRecord = null;
    viewExchangeToShop.setOnClickListener(null);
    viewExchangeToShop = null;
  }
}
