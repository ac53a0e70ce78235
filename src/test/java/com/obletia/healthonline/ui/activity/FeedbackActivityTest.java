/*
 * Tests the feedback screen under Robolectric against the in-process ApiServer, reading
 * ApiServer.state afterwards to see what the app sent. Photos enter through a picker result that
 * the test hands back to the activity; the text and the remaining photos are then submitted. The
 * first test follows a rewarded send through its points dialog to the timed close. The second
 * covers blank content, a failed send followed by a photo removal that must not reach the next
 * send, and a send that earns no points and closes with a toast instead of a dialog.
 */
package com.obletia.healthonline.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.util.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import apiserver.ApiServer;
import apiserver.State;

import static com.obletia.healthonline.ui.activity.ScreenHelpers.photo;
import static com.obletia.healthonline.ui.activity.ScreenHelpers.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26: feedback. */
public class FeedbackActivityTest extends AppTestCase {

    @Test
    public void sendsTextAndPhotosThenShowsThePoints() throws Exception {
        signIn("1", "token-approved");
        FeedbackActivity activity = start(FeedbackActivity.class);
        RecyclerView photos = activity.findViewById(R.id.rv_feedback);
        // Each picked photo holds one distinguishing byte (1, 2, 3), so the stored files can be
        // matched back to their place in the pick.
        ArrayList<com.luck.picture.lib.entity.LocalMedia> picked = new ArrayList<>(Arrays.asList(photo((byte) 1), photo((byte) 2), photo((byte) 3)));
        // Before any pick, row 0 is the "+" cell, and tapping its image starts the picker for a
        // result.
        click(row(photos, 0).findViewById(R.id.iv_item_image));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The second test passes picker results straight to onActivityResult with this same
        // request code.
        assertEquals(100, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // Three photos plus the "+" cell make four rows.
        assertEquals(4, photos.getAdapter().getItemCount());
        // removing the second photo drops it from what is sent too; "+" stays last
        click(row(photos, 1).findViewById(R.id.iv_item_image_delete));
        assertEquals(3, photos.getAdapter().getItemCount());
        // After the removal, row 2 is the "+" cell, which shows no delete icon.
        assertEquals(View.GONE, row(photos, 2).findViewById(R.id.iv_item_image_delete).getVisibility());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("  希望增加夜间模式  ");
        click(activity.findViewById(R.id.btn_feedback));
        State.Feedback feedback = ApiServer.state.feedbacks.get(0);
        // The surrounding spaces typed into the field are trimmed before sending.
        assertEquals("希望增加夜间模式", feedback.content);
        assertEquals(2, feedback.files.size());
        // With photo 2 removed, the two stored files hold bytes 1 and 3, in pick order.
        assertEquals(1, ApiServer.state.files.get(feedback.files.get(0))[0]);
        assertEquals(3, ApiServer.state.files.get(feedback.files.get(1))[0]);
        Dialog score = ShadowDialog.getLatestDialog();
        // The points dialog shows the award the server returned, here "+5".
        assertEquals("+5", text(score.getWindow().getDecorView(), R.id.tv_dialog));
        assertFalse(activity.isFinishing());
        // the dialog closes itself after 2 s of real time, then the page closes
        Thread.sleep(2500);
        // idle() lets the main looper run what the dialog's timer posted during the sleep, so the
        // dialog and the page can close.
        idle();
        assertFalse(score.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requiresContentAndClosesWithAToastWhenNoPointsAreGiven() throws Exception {
        signIn("1", "token-approved");
        FeedbackActivity activity = start(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("   ");
        click(activity.findViewById(R.id.btn_feedback));
        // Spaces alone count as empty, so the send is refused before any request and nothing is
        // stored.
        assertEquals("请输入反馈内容", lastToast());
        assertTrue(ApiServer.state.feedbacks.isEmpty());

        // a refused send with a photo, then the photo removed: the next send carries none
        SpUtils.putString(activity, "user_id", "99");
        // The picker result is delivered directly, without tapping the "+" cell.
        activity.onActivityResult(100, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(photo((byte) 1)))));
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("很好");
        click(activity.findViewById(R.id.btn_feedback));
        // The photo is removed after the failed send; the rest of the test checks that it is not
        // carried into the next send.
        click(row(activity.findViewById(R.id.rv_feedback), 0).findViewById(R.id.iv_item_image_delete));
        // Restores user 1 so the final send succeeds.
        SpUtils.putString(activity, "user_id", "1");

        ApiServer.state.task(7).limitPoint = 0; // no feedback points left today
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("很好");
        // With no points to award, the success path shows a toast instead of the points dialog and
        // closes the page.
        click(activity.findViewById(R.id.btn_feedback));
        // The refused send stored nothing, so index 0 is this send, and it carries no files.
        assertTrue(ApiServer.state.feedbacks.get(0).files.isEmpty());
        assertEquals("意见反馈提交成功!", lastToast());
        assertTrue(activity.isFinishing());
    }
}
