/*
 * Tests phone-and-password login on LoginActivity under Robolectric against the in-process
 * ApiServer, checking the values kept in SpUtils and which screen opens next.
 */
package com.obletia.healthonline.ui.activity;

import android.content.Context;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

import static org.junit.Assert.*;

public class LoginActivityTest extends AppTestCase {

    /**
     * The application context, used to read the values the activity saved with SpUtils.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Fills both fields and taps the login button; the tests then read the resulting toast or
     * started intent.
     */
    private static void login(LoginActivity activity, String phone, String password) {
        activity.etPhone.setText(phone);
        activity.etPwd.setText(password);
        click(activity.findViewById(R.id.btn_login));
    }

    /** Phone and password sign in: the login is stored as a token sign-in stores it, then main opens. */
    @Test
    public void signInStoresLoginAndOpensMain() {
        LoginActivity activity = start(LoginActivity.class);
        login(activity, "13800000001", "123456");
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        // The stored token is the seeded user's server token, the same value a token sign-in
        // keeps.
        assertEquals(ApiServer.state.users.get(0).token, SpUtils.getString(app, "login_token"));
        assertEquals("1", SpUtils.getString(app, "user_id"));
        assertTrue(SpUtils.getBoolean(app, "is_login"));
        assertTrue(activity.isFinishing());
    }

    /** Empty phone or password is refused before any request; a wrong password keeps the screen. */
    @Test
    public void refusesEmptyFieldsAndWrongPassword() {
        LoginActivity activity = start(LoginActivity.class);
        login(activity, "", "123456");
        assertEquals("请输入手机号", lastToast());
        // A password of only spaces counts as empty.
        login(activity, "13800000001", " ");
        assertEquals("请输入密码", lastToast());
        // The seeded user's token is still the original one after both refusals.
        assertEquals("token-approved", ApiServer.state.users.get(0).token);
        login(activity, "13800000001", "654321");
        assertEquals("密码错误", lastToast());
        // A wrong password starts no activity and leaves the login flag unset.
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
        assertFalse(SpUtils.getBoolean(app, "is_login"));
    }
}
