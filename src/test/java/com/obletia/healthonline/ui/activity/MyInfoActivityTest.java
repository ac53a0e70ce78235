/*
 * Tests the profile editor under Robolectric against the in-process ApiServer. Name and phone are
 * edited on separate pages whose results are handed back by hand, while gender, birth date,
 * region, unit and role use dialog pickers. A picked photo becomes the avatar. Committing sends
 * everything to the server, updates the stored profile in SpUtils, posts an event and closes. The
 * second test checks that the name and phone pages refuse an empty value.
 */
package com.obletia.healthonline.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelector;
import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import apiserver.ApiServer;
import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: my info, with its name and phone pages. */
public class MyInfoActivityTest extends AppTestCase {

    /**
     * Reads the value text shown on the right of the row with this id.
     */
    private static String right(Activity activity, int id) {
        return ScreenHelpers.right(activity.findViewById(id));
    }

    @Test
    public void editsTheProfileAndCommitsIt() throws Exception {
        signIn("1", "token-approved");
        // the stored profile, as MainActivity keeps it for seeded user 1
        String[] stored = {"name", "张伟", "tel", "13800000001", "city", "广州市天河区", "cityId", "440106", "roleName", "医生"};
        // The array holds key and value pairs, so it steps by two; each key is stored with a
        // "user_" prefix.
        for (int i = 0; i < stored.length; i += 2) {
            SpUtils.putString(RuntimeEnvironment.getApplication(), "user_" + stored[i], stored[i + 1]);
        }
        // Created before the activity starts; it collects the events posted during the test into
        // got, checked at the end.
        ScreenHelpers.Events events = new ScreenHelpers.Events();
        MyInfoActivity activity = start(MyInfoActivity.class);
        assertEquals("张伟", right(activity, R.id.tv_info_name));
        assertEquals("广州市天河区", right(activity, R.id.tv_info_area));

        click(activity.findViewById(R.id.tv_info_name));
        Intent toName = started(activity);
        // Starts the name page with the intent the profile screen sent, so it receives the current
        // name.
        NameActivity name = start(NameActivity.class, toName);
        assertEquals("张伟", text(name, R.id.et_name));
        ((EditText) name.findViewById(R.id.et_name)).setText("  张大伟 ");
        click(name.findViewById(R.id.tv_nav_right));
        assertTrue(name.isFinishing());
        // The name page's result is returned to the profile screen by hand; the value shown is
        // trimmed.
        shadowOf(activity).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("张大伟", right(activity, R.id.tv_info_name));

        click(activity.findViewById(R.id.tv_info_tel));
        Intent toPhone = started(activity);
        // Compares the target class and the tel extra in one assertion by joining the two strings.
        assertEquals(PhoneActivity.class.getName() + "13800000001", toPhone.getComponent().getClassName() + toPhone.getStringExtra("tel"));
        PhoneActivity phone = start(PhoneActivity.class, toPhone);
        ((EditText) phone.findViewById(R.id.et_name)).setText(" 13900000009 ");
        click(phone.findViewById(R.id.tv_nav_right));
        // The phone page's own result code is passed on, and the trimmed number is shown.
        shadowOf(activity).receiveResult(toPhone, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertEquals("13900000009", right(activity, R.id.tv_info_tel));

        click(activity.findViewById(R.id.tv_info_gender));
        pick(1);
        assertEquals("女", right(activity, R.id.tv_info_gender));
        click(activity.findViewById(R.id.tv_info_birth));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 becomes 05 in the label.
        date.updateDate(1990, 4, 6);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1990-05-06", right(activity, R.id.tv_info_birth));
        // a new region clears the unit, whose picker then lists that region's units
        click(activity.findViewById(R.id.tv_info_area));
        pick(1, 0, 0);
        assertEquals("深圳市南山区粤海街道", right(activity, R.id.tv_info_area));
        assertEquals("", right(activity, R.id.tv_info_company));
        click(activity.findViewById(R.id.tv_info_company));
        // The unit picker now lists units of the new region.
        pick(0, 0);
        assertEquals("深圳市南山区人民医院全科医学科", right(activity, R.id.tv_info_company));
        click(activity.findViewById(R.id.tv_info_role));
        pick(2);
        assertEquals("公共卫生人员", right(activity, R.id.tv_info_role));

        Intent avatar = PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(ScreenHelpers.photo((byte) 7))));
        click(activity.findViewById(R.id.ll_info_avatar));
        // started(activity) is the picker intent that the avatar tap launched; byte 7 marks the
        // photo.
        shadowOf(activity).receiveResult(started(activity), Activity.RESULT_OK, avatar);

        click(activity.findViewById(R.id.btn_info_commit));
        State.User user = ApiServer.state.users.get(0);
        // Every edited field reaches the server record, as ids for region, unit and role.
        assertEquals(Arrays.asList("张大伟", "女", "1990-05-06", "440305001", "2041", "3", "13900000009"),
                Arrays.asList(user.name, user.sex, user.birthday, user.cityId, user.unitId, user.roleId, user.telephone));
        assertEquals(7, ApiServer.state.files.get(user.headPhoto)[0]);
        assertEquals("张大伟", SpUtils.getString(activity, "user_name"));
        // The stored avatar path ends with the server's file id for the uploaded photo.
        assertTrue(SpUtils.getString(activity, "user_head").endsWith(user.headPhoto));
        // Committing posts exactly one event, the integer 5.
        assertEquals(Collections.singletonList(5), events.got);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nameAndPhonePagesRefuseAnEmptyValue() {
        // One intent carries both extras; a copy goes to the name page, and the original is then
        // retargeted at the phone page.
        Intent intent = new Intent().putExtra("name", "张伟").putExtra("tel", "13800000001");
        NameActivity name = start(NameActivity.class, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), NameActivity.class));
        // The delete icon clears the field.
        click(name.findViewById(R.id.iv_name_delete));
        assertEquals("", text(name, R.id.et_name));
        ((EditText) name.findViewById(R.id.et_name)).setText("   ");
        click(name.findViewById(R.id.tv_nav_right));
        assertEquals("请输入姓名", lastToast());
        assertFalse(name.isFinishing());

        PhoneActivity phone = start(PhoneActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), PhoneActivity.class));
        assertEquals("13800000001", text(phone, R.id.et_name));
        click(phone.findViewById(R.id.iv_name_delete));
        assertEquals("", text(phone, R.id.et_name));
        click(phone.findViewById(R.id.tv_nav_right));
        assertEquals("请输入手机号", lastToast());
        assertFalse(phone.isFinishing());
    }
}
