/*
 * Binds FillPersonalInfoActivity's view fields and click handling. The constructor looks up each
 * view in source by id, assigns it to the activity's field, and for click targets installs a
 * debouncing listener that forwards to onViewClicked. The click-target views are also kept here so
 * unbind can detach their listeners. unbind nulls every field and may run only once; a second call
 * throws IllegalStateException.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.shape.ShapeButton;
import com.obletia.healthonline.R;

public class FillPersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private FillPersonalInfoActivity target;

  /**
   * The click-target views are held only so unbind can remove their listeners later.
   */
  private View viewTvFillCity;

  private View viewTvFillArea;

  private View viewTvFillCompany;

  private View viewTvFillRole;

  private View viewBtnFillSave;

  private View viewIvNavBack;

  private View viewIvFillCredentials;

  public FillPersonalInfoActivity_ViewBinding(FillPersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the layout has no view with
    // this id.
    target.etFillName = Utils.findRequiredViewAsType(source, R.id.et_fill_name, "field 'etFillName'", EditText.class);
    target.etFillId = Utils.findRequiredViewAsType(source, R.id.et_fill_id, "field 'etFillId'", EditText.class);
    // Views that are both fields and click targets are looked up once, then cast, so the same View
    // gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_fill_city, "field 'tvFillCity' and method 'onViewClicked'");
    target.tvFillCity = Utils.castView(view, R.id.tv_fill_city, "field 'tvFillCity'", TextView.class);
    viewTvFillCity = view;
    // The debouncing listener filters clicks that arrive in quick succession before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fill_area, "field 'tvFillArea' and method 'onViewClicked'");
    target.tvFillArea = Utils.castView(view, R.id.tv_fill_area, "field 'tvFillArea'", TextView.class);
    viewTvFillArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fill_company, "field 'tvFillCompany' and method 'onViewClicked'");
    target.tvFillCompany = Utils.castView(view, R.id.tv_fill_company, "field 'tvFillCompany'", TextView.class);
    viewTvFillCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fill_role, "field 'tvFillRole' and method 'onViewClicked'");
    target.tvFillRole = Utils.castView(view, R.id.tv_fill_role, "field 'tvFillRole'", TextView.class);
    viewTvFillRole = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFillCredentials = Utils.findRequiredViewAsType(source, R.id.tv_fill_credentials, "field 'tvFillCredentials'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_fill_save, "field 'btnFillSave' and method 'onViewClicked'");
    target.btnFillSave = Utils.castView(view, R.id.btn_fill_save, "field 'btnFillSave'", ShapeButton.class);
    viewBtnFillSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rv_img'", RecyclerView.class);
    // The back and credentials images have no field in the activity, so only the view reference
    // and its listener are kept.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onViewClicked'");
    viewIvNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fill_credentials, "method 'onViewClicked'");
    viewIvFillCredentials = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FillPersonalInfoActivity target = this.target;
    // Guards against a second unbind, since the view references below have already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFillName = null;
    target.etFillId = null;
    target.tvFillCity = null;
    target.tvFillArea = null;
    target.tvFillCompany = null;
    target.tvFillRole = null;
    target.tvFillCredentials = null;
    target.btnFillSave = null;
    target.rv_img = null;

    // Each listener is cleared before the reference is dropped, so these views stop calling into
    // the released activity.
    viewTvFillCity.setOnClickListener(null);
    viewTvFillCity = null;
    viewTvFillArea.setOnClickListener(null);
    viewTvFillArea = null;
    viewTvFillCompany.setOnClickListener(null);
    viewTvFillCompany = null;
    viewTvFillRole.setOnClickListener(null);
    viewTvFillRole = null;
    viewBtnFillSave.setOnClickListener(null);
    viewBtnFillSave = null;
    viewIvNavBack.setOnClickListener(null);
    viewIvNavBack = null;
    viewIvFillCredentials.setOnClickListener(null);
    viewIvFillCredentials = null;
  }
}
