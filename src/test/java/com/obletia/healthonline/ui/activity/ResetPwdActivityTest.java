/*
 * Robolectric tests of the password-reset screen, which is reached from Settings or opened
 * directly. Each test taps the send-code button, reads the code back from the fake server's
 * `ApiServer.state.captchas`, fills the three fields through `fill`, and then checks the toast,
 * whether the screen finished, and the server's user record.
 */
package com.obletia.healthonline.ui.activity;

import android.content.Context;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import apiserver.ApiServer;
import apiserver.State;

import static org.junit.Assert.*;

public class ResetPwdActivityTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();
    private State.User user;

    @Before
    public void signedInWithPhone() {
        signIn("1", "token-approved");
        SpUtils.putString(app, "user_tel", "13800000001");
        user = ApiServer.state.byPhone("13800000001");
    }

    /**
     * Each call replaces all three fields and then taps reset, so repeated calls never carry text
     * over from the previous attempt.
     */
    private static void fill(ResetPwdActivity activity, String code, String password, String again) {
        activity.etVerify.setText(code);
        activity.etPwd.setText(password);
        activity.etPwdAgain.setText(again);
        click(activity.btnReset);
    }

    /** From Settings: a code for the stored phone, the new password twice; the new token is stored. */
    @Test
    public void resetFromSettingsStoresNewToken() {
        SettingActivity setting = start(SettingActivity.class);
        click(setting.findViewById(R.id.tv_setting_reset));
        ResetPwdActivity activity = start(ResetPwdActivity.class, started(setting));
        assertEquals("13800000001", activity.etPhone.getText().toString());
        click(activity.btnVerifySend);
        // The server keeps the code sent for this phone under a key built from the number; it
        // exists only after the send tap above.
        fill(activity, ApiServer.state.captchas.get("13800000001#1"), "newpass1", "newpass1");
        assertEquals("密码修改成功!", lastToast());
        assertTrue(activity.isFinishing());
        assertEquals("newpass1", user.password);
        assertEquals(user.token, SpUtils.getString(app, "login_token"));
        // A successful reset issues a new token, so the stored token must differ from the one used
        // to sign in.
        assertFalse("token-approved".equals(user.token));
    }

    /** Length, then mismatch, then the code are checked, in that order, before any request. */
    @Test
    public void checksInOrder() {
        ResetPwdActivity activity = start(ResetPwdActivity.class);
        // Reset stays disabled until a code has been sent.
        assertFalse(activity.btnReset.isEnabled());
        click(activity.btnVerifySend);
        // Appending a digit gives a code that cannot match the one sent.
        String wrong = ApiServer.state.captchas.get("13800000001#1") + "0";
        // "12345" has five characters, below the six-character minimum, so the length message wins
        // even though the two entries also differ.
        fill(activity, wrong, "12345", "54321");
        assertEquals("请设置6-20位密码", lastToast());
        fill(activity, wrong, "123456", "654321");
        assertEquals("两次输入的密码不一致!", lastToast());
        fill(activity, wrong, "123456", "123456");
        assertEquals("验证码错误!", lastToast());
        // The sign-in token is unchanged, so no reset took effect.
        assertEquals("token-approved", user.token);
        assertFalse(activity.isFinishing());
    }
}
