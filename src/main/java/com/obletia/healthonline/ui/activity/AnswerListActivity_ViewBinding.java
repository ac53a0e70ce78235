/*
 * Looks up the three views of AnswerListActivity by id and assigns them to its fields, then sets
 * them back to null on unbind. Each lookup is required: a missing id or a different view type
 * fails with a message naming the field.
 */
package com.obletia.healthonline.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obletia.healthonline.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Provide views to a {@link AnswerListActivity}
 */
public class AnswerListActivity_ViewBinding implements Unbinder {
	
	
	private AnswerListActivity target;
	
	public AnswerListActivity_ViewBinding(AnswerListActivity target, View view) {
		this.target = target;
		
		target.recycleList = Utils.findRequiredViewAsType(view, R.id.recycle_list,
				"field 'recycleList'", RecyclerView.class);
		target.swipeRefresh = Utils.findRequiredViewAsType(view, R.id.swipe_refresh,
				"field 'swipeRefresh'", SmartRefreshLayout.class);
		target.emptyView = Utils.findRequiredViewAsType(view, R.id.empty_view,
				"field 'emptyView'", LinearLayout.class);
	}
	
	@Override
	public void unbind() {
		AnswerListActivity target = this.target;
		// target is cleared on the first unbind, so a second call throws instead of clearing
		// again.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		
		target.recycleList = null;
		target.swipeRefresh = null;
		target.emptyView = null;
	}
}
