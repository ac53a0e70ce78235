/*
 * Binds the four input and display views of EditAddressActivity and routes clicks on the region
 * row and on the nav right text to onViewClicked, which branches on the view id. The listeners are
 * DebouncingOnClickListener, which drops rapid repeated clicks. unbind clears the fields and
 * detaches both listeners.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.obletia.healthonline.R;

/**
 * Provide views to a {@link EditAddressActivity}
 */
public class EditAddressActivity_ViewBinding implements Unbinder {
	
	
	private EditAddressActivity target;
	
	/**
	 * These two views are kept only so that unbind can remove their click listeners.
	 */
	private View llEditAddressView;
	private View tvNavRightView;
	
	public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
		this.target = target;
		
		View view;
		target.etEditAddressReceiver = Utils.findRequiredViewAsType(source, R.id.et_edit_address_receiver,
				"field 'etEditAddressReceiver'", TextInputEditText.class);
		target.etEditAddressTel = Utils.findRequiredViewAsType(source, R.id.et_edit_address_tel,
				"field 'etEditAddressTel'", TextInputEditText.class);
		target.tvEditAddress = Utils.findRequiredViewAsType(source, R.id.tv_edit_address,
				"field 'tvEditAddress'", TextView.class);
		target.etEditAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_edit_address_detail,
				"field 'etEditAddressDetail'", TextInputEditText.class);
		// An untyped required lookup: a missing id fails with a message naming the method that
		// needs it.
		view = Utils.findRequiredView(source, R.id.ll_edit_address,
				"method 'onViewClicked'");
		llEditAddressView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_nav_right,
				"method 'onViewClicked'");
		tvNavRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}
	
	@Override
	public void unbind() {
		EditAddressActivity target = this.target;
		// After the first unbind target is null, so any repeat call throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		
		target.etEditAddressReceiver = null;
		target.etEditAddressTel = null;
		target.tvEditAddress = null;
		target.etEditAddressDetail = null;
		
		// Removing the listeners stops a later click from reaching the activity after its view
		// fields have been set to null.
		llEditAddressView.setOnClickListener(null);
		llEditAddressView = null;
		tvNavRightView.setOnClickListener(null);
		tvNavRightView = null;
	}
}
