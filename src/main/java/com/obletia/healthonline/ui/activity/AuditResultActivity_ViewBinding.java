/*
 * Finds the five views of AuditResultActivity by id, stores them in its fields, and sets all five
 * to null again on unbind. Every lookup is required, so a missing id or a mismatched view type
 * fails with a message naming the field. No click listeners are attached here; the activity sets
 * its own.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.shape.ShapeButton;
import com.obletia.healthonline.R;

/**
 * Provide views to a {@link AuditResultActivity}
 */
public class AuditResultActivity_ViewBinding implements Unbinder {
	
	
	private AuditResultActivity target;
	
	public AuditResultActivity_ViewBinding(AuditResultActivity target, View view) {
		this.target = target;
		
		target.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_nav_back,
				"field 'ivBack'", ImageView.class);
		target.ivResultImg = Utils.findRequiredViewAsType(view, R.id.iv_result_img,
				"field 'ivResultImg'", ImageView.class);
		target.tvResult = Utils.findRequiredViewAsType(view, R.id.tv_result,
				"field 'tvResult'", TextView.class);
		target.tvResultTel = Utils.findRequiredViewAsType(view, R.id.tv_result_tel,
				"field 'tvResultTel'", TextView.class);
		target.btnFill = Utils.findRequiredViewAsType(view, R.id.btn_result_fill,
				"field 'btnFill'", ShapeButton.class);
	}
	
	@Override
	public void unbind() {
		AuditResultActivity target = this.target;
		// The first unbind clears target, so calling unbind again throws IllegalStateException.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		
		target.ivBack = null;
		target.ivResultImg = null;
		target.tvResult = null;
		target.tvResultTel = null;
		target.btnFill = null;
	}
}
