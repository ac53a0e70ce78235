/*
 * Binds the exchange page's views to ExchangeActivity fields and sends clicks on the address row
 * and the exchange button to its single onViewClicked handler; unbind undoes this. The constructor
 * runs against an already inflated source view, and unbind may be called only once.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;

public class ExchangeActivity_ViewBinding implements Unbinder {
    private ExchangeActivity target;

    private View viewAddress;

    private View viewExchange;

    public ExchangeActivity_ViewBinding(final ExchangeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the quoted field if the id is absent or
        // has another type, so a layout change fails here rather than later as a null field.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_exchange_img, "field 'ivImg'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_exchange_name, "field 'tvName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_exchange_price, "field 'tvPrice'", TextView.class);
        target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_exchange_receiver, "field 'tvReceiver'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_exchange_address, "field 'tvAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_exchange_address, "method 'onViewClicked'");
        viewAddress = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // dispatched, so a double tap does not fire onViewClicked twice; the handler tells the two
        // views apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_exchange, "method 'onViewClicked'");
        viewExchange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ExchangeActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvName = null;
        target.tvPrice = null;
        target.tvReceiver = null;
        target.tvAddress = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener objects.
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewExchange.setOnClickListener(null);
        viewExchange = null;
    }
}
