package com.obletia.healthonline.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import apiserver.ApiServer;
import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23 (my info) and its name and phone pages. */
public class MyInfoActivityTest extends AppTestCase {

    /** The profile as MainActivity stores it after reading the user info of seeded user 1. */
    private static void storeProfile() {
        signIn("1", "token-approved");
        String[][] values = {{"name", "张伟"}, {"sex", "男"}, {"tel", "13800000001"}, {"idCard", "440106198503120011"},
                {"birthday", "1985-03-12"}, {"cityId", "440106"}, {"city", "广东省广州市天河区"}, {"unitId", "2021"},
                {"unitName", "广州市疾病预防控制中心慢性病防制科"}, {"roleId", "1"}, {"roleName", "医生"}};
        for (String[] v : values) {
            SpUtils.putString(RuntimeEnvironment.getApplication(), "user_" + v[0], v[1]);
        }
    }

    private static String right(Activity activity, int id) {
        return ScreenHelpers.right(activity.findViewById(id));
    }

    @Test
    public void editsTheProfileAndCommitsIt() throws Exception {
        storeProfile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ScreenHelpers.Events events = new ScreenHelpers.Events();
        EventBus.getDefault().register(events);
        MyInfoActivity activity = start(MyInfoActivity.class);
        assertEquals("张伟", right(activity, R.id.tv_info_name));
        assertEquals("13800000001", right(activity, R.id.tv_info_tel));
        assertEquals("广东省广州市天河区", right(activity, R.id.tv_info_area));
        assertEquals("医生", right(activity, R.id.tv_info_role));

        // name: NameActivity returns the trimmed name
        click(activity.findViewById(R.id.tv_info_name));
        Intent toName = started(activity);
        assertEquals(NameActivity.class.getName(), toName.getComponent().getClassName());
        NameActivity name = start(NameActivity.class, toName);
        assertEquals("张伟", ((EditText) name.findViewById(R.id.et_name)).getText().toString());
        ((EditText) name.findViewById(R.id.et_name)).setText("  张大伟 ");
        click(name.findViewById(R.id.tv_nav_right));
        assertTrue(name.isFinishing());
        shadowOf(activity).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("张大伟", right(activity, R.id.tv_info_name));

        // phone: PhoneActivity gets "tel"
        click(activity.findViewById(R.id.tv_info_tel));
        Intent toPhone = started(activity);
        assertEquals(PhoneActivity.class.getName(), toPhone.getComponent().getClassName());
        assertEquals("13800000001", toPhone.getStringExtra("tel"));

        // gender, birthday, region (3 levels), unit of that region, role
        click(activity.findViewById(R.id.tv_info_gender));
        ScreenHelpers.pick(1);
        assertEquals("女", right(activity, R.id.tv_info_gender));
        click(activity.findViewById(R.id.tv_info_birth));
        DatePickerDialog date = (DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-05-06", right(activity, R.id.tv_info_birth));
        click(activity.findViewById(R.id.tv_info_area));
        ScreenHelpers.pick(0, 1, 0);
        assertEquals("广东省深圳市南山区", right(activity, R.id.tv_info_area));
        assertEquals("", right(activity, R.id.tv_info_company));
        click(activity.findViewById(R.id.tv_info_company));
        ScreenHelpers.pick(1, 0);
        assertEquals("深圳市南山区人民医院全科医学科", right(activity, R.id.tv_info_company));
        click(activity.findViewById(R.id.tv_info_role));
        ScreenHelpers.pick(2);
        assertEquals("公共卫生人员", right(activity, R.id.tv_info_role));

        // avatar through PictureSelector
        click(activity.findViewById(R.id.ll_info_avatar));
        Intent toPicker = started(activity);
        assertNotNull(toPicker);
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        shadowOf(activity).receiveResult(toPicker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        click(activity.findViewById(R.id.btn_info_commit));
        State.User user = ApiServer.state.users.get(0);
        assertEquals("张大伟", user.name);
        assertEquals("女", user.sex);
        assertEquals("1990-05-06", user.birthday);
        assertEquals("440305", user.cityId);
        assertEquals("2041", user.unitId);
        assertEquals("3", user.roleId);
        assertEquals(3, ApiServer.state.files.get(user.headPhoto).length);
        assertEquals("张大伟", SpUtils.getString2(activity, "user_name"));
        assertEquals("深圳市南山区人民医院全科医学科", SpUtils.getString2(activity, "user_unitName"));
        assertTrue(SpUtils.getString2(activity, "user_head").endsWith(user.headPhoto));
        assertEquals(Collections.singletonList(5), events.got);
        assertEquals("保存成功", lastToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void namePageRefusesAnEmptyNameAndPhonePageCloses() {
        Bundle extras = new Bundle();
        extras.putString("name", "张伟");
        NameActivity name = start(NameActivity.class, new Intent(RuntimeEnvironment.getApplication(), NameActivity.class).putExtras(extras));
        EditText et = name.findViewById(R.id.et_name);
        click(name.findViewById(R.id.iv_name_delete));
        assertEquals("", et.getText().toString());
        et.setText("   ");
        click(name.findViewById(R.id.tv_nav_right));
        assertEquals("请输入姓名", lastToast());
        assertFalse(name.isFinishing());

        extras.putString("tel", "13800000001");
        PhoneActivity phone = start(PhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhoneActivity.class).putExtras(extras));
        EditText tel = phone.findViewById(R.id.et_name);
        assertEquals("13800000001", tel.getText().toString());
        click(phone.findViewById(R.id.iv_name_delete));
        assertEquals("", tel.getText().toString());
        click(phone.findViewById(R.id.tv_nav_right));
        assertTrue(phone.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(phone).getResultCode());
    }
}
