/*
 * Edits a phone number. The caller passes the current number under the "tel" extra, and the screen
 * shows it in the et_name field. The nav-bar "完成" button sends the edited number back as a
 * RESULT_OK result and closes the screen, while the delete icon only clears the field.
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

public class PhoneActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText et;

    @Override
    public void initNavViews() {
        super.initNavViews();
        rightTextView.setText("完成");
        // getExtras() is used without a check, so the screen must be started with an extras
        // bundle; a bundle lacking "tel" yields null.
        String phone = getIntent().getExtras().getString("tel");
        et.setText(phone);
        // Puts the cursor after the last character, so a 5-digit number gives position 5; null
        // falls back to 0.
        et.setSelection(phone != null ? phone.length() : 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        initNavTitle(ResUtils.getStringSafe(this, R.string.str_phone));
    }

    @OnClick({R.id.iv_name_delete, R.id.tv_nav_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_name_delete:
                et.setText("");
                break;
            case R.id.tv_nav_right:
                // Like the name page: an empty number is refused, the trimmed one goes back under "tel".
                String phone = et.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortResToast(this, R.string.str_hint_phone);
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("tel", phone));
                finish();
                break;
            default:
                break;
        }
    }
}
