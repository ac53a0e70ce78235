package com.obletia.healthonline.ui.activity;

import android.view.View;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AuditResultActivityTest extends AppTestCase {

    /** A rejected user signing in sees the reason and a refill button that opens the profile form. */
    @Test
    public void rejectedShowsReasonAndRefill() {
        // This phone signs in as a rejected user. The login screen then starts AuditResultActivity
        // with the intent that the next line replays.
        LoginActivity login = start(LoginActivity.class);
        login.etPhone.setText("13800000003");
        login.etPwd.setText("123456");
        click(login.findViewById(R.id.btn_login));
        AuditResultActivity activity = start(AuditResultActivity.class, started(login));
        assertEquals("审核不通过,请重新填写资料\n原因:身份证号与姓名不符,请核对后重新提交", activity.tvResult.getText().toString());
        // A rejection hides the phone line and shows the refill button. Under review, below, is
        // the reverse.
        assertEquals(View.GONE, activity.tvResultTel.getVisibility());
        assertEquals(View.VISIBLE, activity.btnFill.getVisibility());
        click(activity.btnFill);
        assertEquals(FillPersonalInfoActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /** Under review (also when no type is given) shows the phone line; back, bar or key, opens login. */
    @Test
    public void underReviewAndBackOpensLogin() {
        // Started with no extras, the screen falls back to the under-review state.
        AuditResultActivity activity = start(AuditResultActivity.class);
        assertEquals("您的资料正在审核中，请耐心等待", activity.tvResult.getText().toString());
        assertEquals(View.VISIBLE, activity.tvResultTel.getVisibility());
        assertEquals(View.GONE, activity.btnFill.getVisibility());
        click(activity.ivBack);
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        // The back key must open login just as the back arrow does.
        activity.onBackPressed();
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
