/*
 * Drives the answer home screen, its weekly and special paper lists and the exam list against the
 * server state. It checks the extras each click puts on the started intent, and how the screens
 * reload after EventBus posts of the integers 3, 4 and 7. The user is signed in before each test.
 * answered() writes a finished answer into that user's server state, which is how the tests make a
 * later reload show new numbers.
 */
package com.obletia.healthonline.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.ui.activity.AnswerActivity;
import com.obletia.healthonline.ui.activity.AnswerListActivity;
import com.obletia.healthonline.ui.activity.ExamActivity;
import com.obletia.healthonline.ui.activity.SearchActivity;
import com.obletia.healthonline.ui.activity.WhiteWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;

import apiserver.ApiServer;
import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Jobs 18 and 19: answer statistics and lists, and the user's exams. */
public class AnswerJobsTest extends AppTestCase {

    @Before
    public void user() {
        signIn("1", "token-approved");
    }

    /**
     * Needs the row at that position to be bound; findViewHolderForAdapterPosition returns null
     * for an unbound position, and this line then throws a NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Ends a paper on the server, the way the quiz page does when it is submitted. */
    static void answered(String paperId, int score) {
        State.Answer a = new State.Answer();
        a.startTime = "2024-06-05 09:00:00";
        a.endTime = "2024-06-05 09:10:00";
        a.score = score;
        // Answers are keyed by paper id, so a second call for the same paper replaces the earlier
        // answer instead of adding one.
        ApiServer.state.user("1").answers.put(paperId, a);
    }

