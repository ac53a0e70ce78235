/*
 * Tests the personal-info form that a newly registered account fills in before being audited,
 * running under Robolectric against the in-process ApiServer. Pickers are driven with pick(), one
 * index per column. The submitted values are then read back from the server's user record and
 * stored files. The first test submits a full form with two credential photos. The second walks
 * the validation messages in form order, checks how the region and unit fields depend on each
 * other, confirms that the photo picker needs permissions, and checks both ways back to login.
 */
package com.obletia.healthonline.ui.activity;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import apiserver.ApiServer;
import apiserver.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FillPersonalInfoActivityTest extends AppTestCase {

    /** Name, ID, region, unit, role and photos are filled in and submitted; the audit screen follows. */
    @Test
    public void fillAndSubmitOpensAudit() throws Exception {
        // Seeded user 4 has not yet submitted its details; its registerType reads "0" until the
        // form is saved.
        signIn("4", "token-new");
        FillPersonalInfoActivity activity = start(FillPersonalInfoActivity.class);
        activity.etFillName.setText("赵敏");
        activity.etFillId.setText("440305199202020044");
        click(activity.tvFillCity);
        // The region picker has three columns; the chosen entries join into one label.
        pick(0, 1, 0);
        assertEquals("广州市越秀区北京街道", activity.tvFillCity.getText().toString());
        click(activity.tvFillCompany);
        // The unit picker has two columns, and which units it offers depends on the chosen region.
        pick(1, 1);
        click(activity.tvFillRole);
        pick(1);
        assertEquals("护士", activity.tvFillRole.getText().toString());

        ArrayList<LocalMedia> photos = new ArrayList<>(Arrays.asList(ScreenHelpers.photo((byte) 1), ScreenHelpers.photo((byte) 2)));
        click(activity.findViewById(R.id.iv_fill_credentials));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Credential photos use request code 200.
        assertEquals(200, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(photos));
        assertEquals(2, activity.rv_img.getAdapter().getItemCount());

        // Saving uploads the photos and the form, then opens the audit screen.
        click(activity.btnFillSave);
        assertEquals("资料上传成功!", lastToast());
        assertEquals(AuditResultActivity.class.getName(), started(activity).getComponent().getClassName());
        State.User user = ApiServer.state.byPhone("13800000004");
        // After the submission the server records registerType "2", compared with "0" beforehand.
        assertEquals("2", user.registerType);
        // The stored city id is the id of the picked street.
        assertEquals("440104001", user.cityId);
        assertEquals("2022", user.unitId);
        assertEquals("2", user.roleId);
        assertEquals(2, user.credentials.size());
        // The stored files keep the pick order, matched by their single bytes.
        assertArrayEquals(new byte[]{1}, ApiServer.state.files.get(user.credentials.get(0)));
        assertArrayEquals(new byte[]{2}, ApiServer.state.files.get(user.credentials.get(1)));
    }

    /** Empty fields are named in form order; a unit needs a region, a new region clears it; back opens login. */
    @Test
    public void checksInFormOrderRegionClearsUnitBackOpensLogin() {
        signIn("4", "token-new");
        FillPersonalInfoActivity activity = start(FillPersonalInfoActivity.class);
        // Each save reports only the first empty field: name, then ID, then region.
        click(activity.btnFillSave);
        assertEquals("请输入姓名", lastToast());
        activity.etFillName.setText("赵敏");
        click(activity.btnFillSave);
        assertEquals("请输入身份证号", lastToast());
        activity.etFillId.setText("440305199202020044");
        click(activity.btnFillSave);
        assertEquals("请选择所在地区", lastToast());
        // The unit picker refuses to open until a region is chosen.
        click(activity.tvFillCompany);
        assertEquals("请先选择地区!", lastToast());
        click(activity.tvFillCity);
        pick(0, 0, 0);
        click(activity.tvFillCompany);
        pick(1, 0);
        assertEquals("广州市疾病预防控制中心慢性病防制科", activity.tvFillCompany.getText().toString());
        click(activity.btnFillSave);
        // With region and unit set, the role is the next missing field.
        assertEquals("请选择角色", lastToast());

        click(activity.tvFillCity);
        pick(1, 0, 1);
        assertEquals("深圳市南山区蛇口街道", activity.tvFillCity.getText().toString());
        // Choosing a new region clears the unit already picked.
        assertEquals("", activity.tvFillCompany.getText().toString());
        click(activity.btnFillSave);
        // The unit cleared by the new region is reported before the role.
        assertEquals("请选择所在单位", lastToast());
        click(activity.tvFillCompany);
        pick(1, 0);
        assertEquals("深圳市卫生健康委员会办公室", activity.tvFillCompany.getText().toString());
        // No save has succeeded yet, so the server record is still unsubmitted.
        assertEquals("0", ApiServer.state.byPhone("13800000004").registerType);

        click(activity.findViewById(R.id.iv_fill_credentials));
        // This test grants no permissions, so tapping the credentials image starts no picker.
        assertNull("no picker without the storage and camera permissions", shadowOf(activity).getNextStartedActivityForResult());

        click(activity.tvFillRole);
        pick(0);
        click(activity.btnFillSave);
        assertEquals("资料上传成功!", lastToast());
        // Photos are optional: the save succeeds and the server stores an empty credential list.
        assertTrue("no photos picked, none stored", ApiServer.state.byPhone("13800000004").credentials.isEmpty());

        click(activity.findViewById(R.id.iv_nav_back));
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        // The system back key leads to login just as the toolbar back icon does.
        activity.onBackPressed();
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
