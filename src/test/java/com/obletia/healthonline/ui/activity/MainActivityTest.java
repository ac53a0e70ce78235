/*
 * Tests the main screen under Robolectric against the in-process ApiServer. The main screen holds
 * four tab fragments, each found by its class name as a tag, and switched either by radio buttons
 * or by integer EventBus posts. assertTab checks that exactly the selected tab is both checked and
 * visible, and that no tab fragment was added twice, including after recreation. Other tests cover
 * the profile copied into SpUtils, the login-points dialog, exiting on a double back press, and
 * the update dialog, whose download is awaited on disk.
 */
package com.obletia.healthonline.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.ui.fragment.MainFragment;
import com.obletia.healthonline.ui.fragment.MainFragment2;
import com.obletia.healthonline.ui.fragment.MainFragment3;
import com.obletia.healthonline.ui.fragment.MainFragment4;
import com.obletia.healthonline.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * The tab fragment classes in tab order; each class name is also that fragment's tag.
     */
    private static final Class<?>[] TABS = {MainFragment.class, MainFragment2.class, MainFragment3.class, MainFragment4.class};
    /**
     * The radio button ids, in the same order as TABS.
     */
    private static final int[] CHECKS = {R.id.main_check1, R.id.main_check2, R.id.main_check3, R.id.main_check4};

    @Before
    public void signedInAfterPrivacy() {
        signIn("1", "token-approved");
        SpUtils.putInt(RuntimeEnvironment.getApplication(), "last_app_version", 1);
    }

    /**
     * Tabs are numbered from 1; the result is null while that tab's fragment has not been added.
     */
    private static Fragment tab(MainActivity activity, int tab) {
        return activity.getSupportFragmentManager().findFragmentByTag(TABS[tab - 1].getName());
    }

    /** The given tab is checked and its fragment is the only tab fragment shown; none is added twice. */
    private static void assertTab(MainActivity activity, int tab) {
        // For each of the four tabs, the radio button must be checked and the fragment shown
        // exactly when it is the expected tab; a fragment that has not been added counts as not
        // shown.
        for (int i = 1; i <= 4; i++) {
            Fragment f = tab(activity, i);
            assertEquals("tab " + i, i == tab, ((RadioButton) activity.findViewById(CHECKS[i - 1])).isChecked());
            assertEquals("tab " + i, i == tab, f != null && !f.isHidden());
        }
        // Collects the classes of every added fragment that is a tab, so that duplicates can be
        // found.
        List<Class<?>> added = activity.getSupportFragmentManager().getFragments().stream().map(f -> (Class<?>) f.getClass())
                .filter(Arrays.asList(TABS)::contains).collect(Collectors.toList());
        // The number of distinct classes equals the list size only when no tab fragment is added
        // twice.
        assertEquals(added.stream().distinct().count(), added.size());
    }

    /**
     * Grants both storage permissions on the shadow application; the update check runs only after
     * this.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void startsOnHomeAndKeepsEachTabOnceWhileSwitching() {
        // A stale name that the profile load must overwrite.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user_name", "旧名字");
        MainActivity activity = start(MainActivity.class);
        assertTab(activity, 1);
        Fragment home = tab(activity, 1);

        click(activity.findViewById(R.id.main_check2));
        assertTab(activity, 2);
        Fragment schools = tab(activity, 2);
        click(activity.findViewById(R.id.main_check4));
        assertTab(activity, 4);
        click(activity.findViewById(R.id.main_check1));
        assertTab(activity, 1);
        click(activity.findViewById(R.id.main_check2));
        assertTab(activity, 2);
        // The same instances come back, so switching tabs hides and shows fragments rather than
        // recreating them.
        assertSame(home, tab(activity, 1));
        assertSame(schools, tab(activity, 2));

        // the user's profile was loaded into the stored values
        assertEquals("张伟", SpUtils.getString(activity, "user_name"));
        assertEquals("13800000001", SpUtils.getString(activity, "user_tel"));
        assertEquals("2021", SpUtils.getString(activity, "user_unitId"));
        assertEquals("男", SpUtils.getString(activity, "user_sex"));
    }

    @Test
    public void recreationFindsTheTabsByTagAndSelectsTheSavedOne() {
        // A controller, rather than start(), so the test can save state and recreate the same
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        click(controller.get().findViewById(R.id.main_check4));
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The saved "position" is the tab number from 1, here 4.
        assertEquals(4, saved.getInt("position"));
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        // After recreation, the saved tab is shown and the restored fragments are reused by tag
        // rather than added again.
        assertTab(activity, 4);

        click(activity.findViewById(R.id.main_check1));
        assertTab(activity, 1);
        click(activity.findViewById(R.id.main_check3));
        assertTab(activity, 3);
    }

    @Test
    public void integerEventsSwitchTabs() {
        MainActivity activity = start(MainActivity.class);
        // Pairs of posted value and expected tab. The {5, 1} pair comes while tab 1 is already
        // selected, so it only shows that tab 1 stays selected.
        int[][] eventToTab = {{9, 2}, {10, 3}, {11, 1}, {10, 3}, {12, 1}, {5, 1}};
        for (int[] e : eventToTab) {
            EventBus.getDefault().post(e[0]);
            // idle() runs anything the post queued on the main looper before the check.
            idle();
            assertTab(activity, e[1]);
        }
    }

    @Test
    public void loginPointsDialogOnlyForAPositiveValue() {
        // A positive stored value shows a dialog with the login message and the points.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "login_point", "5");
        start(MainActivity.class);
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(decor, "登录成功"));
        assertNotNull(withText(decor, "+5"));

        // Both "0" and an empty value show no dialog; reset() clears the dialog left by the
        // previous start.
        for (String point : new String[]{"0", ""}) {
            ShadowDialog.reset();
            SpUtils.putString(RuntimeEnvironment.getApplication(), "login_point", point);
            start(MainActivity.class);
            assertNull(point, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity activity = start(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed, showing a toast instead of leaving.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(activity.isFinishing());

        Thread.sleep(2100); // the screen reads the wall clock
        ShadowToast.reset();
        // More than two seconds have passed, so this press counts as a new first press and only
        // shows the toast again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(activity.isFinishing());

        // This press comes within two seconds of the one before, so the activity finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateDialogAfterStoragePermissionDownloadsTheNewVersion() throws Exception {
        ApiServer.state.app.latest = "1.2.0";
        start(MainActivity.class);
        // No storage permission has been granted yet, so no dialog appears even though the server
        // offers 1.2.0.
        assertNull("no update check without the storage permission", ShadowDialog.getLatestDialog());

        grantStorage();
        ApiServer.state.app.latest = "1.0.0";
        start(MainActivity.class);
        assertNull("no dialog when the app is up to date", ShadowDialog.getLatestDialog());

        ApiServer.state.app.latest = "1.2.0";
        start(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        assertNotNull(withText(decor, "发现新版本:  V1.2.0"));
        assertNotNull(withText(decor, "1.优化学习计划\n2.修复已知问题"));
        // For an optional update, the later button dismisses the dialog.
        click(withText(decor, "以后再说"));
        assertFalse(dialog.isShowing());

        ApiServer.state.app.forced = true;
        start(MainActivity.class);
        dialog = ShadowDialog.getLatestDialog();
        decor = dialog.getWindow().getDecorView();
        // A forced update hides the later button.
        assertEquals(View.GONE, withText(decor, "以后再说").getVisibility());
        dialog.onBackPressed();
        assertTrue("a forced update cannot be cancelled", dialog.isShowing());

        // The path where the update download is saved.
        File apk = new File(Environment.getExternalStorageDirectory() + "/AppUpdate/PublicHealthOnline.apk");
        click(withText(decor, "立即更新"));
        assertFalse(dialog.isShowing());
        // Polls for up to 100 × 50 ms = 5 s until the download creates the file.
        for (int i = 0; i < 100 && !apk.exists(); i++) {
            Thread.sleep(50);
            idle();
        }
        // A further wait and idle after the file appears, before its contents are read.
        Thread.sleep(200);
        idle();
        // The saved file holds exactly the package body the server returns for 1.2.0.
        assertEquals("Stand-in update package 1.2.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