    /**
     * Checks only the target class by name and the tag and id extras; callers assert any other
     * extras themselves.
     */
    static void assertStarted(Intent intent, Class<?> cls, String tag, String id) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(tag, intent.getStringExtra("tag"));
        assertEquals(id, intent.getStringExtra("id"));
    }

    @Test
    public void answerScreenShowsStatsOpensPapersAndListsAndReloadsOnEvent7() {
        // The three header figures below are the seeded values, taken before this test adds any
        // answer.
        AnswerActivity activity = start(AnswerActivity.class);
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_answer_header)).getDrawable());
        assertEquals("1", text(activity, R.id.tv_answer_header_num));
        assertEquals("80", text(activity, R.id.tv_answer_header_today));
        assertEquals("0", text(activity, R.id.tv_answer_header_score));

        click(activity.findViewById(R.id.rl_answer_day));
        Intent day = started(activity);
        assertStarted(day, WhiteWebActivity.class, "answer", "p5");
        assertEquals("每日答题", day.getStringExtra("title"));
        assertEquals("http://api-server.example/api/exam/dayAnswered?userId=1&paperId=p5", day.getStringExtra("url"));
        click(activity.findViewById(R.id.rl_answer_challenge));
        assertStarted(started(activity), WhiteWebActivity.class, "answer", "p6");
        click(activity.findViewById(R.id.rl_answer_week));
        assertEquals("3", started(activity).getStringExtra("classify"));
        click(activity.findViewById(R.id.rl_answer_special));
        assertEquals("2", started(activity).getStringExtra("classify"));

        // After p4 is answered with 95, posting 7 reloads the header: the count rises from 1 to 2
        // and the today field shows the new 95.
        answered("p4", 95);
        EventBus.getDefault().post(7);
        idle();
        assertEquals("2", text(activity, R.id.tv_answer_header_num));
        assertEquals("95", text(activity, R.id.tv_answer_header_today));
    }

    @Test
    public void dailyAndChallengeRowsWithoutPaperOnlyToast() {
        // A daily paper id of "0" and an empty contest id both count as no paper, so each row
        // toasts instead of starting a page.
        ApiServer.state.dayPaperId = "0";
        ApiServer.state.contestPaperId = "";
        AnswerActivity activity = start(AnswerActivity.class);
        click(activity.findViewById(R.id.rl_answer_day));
        assertEquals("暂无试卷", lastToast());
        assertNull(started(activity));
        // Resetting the recorded toasts makes the next assertion prove that the challenge row
        // raised its own toast rather than reading the first one again.
        org.robolectric.shadows.ShadowToast.reset();
        click(activity.findViewById(R.id.rl_answer_challenge));
        assertEquals("暂无试卷", lastToast());
        assertNull(started(activity));
    }

    @Test
    public void weeklyListShowsStateOpensPaperAndRefreshesStatsOnClose() {
        AnswerActivity answers = start(AnswerActivity.class);
        click(answers.findViewById(R.id.rl_answer_week));
        // The list is started from the intent that the week row produced, so it gets the classify
        // extra 3 that the week row set, and it shows the weekly title.
        AnswerListActivity activity = start(AnswerListActivity.class, started(answers));
        assertEquals("每周答题", text(activity, R.id.tv_nav_title));
        RecyclerView list = activity.findViewById(R.id.recycle_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("第1周健康知识周测", text(row(list, 0), R.id.tv_item_answer_title));
        assertEquals("未作答", text(row(list, 0), R.id.tv_item_answer_state));
        assertEquals("开始答题", text(row(list, 0), R.id.btn_item_answer));
        click(row(list, 0).findViewById(R.id.btn_item_answer));
        Intent paper = started(activity);
        assertStarted(paper, WhiteWebActivity.class, "answer", "p4");
        assertEquals("0", paper.getStringExtra("isAnswer"));

        // the quiz page posts 4 when the paper ends; closing the list then reloads the stats (7)
        answered("p4", 40);
        EventBus.getDefault().post(4);
        idle();
        assertEquals("已作答 得分40", text(row(list, 0), R.id.tv_item_answer_state));
        assertEquals("重新答题", text(row(list, 0), R.id.btn_item_answer));
        activity.finish();
        idle();
        assertEquals("2", text(answers, R.id.tv_answer_header_num));
    }

    @Test
    public void specialListRefusesPaperOutsideItsTimeAndPlainCloseLeavesStats() {
        // Moves p7's end time into the past, so its start button falls outside the answer window.
        ApiServer.state.papers.stream().filter(p -> p.id.equals("p7")).findFirst().get().endTime = "2024-01-31 23:59";
        AnswerActivity answers = start(AnswerActivity.class);
        click(answers.findViewById(R.id.rl_answer_special));
        AnswerListActivity activity = start(AnswerListActivity.class, started(answers));
        assertEquals("专项答题", text(activity, R.id.tv_nav_title));
        RecyclerView list = activity.findViewById(R.id.recycle_list);
        assertEquals("糖尿病专项答题", text(row(list, 1), R.id.tv_item_answer_title));
        click(row(list, 1).findViewById(R.id.btn_item_answer));
        assertEquals("此时不在答题时间之内!!!", lastToast());
        assertNull(started(activity));

        // The answer is stored, but no end-of-paper event is posted before the list closes, so the
        // header still shows 1. Contrast the weekly test, where posting 4 first makes the close
        // reload.
        answered("p7", 70);
        activity.finish();
        idle();
        assertEquals("1", text(answers, R.id.tv_answer_header_num));
    }

    @Test
    public void examScreenListsPagesOpensPapersReloadsOnEvent3AndSearchesExams() {
        // With the nine added papers the exam list holds 11, so the first page shows 10 and one
        // load-more adds the 11th.
        for (int i = 0; i < 9; i++) {
            State.Paper p = new State.Paper();
            p.id = "x" + i;
            p.name = "练习考试" + i;
            p.classify = "1";
            p.startTime = "2024-01-01 00:00";
            p.endTime = "2099-12-31 23:59";
            ApiServer.state.papers.add(p);
        }
        ExamActivity activity = start(ExamActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycle_list);
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) activity.findViewById(R.id.swipe_refresh)).autoLoadMore();
        idle();
        assertEquals(11, list.getAdapter().getItemCount());

        View first = row(list, 0);
        assertEquals("2024年健康知识考试", text(first, R.id.tv_item_exam_title));
        assertEquals("限时30分钟 共20题", text(first, R.id.tv_item_exam_time));
        assertEquals("开始答题", text(first, R.id.tv_item_exam_start));
        click(first.findViewById(R.id.tv_item_exam_start));
        assertStarted(started(activity), WhiteWebActivity.class, "exam", "p1");
        click(first.findViewById(R.id.tv_item_exam_analyze));
        assertStarted(started(activity), WhiteWebActivity.class, "lookError", "p1");

        // Posting 3 after p1 is answered reloads from the first page. The count falls back from 11
        // to 10, and p1's row switches to review with its time line hidden.
        answered("p1", 88);
        EventBus.getDefault().post(3);
        idle();
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("查看解析", text(row(list, 0), R.id.tv_item_exam_start));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_item_exam_time).getVisibility());

        // The search bar on this screen opens the search page in exam mode.
        click(activity.findViewById(R.id.tv_search_result));
        Intent search = started(activity);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("search_exam", search.getStringExtra("search"));
    }
}
