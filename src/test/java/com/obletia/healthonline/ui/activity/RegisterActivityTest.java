/*
 * Tests registration under Robolectric against the in-process ApiServer, with the shared clock
 * driving the verification-code countdown. The first test starts from login: the register page
 * opens for a result, a code the server recorded is typed in, and the result sent back to login
 * signs the new account in and opens the info form. The other tests cover button enabling, wrong
 * codes, the password length rule, the countdown ending, and a code the server refuses for a phone
 * that is already registered.
 */
package com.obletia.healthonline.ui.activity;

import android.app.Activity;
import android.content.Context;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import apiserver.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestCase {

    /**
     * The application context, used to read what login stored in SpUtils.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** From login: register opens for a result, a code is sent and typed, and the new account is signed in. */
    @Test
    public void registerFromLoginSignsIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.tv_login_register));
        // Login opens the register page for a result; its intent starts the page under test.
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity activity = start(RegisterActivity.class, forResult.intent);
        activity.etPhone.setText("13900000009");
        click(activity.btnSend);
        // Advancing by zero and idling runs the send's pending work without moving the countdown,
        // so the label still reads 60s.
        clock.advanceTimeBy(0, TimeUnit.SECONDS);
        idle();
        assertEquals("验证码已发送到您手机", lastToast());
        assertEquals("获取验证码(60s)", activity.btnSend.getText().toString());
        assertFalse(activity.btnSend.isEnabled());
        // Types the code the server recorded for this phone, read from its captchas map.
        activity.etVerify.setText(ApiServer.state.captchas.get("13900000009#0"));
        activity.etPwd.setText("abc123");
        click(activity.btnRegister);
        assertTrue(activity.isFinishing());
        // Registration finishes the page with RESULT_OK, which login acts on.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        State.User user = ApiServer.state.byPhone("13900000009");
        assertEquals("abc123", user.password);

        // The register page's result goes back to login, which signs the new account in and opens
        // the info form.
        shadowOf(login).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        idle();
        assertEquals(FillPersonalInfoActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals(user.id, SpUtils.getString(app, "user_id"));
        assertEquals(user.token, SpUtils.getString(app, "login_token"));
    }

    /** The buttons follow the fields; a wrong code and a password outside 6-20 are refused; the countdown ends. */
    @Test
    public void checksFieldsCodeAndPassword() {
        RegisterActivity activity = start(RegisterActivity.class);
        // With empty fields both buttons are disabled. Send needs only the phone; register needs
        // phone, code and password.
        assertFalse(activity.btnSend.isEnabled());
        assertFalse(activity.btnRegister.isEnabled());
        activity.etPhone.setText("13900000009");
        assertTrue(activity.btnSend.isEnabled());
        activity.etVerify.setText("000000");
        assertFalse(activity.btnRegister.isEnabled());
        activity.etPwd.setText("abc123");
        assertTrue(activity.btnRegister.isEnabled());
        click(activity.btnRegister);
        // A code the server did not issue is refused with an error toast.
        assertEquals("验证码错误", lastToast());

        click(activity.btnSend);
        activity.etVerify.setText(ApiServer.state.captchas.get("13900000009#0"));
        // Five characters is one below the minimum of 6.
        activity.etPwd.setText("abc12");
        click(activity.btnRegister);
        assertEquals("请设置6-20位密码", lastToast());
        // 21 characters is one above the maximum of 20.
        activity.etPwd.setText("abcdefghij0123456789x");
        click(activity.btnRegister);
        assertEquals("请设置6-20位密码", lastToast());
        // Neither refused attempt created an account.
        assertNull(ApiServer.state.byPhone("13900000009"));
        assertFalse(activity.isFinishing());

        // After the full 60 s the button is enabled again with the resend label.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        idle();
        assertEquals("重新获取", activity.btnSend.getText().toString());
        assertTrue(activity.btnSend.isEnabled());
    }

    /** A code refused by the server (phone already registered) is told when the countdown ends. */
    @Test
    public void refusedCodeToldAfterCountdown() {
        RegisterActivity activity = start(RegisterActivity.class);
        activity.etPhone.setText("13800000001");
        click(activity.btnSend);
        // The refusal is not shown right after tapping send.
        assertNull(lastToast());
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        idle();
        // The refusal for a registered phone appears only once the 60 s countdown has run out.
        assertEquals("该手机号已注册", lastToast());
    }
}
