/*
 * Robolectric tests of the privacy consent dialog that MainActivity shows to a signed-in user.
 * Agreeing stores the package version code and starts analytics, which a shadow counts in place of
 * the Umeng SDK. Rejecting opens a second dialog that either consents or exits. A later start asks
 * again only when the stored version is below the package's. Each test finds the newest dialog and
 * clicks its views by their text.
 */
package com.obletia.healthonline.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.ui.activity.MainActivity;
import com.obletia.healthonline.ui.activity.WebActivity;
import com.obletia.healthonline.util.SpUtils;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric applies a shadow of a non-Android class only if its package is instrumented, so
 * without instrumentedPackages the real UMConfigure.init would run.
 */
@Config(shadows = PrivacyDialogTest.UMConfigureInits.class, instrumentedPackages = "com.umeng.commonsdk")
public class PrivacyDialogTest extends AppTestCase {

    /** Counts analytics starts (the Umeng SDK needs an app key this build lacks). */
    @Implements(UMConfigure.class)
    public static class UMConfigureInits {
        /**
         * Static and never reset by the shadow itself, so the agree test zeroes it before it
         * counts.
         */
        static int count;

        /**
         * Robolectric replaces the real method only if the name and parameter types match, so this
         * signature must follow UMConfigure.init.
         */
        @Implementation
        protected static void init(Context context, int deviceType, String pushSecret) {
            count++;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        signIn("1", "token-approved");
        // The stored login points are what the follow-up dialog shows as "+5" once consent is
        // given.
        SpUtils.putString(app, "login_point", "5");
    }

    private static Dialog shown() {
        // Robolectric's most recently shown dialog, so after each press this already refers to
        // whichever dialog opened last.
        return ShadowDialog.getLatestDialog();
    }

    private static void press(String text) {
        // Looks for the label only inside the newest dialog's window, not in the activity behind
        // it.
        click(withText(shown().getWindow().getDecorView(), text));
    }

    /** First start of a version: agree stores the version code, starts analytics and the data load. */
    @Test
    public void agreeStoresVersionAndLoads() {
        UMConfigureInits.count = 0;
        start(MainActivity.class);
        assertTrue(shown() instanceof PrivacyDialog);
        assertTrue(shown().isShowing());
        press("同意");
        // The package versionCode is 1 in this environment until the test raises it to 2 below.
        assertEquals(1, SpUtils.getInt(app, "last_app_version"));
        assertTrue(SpUtils.getBoolean(app, "is_reminded_privacy"));
        assertEquals(1, UMConfigureInits.count);
        // Once the privacy dialog is gone, the newest dialog is the login points one.
        assertNotNull("the login points dialog", withText(shown().getWindow().getDecorView(), "+5"));

        start(MainActivity.class);
        assertFalse(shown() instanceof PrivacyDialog);
        // Raising the installed versionCode to 2 makes the stored 1 look stale, so the next start
        // must ask again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        start(MainActivity.class);
        assertTrue("a newer version asks again", shown() instanceof PrivacyDialog);
    }

    /** Reject asks again: its agree button consents, its first button exits the app. */
    @Test
    public void rejectConfirmAgreesOrExits() {
        MainActivity first = start(MainActivity.class);
        press("不同意");
        assertNotNull(withText(shown().getWindow().getDecorView(), "确认退出"));
        press("同意并使用");
        assertEquals(1, SpUtils.getInt(app, "last_app_version"));

        // Clearing the stored version makes the next start show the privacy dialog again.
        SpUtils.putInt(app, "last_app_version", 0);
        MainActivity second = start(MainActivity.class);
        press("不同意");
        press("拒绝并退出");
        // Exiting finishes every MainActivity, not only the one that showed the dialog.
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertEquals(0, SpUtils.getInt(app, "last_app_version"));
    }

    /** The two links in the text open the terms and the privacy policy pages. */
    @Test
    public void linksOpenWebPages() {
        MainActivity main = start(MainActivity.class);
        TextView content = shown().findViewById(R.id.tv_privacy_content);
        Spanned text = (Spanned) content.getText();
        // The checks below rely on getSpans returning the terms link before the privacy link, in
        // text order.
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals("《服务条款》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[0].onClick(content);
        Intent terms = started(main);
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("服务条款", terms.getStringExtra("title"));
        assertEquals("http://docs.example/api/toolPage/appPrivacyClause", terms.getStringExtra("url"));
        links[1].onClick(content);
        Intent policy = started(main);
        assertEquals("隐私政策", policy.getStringExtra("title"));
        assertEquals("http://docs.example/api/toolPage/appPrivacyAgreement", policy.getStringExtra("url"));
    }
}
