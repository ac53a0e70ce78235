/*
 * Binds the shop screen's four views into the activity's fields by id and type, failing with the
 * quoted description if one is absent or of another class; unbind clears those fields and may run
 * only once.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.obletia.healthonline.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopActivity_ViewBinding implements Unbinder {
    private ShopActivity target;

    public ShopActivity_ViewBinding(ShopActivity target, View source) {
        this.target = target;
        target.stvShopScore = Utils.findRequiredViewAsType(source, R.id.stv_shop_score, "field 'stvShopScore'", SuperTextView.class);
        target.rvShop = Utils.findRequiredViewAsType(source, R.id.rv_shop, "field 'rvShop'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl_shop, "field 'srl'", SmartRefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and throws; this binding sets no listeners, so
        // only the fields need clearing.
        ShopActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.stvShopScore = null;
        target.rvShop = null;
        target.srl = null;
        target.emptyView = null;
    }
}
