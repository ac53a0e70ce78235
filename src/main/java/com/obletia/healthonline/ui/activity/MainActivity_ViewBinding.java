/*
 * Looks up MainActivity's four tab radio buttons and container in a root view by id, casting each
 * to its field type; a missing view makes the lookup throw with the field named in the message.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.main_Check1 = Utils.findRequiredViewAsType(source, R.id.main_check1, "field 'main_Check1'", RadioButton.class);
    target.main_Check2 = Utils.findRequiredViewAsType(source, R.id.main_check2, "field 'main_Check2'", RadioButton.class);
    target.main_Check3 = Utils.findRequiredViewAsType(source, R.id.main_check3, "field 'main_Check3'", RadioButton.class);
    target.main_Check4 = Utils.findRequiredViewAsType(source, R.id.main_check4, "field 'main_Check4'", RadioButton.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws; the first clears target and then every view field, dropping
    // references to the layout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_Check1 = null;
    target.main_Check2 = null;
    target.main_Check3 = null;
    target.main_Check4 = null;
    target.mContainer = null;
  }
}
