/*
 * Binds MainFragment's toolbar, banner, two lists, tabs, pager and refresh layout from a root
 * view. It routes clicks on three views to the fragment's onViewClicked method. The clickable
 * views are stored in private fields only so unbind can detach their listeners. unbind nulls every
 * fragment field set here and throws if it is called again.
 */
package com.obletia.healthonline.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.android.material.tabs.TabLayout;
import com.obletia.healthonline.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private MainFragment target;

  /**
   * Listener holders: the tvNavRight view, plus two views (stv_main_school and stv_main_study)
   * that the fragment never stores.
   */
  private View tvNavRightView;

  private View schoolView;

  private View studyView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_nav_right, "field 'tvNavRight' and method 'onViewClicked'");
    target.tvNavRight = Utils.castView(view, R.id.tv_nav_right, "field 'tvNavRight'", TextView.class);
    tvNavRightView = view;
    // All three click listeners call the same onViewClicked, so the handler has to tell the views
    // apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    target.navCollect = Utils.findRequiredViewAsType(source, R.id.nav_collect, "field 'navCollect'", ImageView.class);
    target.ivNavRight = Utils.findRequiredViewAsType(source, R.id.iv_nav_right, "field 'ivNavRight'", ImageView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainBanner = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'mainBanner'", BGABanner.class);
    target.rvStudy = Utils.findRequiredViewAsType(source, R.id.rv_main_study, "field 'rvStudy'", RecyclerView.class);
    target.rvSchool = Utils.findRequiredViewAsType(source, R.id.rv_main_school, "field 'rvSchool'", RecyclerView.class);
    // Field names do not follow the ids here: tl_main comes from R.id.tabs and vp_main1 comes from
    // R.id.viewpager.
    target.tl_main = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tl_main'", TabLayout.class);
    target.vp_main1 = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'vp_main1'", ViewPager.class);
    target.srl_main = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srl_main'", SmartRefreshLayout.class);
    // Bound only for its click, so no fragment field is assigned and the description names just
    // the method.
    view = Utils.findRequiredView(source, R.id.stv_main_school, "method 'onViewClicked'");
    schoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_main_study, "method 'onViewClicked'");
    studyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind finds target already null and fails with this message.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvNavTitle = null;
    target.tvNavRight = null;
    target.ivNavBack = null;
    target.navCollect = null;
    target.ivNavRight = null;
    target.layoutTitle = null;
    target.toolbar = null;
    target.mainBanner = null;
    target.rvStudy = null;
    target.rvSchool = null;
    target.tl_main = null;
    target.vp_main1 = null;
    target.srl_main = null;

    // Detaching the listeners drops their captured reference to target.
    tvNavRightView.setOnClickListener(null);
    tvNavRightView = null;
    schoolView.setOnClickListener(null);
    schoolView = null;
    studyView.setOnClickListener(null);
    studyView = null;
  }
}
