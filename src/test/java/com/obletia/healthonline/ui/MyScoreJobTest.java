/*
 * Checks the points screen against points recorded on the server: the total and today's sum, one
 * row per task type with its progress and button, and where each button leads. earned() adds a
 * record dated today and raises the user's total in the same call. task() maps a task type to
 * adapter position type minus one, so both helpers rely on the server returning the tasks 1 to 11
 * in order.
 */
package com.obletia.healthonline.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.ui.activity.AnswerActivity;
import com.obletia.healthonline.ui.activity.FeedbackActivity;
import com.obletia.healthonline.ui.activity.LoginActivity;
import com.obletia.healthonline.ui.activity.MainActivity;
import com.obletia.healthonline.ui.activity.MyScoreActivity;
import com.obletia.healthonline.ui.activity.ShopActivity;
import com.obletia.healthonline.ui.activity.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import apiserver.ApiServer;
import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 22: my points, the task list with progress, the task buttons and the shop entry. */
public class MyScoreJobTest extends AppTestCase {

    @Before
    public void user() {
        signIn("1", "token-approved");
    }

    /** Points the user earned today on a task, as the server records them. */
    static void earned(int type, int point) {
        State.User u = ApiServer.state.user("1");
        // The record is parsed by Gson from JSON text carrying today's LocalDate, so it counts
        // toward today's totals; the user's running total is raised separately on the next line.
        u.earned.add(new Gson().fromJson("{\"day\":\"" + LocalDate.now() + "\",\"type\":" + type + ",\"point\":" + point + "}", State.Earn.class));
        u.points += point;
    }

    /** The row of a task type (rows follow the server's task order, types 1 to 11). */
    static View task(MyScoreActivity activity, int type) {
        return ((RecyclerView) activity.findViewById(R.id.rv_score)).findViewHolderForAdapterPosition(type - 1).itemView;
    }


    static int progress(MyScoreActivity activity, int type) {
        return ((ProgressBar) task(activity, type).findViewById(R.id.pb_item_score)).getProgress();
    }

    static Intent clickTask(MyScoreActivity activity, int type) {
        click(task(activity, type).findViewById(R.id.btn_item_score));
        return started(activity);
    }

    @Test
    public void pointsShowTotalsTasksAndTaskButtonsLeadOn() {
        earned(2, 5);
        earned(4, 10);
        // MainActivity is built first so that it stays underneath; the school task later switches
        // its tab while the points screen finishes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MyScoreActivity> controller = Robolectric.buildActivity(MyScoreActivity.class).setup();
        idle();
        MyScoreActivity activity = controller.get();
        // 275 is the seeded 260 plus the 15 earned above, and the same 15 makes up the today line.
        assertEquals("275", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("15积分", ((TextView) activity.findViewById(R.id.tv_score_today)).getText().toString());
        assertEquals(11, ((RecyclerView) activity.findViewById(R.id.rv_score)).getAdapter().getItemCount());
        View login = task(activity, 2);
        assertEquals("每日登录", text(login, R.id.tv_item_score_title));
        assertEquals("已获得5积分/每日上限5分", text(login, R.id.tv_item_score_today));
        assertEquals("已完成", text(login, R.id.btn_item_score));
        assertFalse(login.findViewById(R.id.btn_item_score).isEnabled());
        // Progress is the share of the task's cap already earned: 5 of 5 for the login task gives
        // 100, and the 10 earned on type 4 gives 50, half its cap.
        assertEquals(100, progress(activity, 2));
        assertEquals(50, progress(activity, 4));
        assertEquals("去完成", text(task(activity, 4), R.id.btn_item_score));
        assertEquals("已连续签到0次", text(task(activity, 1), R.id.tv_item_score_today).split("/")[1]);

        assertEquals(SignInActivity.class.getName(), clickTask(activity, 1).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), clickTask(activity, 7).getComponent().getClassName());
        for (int type = 8; type <= 11; type++) {
            assertEquals(AnswerActivity.class.getName(), clickTask(activity, type).getComponent().getClassName());
        }
        click(activity.findViewById(R.id.stv_score_exchange));
        assertEquals(ShopActivity.class.getName(), started(activity).getComponent().getClassName());

        // back from a task screen reloads the points
        earned(3, 2);
        // Pausing and resuming is how the screen sees a return from a task screen. The reload
        // shows 277, and type 3's 2 points appear as 33 percent.
        controller.pause().resume();
        idle();
        assertEquals("277", ((TextView) activity.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(33, progress(activity, 3));

        // the school task switches main to the school tab and closes the screens above it
        clickTask(activity, 3);
        assertTrue(activity.isFinishing());
        assertTrue(((RadioButton) main.get().findViewById(R.id.main_check2)).isChecked());
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void progressRoundsAndEachTabTaskSwitchesItsTab() {
        earned(6, 1); // 1 of 6: 0.1666.. rounds half up to 0.17
        MainActivity main = start(MainActivity.class);
        MyScoreActivity activity = start(MyScoreActivity.class);
        assertEquals(17, progress(activity, 6));
        // Task 9 is capped per week rather than per day, which its today line states.
        assertEquals("已获得0积分/每周上限10分", text(task(activity, 9), R.id.tv_item_score_today));
        assertEquals(LoginActivity.class.getName(), clickTask(activity, 2).getComponent().getClassName());

        // Each pair is a task type and the main tab radio button that the task should check.
        // Clicking main_check4 first moves main off that tab, so each check proves that the task
        // switched it.
        int[][] tabs = {{4, R.id.main_check3}, {5, R.id.main_check1}, {6, R.id.main_check1}};
        for (int[] tab : tabs) {
            click(main.findViewById(R.id.main_check4));
            clickTask(start(MyScoreActivity.class), tab[0]);
            assertTrue(((RadioButton) main.findViewById(tab[1])).isChecked());
        }
    }
}
