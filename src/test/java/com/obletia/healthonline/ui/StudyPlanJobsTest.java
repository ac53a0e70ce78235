/*
 * Tests the my-plans list and the plan manager against the fake ApiServer for user 1. Both screens
 * use a RecyclerView with the id recycle_list, which the row and count helpers read. The tests
 * cover swipe-to-cancel with a confirm dialog, and restoring the row when the user backs out or
 * the server has no such plan. They check that adding or cancelling in the manager updates a
 * my-plans screen that is still open, and that a plan detail opened for result reports back to the
 * manager.
 */
package com.obletia.healthonline.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.ui.activity.MyStudyPlanActivity;
import com.obletia.healthonline.ui.activity.StudyPlanManagerActivity;
import com.obletia.healthonline.ui.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: my study plans (swipe to cancel) and the plan manager (add, cancel, open). */
public class StudyPlanJobsTest extends AppTestCase {

    /**
     * Runs before each test, so every screen loads as user 1.
     */
    @Before
    public void user() {
        signIn("1", "token-approved");
    }

    static View row(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this helper only works for rows that are currently bound.
        return ((RecyclerView) activity.findViewById(R.id.recycle_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(Activity activity) {
        // Counts adapter items rather than child views, so the result follows the data even for
        // rows that are not on screen.
        return ((RecyclerView) activity.findViewById(R.id.recycle_list)).getAdapter().getItemCount();
    }

    @Test
    public void myPlansListOpensPlanAndSwipeCancelsItWithConfirm() throws Exception {
        MyStudyPlanActivity activity = start(MyStudyPlanActivity.class);
        // The user starts with a single plan at 2 of 4 lessons.
        assertEquals(1, count(activity));
        View plan = row(activity, 0);
        assertEquals("高血压自我管理", text(plan, R.id.tv_item_plan_title));
        assertEquals("进度:2/4节", text(plan, R.id.tv_item_plan_progress));
        assertEquals("1人已参加", text(plan, R.id.tv_item_plan_join));
        // The cancel label stays hidden in my-plans rows because cancelling there is done by
        // swiping.
        assertEquals(View.GONE, plan.findViewById(R.id.tv_item_plan_cancel).getVisibility());
        click(plan);
        Intent web = started(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("plan", web.getStringExtra("tag"));
        assertEquals("1", web.getStringExtra("id"));

        // A swipe does not remove the row at once; it opens the confirm dialog first.
        swipe(activity.findViewById(R.id.recycle_list), 0);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除?"));
        clickText("确定");
        assertEquals("该计划已取消", lastToast());
        assertTrue(ApiServer.state.user("1").plans.isEmpty());
        assertEquals(0, count(activity));
        // The empty view appears once the adapter count drops to 0.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void swipeConfirmPutsRowBackAndFailedCancelRedrawsIt() throws Exception {
        MyStudyPlanActivity activity = start(MyStudyPlanActivity.class);
        swipe(activity.findViewById(R.id.recycle_list), 0);
        // The negative choice must keep both the row and the server's plan.
        clickText("取消");
        assertEquals(1, count(activity));
        assertEquals(1, ApiServer.state.user("1").plans.size());

        // Clearing the server's plans makes the confirmed cancel fail, so the row must be drawn
        // back with its old title instead of staying swiped away.
        ApiServer.state.user("1").plans.clear();
        swipe(activity.findViewById(R.id.recycle_list), 0);
        clickText("确定");
        assertEquals("未添加该计划", lastToast());
        assertEquals(1, count(activity));
        assertEquals("高血压自我管理", text(row(activity, 0), R.id.tv_item_plan_title));
    }

    @Test
    public void managerAddsCancelsAndOpensPlansAndMyPlansFollow() {
        // This screen is started first and left open; its counts later show that it follows the
        // changes made in the manager.
        MyStudyPlanActivity mine = start(MyStudyPlanActivity.class);
        StudyPlanManagerActivity activity = start(StudyPlanManagerActivity.class);
        // Three plans are listed: row 0 is already added and shows cancel, while row 1 is not
        // added and shows add.
        assertEquals(3, count(activity));
        View added = row(activity, 0);
        assertEquals(View.VISIBLE, added.findViewById(R.id.tv_item_plan_cancel).getVisibility());
        assertEquals("课时:4节", text(added, R.id.tv_item_plan_progress));
        assertEquals("1人已参加", text(added, R.id.tv_item_plan_join1));
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.tv_item_plan_add).getVisibility());

        click(row(activity, 1).findViewById(R.id.tv_item_plan_add));
        assertEquals("添加成功", lastToast());
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.tv_item_plan_cancel).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.tv_item_plan_add).getVisibility());
        // Adding the plan in row 1 takes the open my-plans list from 1 plan to 2.
        assertEquals(2, count(mine));

        click(row(activity, 0).findViewById(R.id.tv_item_plan_cancel));
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定取消该计划?"));
        clickText("确定");
        assertEquals("该计划已取消", lastToast());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.tv_item_plan_add).getVisibility());
        assertEquals(1, count(mine));
        // With row 0 cancelled, the only plan left in my plans is the one just added from row 1.
        assertEquals("糖尿病饮食指导", text(row(mine, 0), R.id.tv_item_plan_title));

        click(row(activity, 2));
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 2000 identifies the plan detail, and isAdded "1" is the value that
        // WebPagesTest pairs with the detail's add button.
        assertEquals(2000, opened.requestCode);
        assertEquals("3", opened.intent.getStringExtra("id"));
        assertEquals("1", opened.intent.getStringExtra("isAdded"));
        // Feeding RESULT_OK back for that request, then idling, must leave row 2 marked as added.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.tv_item_plan_cancel).getVisibility());
    }
}
