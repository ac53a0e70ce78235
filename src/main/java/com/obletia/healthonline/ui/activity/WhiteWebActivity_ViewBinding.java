/*
 * Binds WhiteWebActivity's progress bar and web view from a root view, failing if either id is
 * missing or has another type. unbind clears both fields once, and a second call throws
 * IllegalStateException.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;

public class WhiteWebActivity_ViewBinding implements Unbinder {
  private WhiteWebActivity target;

  public WhiteWebActivity_ViewBinding(WhiteWebActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'progressBar'", ProgressBar.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
  }

  @Override
  public void unbind() {
    WhiteWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.web = null;
  }
}
