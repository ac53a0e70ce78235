/*
 * Edits one name: the field is filled from the launching intent's "name" extra and the clear icon
 * empties it. The nav bar's 完成 action returns the trimmed text as the "name" result extra with
 * RESULT_OK, then closes the screen.
 */
package com.obletia.healthonline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.ToastUtils;

/**
 * 姓名
 */
public class NameActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;

    @Override
    public void initNavViews() {
        super.initNavViews();
        rightTextView.setText("完成");
        Bundle bundle = this.getIntent().getExtras();
        String name = bundle.getString("name");
        etName.setText(name);
        // The cursor goes to the end of the prefilled text, or to position 0 when no name was
        // passed.
        etName.setSelection(name != null ? name.length() : 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        initNavTitle(ResUtils.getStringSafe(this, R.string.str_name));
    }

    @OnClick({R.id.iv_name_delete, R.id.tv_nav_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_name_delete:
                etName.setText("");
                break;
            case R.id.tv_nav_right:
                // Surrounding spaces are dropped, so "  abc " returns "abc"; a blank entry shows a
                // hint and keeps the screen open without setting a result.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortResToast(this, R.string.str_hint_fill_name);
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("name", name));
                finish();
                break;
        }
    }
}
