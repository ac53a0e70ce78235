/*
 * Tells the user how the audit of their submitted personal info stands, based on the "type" extra.
 * "2" shows the auditing text with the phone line, "3" shows the rejection with an optional reason
 * and a button to FillPersonalInfoActivity, and any other value leaves the layout as it is. Both
 * the nav back icon and the system back key open LoginActivity.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.allen.library.shape.ShapeButton;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.util.IntentUtils;

/**
 * 功能描述：填写资料后的审核结果提示页面（审核中或审核不通过）
 */
public class AuditResultActivity extends BaseActivity {
	
	
	@BindView(R.id.iv_nav_back)
	ImageView ivBack;
	@BindView(R.id.iv_result_img)
	ImageView ivResultImg;
	@BindView(R.id.tv_result)
	TextView tvResult;
	@BindView(R.id.tv_result_tel)
	TextView tvResultTel;
	@BindView(R.id.btn_result_fill)
	ShapeButton btnFill;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_result);
		initNavTitle(getString(R.string.str_tips));
	}
	
	@Override
	public void initNavViews() {
		super.initNavViews();
		// Falls back to "2" (auditing) when there are no extras or the key is absent.
		String type = "2";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type", "2");
		}
		// 2代表审核中，3代表审核失败
		if (TextUtils.equals("2", type)) {
			tvResult.setText(getString(R.string.str_info_auditing));
			tvResultTel.setVisibility(View.VISIBLE);
			btnFill.setVisibility(View.GONE);
		} else if (TextUtils.equals("3", type)) {
			// The reason line is added only when "tips" is non-empty; for example, tips "x" gives
			// "审核不通过,请重新填写资料\n原因:x".
			tvResult.setText("审核不通过,请重新填写资料\n" + (!TextUtils.isEmpty(bundle.getString("tips", "")) ? "原因:" + bundle.getString("tips", "") : ""));
			btnFill.setVisibility(View.VISIBLE);
			tvResultTel.setVisibility(View.GONE);
			btnFill.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					IntentUtils.startActivity(activity, FillPersonalInfoActivity.class);
				}
			});
		}
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentUtils.startActivity(activity, LoginActivity.class);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		IntentUtils.startActivity(this, LoginActivity.class);
	}
}
