/*
 * Robolectric tests of the settings screen: the cache-size row and its clear dialog, sign-out, the
 * version check against the fake server, and the About and reset-password entries. Rows are read
 * through `ScreenHelpers.right`, and dialog buttons are pressed by their text.
 */
package com.obletia.healthonline.ui.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiServer;

import static com.obletia.healthonline.ui.activity.ScreenHelpers.right;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 27: settings. */
public class SettingActivityTest extends AppTestCase {

    @Test
    public void clearsTheCacheAndSignsOut() throws Exception {
        signIn("1", "token-approved");
        // A stored name is needed so the test can see that sign-out clears it.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user_name", "张伟");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.png");
        cached.getParentFile().mkdirs();
        // 2048 bytes in the cache directory is displayed as 2048 / 1024 = "2.0KB".
        Files.write(cached.toPath(), new byte[2048]);
        // A second open screen lets the test show that sign-out finishes the other activities as
        // well as settings itself.
        AboutActivity other = start(AboutActivity.class);
        SettingActivity activity = start(SettingActivity.class);
        assertEquals("2.0KB", right(activity.findViewById(R.id.tv_setting_cache)));

        click(activity.findViewById(R.id.tv_setting_cache));
        // Cancelling the confirm dialog must leave the cached file in place.
        clickText("取消");
        assertTrue(cached.exists());
        click(activity.findViewById(R.id.tv_setting_cache));
        clickText("确定");
        assertFalse(cached.exists());
        // After clearing, the row recomputes the size and shows the zero form "0.0B".
        assertEquals("0.0B", right(activity.findViewById(R.id.tv_setting_cache)));

        click(activity.findViewById(R.id.btn_setting_exit));
        clickText("确定");
        assertFalse(SpUtils.getBoolean(activity, "is_login"));
        // Cleared keys read back as empty strings.
        assertEquals("", SpUtils.getString(activity, "login_token"));
        assertEquals("", SpUtils.getString(activity, "user_name"));
        assertTrue(other.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void checksTheVersionAndOpensAboutAndResetPassword() {
        signIn("1", "token-approved");
        SettingActivity activity = start(SettingActivity.class);
        // The installed version equals the server's latest, so the first tap only shows a toast.
        assertEquals("当前版本V1.0.0", right(activity.findViewById(R.id.tv_setting_update)));
        click(activity.findViewById(R.id.tv_setting_update));
        assertEquals("当前已是最新版本", lastToast());

        // Raising the server's latest version makes the next tap open the update dialog instead.
        ApiServer.state.app.latest = "1.1.0";
        click(activity.findViewById(R.id.tv_setting_update));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The title keeps two spaces between the label and the version.
        assertEquals("发现新版本:  V1.1.0", ((TextView) update.findViewById(R.id.tv_update_title)).getText().toString());

        click(activity.findViewById(R.id.tv_setting_about));
        assertEquals(AboutActivity.class.getName(), started(activity).getComponent().getClassName());
        click(activity.findViewById(R.id.tv_setting_reset));
        assertEquals(ResetPwdActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
