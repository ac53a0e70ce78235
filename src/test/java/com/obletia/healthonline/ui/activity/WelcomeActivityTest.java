/*
 * Robolectric tests of the launch screen. Without a stored login it counts down 3 s and then opens
 * login, which can be skipped with a tap. With a stored login it signs in again by token after 2 s
 * and routes the user by the server's answer. Time is moved through `clock` and the main looper,
 * and `started(activity)` gives the next intent the screen launched, or null.
 */
package com.obletia.healthonline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** No stored login: the skip label counts 3, 2, 1 and then opens login; tapping skip opens it at once. */
    @Test
    public void countdownAndSkipOpenLogin() {
        // No sign-in is done here, so there is no stored login.
        WelcomeActivity activity = start(WelcomeActivity.class);
        assertEquals(View.VISIBLE, activity.mTvSkip.getVisibility());
        for (int left = 3; left > 0; left--) {
            // The first pass advances no time, so "3s" is checked at once; each later pass moves
            // one second.
            clock.advanceTimeBy(left == 3 ? 0 : 1, TimeUnit.SECONDS);
            idle();
            assertEquals(left + "s", activity.mTvSkip.getText().toString());
        }
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
        // The fourth second ends the countdown and opens login.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue("a launch screen that sent the user on is done", activity.isFinishing());

        WelcomeActivity skipped = start(WelcomeActivity.class);
        click(skipped.mTvSkip);
        assertEquals(LoginActivity.class.getName(), started(skipped).getComponent().getClassName());
        assertTrue(skipped.isFinishing());
        // Once skipped, running out the countdown starts nothing more.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        assertNull("the countdown stops after skip", started(skipped));
    }

    /**
     * Stores a login for the given user and token, checks that nothing starts at once, runs 2 s of
     * the main looper, and returns the intent the finished screen launched.
     */
    private Intent autoLogin(String userId, String token) {
        signIn(userId, token);
        WelcomeActivity activity = start(WelcomeActivity.class);
        assertNull(started(activity));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        return started(activity);
    }

    /** A stored login is signed in again by token after 2 s and sent on by registerType. */
    @Test
    public void storedLoginRoutedByRegisterType() {
        Intent intent = autoLogin("1", "token-approved");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The token is replaced by the server's current one for user 1.
        assertEquals(ApiServer.state.users.get(0).token, SpUtils.getString(app, "login_token"));
        assertEquals("1", SpUtils.getString(app, "user_id"));
        // The stored points equal the server's point value for task 2.
        assertEquals("" + ApiServer.state.task(2).point, SpUtils.getString(app, "login_point"));

        // Users 4, 2 and 3 are routed to the personal-info form and two audit-result variants; the
        // rejected one also carries the reason in its "tips" extra.
        intent = autoLogin("4", "token-new");
        assertEquals(FillPersonalInfoActivity.class.getName(), intent.getComponent().getClassName());

        intent = autoLogin("2", "token-review");
        assertEquals(AuditResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("type"));

        intent = autoLogin("3", "token-rejected");
        assertEquals("3", intent.getStringExtra("type"));
        assertEquals("身份证号与姓名不符,请核对后重新提交", intent.getStringExtra("tips"));

        // An expired token falls back to login with a toast.
        intent = autoLogin("1", "token-expired");
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("登录已失效,请重新登录", lastToast());
    }

    /** No network: the hint toast, then the countdown (even with a stored login). */
    @Test
    public void noNetworkShowsHintThenCountdown() {
        signIn("1", "token-approved");
        // Setting no active network makes the screen treat the network as unavailable.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WelcomeActivity activity = start(WelcomeActivity.class);
        assertEquals("网络不可用，请检查网络设置", lastToast());
        // Even with a stored login, the plain 3 s countdown runs and then opens login.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idle();
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
