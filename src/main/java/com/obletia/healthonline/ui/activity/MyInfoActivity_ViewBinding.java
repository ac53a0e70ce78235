/*
 * Connects MyInfoActivity to its inflated layout by looking up each required view by id. The
 * constructor stores the avatar image and eight SuperTextView rows in the activity's fields, and
 * wires those rows, the avatar container and the commit button to one debounced handler,
 * target.onViewClicked. The clickable views are also kept in this object's own fields because
 * unbind() needs them to remove the listeners. Binding needs the layout to already exist in
 * source, and unbind() may run only once: it nulls the activity's view fields and drops every
 * listener set here.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.obletia.healthonline.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private MyInfoActivity target;

  /**
   * Views that got click listeners, held so unbind() can clear them; the avatar layout and commit
   * button have no activity field, so these are their only references here.
   */
  private View tvNameView;
  private View tvGenderView;
  private View tvTelView;
  private View tvIdView;
  private View tvBirthView;
  private View tvAreaView;
  private View tvCompanyView;
  private View tvRoleView;
  private View avatarLayout;
  private View commitButton;

  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    // The avatar image is bound as a field only and gets no listener; avatar taps arrive through
    // the surrounding ll_info_avatar layout instead. A missing id or wrong view type makes the
    // Butter Knife lookup throw, naming the field in the message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_info_avatar, "field 'ivAvatar'", CircleImageView.class);
    View view;
    // Each row is looked up once, then cast to SuperTextView, and the same View is kept so unbind() can
    // detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_info_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_info_name, "field 'tvName'", SuperTextView.class);
    tvNameView = view;
    // The debouncing listener ignores further clicks until the main thread has run again, so a
    // fast double tap reaches onViewClicked once; the clicked view is passed on so one handler can
    // serve every source.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_gender, "field 'tvGender' and method 'onViewClicked'");
    target.tvGender = Utils.castView(view, R.id.tv_info_gender, "field 'tvGender'", SuperTextView.class);
    tvGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_tel, "field 'tvTel' and method 'onViewClicked'");
    target.tvTel = Utils.castView(view, R.id.tv_info_tel, "field 'tvTel'", SuperTextView.class);
    tvTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_id, "field 'tvId' and method 'onViewClicked'");
    target.tvId = Utils.castView(view, R.id.tv_info_id, "field 'tvId'", SuperTextView.class);
    tvIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_birth, "field 'tvBirth' and method 'onViewClicked'");
    target.tvBirth = Utils.castView(view, R.id.tv_info_birth, "field 'tvBirth'", SuperTextView.class);
    tvBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_info_area, "field 'tvArea'", SuperTextView.class);
    tvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_company, "field 'tvCompany' and method 'onViewClicked'");
    target.tvCompany = Utils.castView(view, R.id.tv_info_company, "field 'tvCompany'", SuperTextView.class);
    tvCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_role, "field 'tvRole' and method 'onViewClicked'");
    target.tvRole = Utils.castView(view, R.id.tv_info_role, "field 'tvRole'", SuperTextView.class);
    tvRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only for its click; the activity has no field for this layout or for the commit button
    // below.
    avatarLayout = Utils.findRequiredView(source, R.id.ll_info_avatar, "method 'onViewClicked'");
    avatarLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    commitButton = Utils.findRequiredView(source, R.id.btn_info_commit, "method 'onViewClicked'");
    commitButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    // A repeated unbind() fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; the listeners are then removed through this
    // object's own stored views, which are still set at this point.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvGender = null;
    target.tvTel = null;
    target.tvId = null;
    target.tvBirth = null;
    target.tvArea = null;
    target.tvCompany = null;
    target.tvRole = null;

    // Nulling each listener breaks the link from the view back to the anonymous listener and so to
    // the activity.
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    tvGenderView.setOnClickListener(null);
    tvGenderView = null;
    tvTelView.setOnClickListener(null);
    tvTelView = null;
    tvIdView.setOnClickListener(null);
    tvIdView = null;
    tvBirthView.setOnClickListener(null);
    tvBirthView = null;
    tvAreaView.setOnClickListener(null);
    tvAreaView = null;
    tvCompanyView.setOnClickListener(null);
    tvCompanyView = null;
    tvRoleView.setOnClickListener(null);
    tvRoleView = null;
    avatarLayout.setOnClickListener(null);
    avatarLayout = null;
    commitButton.setOnClickListener(null);
    commitButton = null;
  }
}
