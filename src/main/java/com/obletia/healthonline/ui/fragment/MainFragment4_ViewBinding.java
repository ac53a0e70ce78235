/*
 * Binds MainFragment4's title bar, profile views and menu entries from a root view and sends
 * clicks on nine of them to the fragment's single onViewClicked method. The constructor looks up
 * each view by id, assigns the ones the fragment holds as fields, and keeps every clickable view
 * in a private field. unbind later uses those fields to detach the listeners. unbind may run only
 * once: it clears target first, so a second call throws IllegalStateException.
 */
package com.obletia.healthonline.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.obletia.healthonline.R;

public class MainFragment4_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the "already unbound" marker checked there.
   */
  private MainFragment4 target;

  /**
   * The nine private View fields exist only so unbind can remove click listeners. For info,
   * answer, exam, suggestion and setting they are the only reference, because the fragment has no
   * field for those views.
   */
  private View tvNavRightView;

  private View collectView;

  private View subscribeView;

  private View scoreView;

  private View infoView;

  private View answerView;

  private View examView;

  private View suggestionView;

  private View settingView;

  public MainFragment4_ViewBinding(final MainFragment4 target, View source) {
    this.target = target;

    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    View view;
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // raw View is needed twice: it is stored and it gets a listener. The description string names
    // both the field and the method so that a missing view is reported against both.
    view = Utils.findRequiredView(source, R.id.tv_nav_right, "field 'tvNavRight' and method 'onViewClicked'");
    target.tvNavRight = Utils.castView(view, R.id.tv_nav_right, "field 'tvNavRight'", TextView.class);
    tvNavRightView = view;
    // Every listener here forwards to the same onViewClicked, so that method must tell the views
    // apart by the View it receives (for example by its id). The debouncing base class suppresses
    // rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.divider_top = Utils.findRequiredView(source, R.id.divider_top, "field 'divider_top'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_frag4_name, "field 'tvName'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_frag4_avatar, "field 'ivAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_frag4_collect, "field 'tvCollect' and method 'onViewClicked'");
    target.tvCollect = Utils.castView(view, R.id.tv_frag4_collect, "field 'tvCollect'", SuperTextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_frag4_subscribe, "field 'tvSubscribe' and method 'onViewClicked'");
    target.tvSubscribe = Utils.castView(view, R.id.tv_frag4_subscribe, "field 'tvSubscribe'", SuperTextView.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_frag4_score, "field 'tvScore' and method 'onViewClicked'");
    target.tvScore = Utils.castView(view, R.id.tv_frag4_score, "field 'tvScore'", SuperTextView.class);
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views are bound for clicks only, so the description mentions just the method
    // and no target field is assigned.
    view = Utils.findRequiredView(source, R.id.ll_frag4_info, "method 'onViewClicked'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_frag4_answer, "method 'onViewClicked'");
    answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_frag4_exam, "method 'onViewClicked'");
    examView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_frag4_suggestion, "method 'onViewClicked'");
    suggestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_frag4_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment4 target = this.target;
    // Guards against a second unbind; by then target is null and the fragment's fields have
    // already been cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Only the nine fields assigned in the constructor are nulled here; views bound only for
    // clicks were never stored on the fragment.
    target.tvNavTitle = null;
    target.ivNavBack = null;
    target.tvNavRight = null;
    target.divider_top = null;
    target.tvName = null;
    target.ivAvatar = null;
    target.tvCollect = null;
    target.tvSubscribe = null;
    target.tvScore = null;

    // Each anonymous listener captures target. Removing the listeners stops the views from keeping
    // the fragment reachable after unbinding.
    tvNavRightView.setOnClickListener(null);
    tvNavRightView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    answerView.setOnClickListener(null);
    answerView = null;
    examView.setOnClickListener(null);
    examView = null;
    suggestionView.setOnClickListener(null);
    suggestionView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
