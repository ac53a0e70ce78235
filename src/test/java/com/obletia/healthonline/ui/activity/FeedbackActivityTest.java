package com.obletia.healthonline.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import apiserver.ApiServer;
import apiserver.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26: feedback. */
public class FeedbackActivityTest extends AppTestCase {

    private static LocalMedia photo(byte content) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), new byte[]{content});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        return media;
    }

    @Test
    public void sendsTextAndPhotosThenShowsThePoints() throws Exception {
        signIn("1", "token-approved");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FeedbackActivity activity = start(FeedbackActivity.class);
        RecyclerView photos = activity.findViewById(R.id.rv_feedback);
        click(ScreenHelpers.row(photos, 0).findViewById(R.id.iv_item_image));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(photo((byte) 1), photo((byte) 2), photo((byte) 3)))));
        idle();
        assertEquals(4, photos.getAdapter().getItemCount());
        // removing the second photo removes it from what is sent too; "+" stays last
        click(ScreenHelpers.row(photos, 1).findViewById(R.id.iv_item_image_delete));
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals(android.view.View.GONE, ScreenHelpers.row(photos, 2).findViewById(R.id.iv_item_image_delete).getVisibility());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("  希望增加夜间模式  ");
        click(activity.findViewById(R.id.btn_feedback));
        State.Feedback feedback = ApiServer.state.feedbacks.get(0);
        assertEquals("希望增加夜间模式", feedback.content);
        assertEquals(2, feedback.files.size());
        assertArrayEquals(new byte[]{1}, ApiServer.state.files.get(feedback.files.get(0)));
        assertArrayEquals(new byte[]{3}, ApiServer.state.files.get(feedback.files.get(1)));
        Dialog score = ShadowDialog.getLatestDialog();
        assertEquals("+5", ((TextView) score.findViewById(R.id.tv_dialog)).getText().toString());
        assertFalse(activity.isFinishing());
        // the dialog closes itself after 2 s of real time and then the page closes
        Thread.sleep(2500);
        idle();
        assertFalse(score.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requiresContentAndClosesWithAToastWhenNoPointsAreGiven() {
        signIn("1", "token-approved");
        FeedbackActivity activity = start(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("   ");
        click(activity.findViewById(R.id.btn_feedback));
        assertEquals("请输入反馈内容", lastToast());
        assertTrue(ApiServer.state.feedbacks.isEmpty());

        ApiServer.state.task(7).limitPoint = 0; // no points left for feedback today
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("很好");
        click(activity.findViewById(R.id.btn_feedback));
        assertEquals(1, ApiServer.state.feedbacks.size());
        assertTrue(ApiServer.state.feedbacks.get(0).files.isEmpty());
        assertEquals("意见反馈提交成功!", lastToast());
        assertTrue(activity.isFinishing());
    }
}
