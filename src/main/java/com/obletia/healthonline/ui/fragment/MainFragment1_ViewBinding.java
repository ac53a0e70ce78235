/*
 * Binds MainFragment1's view fields by id from the inflated view and sends clicks on the points
 * label and the two section headers to onViewClicked. The constructor does the whole binding.
 * unbind undoes it once, nulling the fields and removing the listeners, and a second call throws.
 */
package com.obletia.healthonline.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.allen.library.SuperTextView;
import com.obletia.healthonline.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainFragment1_ViewBinding implements Unbinder {
    private MainFragment1 target;

    /**
     * Kept so that unbind can detach the click listeners set on these views.
     */
    private View navRightView;
    private View schoolView;
    private View studyView;

    public MainFragment1_ViewBinding(final MainFragment1 target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has the wrong type, naming the
        // field in the message.
        target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
        target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);

        View view = Utils.findRequiredView(source, R.id.tv_nav_right, "field 'tvNavRight' and method 'onViewClicked'");
        // The same view serves both as the tvNavRight field and as a click source, so it is found
        // once and then cast.
        target.tvNavRight = Utils.castView(view, R.id.tv_nav_right, "field 'tvNavRight'", TextView.class);
        navRightView = view;
        // The debouncing listener ignores a click that follows another too closely, so a double
        // tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.divider_top = Utils.findRequiredView(source, R.id.divider, "field 'divider_top'");
        target.rvSchool = Utils.findRequiredViewAsType(source, R.id.rv_main_school, "field 'rvSchool'", RecyclerView.class);
        target.rvStudy = Utils.findRequiredViewAsType(source, R.id.rv_main_study, "field 'rvStudy'", RecyclerView.class);
        target.stvNews = Utils.findRequiredViewAsType(source, R.id.stv_main_news, "field 'stvNews'", SuperTextView.class);
        target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_main_news, "field 'rvNews'", RecyclerView.class);
        target.srl_main = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srl_main'", SmartRefreshLayout.class);
        target.mainBanner = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'mainBanner'", BGABanner.class);

        view = Utils.findRequiredView(source, R.id.stv_main_school, "method 'onViewClicked'");
        schoolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.stv_main_study, "method 'onViewClicked'");
        studyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainFragment1 target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvNavTitle = null;
        target.ivNavBack = null;
        target.tvNavRight = null;
        target.divider_top = null;
        target.rvSchool = null;
        target.rvStudy = null;
        target.stvNews = null;
        target.rvNews = null;
        target.srl_main = null;
        target.mainBanner = null;

        // Removing the listeners stops these views from keeping a reference to the fragment.
        navRightView.setOnClickListener(null);
        navRightView = null;
        schoolView.setOnClickListener(null);
        schoolView = null;
        studyView.setOnClickListener(null);
        studyView = null;
    }
}
